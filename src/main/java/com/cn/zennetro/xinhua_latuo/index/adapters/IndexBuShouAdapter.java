/*
 * Binds a list of BuShou items into rows with a single text cell. The selected row is outlined in
 * red and the rest in gray, and taps are reported with the row position to an optional listener.
 */
package com.cn.zennetro.xinhua_latuo.index.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.index.models.bushou.BuShou;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;

import java.util.List;

public class IndexBuShouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<BuShou> items;
    private final Context context;
    private OnItemClickListener itemClickListener;
    private int itemType;
    /**
     * -1 means no row is selected, so every row gets the gray border.
     */
    private int selectedPosition = -1;


    public IndexBuShouAdapter(Context context, List<BuShou> items, int type) {
        this.context = context;
        this.items = items;
        this.itemType = type;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // notifyDataSetChanged rebinds every visible row, so the old and new selected rows both
        // repaint.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Every row reports the constructor type; onCreateViewHolder ignores it and always
        // inflates the same layout.
        return itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Text is set only when the adapter was built with type 2; the border below is set for
        // every type.
        if (itemType == 2) {
            IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
            indexViewHolder.textView.setText(items.get(position).getTxt());
        }

        if (position == selectedPosition) {
            // 设置选中状态的背景
            ((IndexViewHolder) holder).textView.setBackgroundResource(R.drawable.red_border_rectangle);
        } else {
            // 设置未选中状态的背景
            ((IndexViewHolder) holder).textView.setBackgroundResource(R.drawable.gray_border_rectangle);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    if (getItemClickListener() != null) {
                        // position is captured at bind time, so the listener gets the index the
                        // row had when it was last bound.
                        getItemClickListener().onItemClick(position, v);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_bushou1, parent, false);
        return new IndexViewHolder(view);
    }


    /**
     * Holds the single text cell; the casts in onBindViewHolder are valid because
     * onCreateViewHolder always returns this holder.
     */
    public static class IndexViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public IndexViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_index_0);
        }
    }
}
