/*
 * Splits spacing among the columns of a grid so that every cell gets the same total horizontal
 * offset.
 */
package com.dalretec.rabbitapp.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格的等间距: spanCount 列, 格间距 spacing 像素, includeEdge 时四周也留同样的边
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With edges, each cell's left plus right is spacing*(spanCount+1)/spanCount; 3
            // columns at 30px give 30/10, 20/20 and 10/30, so outer edges and inner gaps are all
            // 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            // Without edges the outer sides are 0 and inner gaps still add up to spacing: 3
            // columns at 30px give 0/20, 10/10 and 20/0. Integer division truncates when spacing
            // isn't a multiple of spanCount.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) outRect.top = spacing;
        }
    }
}
