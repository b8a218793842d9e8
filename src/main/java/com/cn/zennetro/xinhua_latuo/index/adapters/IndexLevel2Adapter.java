/*
 * Binds a list of Word items in one of two row layouts chosen by the constructor type: type 1
 * shows text, pinyin and a std marker, and any other type shows text only. Each bind first hides
 * both icon images, then sets the text and the red or gray selection border. It then picks the
 * text color and icon visibility from the word's type string. Taps are forwarded with the row
 * position to an optional listener.
 */
package com.cn.zennetro.xinhua_latuo.index.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.index.models.Word;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;

import java.util.List;

public class IndexLevel2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Word> words;
    private final Context context;
    private OnItemClickListener itemClickListener;
    private int itemType;
    /**
     * -1 means no selection; setSelectedPosition repaints all rows so the highlight moves.
     */
    private int selectedPosition = -1;


    public IndexLevel2Adapter(Context context, List<Word> words, int type) {
        this.context = context;
        this.words = words;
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
        // A null list counts as empty rather than failing.
        return words == null ? 0 : words.size();
    }

    @Override
    public int getItemViewType(int position) {

        // All rows share the constructor type, which onCreateViewHolder uses to pick the layout,
        // so the casts in onBindViewHolder match the holder class.
        return itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both icons are reset to hidden first because holders are recycled; the type branches
        // below only turn icons on or re-hide them, so without this reset a row could keep icons
        // from a word it showed earlier.
        if (itemType == 1) {
            ((BihuaViewHolder) holder).getImage1().setVisibility(View.INVISIBLE);
            ((BihuaViewHolder) holder).getImage2().setVisibility(View.INVISIBLE);
        } else {
            ((IndexViewHolder) holder).getImage1().setVisibility(View.INVISIBLE);
            ((IndexViewHolder) holder).getImage2().setVisibility(View.INVISIBLE);
        }
        // Refers to whichever holder's main text view was bound, so the color code below works for
        // both layouts.
        TextView textView;
        if (itemType == 1) {
            ((BihuaViewHolder) holder).textView.setText(words.get(position).getiText());
            ((BihuaViewHolder) holder).pinyinTextView.setText(words.get(position).getPinyin());
            textView = ((BihuaViewHolder) holder).textView;
            // The std marker shows only when getStd is exactly "0"; getStd must not return null
            // here, since equals is called on it.
            if (words.get(position).getStd().equals("0")) {
                ((BihuaViewHolder) holder).getStdImage().setVisibility(View.VISIBLE);
            } else {
                ((BihuaViewHolder) holder).getStdImage().setVisibility(View.INVISIBLE);
            }
            if (position == selectedPosition) {
                // 设置选中状态的背景
                ((BihuaViewHolder) holder).backgroundView.setBackgroundResource(R.drawable.red_border_rectangle);
            } else {
                // 设置未选中状态的背景
                ((BihuaViewHolder) holder).backgroundView.setBackgroundResource(R.drawable.gray_border_rectangle);
            }
        } else {
            ((IndexViewHolder) holder).textView.setText(words.get(position).getiText());
            textView = ((IndexViewHolder) holder).textView;
            if (position == selectedPosition) {
                // 设置选中状态的背景
                ((IndexViewHolder) holder).backgroundView.setBackgroundResource(R.drawable.red_border_rectangle);
            } else {
                // 设置未选中状态的背景
                ((IndexViewHolder) holder).backgroundView.setBackgroundResource(R.drawable.gray_border_rectangle);
            }
        }
        // The word type picks the look: "1" uses #666666 with no icons, "2" uses #8E98B3 with no
        // icons, "3" uses #8E98B3 with only image1, and anything else, including null, uses
        // #8E98B3 with both icons.
        if ("1".equals(words.get(position).getType())) {
            textView.setTextColor(Color.parseColor("#666666"));
            if (itemType == 1) {
                ((BihuaViewHolder) holder).getImage1().setVisibility(View.INVISIBLE);
                ((BihuaViewHolder) holder).getImage2().setVisibility(View.INVISIBLE);
            } else {
                ((IndexViewHolder) holder).getImage1().setVisibility(View.INVISIBLE);
                ((IndexViewHolder) holder).getImage2().setVisibility(View.INVISIBLE);
            }
        } else if ("2".equals(words.get(position).getType())) {
            textView.setTextColor(Color.parseColor("#8E98B3"));
            if (itemType == 1) {
                ((BihuaViewHolder) holder).getImage1().setVisibility(View.INVISIBLE);
                ((BihuaViewHolder) holder).getImage2().setVisibility(View.INVISIBLE);
            } else {
                ((IndexViewHolder) holder).getImage1().setVisibility(View.INVISIBLE);
                ((IndexViewHolder) holder).getImage2().setVisibility(View.INVISIBLE);
            }
        } else if ("3".equals(words.get(position).getType())) {
            // image2 is not touched here, so for type "3" it stays hidden from the reset at the
            // top; for example, a recycled row that showed a type "4" word with both icons ends
            // with only image1 visible.
            textView.setTextColor(Color.parseColor("#8E98B3"));
            if (itemType == 1) {
                ((BihuaViewHolder) holder).getImage1().setVisibility(View.VISIBLE);
            } else {
                ((IndexViewHolder) holder).getImage1().setVisibility(View.VISIBLE);
            }
        } else {
            textView.setTextColor(Color.parseColor("#8E98B3"));
            if (itemType == 1) {
                ((BihuaViewHolder) holder).getImage1().setVisibility(View.VISIBLE);
                ((BihuaViewHolder) holder).getImage2().setVisibility(View.VISIBLE);
            } else {
                ((IndexViewHolder) holder).getImage1().setVisibility(View.VISIBLE);
                ((IndexViewHolder) holder).getImage2().setVisibility(View.VISIBLE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    if (getItemClickListener() != null) {
                        // position is the value from bind time, not a live lookup.
                        getItemClickListener().onItemClick(position, v);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 inflates item_index_type1 into a BihuaViewHolder; every other value,
        // including 0, inflates item_index_type0 into an IndexViewHolder.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_index_type1, parent, false);
            return new BihuaViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_index_type0, parent, false);
            return new IndexViewHolder(view);
        }
    }

    /**
     * Row for type 1: main text, pinyin line, background view for the border, std marker and two
     * icons, all looked up once at creation.
     */
    public static class BihuaViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final TextView pinyinTextView;
        public final View backgroundView;
        private ImageView stdImageView;
        private ImageView image1View;
        private ImageView image2View;

        public BihuaViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_index);
            pinyinTextView = view.findViewById(R.id.tv_index_msg);
            backgroundView = view.findViewById(R.id.bg_item);
            stdImageView = view.findViewById(R.id.iv_std);
            image1View = view.findViewById(R.id.iv_1);
            image2View = view.findViewById(R.id.iv_2);
        }

        public ImageView getStdImage() {
            return stdImageView;
        }

        public ImageView getImage1() {
            return image1View;
        }

        public ImageView getImage2() {
            return image2View;
        }
    }

    /**
     * Row for other types: background, main text and two icons, with no pinyin or std marker.
     */
    public static class IndexViewHolder extends RecyclerView.ViewHolder {
        public View backgroundView;
        public TextView textView;
        private ImageView image1View;
        private ImageView image2View;

        public IndexViewHolder(View view) {
            super(view);
            backgroundView = view.findViewById(R.id.bg_item);
            textView = view.findViewById(R.id.tv_index_0);
            image1View = view.findViewById(R.id.iv_1);
            image2View = view.findViewById(R.id.iv_2);
        }


        public ImageView getImage1() {
            return image1View;
        }

        public ImageView getImage2() {
            return image2View;
        }
    }
}
