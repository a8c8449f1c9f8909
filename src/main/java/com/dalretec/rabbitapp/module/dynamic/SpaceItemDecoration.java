/*
 * Gives every row left and right padding of side, and a top gap of space for every row except
 * adapter position 0.
 */
package com.dalretec.rabbitapp.module.dynamic;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表间距：每行之间 space，左右各 side
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int space;
    public int side;

    public SpaceItemDecoration(int space, int side) {
        this.space = space;
        this.side = side;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with space 10 and side 16: position 0 gets (16, 0, 16, 0) and position 3 gets
        // (16, 10, 16, 0). A view with no adapter position (-1) also gets the gap.
        outRect.set(side, parent.getChildAdapterPosition(view) == 0 ? 0 : space, side, 0);
    }
}
