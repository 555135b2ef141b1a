/*
 * Gives subclass screens a fixed lifecycle: onCreate applies the layout, builds the views, then
 * stores the page name. onResume stamps a start time that onPause turns into whole seconds, logs
 * and resets. The lifecycle methods are final, so subclasses only fill in the three hooks.
 */
package com.hs.steps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

public abstract class BaseActivity extends AppCompatActivity {
    public abstract String getPageName();                    //获取页面名称
    public abstract int getLayoutId();                       //设置布局
    public abstract void setupViews();                       //初始化界面控件

    public String className = "";
    public Date startTime;
    public Long remainTime = 0L;

    public BaseActivity() {
        new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = getLayoutId();
        // A zero id skips setContentView, leaving setupViews to run with no layout set here.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        setupViews();

        className = getPageName();
    }

    @Override
    public final void onResume() {
        super.onResume();

        startTime = new Date();
    }

    @Override
    public final void onPause() {
        super.onPause();

        Date endTime = new Date();
        // Integer division truncates, so a 2,900 ms visit adds 2 seconds; startTime must already
        // have been set by onResume.
        remainTime += (endTime.getTime() - startTime.getTime()) / 1000;
        Log.i("BaseActivity1", "onPause className:" + className + " remainTime:" + remainTime + " this:" + this);

        className.equals("main");
        remainTime = 0L;
    }
}
