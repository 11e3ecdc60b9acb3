/*
 * Collects a one-to-five star score and optional text for the record named by the "ids" intent
 * extra, then posts them to Constant.USERPINGJIA. Tapping a star stores its score and lights that
 * star and every star before it. The submit button reads the trimmed text and calls sendPinJia. A
 * reply whose code is "200" sends the user to MainActivity and closes this screen.
 */
package com.garrador.client.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.PingJia;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AboutDriverActivity extends BaseActivity implements View.OnClickListener {


    Button btnUp;
    EditText edSuggest;
    ImageView imOne, imTwo, imThree, imFour, imFive;
    //分数统计
    String comment_score = "1";
    /**
     * Filled from the text box only when the submit button is tapped, so it is null until the
     * first submit.
     */
    String comment_content;
    /**
     * Sent as the "id" form parameter; it is null when the starting intent has no "ids" extra.
     */
    String ids;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_driver);

        ids = getIntent().getStringExtra("ids");
        btnUp = (Button) findViewById(R.id.btnUp);
        edSuggest = (EditText) findViewById(R.id.edSuggest);
        imFive = (ImageView) findViewById(R.id.imFive);
        imFour = (ImageView) findViewById(R.id.imFour);
        imThree = (ImageView) findViewById(R.id.imThree);
        imTwo = (ImageView) findViewById(R.id.imTwo);
        imOne = (ImageView) findViewById(R.id.imOne);
        //添加点击事件监听
        imOne.setOnClickListener(this);
        imTwo.setOnClickListener(this);
        imThree.setOnClickListener(this);
        imFour.setOnClickListener(this);
        imFive.setOnClickListener(this);
        btnUp.setOnClickListener(this);
    }

    //点击跳过按钮到主页面
    public void jumPActivity(View view) {
        jumpActivity(MainActivity.class);
    }

    //重写onBackPressed
    @Override
    public void onBackPressed() {
        // The jump to MainActivity is requested before the default back handling closes this
        // screen.
        jumpActivity(MainActivity.class);
        super.onBackPressed();
    }
    //重写点击事件
    @Override
    public void onClick(View v) {
        //先把所有全部都设成白
        imOne.setImageResource(R.mipmap.starwhite);
        imTwo.setImageResource(R.mipmap.starwhite);
        imThree.setImageResource(R.mipmap.starwhite);
        imFour.setImageResource(R.mipmap.starwhite);
        imFive.setImageResource(R.mipmap.starwhite);

        // For example, tapping imThree sets the score to "3" and paints imOne to imThree yellow,
        // leaving imFour and imFive white.
        switch (v.getId()) {
            case R.id.imOne:
                comment_score = "1";
                imOne.setImageResource(R.mipmap.starye);
                break;
            case R.id.imTwo:
                comment_score = "2";
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                break;
            case R.id.imThree:
                comment_score = "3";
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                imThree.setImageResource(R.mipmap.starye);
                break;
            case R.id.imFour:
                comment_score = "4";
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                imThree.setImageResource(R.mipmap.starye);
                imFour.setImageResource(R.mipmap.starye);
                break;
            case R.id.imFive:
                comment_score = "5";
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                imThree.setImageResource(R.mipmap.starye);
                imFour.setImageResource(R.mipmap.starye);
                imFive.setImageResource(R.mipmap.starye);
                break;
            case R.id.btnUp:
                // Trimmed, so text made only of spaces is sent as an empty string.
                comment_content = edSuggest.getText().toString().trim();
                sendPinJia();
                break;
        }
    }


    //发送评分内容
    public void sendPinJia() {
        if (TextUtils.isEmpty(comment_score)) {
            comment_score = "5";   //默认5分吧
        }
        // Keeps the form parameter from being null when this method runs before any text has been
        // read.
        if (TextUtils.isEmpty(comment_content)) {
            comment_content = "";
        }
        OkHttpUtils.post().url(Constant.USERPINGJIA)
                .addParams("id", ids)
                .addParams("comment_score", comment_score)
                .addParams("comment_content", comment_content)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "发送的评价内容" + response);
                        // Only the code "200" is acted on; any other code leaves the screen as it
                        // is and shows no message.
                        PingJia pingJia = new Gson().fromJson(response, PingJia.class);
                        String code = pingJia.getCode();
                        if (code.equals("200")) {
                            //评价成功
                            showToast("评价成功");
                            jumpActivity(MainActivity.class);
                            // Closing this screen after the jump means Back will not return to the
                            // rating form once it has been sent.
                            AboutDriverActivity.this.finish();
                        }
                    }
                });
    }
}
