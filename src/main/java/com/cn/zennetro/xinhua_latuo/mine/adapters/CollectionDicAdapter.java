/*
 * Renders both item types with one layout, switching widgets by visibility. setEditMode shows or
 * hides folder checkboxes and rebinds all rows, while each folder's checked state comes from its
 * own selected flag. Row, marker and rename taps each report the holder's layout position to the
 * listener.
 */
package com.cn.zennetro.xinhua_latuo.mine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.mine.adapters.CollectionListAdapter.MineViewHolder;
import com.cn.zennetro.xinhua_latuo.mine.models.DetailCollections;
import com.cn.zennetro.xinhua_latuo.search.interfaces.CollectionDicsListener;

import java.util.List;

/**
 * 收藏夹管理列表：itemType 0 为收藏夹，itemType 1 为最后一行“新建收藏夹”。
 * 点击行回调 onCollectionRename，点击默认标记回调 onCollectionDelete，点击重命名回调 onCollectionMove。
 * 行的 View 由 CollectionListAdapter.MineViewHolder 查找（item_collection_dic）
 */
public class CollectionDicAdapter extends RecyclerView.Adapter<MineViewHolder> {
    private final Context context;
    private final List<DetailCollections> collections;
    private CollectionDicsListener listener;
    private boolean editMode;

    public CollectionDicAdapter(Context context, List<DetailCollections> collections) {
        this.context = context;
        this.collections = collections;
    }

    public void setListener(CollectionDicsListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full refresh is needed because every folder row's checkbox visibility depends on this
        // flag.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    /**
     * View types come from the data; both inflate the same layout, and separate types only keep
     * the recycling pools apart.
     */
    @Override
    public int getItemViewType(int position) {
        return collections.get(position).getItemType();
    }

    @NonNull
    @Override
    public MineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection_dic, parent, false);
        return new MineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MineViewHolder holder, int position) {
        DetailCollections collection = collections.get(position);
        holder.dicNameView.setText(collection.getName());
        // Every widget's visibility is set in both branches because holders are recycled between
        // the add row and folder rows; leaving one out would carry the other row's state over.
        if (collection.getItemType() == 1) {
            // 新建收藏夹
            holder.selectIcon.setVisibility(View.GONE);
            holder.renameView.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.INVISIBLE);
            holder.dicView.setVisibility(View.INVISIBLE);
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.collectionCountView.setVisibility(View.GONE);
        } else {
            holder.selectIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.selectIcon.setImageResource(collection.isSelected() ? R.mipmap.icon_checkbox_checked : R.mipmap.icon_checkbox_normal);
            holder.renameView.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.dicView.setVisibility(View.VISIBLE);
            // Red background when isDefault is 1, gray for any other value.
            holder.dicView.setBackgroundResource(collection.getIsDefault() == 1 ? R.drawable.red_round : R.drawable.gray_round);
            holder.addIcon.setVisibility(View.GONE);
            holder.collectionCountView.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the count into text for setText.
            holder.collectionCountView.setText(collection.getC() + "");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getLayoutPosition is read at tap time, so the index matches the row as
                    // currently shown.
                    listener.onCollectionRename(holder.getLayoutPosition());
                }
            }
        });
        // On the add row only the whole-row tap can fire, since dicView is invisible and
        // renameView is gone there.
        holder.dicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCollectionDelete(holder.getLayoutPosition());
                }
            }
        });
        holder.renameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCollectionMove(holder.getLayoutPosition());
                }
            }
        });
    }
}
