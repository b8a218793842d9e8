/*
 * Binds each DataBean to one full-page image in a guide ViewPager2, one page per list entry. The
 * list is held by reference, so changes to it need a notify call on this adapter. Taps go to the
 * optional listener with the page index.
 */
package com.cn.zennetro.xinhua_latuo.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 引导页 ViewPager2 的适配器，每页一张图片，点击时回调页码
 */
public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.PageHolder> {
    private final List<DataBean> pages;
    private OnItemClickListener itemClickListener;

    public ViewPagerAdapter(List<DataBean> pages) {
        this.pages = pages;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the page view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide_page, parent, false);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        holder.imageView.setImageResource(pages.get(position).getImageRes());
        // The listener field is read at tap time, so setting it after binding still takes effect.
        holder.imageView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // getAdapterPosition is read when tapped rather than captured at bind, so it stays
                // correct after items move; it is NO_POSITION (-1) while a layout change is
                // pending.
                itemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PageHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_guide);
        }
    }
}
