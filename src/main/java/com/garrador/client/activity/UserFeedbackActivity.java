/*
 * Collects feedback text, phone, email and one picture, and posts them as a multipart request.
 * Tapping the image opens the gallery with request code 103. onActivityResult resolves the chosen
 * path, and getImg scales the image and writes a PNG copy under /sdcard/ssimg/, storing its path
 * in mFileNamePath and its name in mFeedbakImgImgName. On submit, feedBackUpInfo uploads that file
 * as "pic", or the path from SaveImg.getImg when none was saved. A "200" reply shows li_user_up,
 * and handlerUserUp hides it three seconds later unless onDestroy has removed the pending message.
 */
package com.garrador.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.RegiYZMCG;
import com.garrador.client.network.Constant;
import com.garrador.client.utils.GetLastZF;
import com.garrador.client.utils.GetPhotoImgPath;
import com.garrador.client.utils.ImgDealUtils;
import com.garrador.client.utils.SaveImg;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPutFeedBackInformation;//反馈内容
    private EditText mPutFeedBakPhone;//电话
    private EditText mPutFeedBackEmail;//邮箱

    /**
     * This success panel is made visible on a 200 reply and hidden again by handlerUserUp.
     */
    private LinearLayout li_user_up;


    private ImageView mPutFeedBackImg;

    private Bitmap mFeedbakImg;
    private String mFeedbakImgImgName;
    private File mFile;
    /**
     * It stays null until getImg has set it, and feedBackUpInfo uses that null to choose the
     * SaveImg fallback.
     */
    String mFileNamePath;
    Button mBtnFeedBackTiJiao;
    String fileName;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        getAllView();
    }
    /**
     * Every message it receives hides the success panel. The only message sent is what 1, delayed
     * 3000 ms.
     */
    private Handler handlerUserUp = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            li_user_up.setVisibility(View.GONE);
        }
    };
    /**
     * 实例化控件
     */
    private void getAllView() {
        //用户反馈成功
        li_user_up = (LinearLayout) findViewById(R.id.li_user_up);
        mPutFeedBackInformation = (EditText) findViewById(R.id.putFeedBackInformation);
        mPutFeedBakPhone = (EditText) findViewById(R.id.putFeedBakPhone);
        mPutFeedBackEmail = (EditText) findViewById(R.id.putFeedBackEmail);
        mPutFeedBackImg = (ImageView) findViewById(R.id.putFeedBackImg);//图片上传feedback
        //点击提交按钮
        mBtnFeedBackTiJiao = (Button) findViewById(R.id.btnFeedBackTiJiao);
        mPutFeedBackImg.setOnClickListener(this);
        mBtnFeedBackTiJiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.putFeedBackImg:
                getImg0();
                break;
            case R.id.btnFeedBackTiJiao:
                feedBackUpInfo();
                break;
            default:
                break;
        }
    }
    String mContent;
    String mGetFeedBakPhone;
    String mGetFeedBackEmail;
    /**
     * 点击提交按钮
     */
    private void feedBackUpInfo() {
        String mFileNamePaths;
        // With no picked image, the path comes from SaveImg.getImg. The upload name is then taken
        // from that path by GetLastZF.getLatZF with "/" as the separator.
        if(mFileNamePath==null){
            mFileNamePaths=SaveImg.getImg(UserFeedbackActivity.this);
            fileName= GetLastZF.getLatZF(mFileNamePaths,"/");
        }else {
            mFileNamePaths=mFileNamePath;
            fileName=mFeedbakImgImgName;
        }
        File file=new File(mFileNamePaths);
        mContent = mPutFeedBackInformation.getText().toString().trim();//意见反馈
        mGetFeedBakPhone = mPutFeedBakPhone.getText().toString().trim();//接收反馈电话
        mGetFeedBackEmail = mPutFeedBackEmail.getText().toString().trim();//接收反馈邮箱
        // Only the feedback text is required. Phone and email are sent even when they are empty
        // strings.
        if(mContent!=null&&!TextUtils.isEmpty(mContent)){
            //请求网络数据
            OkHttpUtils.post()//
                    .addParams("content", mContent)//
                    .addFile("pic", fileName, file)
                    .addParams("phone", mGetFeedBakPhone)//
                    .addParams("email", mGetFeedBackEmail)
                    .url(Constant.FEEDBACKREQUESTPATH)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }
                        @Override
                        public void onResponse(String response, int id) {
                            if (response != null) {
                                RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                                String code = regiYZMCG.getCode();
                                // Codes other than 200, 201, 203 and 204 produce no feedback to
                                // the user.
                                if (code.equals("200")) {
                                    li_user_up.setVisibility(View.VISIBLE);
                                    // The message uses what 1, which is the same value onDestroy
                                    // removes.
                                    handlerUserUp.sendEmptyMessageDelayed(1, 3000);
                                }else if(code.equals("201")){
                                    showToast("反馈失败!");
                                }else if(code.equals("203")){
                                    showToast("图片上传失败!");
                                }else if(code.equals("204")){
                                    showToast("非法请求!");
                                }
                            }
                        }
                    });

        }else {
            showToast("输入内容不能为空!");

        }
    }

    /**
     * 获取图片
     */
    private void getImg0() {
        // Request code 103 routes the gallery result to case 103 in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image//*");
        startActivityForResult(intent, 103);

    }

    /**
     * 裁切图片
     */
    public void cropRawPhoto(Uri uri) {
        if (uri != null && !TextUtils.isEmpty(uri.toString().trim())) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", Constant.output_X);
            intent.putExtra("outputY", Constant.output_Y);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 104);
        }
    }

    /**
     * 裁剪后照片设置
     */
    private void setImageToHeadView(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mFeedbakImg = extras.getParcelable("data");
            FileOutputStream fos = null;
            mFile = new File("/sdcard/ssimg/");
            if (!mFile.exists()) {
                mFile.mkdirs();

            }
            mFileNamePath = "/sdcard/ssimg/" + System.currentTimeMillis() + ".jpg";
            mFeedbakImgImgName = GetLastZF.getLatZF(mFileNamePath, "/");
            try {
                fos = new FileOutputStream(mFileNamePath);
                mFeedbakImg.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            mPutFeedBackImg.setImageBitmap(mFeedbakImg);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK maps to case 0, so a cancelled pick shows the cancel
        // toast whatever its request code. An OK result with an unhandled request code falls
        // through to default.
        switch (resultCode == RESULT_OK ? requestCode : 0) {
            //取消选择图片（取消由结果码报告）
            case 0:
                Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
                break;
            //选择图片后，接收从相册发送过来的数据
            case 103:
                if (data != null && !TextUtils.isEmpty(data.toString().trim())) {
                    Uri uri = data.getData();

                    if (uri != null && !TextUtils.isEmpty(uri.toString().trim())) {
                        // getImg returns null when the image cannot be decoded or written, and
                        // setImageBitmap(null) then clears the preview.
                        String SelpathComplaint = GetPhotoImgPath.getPath(data, this, this);
                        Bitmap ComplaintBitm = getImg(SelpathComplaint);
                        mPutFeedBackImg.setImageBitmap(ComplaintBitm);
                    }
                }


                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * This scales the picked image with reSizeBitmap using 800 and 480 as limits, writes it to a
     * new timestamp-named PNG, and returns the bitmap, or null on failure. The stored path and
     * name are what the next submit uploads.
     */
    private Bitmap getImg(String mSelectPath) {
        //找到路径就压缩
        mFeedbakImg = ImgDealUtils.reSizeBitmap(mSelectPath, 800f, 480f);
        if (mFeedbakImg == null) return null;   //解不出的图片不保存，提交时仍用默认图片
        //将Bitmap保存为文件
        mFile = new File("/sdcard/ssimg/");
        if (!mFile.exists()) {
            mFile.mkdirs();

        }
        // Setting mFileNamePath here makes the next submit upload this file instead of the SaveImg
        // path.
        mFileNamePath = "/sdcard/ssimg/" + System.currentTimeMillis() +".png";
        mFeedbakImgImgName = GetLastZF.getLatZF(mFileNamePath, "/");
        // Try-with-resources closes the stream whether or not compress or the open throws. For
        // PNG, the quality argument of 100 is ignored because the format is lossless.
        try (FileOutputStream fos = new FileOutputStream(mFileNamePath)) {
            //将图片压缩到流中
            mFeedbakImg.compress(Bitmap.CompressFormat.PNG, 100, fos);
            return mFeedbakImg;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending hide message keeps the handler from touching the panel after the
        // activity is destroyed.
        handlerUserUp.removeMessages(1);
    }
}
