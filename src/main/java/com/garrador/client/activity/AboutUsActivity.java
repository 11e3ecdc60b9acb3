/*
 * Shows the app's version name, read through UpdateApp.getVersionName, with a "V" in front of it
 * on the about screen.
 */
package com.garrador.client.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.utils.UpdateApp;

public class AboutUsActivity extends BaseActivity {

    TextView mCuurentVerson;
    String mPhone, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        //相关控件的初始化
        mCuurentVerson = (TextView) findViewById(R.id.cuurentVerson);

        //获取到手机号码和token
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        // Both values come from the private "login" preferences and fall back to empty strings
        // when they are absent.
        mPhone = sp.getString("mPhone", "");
        token = sp.getString("token", "");
        //初始化当前的版本号
        String versionCode = UpdateApp.getVersionName(this);
        // For a version name of "2.1", the label reads "V2.1".
        mCuurentVerson.setText("V" + versionCode);
    }

}
