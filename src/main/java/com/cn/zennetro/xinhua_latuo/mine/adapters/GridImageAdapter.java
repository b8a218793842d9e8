/*
 * Backs an image-picker grid: each LocalMedia becomes a thumbnail cell with a delete badge, and
 * while fewer than maxSelectNum items are held a trailing cell with a plus icon asks the owner to
 * pick more. getItemCount adds that extra cell, getItemViewType marks it TYPE_ADD when the
 * position equals the list size, and onBindViewHolder binds either the add cell or a media cell
 * from mediaList. Deleting through the badge removes the entry, updates the grid and rewrites the
 * count text in the TextView passed in. Taps and long presses on media cells go to listeners set
 * before binding.
 */
package com.cn.zennetro.xinhua_latuo.mine.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemLongClickListener;
import com.cn.zennetro.xinhua_latuo.utils.LogUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PICTURE = 2;
    public static final String TAG = "PictureSelector";
    private LayoutInflater inflater;
    private List<LocalMedia> mediaList = new ArrayList<>();
    private onAddPicClickListener addPicClickListener;
    private Context context;
    private com.luck.picture.lib.listener.OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    //显示 选择图片（0/4）
    private TextView countView;

    //最大图片选择数量
    private int maxSelectNum = 9;

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener, TextView countView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addPicClickListener = onAddPicClickListener;
        this.countView = countView;
    }

    /**
     * 根据position对比，得出是否是最后一个item
     */
    private boolean isAddPosition(int position) {
        // Media occupy positions 0 to size - 1, so index size is the add cell, e.g. position 3
        // with 3 items; once the list holds maxSelectNum items getItemCount stops short of that
        // index.
        return position == mediaList.size();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView deleteView;
        public TextView durationView;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.fiv);
            deleteView = (ImageView) view.findViewById(R.id.iv_del);
            durationView = (TextView) view.findViewById(R.id.tv_duration);
        }
    }

    /**
     * 删除
     */
    public void removeData(int position) {
        // Removes without notifying the adapter, so the caller must refresh the grid afterwards;
        // an index at or past the list size is ignored.
        if (mediaList != null && position < mediaList.size()) {
            mediaList.remove(position);
        }
    }

    /**
     * 删除
     */
    public void removeItem(int position) {
        // Any exception during removal or notification is caught and only printed.
        try {
            if (position != RecyclerView.NO_POSITION && mediaList.size() > position) {
                mediaList.remove(position);
                notifyItemRemoved(position);
                // Rebinds from the removed index onward so later cells pick up their new
                // positions; e.g. removing index 1 from 5 items leaves 4 and rebinds positions 1
                // to 4, which includes the add cell now at 4.
                notifyItemRangeChanged(position, mediaList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public GridImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell, the add cell included, uses the same layout; the view type only changes how
        // it is bound.
        View view = inflater.inflate(R.layout.gv_filter_image, parent, false);
        return new GridImageAdapter.ViewHolder(view);
    }

    public List<LocalMedia> getData() {
        // Returns the held list itself when present, so changes to the result change the grid's
        // data.
        return mediaList == null ? new ArrayList<LocalMedia>() : mediaList;
    }


    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    @Override
    public int getItemCount() {
        // Example: with maxSelectNum 9, 3 items give 4 cells, the last being the add cell; 9 items
        // give 9 cells and no add cell.
        if (mediaList.size() < maxSelectNum) {
            return mediaList.size() + 1;
        } else {
            return mediaList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddPosition(position)) {
            return TYPE_ADD;
        }
        return TYPE_PICTURE;
    }

    /**
     * 设置选择的图片集合
     *
     * @param mediaList
     */
    public void setList(List<LocalMedia> mediaList) {
        // Stores the given list by reference and does not notify, so callers refresh the grid
        // themselves.
        this.mediaList = mediaList;
    }

    public void setOnItemClickListener(com.luck.picture.lib.listener.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(GridImageAdapter.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Add cell: shows the plus icon, routes taps on the image to the add callback and
            // hides the delete badge while keeping its space.
            holder.imageView.setImageResource(R.mipmap.icon_add);
            holder.imageView.setOnClickListener(v -> onAddClick(v));
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(v -> onDeleteClick(holder, v));
            LocalMedia media = mediaList.get(position);
            // A missing media or empty path returns early, leaving the image, duration view and
            // item listeners as the recycled holder had them.
            if (media == null
                    || TextUtils.isEmpty(media.getPath())) {
                return;
            }
            // chooseModel is compared with the library's audio type below to pick the duration
            // icon and the placeholder image.
            int mimeType = media.getChooseModel();
            final String path;
            // Cut and uncompressed media use the cut path, any compressed media, cut or not, use
            // the compressed path, and all others the original path; e.g. a cut and compressed
            // item fails the first test and takes the compressed path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            LogUtil.log(TAG, "原图地址::" + media.getPath());

            if (media.isCut()) {
                LogUtil.log(TAG, "裁剪地址::" + media.getCutPath());
            }
            if (media.isCompressed()) {
                LogUtil.log(TAG, "压缩地址::" + media.getCompressPath());
                // Integer division gives whole kilobytes, rounded down, e.g. 2500 bytes is logged
                // as 2k.
                LogUtil.log(TAG, "压缩后文件大小::" + new File(media.getCompressPath()).length() / 1024 + "k");
            }
            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                LogUtil.log(TAG, "Android Q特有地址::" + media.getAndroidQToPath());
            }
            if (media.isOriginal()) {
                LogUtil.log(TAG, "是否开启原图功能::" + true);
                LogUtil.log(TAG, "开启原图功能后地址::" + media.getOriginalPath());
            }
            long duration = media.getDuration();
            // Shown for video mime types; audio makes it visible below regardless of mime type.
            holder.durationView.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.durationView.setVisibility(View.VISIBLE);
                holder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_audio, 0, 0, 0);
            } else {
                holder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video, 0, 0, 0);
            }
            // The duration text is set on every media cell, though the view is visible only for
            // video or audio.
            holder.durationView.setText(DateUtils.formatDurationTime(duration));
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.imageView.setImageResource(R.drawable.picture_audio_placeholder);
            } else {
                // Content-scheme paths of uncut, uncompressed media are parsed into a Uri; cut or
                // compressed results and other paths are passed as strings.
                Glide.with(holder.itemView.getContext())
                        .load(PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                        .centerCrop()
                        .placeholder(R.color.white)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imageView);
            }
            // Listeners are attached only if present when the cell binds; setting one later needs
            // a rebind to take effect.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
            }
            if (onItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, v));
            }

        }

    }

    private boolean onItemLongClick(GridImageAdapter.ViewHolder viewHolder, View v) {
        // The position is read at press time and passed on as is, even when it is NO_POSITION.
        int adapterPosition = viewHolder.getAdapterPosition();
        onItemLongClickListener.onItemLongClick(viewHolder, adapterPosition, v);
        // Returning true consumes the long press so no click is sent after it.
        return true;
    }

    /**
     * 设置 +
     */
    private void onAddClick(View view) {
        // Calls the listener given to the constructor with no null check, so that argument must be
        // non-null.
        addPicClickListener.onAddPicClick();
    }

    private void onDeleteClick(GridImageAdapter.ViewHolder viewHolder, View v) {
        int adapterPosition = viewHolder.getAdapterPosition();
        // The index is taken at tap time; NO_POSITION or an index past the list is ignored.
        if (adapterPosition != RecyclerView.NO_POSITION && mediaList.size() > adapterPosition) {
            mediaList.remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
            notifyItemRangeChanged(adapterPosition, mediaList.size());
            // Shows the remaining media count over the literal 4, after the string resource and a
            // space, whatever maxSelectNum is.
            countView.setText(context.getString(R.string.screen_shoot_tips) + " " + mediaList.size() + "/4");
        }
    }

    private void onItemClick(GridImageAdapter.ViewHolder viewHolder, View v) {
        int adapterPosition = viewHolder.getAdapterPosition();
        onItemClickListener.onItemClick(v, adapterPosition);
    }


    /**
     * Called with no arguments when the add cell's image is tapped.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

}
