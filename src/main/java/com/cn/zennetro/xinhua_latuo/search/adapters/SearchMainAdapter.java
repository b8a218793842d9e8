/*
 * Feeds a RecyclerView of search rows from a list of SearchMainItemBean, where each bean's type
 * picks the row form: 0 is a section title, 1 and 2 are entry rows whose content is JSON text, and
 * 3 is an empty-history row. getItemViewType passes the bean type to onCreateViewHolder, which
 * inflates one of three layouts, and onBindViewHolder then fills the holder by the same type. All
 * type 1 rows share the deleteMode flag, which setDeleteMode changes. Clicks go out through three
 * optional listeners that callers register with the setters.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnDeleteClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemDeleteClickListener;
import com.cn.zennetro.xinhua_latuo.search.models.SearchMainItemBean;
import com.cn.zennetro.xinhua_latuo.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int position=0;
    /**
     * When true, every type 1 row shows its delete icon; type 2 rows ignore this flag.
     */
    private boolean deleteMode;
    /**
     * The constructor replaces this list with the caller's list and keeps it. The adapter reads it
     * directly, so callers that change that list must notify the adapter themselves.
     */
    private List<SearchMainItemBean> items=new ArrayList<>();
    /**
     * Gets taps on title rows, on any entry row, and on the keyword text of type 1 rows.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Gets taps on a title's delete icon, plus the delete-all confirm and cancel taps.
     */
    private OnDeleteClickListener deleteClickListener;
    /**
     * Gets taps on the per-row delete icon of type 1 rows.
     */
    private OnItemDeleteClickListener itemDeleteClickListener;

    public SearchMainAdapter(Context context, List<SearchMainItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean type is used as the view type, so onCreateViewHolder must cover the same
        // values: 0 maps to the title layout, 3 to the empty-history layout, and anything else,
        // including 1 and 2, to the entry layout.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Binding reads the bean type again and casts the holder to match. This works because the
        // holder was created for the type that getItemViewType returned for this row. Type 3 rows
        // match no branch and get no binding.
        if (items.get(position).getType() == 0) {
            TitleViewHolder personalViewHolder = (TitleViewHolder) holder;
            ((TitleViewHolder) holder).titleText.setText(items.get(position).getContent());
            // The title's delete icon image comes from the bean's iconId, not from a fixed
            // resource.
            Glide.with(context).load(items.get(position).getIconId()).into(personalViewHolder.deleteIcon);
            // The up-arrow image is loaded only for the title at position 0. Other title rows get
            // the layout's down arrow back, so a recycled holder does not keep the up arrow.
            if(position==0){
                Glide.with(context).load(R.mipmap.icon_arrow_up).into(personalViewHolder.openCloseIcon);
            } else {
                Glide.with(context).load(R.mipmap.icon_arrow_down).into(personalViewHolder.openCloseIcon);
            }
            personalViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteClickListener != null) {
                        // getLayoutPosition is read at tap time instead of capturing the bind-time
                        // position, so the index stays right after rows are inserted or removed
                        // without a rebind.
                        deleteClickListener.onItemClick(holder.getLayoutPosition(),v);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getLayoutPosition(),v);
                    }
                }
            });
            ((TitleViewHolder) holder).deleteAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Delete-all confirm and cancel go to the same listener as the title's delete
                   // icon.
                   deleteClickListener.onConfirm();
                }
            });
            ((TitleViewHolder) holder).cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteClickListener.onCancel();
                }
            });


        } else if (items.get(position).getType() == 1) {
            ContentViewHolder personalViewHolder = (ContentViewHolder) holder;
            // Visibility is set on both paths because holders are recycled; setting it only one
            // way would leave the icon from an earlier row.
            if(deleteMode){
                ((ContentViewHolder) holder).deleteIcon.setVisibility(View.VISIBLE);
            }else {
                ((ContentViewHolder) holder).deleteIcon.setVisibility(View.GONE);
            }
            // Clears state carried over from the row this holder showed before. The listener is
            // set again below, but vtText only gets new text when fanti or yiti is non-empty.
            personalViewHolder.deleteIcon.setOnClickListener(null);
            personalViewHolder.vtText.setText("");
            String fanti = "";
            String yiti = "";
            String keyword;
            // content must be JSON text for an array whose first element is an object. A non-array
            // value fails the cast, and an empty array fails on get(0). Only element 0 is read;
            // its fanti, yiti, keyword, content and pinyin fields fill the row.
            JSONArray array = (JSONArray) JSON.parse(items.get(position).getContent());
            LogUtil.log("tag====="+JSON.parse(items.get(position).getContent()));
            fanti = ((JSONObject) array.get(0)).getString("fanti");
            yiti = ((JSONObject) array.get(0)).getString("yiti");
            keyword = ((JSONObject) array.get(0)).getString("keyword");
            personalViewHolder.keywordText.setText(keyword);
            // Example: fanti "A" with yiti "B" shows [A/B], with both parts in #D55644. If only
            // one of them is set, the text is built as [A] but the view is hidden. If both are
            // empty, the view is hidden too.
            if(TextUtils.isEmpty(fanti) && TextUtils.isEmpty(yiti)){
                    personalViewHolder.vtText.setVisibility(View.GONE);
            }else if(!TextUtils.isEmpty(fanti) && !TextUtils.isEmpty(yiti)){
                String vtString = "[<font color=\"#D55644\">" + fanti + "</font>/<font color=\"#D55644\">" +  yiti + "</font>]";
                personalViewHolder.vtText.setVisibility(View.VISIBLE);
                personalViewHolder.vtText.setText(Html.fromHtml(vtString));
            }else {
                String vtString = "[<font color=\"#D55644\">" + (TextUtils.isEmpty(fanti)?"":fanti) +(TextUtils.isEmpty(yiti)?"":yiti) + "</font>]";
                personalViewHolder.vtText.setVisibility(View.GONE);
                personalViewHolder.vtText.setText(Html.fromHtml(vtString));
            }
            String content=((JSONObject) array.get(0)).getString("content");
            // An empty or missing content field hides the line instead of leaving a blank line.
            if(TextUtils.isEmpty(content)){
                personalViewHolder.contentText.setVisibility(View.GONE);
            }else {
                personalViewHolder.contentText.setVisibility(View.VISIBLE);
                personalViewHolder.contentText.setText(content);
            }
            // The pinyin field goes into the pronunciation view as plain text, with no empty
            // check.
            personalViewHolder.pronunciationText.setText(((JSONObject) array.get(0)).getString("pinyin"));
            // Type 1 rows always show the gray book icon, while type 2 rows load the bean's
            // iconId.
            Glide.with(context).load(R.mipmap.icon_book_gray).into(personalViewHolder.icon);
            personalViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemDeleteClickListener != null) {
                        itemDeleteClickListener.onItemDelete(holder.getLayoutPosition(),v);
                    }
                }
            });
            // Keyword taps and whole-row taps report the same position to the same listener.
            personalViewHolder.keywordText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(holder.getLayoutPosition(), v);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(holder.getLayoutPosition(), v);
                    }
                }
            });

        }else if(items.get(position).getType() == 2){
            // Type 2 entries use the entry layout but never show the delete icon and do not read
            // deleteMode. The delete icon's listener is cleared and never set again. JSON parsing
            // and the text rules match type 1.
            ContentViewHolder personalViewHolder = (ContentViewHolder) holder;
            personalViewHolder.deleteIcon.setVisibility(View.GONE);
            personalViewHolder.deleteIcon.setOnClickListener(null);
            personalViewHolder.vtText.setText("");
            String fanti = "";
            String yiti = "";
            String keyword;
            JSONArray array = (JSONArray) JSON.parse(items.get(position).getContent());
            fanti = ((JSONObject) array.get(0)).getString("fanti");
            yiti = ((JSONObject) array.get(0)).getString("yiti");
            keyword = ((JSONObject) array.get(0)).getString("keyword");
            personalViewHolder.keywordText.setText(keyword);
            if(TextUtils.isEmpty(fanti) && TextUtils.isEmpty(yiti)){
                personalViewHolder.vtText.setVisibility(View.GONE);
            }else if(!TextUtils.isEmpty(fanti) && !TextUtils.isEmpty(yiti)){
                String vtString = "[<font color=\"#D55644\">" + fanti + "</font>/<font color=\"#D55644\">" +  yiti + "</font>]";
                personalViewHolder.vtText.setVisibility(View.VISIBLE);
                personalViewHolder.vtText.setText(Html.fromHtml(vtString));
            }else {
                String vtString = "[<font color=\"#D55644\">" + (TextUtils.isEmpty(fanti)?"":fanti) +(TextUtils.isEmpty(yiti)?"":yiti) + "</font>]";
                personalViewHolder.vtText.setVisibility(View.GONE);
                personalViewHolder.vtText.setText(Html.fromHtml(vtString));
            }
            String content=((JSONObject) array.get(0)).getString("content");
            if(TextUtils.isEmpty(content)){
                personalViewHolder.contentText.setVisibility(View.GONE);
            }else {
                personalViewHolder.contentText.setVisibility(View.VISIBLE);
                personalViewHolder.contentText.setText(content);
            }
            personalViewHolder.pronunciationText.setText(((JSONObject) array.get(0)).getString("pinyin"));
            // The icon comes from the bean, so each type 2 row can show a different image.
            Glide.with(context).load(items.get(position).getIconId()).into(personalViewHolder.icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(holder.getLayoutPosition(), v);
                    }
                }
            });
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so type 1 rows pick up the new icon
     * visibility at once.
     */
    public void setDeleteMode(boolean deleteMode){
        this.deleteMode=deleteMode;
        notifyDataSetChanged();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        this.itemDeleteClickListener = listener;
    }

    /**
     * Holds the views of the title layout. The adapter reads the private openCloseIcon and
     * deleteIcon directly, which Java allows for nested classes.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView deleteAllText;
        public TextView cancelText;
        private ImageView openCloseIcon;
        private ImageView deleteIcon;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
            openCloseIcon = (ImageView) itemView.findViewById(R.id.iv_open_close_title);
            deleteAllText = (TextView) itemView.findViewById(R.id.tv_delete_all_history);
            cancelText = (TextView) itemView.findViewById(R.id.tv_delete_all_history_cancel);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView keywordText;
        public ImageView deleteIcon;
        public TextView vtText;
        public TextView pronunciationText;
        public TextView contentText;

        public ContentViewHolder(View itemView) {
            super(itemView);
            icon=(ImageView) itemView.findViewById(R.id.iv_icon);
            // keywordText binds to tv_content, while contentText binds to tv_search_main_content,
            // so field names and ids do not line up.
            keywordText = (TextView) itemView.findViewById(R.id.tv_content);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
            vtText = (TextView) itemView.findViewById(R.id.tv_search_main_content_vt);
            pronunciationText = (TextView) itemView.findViewById(R.id.tv_search_main_content_pronunciation);
            contentText=(TextView)itemView.findViewById(R.id.tv_search_main_content);
        }
    }

    /**
     * Created for view type 3. onBindViewHolder never touches it, so its text and icon stay as the
     * layout defines them.
     */
    public static class NoHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView noHistoryText;
        private ImageView searchIcon;

        public NoHistoryViewHolder(View itemView) {
            super(itemView);
            noHistoryText = (TextView) itemView.findViewById(R.id.tv_no_history);
            searchIcon = (ImageView) itemView.findViewById(R.id.iv_no_history_search);
        }
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 0 and 3 get their own layouts, and every other value gets the entry layout. Types
        // 1 and 2 share that layout but are pooled apart by RecyclerView because their view types
        // differ.
        if (viewType == 0) {
            View personalTypeZero = LayoutInflater.from(context).inflate(R.layout.item_search_main_title, parent, false);
            return new TitleViewHolder(personalTypeZero);
        } else if (viewType == 3) {
            View personalTypeZero = LayoutInflater.from(context).inflate(R.layout.item_search_main_nohistory, parent, false);
            return new NoHistoryViewHolder(personalTypeZero);
        } else {
            View personalTypeOne = LayoutInflater.from(context).inflate(R.layout.item_search_main_content, parent, false);
            return new ContentViewHolder(personalTypeOne);
        }
    }
}
