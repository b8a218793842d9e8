/*
 * Binds a list of Cat items in a layout chosen by the constructor type. Type 0 shows each item's
 * getTxt in a single cell, and type 1 shows the item's toString in both the main and message
 * texts. The selected row gets a red border on its text and the others a gray one, and taps are
 * forwarded with the row position to an optional listener.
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
import com.cn.zennetro.xinhua_latuo.index.models.pinyin.Cat;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;

import java.util.List;

public class IndexPinYinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Cat> cats;
    private final Context context;
    private OnItemClickListener itemClickListener;
    private int itemType;
    /**
     * -1 means nothing is selected; setSelectedPosition then rebinds every row.
     */
    private int selectedPosition = -1;


    public IndexPinYinAdapter(Context context, List<Cat> cats, int type) {
        this.context = context;
        this.cats = cats;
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
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // cats must be non-null, unlike the Level2 adapter, which treats a null list as empty.
        return cats.size();
    }

    @Override
    public int getItemViewType(int position) {

        return itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Types other than 0 and 1 get an IndexViewHolder from onCreateViewHolder, but neither
        // branch binds it, so such rows show no text and only get the click listener.
        if (itemType == 0) {
            IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
            indexViewHolder.textView.setText(cats.get(position).getTxt());
            if (position == selectedPosition) {
                // 设置选中状态的背景
                ((IndexViewHolder) holder).textView.setBackgroundResource(R.drawable.red_border_rectangle);
            } else {
                // 设置未选中状态的背景
                ((IndexViewHolder) holder).textView.setBackgroundResource(R.drawable.gray_border_rectangle);
            }
        } else if (itemType == 1) {
            BihuaViewHolder bihuaViewHolder = (BihuaViewHolder) holder;
            // The same toString value fills both texts, so their content depends on how Cat
            // implements toString.
            bihuaViewHolder.textView.setText(cats.get(position).toString());
            bihuaViewHolder.msgTextView.setText(cats.get(position).toString());
            if (position == selectedPosition) {
                // 设置选中状态的背景
                ((BihuaViewHolder) holder).textView.setBackgroundResource(R.drawable.red_border_rectangle);
            } else {
                // 设置未选中状态的背景
                ((BihuaViewHolder) holder).textView.setBackgroundResource(R.drawable.gray_border_rectangle);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    if (getItemClickListener() != null) {
                        // The position reported is the one captured when the row was bound.
                        getItemClickListener().onItemClick(position, v);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only viewType 1 gets the two-text item_index_type1 layout; 0 and any other value get
        // item_index_type2, which differs from the type0 layout the Level2 adapter uses.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_index_type1, parent, false);
            return new BihuaViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_index_type2, parent, false);
            return new IndexViewHolder(view);
        }
    }

    /**
     * Holder for type 1 rows, with a main text and a message text.
     */
    public static class BihuaViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final TextView msgTextView;

        public BihuaViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_index);
            msgTextView = view.findViewById(R.id.tv_index_msg);
        }
    }

    public static class IndexViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public IndexViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_index_0);
        }
    }
}
