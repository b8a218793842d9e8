/*
 * Renders search results grouped by dictionary as one flat list with eight row kinds, chosen by
 * the viewType each SearchLanguageItem carries. The kinds are dictionary headers, section titles,
 * Chinese entries, foreign-language entries, see-more footers and a no-data row. getItemViewType
 * hands that number to RecyclerView, onCreateViewHolder inflates the matching layout and holder
 * class, and onBindViewHolder casts the holder back by the same number. Taps on arrows, voice
 * icons and whole rows go out through three optional listeners, each reporting the row's current
 * layout position. The search keyword, with apostrophes stripped, is given to Chinese entry rows
 * for marking.
 */
package com.cn.zennetro.xinhua_latuo.search.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnDownUpClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnVoiceIconClickListener;
import com.cn.zennetro.xinhua_latuo.search.models.SearchLanguageItem;
import com.cn.zennetro.xinhua_latuo.utils.ContentTransUtil;
import com.cn.zennetro.xinhua_latuo.utils.language.SpUtil;
import com.cn.zennetro.xinhua_latuo.views.SignKeyWordTextView;

import java.util.List;

public class SearchLanguageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference. Item order here is the row order on screen, and positions reported to
     * listeners index into this list.
     */
    private List<SearchLanguageItem> items;
    private String keyword;
    /**
     * Both this and language are refreshed through SpUtil each time a header row is created.
     */
    private int dicStyle;
    private String language;
    private OnVoiceIconClickListener voiceIconListener;
    private OnDownUpClickListener downUpListener;
    private OnItemClickListener itemClickListener;

    public SearchLanguageItemAdapter(Context context, List<SearchLanguageItem> items, String keyword) {
        this.context = context;
        this.items = items;
        // Every single quote is removed, so a keyword typed as don't is marked as dont. A null
        // keyword throws here.
        this.keyword = keyword.replaceAll("'", "");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same number picks the layout in onCreateViewHolder and the cast in onBindViewHolder.
        // An item's viewType must not change without the adapter being notified, or a holder of
        // the wrong class is cast.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Boxed as Integer so Glide's load takes them as drawable resource ids.
        Integer downIcon = R.mipmap.icon_arrow_down;
        Integer upIcon = R.mipmap.icon_arrow_up;

        // Type 0 is a dictionary header with an icon, a name, a hit count and an arrow.
        if (items.get(position).getViewType() == 0) {
            DictionaryNameViewHolder dictionaryNameViewHolder = (DictionaryNameViewHolder) holder;
            dictionaryNameViewHolder.iconView.setBackgroundResource(items.get(position).getDicIconId());
            dictionaryNameViewHolder.nameView.setText(items.get(position).getDictionryTitle());
            dictionaryNameViewHolder.totalView.setText(items.get(position).getContainCount() + "");
            // An open section shows the down arrow and a closed one the up arrow. Both branches
            // load an image, so a recycled header never keeps the old arrow.
            if (items.get(position).isOpen()) {
                Glide.with(context).load(downIcon).into(dictionaryNameViewHolder.arrowView);
            } else {
                Glide.with(context).load(upIcon).into(dictionaryNameViewHolder.arrowView);
            }

            // Only the arrow reports expand or collapse. The listener gets the position and
            // decides what to change.
            dictionaryNameViewHolder.arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (downUpListener != null) {
                        downUpListener.onDownUpClick(holder.getLayoutPosition(), view);
                    }
                }
            });

        } else if (items.get(position).getViewType() == 1) {
            // Type 1, a section title, mirrors the header: count text, an arrow chosen by isOpen,
            // and arrow taps reported to downUpListener.
            DictionaryTitleViewHolder dictionaryTitleViewHolder = (DictionaryTitleViewHolder) holder;
            // Concatenation makes the count a String, so setText does not treat it as a resource
            // id.
            dictionaryTitleViewHolder.countView.setText(items.get(position).getContainCount() + "");
            dictionaryTitleViewHolder.titleView.setText(items.get(position).getTitle());
            if (items.get(position).isOpen()) {
                Glide.with(context).load(downIcon).into(dictionaryTitleViewHolder.arrowView);
            } else {
                Glide.with(context).load(upIcon).into(dictionaryTitleViewHolder.arrowView);
            }

            dictionaryTitleViewHolder.arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (downUpListener != null) {
                        downUpListener.onDownUpClick(holder.getLayoutPosition(), view);
                    }
                }
            });

        } else if (items.get(position).getViewType() == 2) {

            // Type 2 is a Chinese entry: a gray book icon, the simplified form with the keyword
            // marked, an optional traditional form in parentheses, the pronunciation, a voice icon
            // and the entry body.
            RequestBuilder<Drawable> imageRequestBuilder = Glide.with(context).load(R.mipmap.icon_book_gray);
            DictionaryContentViewHolder dictionaryContentViewHolder = (DictionaryContentViewHolder) holder;
            imageRequestBuilder.into(dictionaryContentViewHolder.iconView);
            dictionaryContentViewHolder.contentView.setSignText(keyword);
            dictionaryContentViewHolder.contentView.setText(items.get(position).getSimplifiedChineseharacter());

            String traditionalChinesecharacter = items.get(position).getTraditionalChinesecharacter();

            if (TextUtils.isEmpty(traditionalChinesecharacter)) {
                // Hidden when empty and shown again otherwise, since holders are recycled.
                dictionaryContentViewHolder.traditionalView.setVisibility(View.GONE);
            } else {
                dictionaryContentViewHolder.traditionalView.setVisibility(View.VISIBLE);
                dictionaryContentViewHolder.traditionalView.setText("(" + traditionalChinesecharacter + ")");
            }

            dictionaryContentViewHolder.pronunciationView.setText(items.get(position).getPronounce());
            Glide.with(context).load(R.mipmap.icon_voice).into(dictionaryContentViewHolder.voiceView);

            // The voice icon only reports the tap. Playback is left to voiceIconListener.
            dictionaryContentViewHolder.voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (voiceIconListener != null) {
                        voiceIconListener.onVoiceIconClick(holder.getLayoutPosition(), view);
                    }
                }
            });

            // ContentTransUtil fills the body view from the item's raw content string.
            ContentTransUtil.setContent(items.get(position).getContent(), dictionaryContentViewHolder.mainContentView);

        } else if (items.get(position).getViewType() == 3) {
            // Type 3 is a see-more footer whose text is the item's footer string.
            DictionaryMoreViewHolder dictionaryMoreViewHolder = (DictionaryMoreViewHolder) holder;
            dictionaryMoreViewHolder.moreView.setText(items.get(position).getFooterView());
        } else if (items.get(position).getViewType() == 4) {

            // Type 4 is a foreign-language entry: a gray book icon, the foreign word, a voice icon
            // and a pronunciation body.
            RequestBuilder<Drawable> imageRequestBuilder = Glide.with(context).load(R.mipmap.icon_book_gray);
            DictionaryContentOtherViewHolder dictionaryContentOtherViewHolder = (DictionaryContentOtherViewHolder) holder;
            imageRequestBuilder.into(dictionaryContentOtherViewHolder.iconView);
            // When the value is empty the text is cleared, so a recycled holder does not show the
            // previous item's text.
            if (!TextUtils.isEmpty(items.get(position).getForeign_Language())) {
                dictionaryContentOtherViewHolder.contentView.setText(items.get(position).getForeign_Language());
            } else {
                dictionaryContentOtherViewHolder.contentView.setText("");
            }
            Glide.with(context).load(R.mipmap.icon_voice).into(dictionaryContentOtherViewHolder.voiceView);

            // Surrounding whitespace is trimmed before the pronunciation content is handed to
            // ContentTransUtil.
            if (items.get(position).getForeign_Language_font_pron_content() != null) {
                ContentTransUtil.setContent(items.get(position).getForeign_Language_font_pron_content().trim(), dictionaryContentOtherViewHolder.mainContentView);
            }

            dictionaryContentOtherViewHolder.voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (voiceIconListener != null) {
                        voiceIconListener.onVoiceIconClick(holder.getLayoutPosition(), view);
                    }
                }
            });

        } else if (items.get(position).getViewType() == 5) {
            // Type 5 always shows the fixed no-data string, whatever the item holds.
            DictionaryNoMoreDataViewHolder dictionaryNoMoreDataViewHolder = (DictionaryNoMoreDataViewHolder) holder;
            dictionaryNoMoreDataViewHolder.noMoreDataView.setText(R.string.no_data);
        } else if (items.get(position).getViewType() == 6) {
            // Type 6 uses the same layout as type 3 but a separate holder class, so the two types
            // are recycled in separate pools.
            DictionaryOtherMoreViewHolder dictionaryOtherMoreViewHolder = (DictionaryOtherMoreViewHolder) holder;
            dictionaryOtherMoreViewHolder.moreView.setText(items.get(position).getFooterView());
        } else if (items.get(position).getViewType() == 7) {
            // Type 7 is a footer with its own translation layout.
            DictionaryTranslateMoreViewHolder dictionaryTranslateMoreViewHolder = (DictionaryTranslateMoreViewHolder) holder;
            dictionaryTranslateMoreViewHolder.moreView.setText(items.get(position).getFooterView());
        }

        // Set for every row type, so taps on titles, footers and content all reach
        // itemClickListener. The arrow and voice icons consume their own taps, so those do not
        // reach it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getLayoutPosition(), view);
                }

            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            // The header layout depends on a per-language style: first the language key is read
            // through SpUtil, then the int stored under that key. A style of 0 gives the standard
            // header layout, and any other value gives the alternate one. This runs only when a
            // header holder is created, so headers already built keep their layout until they are
            // recreated.
            language = SpUtil.getInstance(context).getString("language");
            dicStyle = SpUtil.getInstance(MyApplication.getInstance()).getInt(language);
            if (dicStyle == 0) {
                // Inflated against the parent to get its layout params but not attached, because
                // RecyclerView adds the view itself.
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language_dictionary_name, viewGroup, false);
                viewHolder = new DictionaryNameViewHolder(view);
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language_dictionary_lv_name, viewGroup, false);
                viewHolder = new DictionaryNameViewHolder(view);
            }

        } else if (viewType == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language_dictionary_title, viewGroup, false);
            viewHolder = new DictionaryTitleViewHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language_dictionary_content, viewGroup, false);
            viewHolder = new DictionaryContentViewHolder(view);
        } else if (viewType == 3) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language_dictionary_more, viewGroup, false);
            viewHolder = new DictionaryMoreViewHolder(view);
        } else if (viewType == 4) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language_dictionary_content_other, viewGroup, false);
            viewHolder = new DictionaryContentOtherViewHolder(view);
        } else if (viewType == 5) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language_dictionary_content_no_more_data, viewGroup, false);
            viewHolder = new DictionaryNoMoreDataViewHolder(view);
        } else if (viewType == 6) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language_dictionary_more, viewGroup, false);
            viewHolder = new DictionaryOtherMoreViewHolder(view);
        } else if (viewType == 7) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language_translat_dictionary_more, viewGroup, false);
            viewHolder = new DictionaryTranslateMoreViewHolder(view);
        }

        return viewHolder;
    }

    public class DictionaryNoMoreDataViewHolder extends RecyclerView.ViewHolder {

        public TextView noMoreDataView;

        public DictionaryNoMoreDataViewHolder(@NonNull View view) {
            super(view);
            noMoreDataView = view.findViewById(R.id.tv_no_more_data);
        }
    }

    /**
     * Types 3, 6 and 7 each get their own holder class even though all three bind only tv_more.
     * This keeps each cast in onBindViewHolder matched to one view type.
     */
    public class DictionaryOtherMoreViewHolder extends RecyclerView.ViewHolder {

        public TextView moreView;

        public DictionaryOtherMoreViewHolder(@NonNull View view) {
            super(view);
            moreView = view.findViewById(R.id.tv_more);
        }

    }

    public class DictionaryTranslateMoreViewHolder extends RecyclerView.ViewHolder {

        public TextView moreView;

        public DictionaryTranslateMoreViewHolder(@NonNull View view) {
            super(view);
            moreView = view.findViewById(R.id.tv_more);
        }

    }

    public class DictionaryContentOtherViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public SignKeyWordTextView contentView;
        public ImageView voiceView;
        public TextView mainContentView;

        public DictionaryContentOtherViewHolder(@NonNull View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_icon);
            contentView = view.findViewById(R.id.tv_content);
            voiceView = view.findViewById(R.id.iv_voice);
            mainContentView = view.findViewById(R.id.tv_search_main_content);
        }

    }

    public class DictionaryMoreViewHolder extends RecyclerView.ViewHolder {

        public TextView moreView;

        public DictionaryMoreViewHolder(@NonNull View view) {
            super(view);
            moreView = view.findViewById(R.id.tv_more);
        }

    }

    public class DictionaryContentViewHolder extends RecyclerView.ViewHolder {

        public WebView webView;
        public ImageView iconView;
        public SignKeyWordTextView contentView;
        public TextView traditionalView;
        public TextView pronunciationView;
        public ImageView voiceView;
        public TextView mainContentView;

        /**
         * The type 4 layout must also define tv_content, iv_voice and tv_search_main_content,
         * since its holder looks up the same ids.
         */
        public DictionaryContentViewHolder(@NonNull View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_icon);
            contentView = view.findViewById(R.id.tv_content);
            traditionalView = view.findViewById(R.id.tv_search_main_content_vt);
            pronunciationView = view.findViewById(R.id.tv_search_main_content_pronunciation);
            voiceView = view.findViewById(R.id.iv_voice);
            mainContentView = view.findViewById(R.id.tv_search_main_content);
        }
    }

    public class DictionaryTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView countView;
        public ImageView arrowView;

        public DictionaryTitleViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title_name);
            countView = view.findViewById(R.id.tv_recommend_count);
            arrowView = view.findViewById(R.id.iv_recommend_arrow_down);
        }

    }

    /**
     * Used for both header layouts, so each of those layouts must define these four ids.
     */
    public class DictionaryNameViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameView;
        public TextView totalView;
        public ImageView arrowView;

        public DictionaryNameViewHolder(@NonNull View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_dic_icon);
            nameView = view.findViewById(R.id.tv_dic_name);
            totalView = view.findViewById(R.id.tv_total_item);
            arrowView = view.findViewById(R.id.iv_dic_name_arrow_down);
        }

    }

    /**
     * None of the three listeners is required. Until one is set, its matching taps are ignored.
     */
    public void setDownUpListener(OnDownUpClickListener downUpListener) {
        this.downUpListener = downUpListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setVoiceIconListener(OnVoiceIconClickListener voiceIconListener) {
        this.voiceIconListener = voiceIconListener;
    }


}
