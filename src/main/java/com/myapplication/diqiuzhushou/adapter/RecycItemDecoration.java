/*
 * Adds the same pixel gap below every row of a RecyclerView. setBottom must be called after
 * construction, or the gap stays zero.
 */
package com.myapplication.diqiuzhushou.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap under each row.
 */
public class RecycItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private int bottom;

    public RecycItemDecoration(Context context) {
        this.context = context;
    }

    public RecycItemDecoration setBottom(int dimenRes) {
        // The dimension resource is turned into whole pixels, and returning this lets construction
        // and setBottom chain in one expression.
        bottom = context.getResources().getDimensionPixelSize(dimenRes);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottom;
    }
}
