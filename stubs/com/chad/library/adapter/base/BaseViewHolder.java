// Stand-in (stubs/) for com.chad.library's view holder, which no registry here serves: a row's
// views looked up by id.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
