package com.myapplication.diqiuzhushou;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsIntroText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.tv_content);
        assertEquals("感谢您使用地球末日存档迁移工具，本工具可以将旧版的汉化版的存档同步到新版的。同时也可以作为地球末日存档备份工具使用",
                content.getText().toString());
    }
}
