/*
 * Shows a list of DetailCollections as dialog rows, each with a round marker, a name, a count and
 * a collection icon. Taps on three parts of a row become callbacks on a CollectionDicsListener set
 * through setListener. RecyclerView calls onCreateViewHolder to inflate a row, and MineViewHolder
 * looks up its views once. It then calls onBindViewHolder to fill those views for each position.
 * The list passed in is kept as given, so changes to it show only after the caller notifies the
 * adapter.
 */
package com.cn.zennetro.xinhua_latuo.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.mine.models.DetailCollections;
import com.cn.zennetro.xinhua_latuo.search.interfaces.CollectionDicsListener;

import java.util.List;

public class CollectionDialogAdapter extends RecyclerView.Adapter<CollectionDialogAdapter.MineViewHolder> {

    private CollectionDicsListener listener;
    private final Context context;
    /**
     * Held by reference, not copied, and every count and bind reads it directly.
     */
    private final List<DetailCollections> collections;
    private int selectedIndex = 0;
    private boolean selectable;

    public CollectionDialogAdapter(Context context, List<DetailCollections> collections) {
        this.context = context;
        this.collections = collections;
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    @Override
    public void onBindViewHolder(MineViewHolder holder, int position) {

        //tv_dic
        if (collections.get(position).getIsDefault() == 1) {
            holder.dicView.setBackgroundResource(R.drawable.red_round);
        } else {
            holder.dicView.setBackgroundResource(R.drawable.gray_round);
        }

        //tv_dic_name
        holder.dicNameView.setText(collections.get(position).getName());
        // Appending an empty string turns the count into text. That way the CharSequence overload
        // of setText is used, not the one that takes a string resource id.
        holder.collectionCountView.setText(collections.get(position).getC() + "");

        //icon_collected icon_collection_common
        if (collections.get(position).isFlag()) {
            holder.collectionIcon.setImageResource(R.mipmap.icon_collected);
        } else {
            holder.collectionIcon.setImageResource(R.mipmap.icon_collection_common);
        }

        // Each click handler reads getLayoutPosition at tap time instead of capturing position, so
        // the index matches where the row sits now. Nothing fires until a listener is set.
        holder.collectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCollectionSelected(holder.getLayoutPosition());
                }
            }
        });

        // A tap elsewhere on the row asks for a rename. Taps on the icon and the marker are
        // consumed by their own listeners and do not reach this one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCollectionRename(holder.getLayoutPosition());
                }
            }
        });

        // The marker view also acts as the delete target.
        holder.dicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCollectionDelete(holder.getLayoutPosition());
                }
            }
        });
    }

    @NonNull
    @Override
    public MineViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_collection_dic_dialog, viewGroup, false);
        return new MineViewHolder(view);
    }


    public static class MineViewHolder extends RecyclerView.ViewHolder {

        public TextView dicView;
        public TextView dicNameView;
        public TextView collectionCountView;
        private View lineView;
        private ImageView collectionIcon;

        /**
         * Each child is looked up once here, so binding does not search the view tree again.
         */
        public MineViewHolder(View view) {
            super(view);
            dicView = view.findViewById(R.id.tv_dic);
            dicNameView = view.findViewById(R.id.tv_dic_name);
            collectionCountView = view.findViewById(R.id.tv_collection_count);
            lineView = view.findViewById(R.id.line);
            collectionIcon = view.findViewById(R.id.iv_right_collection);
        }
    }

    public void setListener(CollectionDicsListener listener) {
        this.listener = listener;
    }

}
