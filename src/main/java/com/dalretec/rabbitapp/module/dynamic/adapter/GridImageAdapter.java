/*
 * Feeds a picture grid from a list of LocalMedia. Each chosen item gets one cell with a delete
 * control, and a trailing "add" cell appears while fewer than selectMax are chosen. Tapping add
 * passes the current list to OnResultCallback. Tapping a chosen cell goes to the optional
 * OnItemClickListener with its position. Delete removes the entry from the list and redraws the
 * whole grid. setData keeps the caller's list object itself, so deletions here also change that
 * list.
 */
package com.dalretec.rabbitapp.module.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.chat.muliao.R;

import com.luck.picture.lib.entity.LocalMedia;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页的图片格子: 已选的图片/视频(可删), 未满 selectMax 时最后一格是"添加"
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public Context context;
    public OnResultCallback resultCallback;
    public OnItemClickListener itemClickListener;
    /**
     * Starts empty, so a new adapter shows only the add cell.
     */
    public List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper limit on chosen items. Once it is reached, the add cell disappears.
     */
    public int selectMax = 9;

    public GridImageAdapter(Context context, OnResultCallback resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Does not notify the RecyclerView, so the caller has to refresh the grid after setting data.
     */
    public void setData(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9: 3 items give 4 cells (the last one is add), while 9 items give 9 cells
        // and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The add cell sits at index list.size(), which exists only while the list is under the
        // limit.
        if (position == list.size()) {
            holder.ivPic.setImageResource(R.drawable.ic_grid_add);
            holder.tvDel.setVisibility(View.GONE);
            holder.tvAdd.setVisibility(View.VISIBLE);
            // The listener is set again on every bind, so a recycled holder that last showed a
            // picture now opens the picker instead.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultCallback.onResult(list);
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // Shows the compressed file when there is one, otherwise the original path.
        ImageLoader.loadImage(media.getCompressPath() != null ? media.getCompressPath() : media.getPath(), holder.ivPic);
        holder.tvDel.setVisibility(View.VISIBLE);
        holder.tvAdd.setVisibility(View.GONE);
        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, not at bind time, because earlier deletes
                // shift later items. NO_POSITION (-1) or a stale index is ignored.
                int index = holder.getAdapterPosition();
                if (index < 0 || index >= list.size()) return;
                list.remove(index);
                // Refreshes everything because all later positions shift and the add cell may
                // reappear once the list is below selectMax.
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click-time adapter position, which can be -1 while the holder is not
                // bound to an item.
                if (itemClickListener != null) itemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    /**
     * Holds the picture view and the delete and add overlays. Each bind shows exactly one of the
     * two overlays.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public View tvDel;
        public View tvAdd;

        public ViewHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.iv_pic);
            tvDel = view.findViewById(R.id.tv_del);
            tvAdd = view.findViewById(R.id.tv_add);
        }
    }

    /**
     * Called when the add cell is tapped, with the adapter's current list.
     */
    public interface OnResultCallback {
        void onResult(List<LocalMedia> list);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
