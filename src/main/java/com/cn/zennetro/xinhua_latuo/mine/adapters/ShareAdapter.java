/*
 * Shows a list of Share entries in one row layout, each row with a name and an icon loaded from a
 * resource id, and reports row clicks to an optional OnItemClickListener.
 */
package com.cn.zennetro.xinhua_latuo.mine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.mine.models.Share;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    private Context context;
    /**
     * The empty list is replaced by the constructor argument, which is held by reference.
     */
    private List<Share> shares = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    public ShareAdapter(Context context, List<Share> shares) {
        this.context = context;
        this.shares = shares;
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
        return new ShareViewHolder(view);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        holder.nameView.setText(shares.get(position).getName());
        // getIconId must return a drawable resource id, since setImageResource loads it.
        holder.iconView.setImageResource(shares.get(position).getIconId());

        // The listener is replaced on each bind and reports the position the row was bound at, not
        // one read at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shares.size();
    }

    /**
     * Looks up the name and icon views once per inflated row.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;

        public ShareViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_share_icon);
        }
    }
}
