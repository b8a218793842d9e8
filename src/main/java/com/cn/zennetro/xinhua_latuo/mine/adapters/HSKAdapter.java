/*
 * Lists HSKWord items as sections: each word's type chooses between a section title row, showing
 * the entry and its number, and a content row, showing the entry, one or two pinyin readings and a
 * level. getItemViewType returns the word's type, onCreateViewHolder makes a TitleViewHolder for 0
 * and a ContentViewHolder for any other value, and onBindViewHolder fills rows of type 0 and 1.
 * Tapping a pinyin reports that reading's key id to the listener.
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
import com.cn.zennetro.xinhua_latuo.interfaces.OnHSKItemClickListener;
import com.cn.zennetro.xinhua_latuo.mine.models.HSKWord;

import java.util.ArrayList;
import java.util.List;

public class HSKAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty list is replaced by the constructor argument, which is held by reference.
     */
    private List<HSKWord> words = new ArrayList<>();
    private OnHSKItemClickListener itemClickListener;

    private Context context;

    public HSKAdapter(Context context, List<HSKWord> words) {
        this.context = context;
        this.words = words;
    }

    public void setOnItemClickListener(OnHSKItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types other than 0 and 1 get a content holder in onCreateViewHolder but are left
        // unbound.
        return words.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (words.get(position).getType() == 0) {
            ((TitleViewHolder) holder).sectionTextView.setText(words.get(position).getEntry());
            ((TitleViewHolder) holder).sectionIndexSumView.setText(words.get(position).getNo());
        } else if (words.get(position).getType() == 1) {
            ((ContentViewHolder) holder).contentView.setText(words.get(position).getEntry());
            ((ContentViewHolder) holder).pronunciation1View.setText(words.get(position).getKeyIds().get(0).getPinyin());
            ((ContentViewHolder) holder).pronunciation1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, not the holder's current position,
                    // and calls the listener with no null check, so setOnItemClickListener must
                    // run before any reading is tapped.
                    itemClickListener.onThirdItemClick(words.get(position).getKeyIds().get(0).getKeyId(), v);
                }
            });
            // A content row needs at least one key id, as the first reading is read
            // unconditionally; with only one, the second reading and the divider are INVISIBLE and
            // keep their space.
            if (words.get(position).getKeyIds().size() > 1) {
                ((ContentViewHolder) holder).pronunciation2View.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).pronunciation2View.setText(words.get(position).getKeyIds().get(1).getPinyin());
                ((ContentViewHolder) holder).pronunciation2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second reading reports through onFourthItemClick with the second key
                        // id.
                        itemClickListener.onFourthItemClick(words.get(position).getKeyIds().get(1).getKeyId(), v);
                    }
                });
            } else {
                ((ContentViewHolder) holder).pronunciation2View.setVisibility(View.INVISIBLE);
                ((ContentViewHolder) holder).dividerView.setVisibility(View.INVISIBLE);
            }
            ((ContentViewHolder) holder).levelView.setText(words.get(position).getLevel());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Only type 0 gets the section layout; every other value, including unexpected ones, gets
        // the content layout.
        if (viewType == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.hsk_section, parent, false);
            return new TitleViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_hsk_content, parent, false);
            return new ContentViewHolder(v);
        }
    }


    // 创建一个ViewHolder内部类，用于处理列表项布局
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView sectionTextView;
        public TextView sectionIndexSumView;


        public TitleViewHolder(View itemView) {
            super(itemView);
            sectionTextView = itemView.findViewById(R.id.section_text);
            sectionIndexSumView = itemView.findViewById(R.id.section_index_sum);
        }
    }

    // 创建一个ViewHolder内部类，用于处理列表项布局
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public TextView pronunciation1View;
        public TextView dividerView;
        public TextView pronunciation2View;
        public TextView levelView;


        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
            pronunciation1View = itemView.findViewById(R.id.tv_hsk_pronunciation1);
            dividerView = itemView.findViewById(R.id.tv_divider);
            pronunciation2View = itemView.findViewById(R.id.tv_hsk_pronunciation2);
            levelView = itemView.findViewById(R.id.tv_hsk_level);
        }
    }


}
