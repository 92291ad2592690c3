package com.zhy.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Stand-in for base-rvadapter's adapter base, written from the app's callers: a RecyclerView
 * adapter whose rows report taps and long taps to an {@link OnItemClickListener}.
 */
public abstract class MultiItemTypeAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Unlike base-rvadapter's generic MultiItemTypeAdapter<T>, this one holds no data list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Sends the taps on a new row's item view to the listener, if one is set. */
    protected void listen(final ViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> onItemClickListener != null
                && onItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
    }
}
