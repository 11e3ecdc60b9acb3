/*
 * Shows the two-tab home screen, asks for runtime permissions and checks the server for a newer
 * app version. onCreate loads the saved login values from the "login" preferences, builds the tab
 * pager in init, starts the permission request and then posts the installed version name. The
 * version reply is handled in an asynchronous callback. If the server reports a higher version,
 * that callback builds, shows and sizes an update dialog, and its buttons either open the download
 * address or close the dialog. The two header buttons share one click handler that opens the
 * person page or the message center.
 */
package com.garrador.client.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.adapter.TableAndPagerAdapter;
import com.garrador.client.base.CheckPermissionsActivity;
import com.garrador.client.entity.UpdateVersonEntity;
import com.garrador.client.fragment.NomalLineFragment;
import com.garrador.client.fragment.OnlyCarFragment;
import com.garrador.client.network.Constant;
import com.garrador.client.utils.NoScrollViewPager;
import com.garrador.client.utils.ToUpdateUI;
import com.garrador.client.utils.UpdateApp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MainActivity extends CheckPermissionsActivity implements View.OnClickListener {

    LinearLayout mActivityMain;
    NoScrollViewPager mVpMain;
    TabLayout mTabMain;
    ArrayList<String> titles;
    ArrayList<Fragment> fragments;
    TableAndPagerAdapter mAdapter;
    NomalLineFragment nomalLineFragment;
    OnlyCarFragment onlyCarFragment;

    RelativeLayout im_return, im_right;
    /**
     * Loaded from the "login" preferences in onCreate; each one becomes an empty string when its
     * key was never saved, so none of them is ever null.
     */
    String mPhoneMapRG, tokenMapRG, webPhone, syntoken, webtoken;

    /*版本更新对话框*/
    private TextView msgContentViewup;
    /**
     * Assigned only when an update is offered; the dialog's button listeners read this field when
     * clicked, which can only happen after create() has stored the dialog here.
     */
    private AlertDialog dialogPerMsgup;

    /*动态权限集合*/
    protected String[] needContactsPermissions = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CALL_PHONE"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mActivityMain = (LinearLayout) findViewById(R.id.activity_main);
        mVpMain = (NoScrollViewPager) findViewById(R.id.vp_main);
        mTabMain = (TabLayout) findViewById(R.id.tab_main);
        im_right = (RelativeLayout) findViewById(R.id.im_right);
        mVpMain.setScanScroll(false);
        im_return = (RelativeLayout) findViewById(R.id.im_return);
        // Only the saved values are read here; a missing key leaves the matching field as an empty
        // string rather than failing.
        SharedPreferences sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
        mPhoneMapRG = sp.getString("mPhone", "");
        tokenMapRG = sp.getString("token", "");
        webPhone = sp.getString("account", "");
        syntoken = sp.getString("syntoken", "");
        webtoken = sp.getString("webtoken", "");
        im_return.setOnClickListener(this);
        im_right.setOnClickListener(this);
        // The tabs are built before the permission request and the version check, so the pager is
        // already on screen while either one is pending.
        init();
        requestPermission();//动态权限申请
        initVersonUpdatetaxi();
    }

    /*
       版本的更新
     */
    private void initVersonUpdatetaxi() {
        // The name is sent to the server and later compared with the server's version as a decimal
        // number, so it must parse with Double.parseDouble.
        final String versionName = UpdateApp.getVersionName(this);
        this.getPackageName();
        // Posts the installed version and the fixed app_id; the reply is handled only in the
        // callback below.
        OkHttpUtils.post()
                .addParams("version_id", versionName)
                .addParams("app_id", "6")
                .url(Constant.APPUPDATEUSERCHECKPATH)
                .build()
                .execute(new StringCallback() {
                    // A network failure is dropped here: no dialog is shown and the screen is left
                    // as it is.
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String ss, int i) {
                        // The code is trimmed before it is compared, so whitespace around "200" in
                        // the reply still matches.
                        if (ss != null) {
                            UpdateVersonEntity updateVersonEntity = new Gson().fromJson(ss, UpdateVersonEntity.class);
                            String code = updateVersonEntity.getCode().trim();
                            if (code.equals("200")) {
                                Log.e("tagup", "版本信息获取成功" + ss);
                                List<UpdateVersonEntity.DataBean> dataup = updateVersonEntity.getData();
                                // Only the first entry of the data list is used, and an empty list
                                // means there is no update to offer.
                                if (dataup.size() > 0) {
                                    final String Upgrade_point = dataup.get(0).getUpgrade_point().trim();                   //获取 升级内容
                                    final String is_upload = dataup.get(0).getIs_upload();   //获取 是否强制更新标记
                                    final String apk_url = dataup.get(0).getApk_url().trim();
                                    String version_id = dataup.get(0).getVersion_id();
                                    // Worked example: installed "1.2" and server "1.3" give 1.2 <
                                    // 1.3, so the dialog appears; an equal or lower server version
                                    // shows nothing. A value that is not a decimal number throws
                                    // NumberFormatException inside this callback.
                                    boolean updateFlag = Double.parseDouble(versionName) < Double.parseDouble(version_id);
                                    if (updateFlag) {
                                        Log.e("提醒", "有版本更新，下载!");
                                        //dialog对话框数据初始化---------------version
                                        AlertDialog.Builder builderup = new AlertDialog.Builder(MainActivity.this);
                                        View viewup = LayoutInflater.from(MainActivity.this).inflate(R.layout.appupdatemsgdialog_layout, null);
                                        builderup.setView(viewup);
                                        // Cancel always closes the dialog. When is_upload is "1",
                                        // the update is mandatory, so cancelling also finishes
                                        // this activity.
                                        TextView caceup = (TextView) viewup.findViewById(R.id.btnCancelup);
                                        caceup.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                dialogPerMsgup.dismiss();
                                                if ("1".equals(is_upload)) {   //强制更新时取消即退出
                                                    finish();
                                                }
                                            }
                                        });
                                        msgContentViewup = (TextView) viewup.findViewById(R.id.msgContentViewup);
                                        msgContentViewup.setText(Upgrade_point);

                                        TextView btnOkup = (TextView) viewup.findViewById(R.id.btnOKPerMsgup);
                                        // Hands the download address from the reply to
                                        // ToUpdateUI.shareAppShop, then closes the dialog.
                                        btnOkup.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                           /*把版本更新APK路径传入方法里*/
                                                ToUpdateUI.shareAppShop(MainActivity.this, apk_url);
                                                dialogPerMsgup.dismiss();
                                            }
                                        });
                                        // The dialog is created and stored in the field before it
                                        // is shown, because both button listeners dismiss it
                                        // through that field.
                                        dialogPerMsgup = builderup.create();
                                        dialogPerMsgup.setCanceledOnTouchOutside(true);
                                        dialogPerMsgup.show();

                                        //设置dialog弹出层的大小
                                        Display d = getWindowManager().getDefaultDisplay();
                                        WindowManager.LayoutParams p = dialogPerMsgup.getWindow().getAttributes();
                                        p.height = (int) (d.getHeight() * 0.215);//输入你想设置的高度
                                        p.width = (int) (d.getWidth() * 0.75); //输入你想设置的宽度
                                        dialogPerMsgup.getWindow().setBackgroundDrawableResource(R.drawable.shapeindexexit);
                                        dialogPerMsgup.getWindow().setAttributes(p);
                                    }
                                }
                            } else if (code.equals("402")) {
                                Log.e("tag", "app_id不存在");
                            } else if (code.equals("403")) {
                                Log.e("tag", "没有该权限");
                            } else if (code.equals("400")) {
                                Log.e("tag", "版本信息获取失败");
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The phone and token are read again on every click, so the fields hold the latest saved
        // login even if it changed after onCreate.
        SharedPreferences sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
        mPhoneMapRG = sp.getString("mPhone", "");
        tokenMapRG = sp.getString("token", "");
        switch (v.getId()) {
            case R.id.im_return:
                jumpActivity(PersonActivity.class);

                break;
            case R.id.im_right:
                jumpActivity(MessageCenter.class);
                break;
            default:
                break;
        }
    }

    /*动态权限申请*/
    private void requestPermission() {
        if (!mayRequestPermission(needContactsPermissions)) {
        }
    }

    @Override
    public void requestPermissionResult(boolean allowPermission) {
        if (allowPermission) {
            showToast("权限申请成功");
        } else {
            showToast("请前往设置中心允许定位权限");
        }
    }

    /**
     * titles and fragments must stay in step by position: title 0 labels fragment 0 and title 1
     * labels fragment 1, so adding a tab means appending to both lists in the same order.
     */
    private void init() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        /*
        快车
         */
        titles.add("快车");
        /*
        专车
         */
        titles.add("专车");


        nomalLineFragment = new NomalLineFragment();
        onlyCarFragment = new OnlyCarFragment();


        fragments.add(nomalLineFragment);
        fragments.add(onlyCarFragment);


        // The adapter takes both lists as they are, so their sizes and order decide how many pages
        // exist and which tab label goes with each page.
        mAdapter = new TableAndPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mTabMain.setTabMode(TabLayout.MODE_FIXED);
        mVpMain.setAdapter(mAdapter);
        mTabMain.setTabsFromPagerAdapter(mAdapter);
        // Linking the tabs to the pager keeps them in sync, so choosing a tab moves the page and a
        // page change updates the selected tab.
        mTabMain.setupWithViewPager(mVpMain);


        // There are only two pages, so a limit of 1 keeps the page that is not shown alive, and
        // switching tabs does not rebuild either fragment.
        mVpMain.setOffscreenPageLimit(1);
    }

    private void getMessageFromUrl() {
        new Thread(new Runnable() {
            HttpURLConnection connection = null;
            @Override
            public void run() {
                try {
                    URL url = new URL("http://login.example/logon ");
                    //安装CookieManager，自动处理连接中与Cookie相关的HTTP头
                    CookieManager manager = new CookieManager();
                    CookieHandler.setDefault(manager);
                    try {
                        connection = (HttpURLConnection) url.openConnection();

                        //设置连接超时和读取超时的毫秒数
                        connection.setConnectTimeout(8000);
                        connection.setReadTimeout(8000);


                        connection.setRequestMethod("POST");
                        //封装POST表单提交方式一个对象
                        DataOutputStream out = new DataOutputStream(connection.getOutputStream());

                        //登录服务器，获取cookie
                        String POST = "username=<username>&password=<password>";
                        out.writeBytes(POST);

                        connection.getContent();
                        CookieStore cookiejar = manager.getCookieStore();
                        List<HttpCookie> cookies = cookiejar.getCookies();
                        //将cookie信息保存到SP中
                        for (HttpCookie cookie : cookies) {
                            SharedPreferences sharedPreferences = getSharedPreferences("user_info", MainActivity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("cookie", "" + cookie);
                            editor.apply();
                            Log.e("cookie", "cookie saved");
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();

    }


}
