/*
 * Shows a collection as a list with row layouts chosen by each model's item type. Type 0 and type
 * 4 rows show a checkbox, word, collected date, content and voice icon. Type 1 rows reuse the
 * dictionary layout as an add entry, and any other type gets the dictionary layout with nothing
 * bound. getItemViewType passes the model's type to onCreateViewHolder, which inflates the layout,
 * and onBindViewHolder casts the holder by that same type. Edit mode and each model's selected
 * flag decide how the checkbox looks, and taps on a row or its voice icon go to listeners with the
 * row's layout position.
 */
package com.cn.zennetro.xinhua_latuo.mine.adapters;

import android.content.Context;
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
import com.cn.zennetro.xinhua_latuo.interfaces.OnVoiceIconClickListener;
import com.cn.zennetro.xinhua_latuo.mine.models.CollectionLvModel;
import com.cn.zennetro.xinhua_latuo.utils.ContentTransUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class CollectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnVoiceIconClickListener voiceIconClickListener;
    private final Context context;
    private int mode = 0;
    /**
     * When true, type 0 and type 4 rows show their selection checkbox; when false it is GONE.
     */
    private boolean editMode;
    private OnItemClickListener itemClickListener;
    /**
     * Held by reference, not copied: the adapter reads the caller's own list, so after changing it
     * the caller must notify the adapter for rows to refresh.
     */
    private final List<CollectionLvModel> collectionItems;

    public CollectionListAdapter(Context context, List<CollectionLvModel> collectionItems) {
        this.context = context;
        this.collectionItems = collectionItems;
    }

    /**
     * Rebinds every row because the checkbox visibility of each visible row depends on this flag.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnVoiceIconClickListener(OnVoiceIconClickListener voiceIconClickListener) {
        this.voiceIconClickListener = voiceIconClickListener;
    }

    @Override
    public int getItemCount() {
        return collectionItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the model's own item type unchanged, so the values 0, 1 and 4 must match the
        // branches in onCreateViewHolder and onBindViewHolder.
        return collectionItems.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts rely on onCreateViewHolder having made a MineViewHolder for view type 0; type
        // 1 also gets a MineViewHolder, built from the dictionary layout, and its branch hides the
        // check, rename, count, arrow and dictionary views, shows the add icon and puts the
        // content in the name view.
        if (collectionItems.get(position).getItemType() == 0) {
            // Visibility is set in both branches because holders are recycled; leaving one branch
            // out would let a row keep the checkbox state of the row it showed before.
            if (editMode) {
                ((MineViewHolder) holder).selectIcon.setVisibility(View.VISIBLE);
            } else {
                ((MineViewHolder) holder).selectIcon.setVisibility(View.GONE);
            }
            // The image follows the model's selected flag whether or not edit mode is on, so
            // turning edit mode on shows selections already made.
            if (collectionItems.get(position).isSelected()) {
                ((MineViewHolder) holder).selectIcon.setImageResource(R.mipmap.icon_checkbox_checked);
            } else {
                ((MineViewHolder) holder).selectIcon.setImageResource(R.mipmap.icon_checkbox_normal);
            }
            ((MineViewHolder) holder).wordView.setText(collectionItems.get(position).getWord());
            ((MineViewHolder) holder).pronunciationView.setText(collectionItems.get(position).getPron());

            // A traditional form, when present, is wrapped in parentheses, e.g. "abc" is shown as
            // "(abc)"; a null or empty value hides the view.
            if (!TextUtils.isEmpty(collectionItems.get(position).getFantiWord())) {
                ((MineViewHolder) holder).traditionalView.setVisibility(View.VISIBLE);
                ((MineViewHolder) holder).traditionalView.setText("(" + collectionItems.get(position).getFantiWord() + ")");
            } else {
                ((MineViewHolder) holder).traditionalView.setVisibility(View.GONE);
            }

            // Formats as a four-digit year, two-digit month and two-digit day joined by hyphens,
            // in the device's default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // A null time clears the text, so a recycled holder does not keep the date of the row
            // it showed before.
            if (collectionItems.get(position).getCollectedTime() != null) {
                String time = simpleDateFormat.format(collectionItems.get(position).getCollectedTime());
                ((MineViewHolder) holder).timeView.setText(time);
            } else {
                ((MineViewHolder) holder).timeView.setText("");
            }
            // Hands the raw content string and the target view to ContentTransUtil, which fills
            // contentView.
            ContentTransUtil.setContent(collectionItems.get(position).getContent(), ((MineViewHolder) holder).contentView);
            ((MineViewHolder) holder).voiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at tap time, so a listener set after binding still receives taps.
                    if (voiceIconClickListener != null) {
                        // getLayoutPosition is read when tapped, not captured at bind time, so the
                        // index reflects moves made since the row was bound.
                        voiceIconClickListener.onVoiceIconClick(holder.getLayoutPosition(), v);
                    }
                }
            });
        } else if (collectionItems.get(position).getItemType() == 1) {
            ((MineViewHolder) holder).checkIcon.setVisibility(View.GONE);
            ((MineViewHolder) holder).renameView.setVisibility(View.GONE);
            ((MineViewHolder) holder).dicNameView.setText(collectionItems.get(position).getContent());
            ((MineViewHolder) holder).arrowIcon.setVisibility(View.INVISIBLE);
            ((MineViewHolder) holder).dicView.setVisibility(View.INVISIBLE);
            ((MineViewHolder) holder).addIcon.setVisibility(View.VISIBLE);
            ((MineViewHolder) holder).collectionCountView.setVisibility(View.GONE);
        }else if(collectionItems.get(position).getItemType() == 4){
            // Type 4 repeats the type 0 checkbox and date logic on the Lv holder, which has no
            // pronunciation or traditional-form views.
            if (editMode) {
                ((MineLvViewHolder) holder).selectIcon.setVisibility(View.VISIBLE);
            } else {
                ((MineLvViewHolder) holder).selectIcon.setVisibility(View.GONE);
            }
            if (collectionItems.get(position).isSelected()) {
                ((MineLvViewHolder) holder).selectIcon.setImageResource(R.mipmap.icon_checkbox_checked);
            } else {
                ((MineLvViewHolder) holder).selectIcon.setImageResource(R.mipmap.icon_checkbox_normal);
            }
            ((MineLvViewHolder) holder).wordView.setText(collectionItems.get(position).getWord());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // As in type 0, a null time clears the text.
            if (collectionItems.get(position).getCollectedTime() != null) {
                String time = simpleDateFormat.format(collectionItems.get(position).getCollectedTime());
                ((MineLvViewHolder) holder).timeView.setText(time);
            } else {
                ((MineLvViewHolder) holder).timeView.setText("");
            }
            ContentTransUtil.setContent(collectionItems.get(position).getContent(), ((MineLvViewHolder) holder).contentView);
            ((MineLvViewHolder) holder).voiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (voiceIconClickListener != null) {
                        voiceIconClickListener.onVoiceIconClick(holder.getLayoutPosition(), v);
                    }
                }
            });
        }

        //条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //载定义的子条目点击事件
                if (itemClickListener != null) {
                    // Set on every row whatever its type, including types whose content is not
                    // bound.
                    itemClickListener.onItemClick(holder.getLayoutPosition(), v);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // View types 0 and 4 get word layouts; every other value, including 1, falls through to
        // the dictionary layout with a MineViewHolder.
        if (viewType == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.item_search_result_content, parent, false);
            return new MineViewHolder(v);
        } else if(viewType == 4){
            v = LayoutInflater.from(context).inflate(R.layout.item_search_result_lv_content, parent, false);
            return new MineLvViewHolder(v);
        }else {
            v = LayoutInflater.from(context).inflate(R.layout.item_collection_dic, parent, false);
            return new MineViewHolder(v);
        }
    }


    // 创建一个ViewHolder内部类，用于处理列表项布局
    public static class MineViewHolder extends RecyclerView.ViewHolder {
        /**
         * One holder class serves both the word layout and the dictionary layout; findViewById
         * returns null for ids the inflated layout lacks, so only the fields for the matching type
         * may be used.
         */
        public TextView dicView;
        public TextView dicNameView;
        public TextView collectionCountView;
        public TextView renameView;
        public TextView wordView;
        public TextView pronunciationView;
        public TextView traditionalView;
        public TextView timeView;
        public TextView contentView;

        public ImageView checkIcon;
        public ImageView arrowIcon;
        public ImageView addIcon;
        public ImageView selectIcon;
        public ImageView voiceIcon;

        public MineViewHolder(View itemView) {
            super(itemView);

            selectIcon = itemView.findViewById(R.id.select);
            wordView = itemView.findViewById(R.id.tv_search_result_content_word);
            pronunciationView = itemView.findViewById(R.id.tv_search_result_content_pronunciation);
            traditionalView = itemView.findViewById(R.id.tv_search_result_content_vt);
            timeView = itemView.findViewById(R.id.tv_search_result_content_attribute);
            contentView = itemView.findViewById(R.id.tv_search_result_content_english);
            voiceIcon = itemView.findViewById(R.id.iv_voice);

            // checkIcon and selectIcon look up the same id, so both fields refer to the same view
            // in a given layout.
            checkIcon = itemView.findViewById(R.id.select);
            dicView = itemView.findViewById(R.id.tv_dic);
            dicNameView = itemView.findViewById(R.id.tv_dic_name);
            collectionCountView = itemView.findViewById(R.id.tv_collection_count);
            arrowIcon = itemView.findViewById(R.id.iv_right_arrow);
            addIcon = itemView.findViewById(R.id.iv_add);
            renameView = itemView.findViewById(R.id.tv_rename);
        }
    }
    /**
     * Holder for type 4 rows, binding only the checkbox, word, date, content and voice views of
     * the Lv layout.
     */
    public static class MineLvViewHolder extends RecyclerView.ViewHolder {
        public TextView wordView;
        public TextView timeView;
        public TextView contentView;

        public ImageView selectIcon;
        public ImageView voiceIcon;

        public MineLvViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.select);
            wordView = itemView.findViewById(R.id.tv_search_result_content_word);
            timeView = itemView.findViewById(R.id.tv_search_result_content_attribute);
            voiceIcon = itemView.findViewById(R.id.iv_voice);
            contentView = itemView.findViewById(R.id.tv_search_result_content_english);
        }
    }
}
