/*
 * Shows Category items as text rows, coloring selected ones with the theme red and the rest with
 * the title color. Selection lives in the Category objects and is only reflected on bind, so
 * whoever changes selected must notify the adapter. Taps are passed to the listener with the row
 * position.
 */
package com.cn.zennetro.xinhua_latuo.mine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.mine.models.Category;

import java.util.List;

/**
 * HSK 等级筛选列表，选中项显示为红色
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder> {
    private final Context context;
    private final List<Category> categories;
    private OnItemClickListener itemClickListener;

    public CategoriesAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.titleView.setText(category.getTitle());
        // The color is set in both branches on every bind because recycled holders keep the
        // previous row's color.
        holder.titleView.setTextColor(context.getResources().getColor(
                category.isSelected() ? R.color.theme_red_color : R.color.title_color));
        // A new listener is attached on each bind; it reads the position only when tapped, so it
        // stays right after insertions or moves.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_category);
        }
    }
}
