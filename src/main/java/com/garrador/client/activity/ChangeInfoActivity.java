/*
 * Lets the user change their nickname and portrait. onCreate reads phone, password and token from
 * the "login" preferences and fetches the profile. The photo path goes through handlerS0 to Glide,
 * and the nickname goes into the label. For the portrait, a bottom popup offers gallery (request
 * 160) or camera (request 161). onActivityResult turns the result into a file path, and getImg
 * downscales it, saves it as a PNG at one fixed path, shows it and queues a message. handlerS1
 * then uploads that file. The nickname popup's confirm button calls Save, which posts the new name
 * and updates the label on success.
 */
package com.garrador.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.PersonInfoEntity;
import com.garrador.client.entity.RegiYZMCG;
import com.garrador.client.network.Constant;
import com.garrador.client.utils.CircleImageView;
import com.garrador.client.utils.GetLastZF;
import com.garrador.client.utils.GetPhotoImgPath;
import com.garrador.client.utils.ImgDealUtils;
import com.garrador.client.utils.SelectPicPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

/**
 * 个人信息资料修改界面
 */
public class ChangeInfoActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout goNickName, goPortrait;
    /**
     * Assigned after the popup's constructor has already shown it. The popup's buttons dismiss
     * through this field, which is set by the time they can be clicked.
     */
    PopupWindows_change popupWindows_change;
    TextView mNickName;
    EditText editText;
    Button teokdeleta, tecancel;
    CircleImageView mPotraitImg;
    /**
     * Rebuilt on each portrait tap, and dismissed before the chosen picker starts.
     */
    private SelectPicPopupWindow selectPortraitWindow; //PhotoPopupWindow
    String mFileNamePathSe;
    /**
     * Points at the fixed camera output file in external storage, the same file that
     * choseHeadImageFromCameraCapture asks the camera to write.
     */
    File tempFile;
    File mFile;
    String photoPathSet;
    /**
     * Set only after a profile response with code "200"; until then it stays null.
     */
    private PersonInfoEntity.DataBean data;
    private String mPhone;
    private String token;
    private String mGetNickName;
    /**
     * Last downscaled bitmap from getImg, also shown in mPotraitImg.
     */
    Bitmap photo;
    /**
     * mFileNamePath is always the same PNG path, so each new portrait overwrites the previous one
     * before upload.
     */
    String mPhotoName, mFileNamePath;
    String mPassword;//密码
    /**
     * Handles only what == 1, carrying the profile photo path under "photoPathSet". An empty path
     * shows the bundled default image instead of calling Glide.
     */
    private Handler handlerS0 = new Handler() {   //显示头像
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String czlphotoPath = msg.getData().getString("photoPathSet");//这里是属性拼接后的图片路径
                if (!TextUtils.isEmpty(czlphotoPath)) {
                    // Glide loads the path as given, centre-crops it into the circular view and
                    // cross-fades it in.
                    Glide.with(ChangeInfoActivity.this).load(czlphotoPath).centerCrop().crossFade().into(mPotraitImg);  //加载路径显示
                } else {
                    mPotraitImg.setImageResource(R.mipmap.iponept);
                    mPotraitImg.setFocusable(false);
                }
            }
        }
    };
    /**
     * Handles only what == 2, sent by getImg after the PNG has been written. It uploads the file
     * as multipart form data together with token and account.
     */
    private Handler handlerS1 = new Handler() {  //保存头像
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                Bundle bundle = msg.getData();
                mFileNamePathSe = bundle.getString("mFileNamePathSe");
                File portraitFile = new File(mFileNamePathSe); //mFileNamePathSe是图片完整路径
                Log.e("mFileNamePathSe", "=mFileNamePathSe=" + mFileNamePathSe);
                // The name GetLastZF derives from the path, using "/" as the separator, becomes
                // the multipart file name for the upload.
                String mFileNamePathNameSe = GetLastZF.getLatZF(mFileNamePathSe, "/");
                // The File is built before this check, but the request is only sent when the path
                // is non-empty. An empty path shows a toast instead.
                if (!TextUtils.isEmpty(mFileNamePathSe)) {   //有图片路径数据，开始与服务器交互数据
                    OkHttpUtils
                            .post()
                            .addParams("token", token)
                            .addParams("account", mPhone) // 手机号
                            .addFile("photo", mFileNamePathNameSe, portraitFile) //图片姓名：mFileNamePathNameSe文件：portraitFile
                            .url(Constant.SAVENICKNAMEPATH)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(ChangeInfoActivity.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (response != null) {
                                        RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                                        String code = regiYZMCG.getCode();
                                        // Codes "200", "204" and "203" each map to a toast. Any
                                        // other code is ignored silently.
                                        if (code.equals("200")) {
                                            showToast("修改成功!");
                                        } else if (code.equals("204")) {
                                            showToast("修改失败!");
                                        } else if (code.equals("203")) {
                                            showToast("图片上传失败!");
                                        }
                                    }
                                }
                            });
                } else {
                    showToast("头像地址为空!");
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeinfo);
        goNickName = (LinearLayout) findViewById(R.id.goNickName);
        mNickName = (TextView) findViewById(R.id.nickName); //昵称
        goPortrait = (LinearLayout) findViewById(R.id.goPortrait);
        mPotraitImg = (CircleImageView) findViewById(R.id.potraitImg);
        ImageButton Ibreturn = (ImageButton) findViewById(R.id.Ib_return);
        Ibreturn.setOnClickListener(this);
        goPortrait.setOnClickListener(this);
        goNickName.setOnClickListener(this);
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        mPhone = sp.getString("mPhone", "");
        mPassword = sp.getString("mPassword", "");
        token = sp.getString("token", "");
        // Runs after the preferences are read because the request sends mPhone and token.
        initGetPersonInfoSet();
    }
    //获取服务器用户资料

    /**
     * 昵称
     * 头像
     */
    private void initGetPersonInfoSet() {
        // Fetches the profile from the server. The photo path is handed to handlerS0 in a message
        // bundle rather than loaded here, and the nickname is set directly.
        OkHttpUtils
                .post()
                .addParams("account", mPhone)
                .addParams("token", token)
                .url(Constant.GETPERSONINFOPATH)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", " 进行个人信息获取网络请求" + response);   //个人信息
                        if (response != null) {
                            PersonInfoEntity personInfoEntity = new Gson().fromJson(response, PersonInfoEntity.class);
                            // A "202" code shows a toast, and any other non-"200" code changes
                            // nothing on screen.
                            if (personInfoEntity != null) {
                                String code = personInfoEntity.getCode().trim();
                                if (code.equals("200")) {
                                    data = personInfoEntity.getData();
                                    photoPathSet = data.getPhoto().toString().trim();  //解析出照片
                                    Message message = new Message();
                                    message.what = 1;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("photoPathSet", photoPathSet);
                                    message.setData(bundle);
                                    handlerS0.sendMessage(message);
                                    String nickName = data.getNickname().toString().trim(); //解析出昵称
                                    // An empty nickname from the server shows a placeholder label
                                    // instead of a blank one.
                                    if (!nickName.equals("")) {
                                        mNickName.setText(nickName);//昵称
                                    } else {
                                        mNickName.setText("昵称");
                                    }
                                } else if (code.equals("202")) {
                                    showToast("请求失败!");
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Ib_return:
                finish();
                break;
            case R.id.goPortrait:
                initPortraitPup();
                break;
            case R.id.goNickName:
                // The constructor shows the popup itself, so creating it is enough to display it.
                popupWindows_change = new PopupWindows_change(this, v);
                break;
        }
    }

    private void initPortraitPup() {
        // The popup is anchored to the view with id Set and pinned to the bottom, centred
        // horizontally.
        selectPortraitWindow = new SelectPicPopupWindow(this, itemsOnClick); //点击头像
        // 显示窗口   设置layout在PopupWindow中显示的位置
        selectPortraitWindow.showAtLocation((View) findViewById(R.id.Set),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //点击头像的单击监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed first, so it is gone for both choices and for any other
            // button that falls through to default.
            selectPortraitWindow.dismiss();
            switch (v.getId()) {
                case R.id.buttonLocal:
                    choseHeadImageFromGallery();//从相册获取图片
                    break;
                case R.id.buttonCamera:
                    choseHeadImageFromCameraCapture();//拍照获取图片
                    break;
                default:
                    break;
            }
        }

    };

    //======================检查是否有sdcard======================
    public static boolean hasSdcard() {
        // Returns true only for MEDIA_MOUNTED. Read-only or removed storage counts as having no
        // card.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    //============================从相册获取图片================================
    private void choseHeadImageFromGallery() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image//*");
        // Request code 160 is matched by the gallery branch in onActivityResult.
        startActivityForResult(openAlbumIntent, 160);

    }

    //========================================相机获取图片===========================
    private void choseHeadImageFromCameraCapture() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With mounted storage, the camera writes its full image to the fixed file that the 161
        // branch reads back. Without it, no output file is given and the 161 branch shows a toast
        // instead.
        if (hasSdcard()) {
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), Constant.IMAGE_FILE_NAME)));
        }
        startActivityForResult(openCameraIntent, 161);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: //拍摄
                Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();  //取消拍摄
                break;
            case 160: //相册
                // The gallery branch does not check resultCode. It relies on data and its Uri
                // being present, so a cancelled pick with no intent does nothing.
                if (data != null && !TextUtils.isEmpty(data.toString().trim())) {   //判断是否有图片传送过来
                    Uri originalUri = data.getData();  //会返回一个Uri
                    if (originalUri != null && !TextUtils.isEmpty(originalUri.toString().trim())) {
                        // Turns the picked content into a file path. An empty result stops here
                        // without touching the portrait.
                        String SelpathComplaint = GetPhotoImgPath.getPath(data, this, this); // 用最原生的方式解析出图片实际路径
                        if (!TextUtils.isEmpty(SelpathComplaint)) {
                            getImg(SelpathComplaint);
                        }
                    }
                }
                break;
            case 161:  //摄像
                if (resultCode != RESULT_OK) break;   //取消拍摄，不上传旧的照片
                if (hasSdcard()) {   //有SD卡
                    // The file is re-created from the same name used when launching the camera, so
                    // it points at what the camera just wrote.
                    tempFile = new File(Environment.getExternalStorageDirectory(), Constant.IMAGE_FILE_NAME);
                    String xjPath = tempFile.getAbsolutePath().trim();//获取路径
                    if (!TextUtils.isEmpty(xjPath) && xjPath != null) {
                        //   保存到SD卡上显示
                        getImg(xjPath);
                    }
                } else {//没有SD卡
                    showToast("没有SDCard!");
                }
                break;
        }
        // A nickname coming back with result 205 updates the label, is passed on to the caller
        // with result 206, and closes this screen. An empty nickname leaves the screen open.
        if (data != null && requestCode == 105 && resultCode == 205) {
            String mGetNickName = data.getStringExtra("mGetNickName").trim();
            if (!TextUtils.isEmpty(mGetNickName)) {
                mNickName.setText(mGetNickName);
                Intent intentSeNickName = new Intent(this, PersonActivity.class);
                intentSeNickName.putExtra("mGetNickName", mGetNickName);
                setResult(206, intentSeNickName);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 如果代码走这里，表示获得了图片Intent Path,需要转成bitmap，保存在内存
     * 然后把保存在内存的图片压缩
     *
     * @param mSelectPath
     * @return
     */
    private Bitmap getImg(String mSelectPath) {
        // Returns the shown bitmap, or null when the path is empty, the downscale yields no
        // bitmap, or writing fails. In every null case nothing is uploaded.
        if (mSelectPath != null && !TextUtils.isEmpty(mSelectPath)) {
            // ImgDealUtils downscales the image with the limits 800 and 480, so it is not loaded
            // at full size.
            photo = ImgDealUtils.reSizeBitmap(mSelectPath, 800f, 480f);//首先加载内存
            mFile = new File("/sdcard/myImage/user/");
            //如果指定的文件不存在，则创建改文件及子文件
            if (!mFile.exists()) {
                mFile.mkdirs();
            }
            mFileNamePath = "/sdcard/myImage/user/myPortrait.png";
            mPhotoName = GetLastZF.getLatZF(mFileNamePath, "/");//获取图片的名字
            // try-with-resources closes the stream when the block ends. sendMessage only queues
            // the message, so handlerS1 reads the finished file after this method returns.
            try (FileOutputStream fos = new FileOutputStream(mFileNamePath)) {
                if (photo != null) {
                    // PNG is lossless, so Android ignores the quality value of 100 for this
                    // format.
                    photo.compress(Bitmap.CompressFormat.PNG, 100, fos);//质量压缩方法  压缩成PNG格式压缩率：100
                    mPotraitImg.setImageBitmap(photo);
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putString("mFileNamePathSe", mFileNamePath);
                    message.setData(bundle);
                    // The upload is started through the handler message rather than called
                    // directly, which keeps the path under the "mFileNamePathSe" key that
                    // handlerS1 expects.
                    handlerS1.sendMessage(message);
                    return photo;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads editText, which only exists once the nickname popup has been built; its confirm button
     * is the only caller. An empty name sends nothing, though the popup is still dismissed.
     */
    private void Save() {
        mGetNickName = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(mGetNickName)) {//nickname
            // Uses the same endpoint as the portrait upload, but sends a nickname parameter
            // instead of a file.
            OkHttpUtils
                    .post()
                    .addParams("token", token)
                    .addParams("account", mPhone) // 手机号
                    .addParams("nickname", mGetNickName) //昵称
                    .url(Constant.SAVENICKNAMEPATH)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("连接不上服务器!");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("tag", "修改资料图片上传" + response);
                            if (response != null) {
                                RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                                String code = regiYZMCG.getCode();
                                if (code.equals("200")) {
                                    showToast("修改成功!");
                                    // The label changes only after a "200" reply, so a failed save
                                    // keeps the old nickname on screen.
                                    mNickName.setText(mGetNickName);
                                } else if (code.equals("204")) {
                                    showToast("图片上传失败!");
                                } else if (code.equals("203")) {
                                    showToast("图片上传失败!");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * A full-screen popup that shows itself from its constructor. It assigns the activity's
     * editText, teokdeleta and tecancel fields, so Save reads the text typed here.
     */
    public class PopupWindows_change extends PopupWindow {
        View view;

        public PopupWindows_change(Context mContext, View parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.popwin_change_nick, null);
            // 设置宽度
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置高度
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置可以获取焦点，否则无法点击popupwindow进行输入
            this.setFocusable(true);
            // 点击外部弹出框自动消失
            this.setOutsideTouchable(true);
            this.setContentView(view);
            // 显示在parent底部
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            //更新
            this.update();
            // Views are looked up in the inflated layout after it is shown. The listeners below
            // only fire later, on user clicks.
            editText = (EditText) this.view.findViewById(R.id.edNickName);
            teokdeleta = (Button) view.findViewById(R.id.te_ok_deleta);
            tecancel = (Button) view.findViewById(R.id.te_cancel);
//==========================确定=============================
            teokdeleta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// 点击保存资料按钮事件
                    Save();
                    // Dismisses through the activity field, which onClick has assigned by the time
                    // this button can be pressed.
                    popupWindows_change.dismiss();
                }
            });
//==========================取消=============================
            tecancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {   //点击返回的时候
                    popupWindows_change.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued display and upload messages so they are not handled after the activity is
        // destroyed.
        handlerS0.removeMessages(1);
        handlerS1.removeMessages(2);
    }
}
