package com.myapplication.diqiuzhushou;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Asks before the game's cache is cleared. Clicks on cancel and sure come to onClick, which the
 * caller overrides.
 */
public class ClearDialog extends Dialog implements View.OnClickListener {

    public ClearDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_clear);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
}
