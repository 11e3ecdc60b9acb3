/*
 * Gives every activity shared helpers: start another activity by class, show a short toast, and
 * spin or hide a loading icon.
 */
package com.garrador.client.base;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 所有界面的基类: 跳转、吐司、加载动画
 */
public class BaseActivity extends AppCompatActivity {

    //跳转到指定界面
    public void jumpActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    //显示并转动加载图标，或停止并隐藏
    public void refreshUi(boolean show, ImageView animView) {
        if (show) {
            // Rotates around the view's own centre (0.5 of its width and height), one full turn
            // every 1000 ms at constant speed, repeating until refreshUi(false, ...) clears it.
            RotateAnimation rotate = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            animView.setVisibility(View.VISIBLE);
            animView.startAnimation(rotate);
        } else {
            // Clearing before hiding stops the endless animation instead of leaving it attached to
            // a hidden view.
            animView.clearAnimation();
            animView.setVisibility(View.GONE);
        }
    }
}
