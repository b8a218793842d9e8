/*
 * RecyclerView adapter that shows one title row per AppendixModel and reports row taps to an
 * OnItemClickListener. It keeps the list reference it is given, so the caller's changes to that
 * list appear once the adapter is notified.
 */
package com.cn.zennetro.xinhua_latuo.appendix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 附录列表适配器
 */

public class AppendixAdapter extends RecyclerView.Adapter<AppendixAdapter.MyViewHolder> {
    private final Context context;
    private final List<AppendixModel> models;
    /**
     * Optional; rows bound while this is null get no click handler.
     */
    private OnItemClickListener itemClickListener;

    public AppendixAdapter(Context context, List<AppendixModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_appendix, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.titleView.setText(models.get(position).getTitle());
        // The handler is attached only at bind time, so setOnItemClickListener must be called
        // before rows are bound for those rows to respond.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position when tapped instead of the position argument
                    // captured at bind time.
                    itemClickListener.onItemClick(holder.getLayoutPosition(), v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public MyViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_buy_history_title);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
