/*
 * Renders the search page's mixed list of `SearchMainItemBean` rows, choosing each row's layout
 * and binding from the bean's type. The types are 0 for a history title, 1 for a content entry, 2
 * for a recommendation, 3 for the no-history placeholder and 4 for a translation entry.
 * `getItemViewType` returns that type, `onCreateViewHolder` inflates the matching layout and
 * holder, and `onBindViewHolder` branches on the same type and casts the holder to match, so the
 * three methods must stay in step. Listeners are supplied through setters and read only when a tap
 * happens, and every click reports the holder's current layout position.
 */
package com.cn.zennetro.xinhua_latuo.search.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnDeleteClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemDeleteClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnVoiceIconClickListener;
import com.cn.zennetro.xinhua_latuo.search.models.SearchMainItemBean;
import com.cn.zennetro.xinhua_latuo.utils.ContentTransUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view type is handled through the generic `RecyclerView.ViewHolder`, so a wrong
 * type-to-holder pairing only shows up as a `ClassCastException` at bind time.
 */
public class SearchMainItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this list with the caller's list by plain assignment, so the caller
     * and the adapter share one list, and any change to it must be followed by a notify call.
     */
    private List<SearchMainItemBean> items = new ArrayList<>();

    /**
     * Tapping a type 1 or type 4 row's delete icon reports to this listener, with the row's
     * position and the tapped view.
     */
    private OnItemDeleteClickListener deleteListener;
    /**
     * Receives a title row's delete icon taps and its delete-all and cancel button taps. It must
     * be set before either button is tapped, because those two handlers call it without a null
     * check.
     */
    private OnDeleteClickListener historyDeleteListener;
    private OnItemClickListener itemClickListener;
    private OnVoiceIconClickListener voiceIconListener;

    /**
     * Rebinds every row because the delete icons' visibility is decided only inside
     * `onBindViewHolder`, once per type 1 and type 4 row.
     */
    public void setShowDeleteIcons(boolean showDeleteIcons) {
        this.showDeleteIcons = showDeleteIcons;
        notifyDataSetChanged();
    }

    /**
     * Starts false, so delete icons stay hidden until `setShowDeleteIcons(true)` is called.
     */
    private boolean showDeleteIcons;
    private int pendingPosition = 0;

    public SearchMainItemAdapter(Context context, List<SearchMainItemBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setHistoryDeleteListener(OnDeleteClickListener historyDeleteListener) {
        this.historyDeleteListener = historyDeleteListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The bean's type doubles as the view type. It therefore decides which layout
     * `onCreateViewHolder` inflates and which branch `onBindViewHolder` takes.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public void setDeleteListener(OnItemDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setVoiceIconListener(OnVoiceIconClickListener voiceIconListener) {
        this.voiceIconListener = voiceIconListener;
    }

    /**
     * Dispatches on the bean type and casts the holder, relying on `onCreateViewHolder` having
     * built that holder class for the same type. Each branch sets every view it uses, because
     * recycled holders keep the previous row's text and visibility.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (items.get(position).getType() == 0) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.title.setText(items.get(position).getContent());
            // For a title row, the bean's icon id is loaded into the delete icon itself, so that
            // image is chosen by the data rather than the layout.
            Glide.with(context).load(items.get(position).getIconId()).into(viewHolder.deleteIcon);
            viewHolder.totalCount.setText(items.get(position).getTotalCount() + "");
            // Views are recycled, so the count is shown again for a non-zero one.
            if (items.get(position).getTotalCount() == 0) {
                viewHolder.totalCount.setVisibility(View.GONE);
            } else {
                viewHolder.totalCount.setVisibility(View.VISIBLE);
            }

            // The down arrow appears only when the open title is at position 0. A title at any
            // other position shows the up arrow even when its bean is open.
            if (position == 0 && items.get(position).isOpen()) {
                //向下
                Glide.with(context).load(R.mipmap.icon_arrow_down).into(viewHolder.openCloseIcon);
            } else {
                //向上
                Glide.with(context).load(R.mipmap.icon_arrow_up).into(viewHolder.openCloseIcon);
            }

            // The position is read from `getLayoutPosition()` at tap time rather than captured
            // from the bind argument, so it still matches the row if items shifted after binding.
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (historyDeleteListener != null) {
                        historyDeleteListener.onItemClick(holder.getLayoutPosition(), v);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getLayoutPosition(), v);
                    }
                }
            });
            // Delete-all and cancel are wired on every title bind and report no position, only
            // that the action was taken.
            viewHolder.deleteAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    historyDeleteListener.onConfirm();
                }
            });
            viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    historyDeleteListener.onCancel();
                }
            });
        } else if (items.get(position).getType() == 1) {
            // A content row follows the adapter-wide delete flag, so toggling `setShowDeleteIcons`
            // shows or hides the icon on all type 1 rows together.
            if (showDeleteIcons) {
                ((ContentViewHolder) holder).deleteIcon.setVisibility(View.VISIBLE);
            } else {
                ((ContentViewHolder) holder).deleteIcon.setVisibility(View.GONE);
            }
            // The headline shown next falls back to the translated font text when the word is
            // empty or null. For example, word `""` with translateFont `"hello"` shows `"hello"`,
            // while word `"书"` shows `"书"`.
            Glide.with(context).load(items.get(position).getIconId()).into(((ContentViewHolder) holder).icon);
            ((ContentViewHolder) holder).deleteIcon.setOnClickListener(null);
            ((ContentViewHolder) holder).content.setText(TextUtils.isEmpty(items.get(position).getWord()) ? items.get(position).getTranslateFont() : items.get(position).getWord());
            ((ContentViewHolder) holder).pronunciation.setText(items.get(position).getPron());
            // When the content is empty, mainContent is cleared, so a recycled holder does not
            // show the previous row's text.
            if(!TextUtils.isEmpty(items.get(position).getContent())) {
                // The content is trimmed before it is handed to `ContentTransUtil`, so leading or
                // trailing whitespace from the data does not reach the view.
                ContentTransUtil.setContent(items.get(position).getContent().trim(), ((ContentViewHolder) holder).mainContent);
            } else {
                ((ContentViewHolder) holder).mainContent.setText("");
            }
            // As with the title count, vt is shown again for a row that has a traditional form.
            if (TextUtils.isEmpty(items.get(position).getWordFanti())) {
                ((ContentViewHolder) holder).vt.setVisibility(View.GONE);
            }else {
                ((ContentViewHolder) holder).vt.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).vt.setText("(" + items.get(position).getWordFanti() + ")");
            }

            ((ContentViewHolder) holder).deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete listener is optional: with none set, tapping the icon does
                    // nothing.
                    if (deleteListener != null) {
                        deleteListener.onItemDelete(holder.getLayoutPosition(), v);
                    }
                }
            });
            ((ContentViewHolder) holder).voiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(voiceIconListener != null) {
                        voiceIconListener.onVoiceIconClick(holder.getLayoutPosition(), v);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getLayoutPosition(), v);
                    }
                }
            });

        } else if (items.get(position).getType() == 2) {
            // Recommendation rows never show or hide a delete icon, and unlike type 1 they set the
            // plain word with no fallback. Their content goes straight into `setText` without
            // `ContentTransUtil`.
            Glide.with(context).load(items.get(position).getIconId()).into(((ContentRecommandHolder) holder).icon);

            ((ContentRecommandHolder) holder).content.setText(items.get(position).getWord());
            ((ContentRecommandHolder) holder).pronunciation.setText(items.get(position).getPron());
            ((ContentRecommandHolder) holder).mainContent.setText(items.get(position).getContent());
            // Unlike type 1, the traditional form is shown without parentheses. For example, `"書"`
            // displays as `"書"` here but as `"(書)"` on a content row.
            if (TextUtils.isEmpty(items.get(position).getWordFanti())) {
                ((ContentRecommandHolder) holder).vt.setVisibility(View.GONE);
            }else {
                ((ContentRecommandHolder) holder).vt.setVisibility(View.VISIBLE);
                ((ContentRecommandHolder) holder).vt.setText(items.get(position).getWordFanti());
            }
            ((ContentRecommandHolder) holder).voiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(voiceIconListener != null) {
                        voiceIconListener.onVoiceIconClick(holder.getLayoutPosition(), v);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getLayoutPosition(), v);
                    }
                }
            });

        } else if (items.get(position).getType() == 4) {
            // Translation rows share the content rows' delete-icon toggle but have no
            // traditional-form or pronunciation views.
            if (showDeleteIcons) {
                ((ContentViewLvHolder) holder).deleteIcon.setVisibility(View.VISIBLE);
            } else {
                ((ContentViewLvHolder) holder).deleteIcon.setVisibility(View.GONE);
            }
            // The icon is always the history image and does not use the bean's icon id. The
            // headline then shows `translateFont`, with no fallback to the word.
            Glide.with(context).load(R.mipmap.icon_history).into(((ContentViewLvHolder) holder).icon);
            ((ContentViewLvHolder) holder).deleteIcon.setOnClickListener(null);
            ((ContentViewLvHolder) holder).content.setText(items.get(position).getTranslateFont());
            // Only non-empty translations are rendered, and unlike type 1 content they are not
            // trimmed first; an empty one clears the recycled holder's text.
            if(!TextUtils.isEmpty(items.get(position).getTranslateContent())) {
                ContentTransUtil.setContent(items.get(position).getTranslateContent(), ((ContentViewLvHolder) holder).mainContent);
            } else {
                ((ContentViewLvHolder) holder).mainContent.setText("");
            }
            ((ContentViewLvHolder) holder).deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onItemDelete(holder.getLayoutPosition(), v);
                    }
                }
            });
            ((ContentViewLvHolder) holder).voiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(voiceIconListener != null) {
                        voiceIconListener.onVoiceIconClick(holder.getLayoutPosition(), v);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getLayoutPosition(), v);
                    }
                }
            });
        } else if (items.get(position).getType() == 3) {
            // the no-history row has nothing to bind
        }
    }

    /**
     * Types 0, 2, 3 and 4 get their own layouts. Type 1, and any type not listed, falls through to
     * the content layout and `ContentViewHolder`.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_main_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_main_recommand, parent, false);
            return new ContentRecommandHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_main_nohistory, parent, false);
            return new NoHistoryViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_main_lv_content, parent, false);
            return new ContentViewLvHolder(view);
        }
        // Only type 1 has a bind branch for this layout, so a row of any other unlisted type would
        // be created with this layout but left unbound.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_main_content, parent, false);
        return new ContentViewHolder(view);
    }

    /**
     * Holds a title row's views. `deleteIcon` and `openCloseIcon` are private yet reachable from
     * the enclosing adapter, because it is the outer class of this nested class.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        private ImageView deleteIcon;
        private ImageView openCloseIcon;
        public TextView deleteAllButton;
        public TextView cancelButton;
        public TextView totalCount;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            openCloseIcon = itemView.findViewById(R.id.iv_open_close_title);
            deleteAllButton = itemView.findViewById(R.id.tv_delete_all_history);
            cancelButton = itemView.findViewById(R.id.tv_delete_all_history_cancel);
            totalCount = itemView.findViewById(R.id.tv_history_total_count);
        }
    }

    /**
     * Its views are looked up but never bound; the placeholder row shows whatever its layout
     * defines.
     */
    public static class NoHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView noHistoryText;
        private ImageView noHistoryIcon;

        public NoHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            noHistoryText = itemView.findViewById(R.id.tv_no_history);
            noHistoryIcon = itemView.findViewById(R.id.iv_no_history_search);
        }
    }

    /**
     * Used for type 1 rows. `vt` is hidden whenever the bean has no traditional form.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView content;
        public ImageView deleteIcon;
        public TextView vt;
        public TextView pronunciation;
        public TextView mainContent;
        public ImageView voiceIcon;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            content = itemView.findViewById(R.id.tv_content);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            vt = itemView.findViewById(R.id.tv_search_main_content_vt);
            pronunciation = itemView.findViewById(R.id.tv_search_main_content_pronunciation);
            mainContent = itemView.findViewById(R.id.tv_search_main_content);
            voiceIcon = itemView.findViewById(R.id.iv_voice);
        }
    }

    /**
     * Used for type 4 rows. It has no `vt` or pronunciation view, so its bind branch sets only the
     * icon, the headline and the translated content.
     */
    public static class ContentViewLvHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView content;
        public ImageView deleteIcon;
        public ImageView voiceIcon;
        public TextView mainContent;

        public ContentViewLvHolder(@NonNull View itemView) {
            super(itemView);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            icon = itemView.findViewById(R.id.iv_icon);
            content = itemView.findViewById(R.id.tv_content);
            voiceIcon = itemView.findViewById(R.id.iv_voice);
            mainContent = itemView.findViewById(R.id.tv_search_main_content);
        }
    }

    /**
     * Used for type 2 rows. `deleteIcon` is looked up here but never touched during binding.
     */
    public static class ContentRecommandHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView content;
        public ImageView deleteIcon;
        public TextView vt;
        public TextView pronunciation;
        public TextView mainContent;
        public ImageView voiceIcon;


        public ContentRecommandHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            content = itemView.findViewById(R.id.tv_content);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            vt = itemView.findViewById(R.id.tv_search_main_content_vt);
            pronunciation = itemView.findViewById(R.id.tv_search_main_content_pronunciation);
            mainContent = itemView.findViewById(R.id.tv_search_main_content);
            voiceIcon = itemView.findViewById(R.id.iv_voice);
        }
    }
}
