/*
 * Shows a list of MyInfo rows whose item type picks the layout: 0 a divider, 2 a header with title
 * and icon, 3 a title-only row, and any other value a row with title and description. Each
 * non-divider row forwards clicks to an optional OnItemClickListener. The list is held by
 * reference, so the adapter reads later changes to it live.
 */
package com.cn.zennetro.xinhua_latuo.mine.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.mine.models.MyInfo;

import java.util.List;

public class MyInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<MyInfo> items;

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MyInfoAdapter(Context context, List<MyInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type is used unchanged as the view type, so onCreateViewHolder and
        // onBindViewHolder must agree on the same numbers.
        return items.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items.get(position).getItemType() == 0) {
            // dividers are not clickable
            return;
        } else if (items.get(position).getItemType() == 3) {
            // Type 3 rows get a ContentViewHolder, but only their title is set.
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            contentViewHolder.titleView.setText(items.get(position).getTitle());
        } else if (items.get(position).getItemType() == 2) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.titleView.setText(items.get(position).getTitle());

            if (!TextUtils.isEmpty(items.get(position).getMsg())) {
                try {

                    // The message is split on commas and its second piece is decoded as URL-safe
                    // Base64 without padding or line breaks. A message with no comma, or bad
                    // Base64, throws and is logged by the catch, leaving the icon unchanged; bytes
                    // that are not an image make decodeByteArray return null, which clears the
                    // icon.
                    byte[] bytes = Base64.decode(items.get(position).getMsg().split(",")[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    Bitmap headerIcon = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    headerViewHolder.iconView.setImageBitmap(headerIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            contentViewHolder.descView.setText(items.get(position).getMsg());
            contentViewHolder.titleView.setText(items.get(position).getTitle());
        }

        // A new listener replaces the old one on every bind; getLayoutPosition is read at click
        // time, so the reported position follows later moves of the row.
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
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type other than 0, 2 and 3 falls through to the content layout.
        if (viewType == 0) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_my_info_divider, parent, false);
            return new DividerViewHolder(view);
        } else if (viewType == 2) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_my_info_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 3) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_my_info_bt, parent, false);
            return new ContentViewHolder(view);
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_my_info_content, parent, false);
            return new ContentViewHolder(view);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView descView, titleView;

        public ContentViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            descView = (TextView) view.findViewById(R.id.tv_des);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_header_icon);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    public static class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(View view) {
            super(view);
        }
    }
}
