/*
 * Shows SuggestionOrCorrection entries as rows of content text plus a formatted add time. Row taps
 * go to an OnItemClickListener set through setListener. onCreateViewHolder inflates a row,
 * CorrectionHistoryHolder caches its two text views, and onBindViewHolder fills them for each
 * position.
 */
package com.cn.zennetro.xinhua_latuo.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.interfaces.OnItemClickListener;
import com.cn.zennetro.xinhua_latuo.mine.models.SuggestionOrCorrection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CorrectionAdapter extends RecyclerView.Adapter<CorrectionAdapter.CorrectionHistoryHolder> {

    private OnItemClickListener listener;
    /**
     * The constructor always replaces this empty list with its own argument.
     */
    private List<SuggestionOrCorrection> items = new ArrayList<>();
    private Context context;

    public CorrectionAdapter(Context context, List<SuggestionOrCorrection> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull CorrectionHistoryHolder holder, int position) {

        holder.titleView.setText(items.get(position).getContent());
        // A new formatter is built on every bind. HH gives a zero-padded 24-hour hour, so 9 in the
        // morning shows as 09 and 9 in the evening as 21.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.timeView.setText(dateFormat.format(items.get(position).getAddTime()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the position captured when the row was bound, not one read at tap
                    // time.
                    listener.onItemClick(position, view);
                }
            }
        });
    }

    @NonNull
    @Override
    public CorrectionHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_correction_history, parent, false);
        return new CorrectionHistoryHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Declared as an inner class, so each holder keeps a reference to its adapter.
     */
    public class CorrectionHistoryHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView timeView;

        public CorrectionHistoryHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_correction_title);
            timeView = view.findViewById(R.id.tv_create_time);
        }

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
