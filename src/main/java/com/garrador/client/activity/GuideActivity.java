/*
 * Shows three guide images in a pager on first launch and sends the user to LoginActivity
 * otherwise. The "isFirst" flag in the "login" preferences defaults to true, and LoginActivity
 * writes it as false each time it is created. The guide therefore appears until the login screen
 * has been opened once. The enter button is visible only on the last page.
 */
package com.garrador.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrador.client.R;
import com.garrador.client.adapter.MyAdapter;
import com.garrador.client.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPage;
    private static final String FILENAME = "login";
    private boolean isFirst = true;
    private SharedPreferences sp;
    // 图片的集合
    private List<Integer> pager = new ArrayList<>();
    private TextView mBtnExperiece;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because requestWindowFeature has to come before content is added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        sp = getSharedPreferences(FILENAME, MODE_PRIVATE);
        // A missing key reads as true, so a fresh install shows the guide.
        isFirst = sp.getBoolean("isFirst", true);
        // finish() does not return from onCreate, so the pager setup below still runs on the
        // closing activity.
        if (!isFirst) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

        mViewPage = (ViewPager) findViewById(R.id.viewPager);
        mBtnExperiece = (TextView) findViewById(R.id.btnExperiece);
        // INVISIBLE keeps the button's layout space while it is hidden, so the layout does not
        // shift when it appears.
        mBtnExperiece.setVisibility(View.INVISIBLE);
        //  设置点击事件
        mBtnExperiece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering always goes to LoginActivity, which writes the flag that skips this
                // screen next time.
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
        // 添加图片
        pager.add(R.drawable.yd1);
        pager.add(R.drawable.yd2);
        pager.add(R.drawable.yd3);
        // 设置适配器
        mViewPage.setAdapter(new MyAdapter(pager, this));
        // 设置监听事件
        mViewPage.addOnPageChangeListener(this);


    }

    // 监听到ViewPager滚动的时候调用
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // 当ViewPager被选中的时候调用
    @Override
    public void onPageSelected(int position) {
        // 如果position的值等于2显示进入按钮
        if (position ==2) {
            // Index 2 is the third and last image added in onCreate. Swiping back to an earlier
            // page hides the button again.
            mBtnExperiece.setVisibility(View.VISIBLE);
        } else {
            mBtnExperiece.setVisibility(View.INVISIBLE);//占位之隐藏view
        }
    }

    // 视图滚动状态被改变时调用。
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
