/*
 * Base for RecyclerView adapters that inflate one row layout and forward taps to a listener.
 * Subclasses give the layout id and fill rows in bindItem. onCreateViewHolder and onBindViewHolder
 * route through createItemViewHolder and bindViewHolder, which binds the item first and then
 * attaches click and long-click handlers to the row view. The item count comes straight from
 * items, so the list must be non-null.
 */
package com.video.earth.fakecall.chat.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<? extends Object> items;
    /**
     * May be null; taps are then ignored.
     */
    protected OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder builds every holder as this ViewHolder type.
        this.bindViewHolder((ViewHolder) holder, position);
    }

    public BaseAdapter(Context context, List<? extends Object> items, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(this.getItemLayoutId(), parent, false);
        return new ViewHolder(view);
    }

    public abstract void bindItem(ViewHolder viewHolder, int position);

    public abstract int getItemLayoutId();

    public void bindViewHolder(final ViewHolder holder, final int position) {
        this.bindItem(holder, position);
        setItemListeners(holder, position);
    }

    /**
     * Handlers are replaced on every bind and capture the position as it was at that bind. The
     * view passed on is itemView, the same view as contentView.
     */
    private void setItemListeners(final ViewHolder holder, final int position) {
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, holder.itemView);
                }
            }
        });

        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position, holder.itemView);
                }
                // Returns true even with no listener, so the long press is consumed and no click
                // follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Same view as itemView, kept under a second name for the click handlers.
         */
        public View contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);

        void onItemLongClick(int position, View view);
    }
}
