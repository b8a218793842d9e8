/*
 * Renders search results as a flat list of `SearchItem` entries whose item type picks both the
 * layout and the cast. Types 0, 2 and 3 are `SearchItemTitle` rows (section header, add-more row
 * and pinyin header), and type 1 is a `SearchItemContent` word entry. Types 0, 2 and 3 share one
 * `TitleViewHolder` class over three different layouts, and each bind branch touches only the
 * fields its layout is used for. Every row, whatever its type, reports taps with its current
 * layout position.
 */
package com.cn.zennetro.xinhua_latuo.search.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.search.models.SearchItem;
import com.cn.zennetro.xinhua_latuo.search.models.SearchItemContent;
import com.cn.zennetro.xinhua_latuo.search.models.SearchItemTitle;
import com.cn.zennetro.xinhua_latuo.utils.LogUtil;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * This is the caller's list, held without copying, so changes to it need a notify call on this
     * adapter to show up.
     */
    private final List<SearchItem> items;
    private OnItemClickListener itemClickListener;
    private int pendingPosition = 0;
    private String query;

    public SearchResultAdapter(Context context, List<SearchItem> items, String query) {
        this.context = context;
        this.items = items;
        this.query = query;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    /**
     * Each branch casts both the item and the holder from the item type alone, so a type 0, 2 or 3
     * item that is not a `SearchItemTitle`, or a type 1 item that is not a `SearchItemContent`,
     * fails here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items.get(position).getItemType() == 0) {
            // An open section shows the down arrow and a closed one the right arrow, so the arrow
            // mirrors the title item's `isOpen()` flag on every bind.
            if (((SearchItemTitle) items.get(position)).isOpen()) {
                //向下
                ((TitleViewHolder) holder).arrow.setImageResource(R.mipmap.icon_arrow_down);
            } else {
                //向右
                ((TitleViewHolder) holder).arrow.setImageResource(R.mipmap.icon_arrow_right_gray);
            }
            ((TitleViewHolder) holder).title.setText(((SearchItemTitle) items.get(position)).getTitle());
            ((TitleViewHolder) holder).count.setText(((SearchItemTitle) items.get(position)).getCount() + "");
        } else if (items.get(position).getItemType() == 1) {
            ((ContentViewHolder) holder).vtView.setText("");
            // The traditional and variant forms decide the bracketed label that follows, and the
            // word itself is always shown.
            String traditional = ((SearchItemContent) items.get(position)).getTraditional();
            String variant = ((SearchItemContent) items.get(position)).getVariant();
            String word = ((SearchItemContent) items.get(position)).getWord();
            ((ContentViewHolder) holder).word.setText(word);
            // Neither form hides the label with `INVISIBLE`, which keeps its space. Both forms
            // render as "[trad/variant]", each colored. Only one renders as "[form]", for example
            // traditional "書" with no variant gives "[書]".
            if (TextUtils.isEmpty(traditional) && TextUtils.isEmpty(variant)) {
                ((ContentViewHolder) holder).vtView.setVisibility(View.INVISIBLE);
            } else if (!TextUtils.isEmpty(traditional) && !TextUtils.isEmpty(variant)) {
                String vt = "[<font color=\"#D55644\">" + traditional + "</font>/<font color=\"#D55644\">" + variant + "</font>]";
                ((ContentViewHolder) holder).vtView.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).vtView.setText(Html.fromHtml(vt));
            } else {
                String vt = "[<font color=\"#D55644\">" + (TextUtils.isEmpty(traditional) ? "" : traditional) + (TextUtils.isEmpty(variant) ? "" : variant) + "</font>]";
                ((ContentViewHolder) holder).vtView.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).vtView.setText(Html.fromHtml(vt));
            }
            // A missing English gloss collapses its view with `GONE`, unlike the bracket label, so
            // the row gets shorter.
            String english = ((SearchItemContent) items.get(position)).getContent();
            if (TextUtils.isEmpty(english)) {
                ((ContentViewHolder) holder).english.setVisibility(View.GONE);
            } else {
                ((ContentViewHolder) holder).english.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).english.setText(english);
            }

            ((ContentViewHolder) holder).pronunciation.setText(((SearchItemContent) items.get(position)).getPronunciation());

        } else if (items.get(position).getItemType() == 2) {
            ((TitleViewHolder) holder).addMore.setText(((SearchItemTitle) items.get(position)).getTitle());
        } else if (items.get(position).getItemType() == 3) {
            // Only a title exactly equal to this string, trailing space included, is replaced. The
            // replacement is written back into the model item, so later binds see the new title
            // and skip this branch.
            if ("m4 ".equals(((SearchItemTitle) items.get(position)).getTitle())) {
                LogUtil.log("getTitle==" + ((SearchItemTitle) items.get(position)).getTitle());
                ((SearchItemTitle) items.get(position)).setTitle("\uf810");
            }
            ((TitleViewHolder) holder).title.setText(((SearchItemTitle) items.get(position)).getTitle());
            ((TitleViewHolder) holder).arrow.setImageBitmap(null);
        }
        // Attached after every branch, so all four row types, headers included, report taps
        // through the same listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getLayoutPosition(), v);
                }
            }
        });
    }

    /**
     * Types 0, 2 and 3 share `TitleViewHolder` but inflate different layouts. Type 1 and any other
     * value get the content layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_result_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_result_add_more, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_result_pinyin_title, parent, false);
            return new TitleViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_result_content, parent, false);
        return new ContentViewHolder(view);
    }

    /**
     * Each layout may lack some of these ids, in which case that field is null. The bind code only
     * uses `title`, `count` and `arrow` for type 0, `addMore` for type 2, and `title` and `arrow`
     * for type 3.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView count;
        public ImageView arrow;
        public TextView addMore;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_search_result_title);
            count = itemView.findViewById(R.id.tv_search_result_count);
            arrow = itemView.findViewById(R.id.iv_search_result_title_arrow);
            addMore = itemView.findViewById(R.id.tv_search_result_add_more);
        }
    }

    /**
     * Backs type 1 rows. `vtView` holds the HTML-styled traditional and variant label and is
     * cleared at the start of each bind.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView word;
        private TextView vtView;
        public TextView pronunciation;
        public TextView english;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            word = itemView.findViewById(R.id.tv_search_result_content_word);
            pronunciation = itemView.findViewById(R.id.tv_search_result_content_pronunciation);
            vtView = itemView.findViewById(R.id.tv_search_result_content_vt);
            english = itemView.findViewById(R.id.tv_search_result_content_english);
        }

    }
}
