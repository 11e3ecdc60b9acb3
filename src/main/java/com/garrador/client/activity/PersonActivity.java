/*
 * Drives a signed-in user's profile screen. It reads saved login values from the "login"
 * preferences, then makes several OkHttp POST requests: banner images, a support phone number, the
 * newest personal message and the profile itself. Their responses fill shared fields such as
 * callPhoneCur, ids, the banner arrays and mAutoPlayInfoList. Taps on menu rows open other
 * activities only when the saved token is non-empty and otherwise open LoginActivity. Some steps
 * must follow each other: confirming the message dialog goes through handlerP1 to initOKPop, and
 * the banner pager starts only after getIndexShowImg fills the arrays and MyAsyncTask builds the
 * list from them.
 */
package com.garrador.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.bannerimage.AdvertisementActivity;
import com.garrador.client.bannerimage.AutoPlayInfo;
import com.garrador.client.bannerimage.AutoPlayingViewPager;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.DialPhoneEntity;
import com.garrador.client.entity.IndexShowImgEntity;
import com.garrador.client.entity.MyMsgQREntity;
import com.garrador.client.entity.PersonInfoEntity;
import com.garrador.client.entity.RegiYZMCG2;
import com.garrador.client.entity.RegiYZMCGPD;
import com.garrador.client.network.Constant;
import com.garrador.client.utils.CircleImageView;
import com.garrador.client.utils.KehuPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * One listener serves every menu row, the head image and the exit button. The token read in
 * initWinget decides whether each protected row is opened or replaced by the login screen.
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the profile nickname, a placeholder when the nickname is blank, or the value returned
     * by ChangeInfoActivity.
     */
    TextView mNickName;
    private CircleImageView mHeadView;
    AutoPlayingViewPager mAutoPlayingViewPager;
    TableRow mAboutUs,mMessagesCenter,mMyOrder,userFeed,mCallPhone;
    TextView mBtnExit;
    /**
     * Values are loaded from SharedPreferences in initWinget. The emptiness of token is the
     * logged-in test used throughout. ids stays null until a profile response with code 200 sets
     * it.
     */
    String mPhone,mPassword; String token;String ids;
    String syntoken;
    String webPhone;
    String webtoken;
    /**
     * Support number for the dial popup. It stays null until getDiaPhone's response arrives with a
     * non-null call value.
     */
    String callPhoneCur;
    ArrayList<String> indexImgPathLists;
    /**
     * Profile bean from the last successful profile response. It holds the photo URL and nickname
     * used to fill the header.
     */
    private PersonInfoEntity.DataBean data;
    private String photoPath;
    /**
     * Kept as a field so the dialog's own button listeners can dismiss it. It is assigned in
     * initExit before the dialog is shown, so no click can reach these listeners while it is still
     * unset.
     */
    private AlertDialog dialogSet;

    //--------------------------------
    private AlertDialog dialogPerMsg;
    /**
     * Raw list from the message response. Elements are cast to MyMsgQREntity.DataBean, and only
     * index 0 is ever read.
     */
    private List dataPerMsg0;//消息中的数据
    private TextView msgContentView;
    View.OnClickListener itemsOnClick;
    /**
     * Rebuilt on every tap of the call row, together with itemsOnClick, so the popup always shows
     * the latest callPhoneCur.
     */
    private KehuPopupWindow menuWindowPerKefu;
    private String photoPathSet;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initWinget, because every findViewById there depends on
        // it.
        setContentView(R.layout.activity_person);
        indexImgPathLists=new ArrayList<>();
        initWinget();
        // Fetches the support number as soon as the screen opens, so it is ready by the time the
        // call row is tapped.
        getDiaPhone();
    }

    /**
     * Binds the views and registers this activity as the click listener. It then loads the saved
     * login values and starts the banner request on every launch. The message request starts only
     * when a token is saved.
     */
    private void initWinget() {
        mNickName = (TextView) findViewById(R.id.nickName);
        mHeadView = (CircleImageView) findViewById(R.id.btnHead);
        mAutoPlayingViewPager = (AutoPlayingViewPager) findViewById(R.id.auto_play_viewpager);
        mAboutUs = (TableRow) findViewById(R.id.mAboutUs);
        mMessagesCenter = (TableRow) findViewById(R.id.mMessagesCenter);
        mMyOrder = (TableRow) findViewById(R.id.mMyOrder);
        userFeed = (TableRow) findViewById(R.id.userFeed);
        mCallPhone = (TableRow) findViewById(R.id.mCallPhone);
        mBtnExit = (TextView) findViewById(R.id.btnExit);
        userFeed.setOnClickListener(this);
        mCallPhone.setOnClickListener(this);
        mMyOrder.setOnClickListener(this);
        mMessagesCenter.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);
        mHeadView.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
        findViewById(R.id.mModifyPassword).setOnClickListener(this);
        findViewById(R.id.mMoneyPakage).setOnClickListener(this);
        findViewById(R.id.mBindAcount).setOnClickListener(this);
        findViewById(R.id.mSoldCenter).setOnClickListener(this);

        // Missing keys come back as "", so a user who never logged in has an empty token and is
        // treated as logged out.
        SharedPreferences sp=getSharedPreferences("login",MODE_PRIVATE);
        mPhone = sp.getString("mPhone","");
        mPassword = sp.getString("mPassword", "");
        token = sp.getString("token", "");
        webPhone= sp.getString("account", "");
        syntoken= sp.getString("syntoken", "");
        webtoken= sp.getString("webtoken", "");

        getIndexShowImg();

        if(!TextUtils.isEmpty(token)){
            // The profile request is left to onResume, which follows at once with the same check.
            initSysMsg0();
        }
    }

    /**
     * Every branch except mCallPhone and btnExit first checks the token. With an empty token the
     * tap always leads to LoginActivity instead of the requested screen.
     */
    public void onClick(View v) {
        switch (v.getId()){
            // Both goPortrait and btnHead start ChangeInfoActivity with request code 108.
            // onActivityResult handles its answer.
            case  R.id.goPortrait:
                if (!TextUtils.isEmpty(token)) {
                    Intent intent2=new Intent(PersonActivity.this,ChangeInfoActivity.class);
                    startActivityForResult(intent2,108);
                }else{
                    jumpActivity(LoginActivity.class);
                }
                break;
            case R.id.btnHead://跳转到编辑界面
                if (!TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(this, ChangeInfoActivity.class);
                    startActivityForResult(intent, 108);
                }else{
                    jumpActivity(LoginActivity.class);
                }
                break;
            case R.id.mMyOrder://跳转到订单界面
                if (!TextUtils.isEmpty(token)) {
                    jumpActivity(OrderActivity.class);
                }else{
                    jumpActivity(LoginActivity.class);
                }
                break;
            case R.id.userFeed:
                if (!TextUtils.isEmpty(token)) {
                    jumpActivity(UserFeedbackActivity.class);
                }else{
                    jumpActivity(LoginActivity.class);
                }
                break;
            case R.id.mMessagesCenter://跳转到交易记录界面
                if (!TextUtils.isEmpty(token)) {
                    Intent intent1=new Intent(this,TransactionRecordActivity.class);
                    // ids comes from the profile response. If that response has not yet succeeded,
                    // the extra is null.
                    intent1.putExtra("ids",ids);
                    startActivity(intent1);
                }else{
                    jumpActivity(LoginActivity.class);
                }
                break;
            case R.id.mCallPhone://打电话
                btnDialPhone();
                break;
            case R.id.mAboutUs://关于我们
                if (!TextUtils.isEmpty(token)) {
                    jumpActivity(AboutUsActivity.class);
                }else{
                    jumpActivity(LoginActivity.class);
                }

                break;
            case R.id.mModifyPassword:
                if (!TextUtils.isEmpty(token)) {
                    jumpActivity(ModifyPassword.class);
                }else{
                    jumpActivity(LoginActivity.class);
                }
                break;
            case R.id.mMoneyPakage:
                if (!TextUtils.isEmpty(token)) {
                    jumpActivity(MoneyPakageActivity.class);
                }else{
                    jumpActivity(LoginActivity.class);
                }
                break;
            case R.id.mBindAcount:
                if (!TextUtils.isEmpty(token)) {
                    jumpActivity(BindAcountActivity.class);
                }else{
                    jumpActivity(LoginActivity.class);
                }
                break;
            case R.id.mSoldCenter:
                if (!TextUtils.isEmpty(token)) {
                    jumpActivity(SoldCenterActivity.class);
                }else{
                    jumpActivity(LoginActivity.class);
                }
                break;
            case  R.id.btnExit:
                initExit();
                break;
            default:
                break;
        }
    }

    /**
     * Each call creates a new listener and popup. The listener dismisses the popup before acting,
     * so any button closes it, and only btnKefu goes on to open the dialer.
     */
    private void btnDialPhone() {
        //为弹出窗口实现监听类
        itemsOnClick = new View.OnClickListener() {
            public void onClick(View v) {
                menuWindowPerKefu.dismiss();
                switch (v.getId()) {
                    case R.id.btnKefu:
                        // The number is prefixed with the tel scheme. For example, a callPhoneCur
                        // of "4001234567" gives the URI tel:4001234567.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callPhoneCur));
                        // Opening the dialer needs no CALL_PHONE permission. A failing
                        // startActivity shows the toast.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            showToast("权限被拒绝!");
                        }

                        break;
                    default:
                        break;
                }
            }
        };
        menuWindowPerKefu = new KehuPopupWindow(PersonActivity.this, itemsOnClick, callPhoneCur);
        //显示窗口
        menuWindowPerKefu.showAtLocation((View) findViewById(R.id.li_set), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * Builds a confirmation dialog from setdialog_layout. Cancel only dismisses it. OK opens
     * LoginActivity and then dismisses it.
     */
    private void initExit() {
        //对话框
        AlertDialog.Builder builderset=new AlertDialog.Builder(this);
        LayoutInflater inflaterset = LayoutInflater.from(this);
        View vset=inflaterset.inflate(R.layout.setdialog_layout,null);
        builderset.setView(vset);
        TextView cacelset=(TextView) vset.findViewById(R.id.btnCacelset);
        cacelset.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dialogSet.dismiss();
            }
        });
        TextView btnOkset=(TextView) vset.findViewById(R.id.btnOKset);
        btnOkset.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent setIntentNe = new Intent(PersonActivity.this, LoginActivity.class);
                // Sets result code 215, with the same intent, for whichever activity started this
                // one. LoginActivity is opened in the next step.
                PersonActivity.this.setResult(215, setIntentNe);
                startActivity(setIntentNe);
                dialogSet.dismiss();
            }
        });
        // The dialog is created after both listeners are attached. The listeners read dialogSet
        // only at click time, when it is already assigned.
        dialogSet=builderset.create();
        dialogSet.setCanceledOnTouchOutside(true);
        dialogSet.show();
        WindowManager mset = getWindowManager();
        Display dset= mset.getDefaultDisplay();
        WindowManager.LayoutParams pset =  dialogSet.getWindow().getAttributes();
        // The window is sized from the display. On a 1920 by 1080 portrait display, height is
        // (int)(1920 * 0.215) = 412 and width is (int)(1080 * 0.75) = 810. The attributes are
        // applied after show().
        pset.height =(int) (dset.getHeight() * 0.215);
        pset.width = (int) (dset.getWidth() * 0.75);
        dialogSet.getWindow().setBackgroundDrawableResource(R.drawable.shapeindexexit);
        dialogSet.getWindow().setAttributes(pset);
    }

    //请求网络
    Handler handlerInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OkHttpUtils
                    .post()
                    .addParams("account", mPhone)
                    .addParams("token", token)
                    .url(Constant.GETPERSONINFOPATH)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(PersonActivity.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("tag","个人信息获取"+ response);
                            if(response!=null){
                                // The response is parsed twice. It is first read as RegiYZMCGPD
                                // just to get the code. Only on "200" is it parsed again as
                                // PersonInfoEntity for the data.
                                RegiYZMCGPD regiYZMCGPD = new Gson().fromJson(response, RegiYZMCGPD.class);
                                if(regiYZMCGPD!=null){
                                    String code = regiYZMCGPD.getCode().toString();
                                    if(code.equals("200")){
                                        PersonInfoEntity personInfoEntity = new Gson().fromJson(response, PersonInfoEntity.class);
                                        // Stores the user id that the mMessagesCenter branch later
                                        // passes to TransactionRecordActivity.
                                        ids = personInfoEntity.getData().getId().toString();
                                        data = personInfoEntity.getData();
                                        photoPath = data.getPhoto().toString().trim();
                                        // A non-blank photo URL is loaded with Glide, cropped to
                                        // the centre and faded in. A blank one falls back to the
                                        // bundled default image and makes the head view
                                        // non-focusable.
                                        if (!TextUtils.isEmpty(photoPath)) {
                                            Glide.with(PersonActivity.this)
                                                    .load(photoPath)
                                                    .centerCrop()
                                                    .crossFade()
                                                    .into(mHeadView);
                                        } else {
                                            mHeadView.setImageResource(R.mipmap.kzdfk);
                                            mHeadView.setFocusable(false);
                                        }
                                        String nickName = data.getNickname().toString().trim();
                                        // A blank nickname shows the placeholder text, so the
                                        // label never stays empty after a successful response.
                                        if (!nickName.equals("")){
                                            mNickName.setText(nickName);
                                        }else{
                                            mNickName.setText("昵称");
                                        }

                                    }else if(code.equals("202")){
                                        Toast.makeText(PersonActivity.this, "请求失败!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    });
        }
    };

    //获取电话号码
    private void getDiaPhone() {
        // Posts with no parameters. Connection failures show a toast, and a successful response
        // may set callPhoneCur.
        OkHttpUtils
                .post()
                .url(Constant.DIAPHONEREQUESTPATH)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag","用户电话号码"+ response);
                        if(response!=null){
                            DialPhoneEntity dialPhoneEntity = new Gson().fromJson(response, DialPhoneEntity.class);
                            // The code is trimmed before comparison, so "200" padded with
                            // whitespace still counts as success.
                            if( dialPhoneEntity!=null &&dialPhoneEntity.getCode().trim().equals("200")){
                                List<DialPhoneEntity.DataBean> data = dialPhoneEntity.getData();
                                // Only the first entry is used, and only its call field. Later
                                // entries are ignored, and a null call leaves the previous value
                                // in place.
                                if(data.size()>0){//默认取第一条数据
                                    DialPhoneEntity.DataBean dataBean = data.get(0);
                                    if(dataBean!=null){
                                        Object call = dataBean.getCall();
                                        if(call!=null){
                                            callPhoneCur = call.toString().trim();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    //获取商城和酒店的URL地址
    public void getShangAndJiu(){
        // Posts to the SHANGANDJIU endpoint and only logs the response. Errors are ignored and no
        // field changes.
        OkHttpUtils
                .post()
                .url(Constant.SHANGANDJIU)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag","获取到的商城和酒店的url"+ response);

                    }
                });
    }

    //获取消息中的数据
    private void initSysMsg0() {
        // Fetches the user's messages. When the code is "200" and the data is a non-null list, it
        // shows a dialog with the first message's content. The dialog is also shown for an empty
        // list, in which case msgContentView keeps its layout text.
        OkHttpUtils
                .post()
                .addParams("account", mPhone)
                .addParams("token",token)
                .url(Constant.PERSONMSGREQUESTPATH)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PersonActivity.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response!=null){
                            MyMsgQREntity myMsgQREntity = new Gson().fromJson(response, MyMsgQREntity.class);
                            if( myMsgQREntity.getCode().trim().equals("200")){
                                dataPerMsg0 = myMsgQREntity.getData();
                                // instanceof is false for null, so a missing data field produces
                                // no dialog.
                                if(dataPerMsg0 instanceof List){

                                    //对话框
                                    AlertDialog.Builder builder=new AlertDialog.Builder(PersonActivity.this);
                                    LayoutInflater inflater = LayoutInflater.from(PersonActivity.this);
                                    View view1=inflater.inflate(R.layout.personmsgdialog_layout,null);
                                    builder.setView(view1);
                                    msgContentView= (TextView) view1.findViewById(R.id.msgContent);
                                    if(dataPerMsg0.size()>0){
                                        MyMsgQREntity.DataBean dataBean = (MyMsgQREntity.DataBean) dataPerMsg0.get(0);
                                        String msgContent = dataBean.getContent().toString().trim();
                                        msgContentView.setText(msgContent);

                                    }

                                    TextView btnOk=(TextView) view1.findViewById(R.id.btnOKPerMsg);
                                    btnOk.setOnClickListener(new View.OnClickListener(){
                                        @Override
                                        public void onClick(View view) {
                                            // OK acts only when there is at least one message. In
                                            // that case it hands that message's id to handlerP1
                                            // and closes the dialog. With an empty list the tap
                                            // does nothing, and the dialog closes only by touching
                                            // outside it.
                                            if(dataPerMsg0.size()>0){
                                                MyMsgQREntity.DataBean dataBean = (MyMsgQREntity.DataBean) dataPerMsg0.get(0);
                                                String idMsg0 = dataBean.getId().toString().trim();
                                                String msgContent = dataBean.getContent().toString().trim();
                                                msgContentView.setText(msgContent);
                                                //请求确定接口
                                                Message message1 = new Message();
                                                // handlerP1 reads only the bundle, so what = 1 does
                                                // not affect how the message is handled.
                                                message1.what = 1;
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putString("idMsg0",idMsg0);
                                                message1.setData(bundle1);
                                                handlerP1.sendMessage(message1);

                                                dialogPerMsg.dismiss();
                                            }

                                        }
                                    });

                                    dialogPerMsg=builder.create();
                                    dialogPerMsg.setCanceledOnTouchOutside(true);
                                    dialogPerMsg.show();
                                    WindowManager m = getWindowManager();
                                    Display d= m.getDefaultDisplay();
                                    WindowManager.LayoutParams p =  dialogPerMsg.getWindow().getAttributes();
                                    // Uses the same 21.5% height and 75% width sizing as the exit
                                    // dialog, applied after show().
                                    p.height =(int) (d.getHeight() * 0.215);
                                    p.width = (int) (d.getWidth() * 0.75);
                                    dialogPerMsg.getWindow().setBackgroundDrawableResource(R.drawable.shapeindexexit);
                                    dialogPerMsg.getWindow().setAttributes(p);

                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handlerInfo.removeMessages(0);
        handlerP1.removeMessages(0);
    }

    /**
     * Forwards the message id from the bundle to initOKPop. A message without a bundle entry
     * passes null as the id.
     */
    private Handler handlerP1 = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            Bundle data1 = msg.getData();
            if(data1!=null){
                String idMsg0 = data1.getString("idMsg0");
                initOKPop(idMsg0);
            }
        }
    };

    //消息确定接口
    private void initOKPop(String idMsg0) {
        // Confirms the message with the given id for the saved account and token. The only success
        // effect is a log line, and errors show a toast.
        OkHttpUtils
                .post()
                .addParams("id",idMsg0)
                .addParams("account",mPhone)
                .addParams("token",token)
                .url(Constant.PERSONMSGOKPOPREQUESTPATH)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PersonActivity.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if(response!=null){
                            RegiYZMCG2 regiYZMCG2 = new Gson().fromJson(response, RegiYZMCG2.class);
                            if( regiYZMCG2.getCode().trim().equals("200")){
                                Log.e("shujuinitOKPop","initOKPop成功");
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 返回昵称或头像
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 108 && resultCode == 206) {
                String mGetNickNameSe = data.getStringExtra("mGetNickName").trim();
                                   // A blank returned nickname shows the placeholder text, the
                                   // same rule the profile response uses.
                                   if (! TextUtils.isEmpty(mGetNickNameSe)) {
                                        mNickName.setText(mGetNickNameSe);
                               }else{
                                        mNickName.setText("昵称");
                               }
                           }else if(requestCode == 108 && resultCode == 207){
                             String mFileNamePathSe =  data.getStringExtra("mFileNamePathSe").trim();
                               if (! TextUtils.isEmpty(mFileNamePathSe)) {
                         // The file is decoded directly from the returned path and shown at once,
                         // without waiting for the server profile.
                         Bitmap bitmapSe = BitmapFactory.decodeFile(mFileNamePathSe);
                          mHeadView.setImageBitmap(bitmapSe);

                         }else{
                              mHeadView.setImageResource(R.mipmap.kzdfk);
                              mHeadView.setFocusable(false);
                             }
           }
        }
    }

    @Override
    protected void onResume() {
        if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()) {
            mAutoPlayingViewPager.startPlaying();
        }
        super.onResume();
        // Refreshes the profile every time the screen returns to the foreground while logged in,
        // including after ChangeInfoActivity closes.
        if (!TextUtils.isEmpty(token)) {
            // Because the profile request runs here, returning from ChangeInfoActivity first shows
            // the value passed back in onActivityResult. The server profile then replaces it when
            // its response arrives.
            handlerInfo.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onPause() {
        // Stops the banner pager while the screen is hidden, mirroring the start in onResume.
        if (mAutoPlayInfoList != null && !mAutoPlayInfoList.isEmpty()) {
            mAutoPlayingViewPager.stopPlaying();
        }
        super.onPause();
    }

    //获取首页展示的图片
    private String[] imageUrl;//远程图片路径数组
    private String[] links;//对应的链接数组
    private String[] imageTitle;//展示图片的名字
    /**
     * Requests the banner ads from the ad path under BASEPATH2 with com set to "1". On code "200"
     * it fills the arrays and starts MyAsyncTask. Errors are only logged, so the pager is never
     * built.
     */
    private void getIndexShowImg() {
        OkHttpUtils
                .post()
                .url(Constant.BASEPATH2+"/index.php?s=/App/App/ad")
                .addParams("com","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("tag", "shi" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "获取展示图片数据=" + response);
                        IndexShowImgEntity indexShowImgEntity = new Gson().fromJson(response, IndexShowImgEntity.class);
                        if (indexShowImgEntity != null && indexShowImgEntity.getCode().equals("200")) {
                            Log.e("tag", "获取成功!");
                            List<IndexShowImgEntity.DataBean> data = indexShowImgEntity.getData();

                            // All three arrays are sized from the same list. For example, three
                            // returned entries give three slots in each, filled in order from
                            // index 0 to 2.
                            imageUrl = new String[data.size()];
                            imageTitle = new String[data.size()];
                            links = new String[data.size()];
                            for (int i = 0; i < data.size(); i++) {
                                IndexShowImgEntity.DataBean dataBean = data.get(i);
                                // The picture path is appended to BASEPATH2. For example, a pic of
                                // "/a.jpg" becomes BASEPATH2 followed by "/a.jpg".
                                imageUrl[i]= Constant.BASEPATH2 + dataBean.getPic();
                                links[i]= dataBean.getUrl();
                                imageTitle[i]= dataBean.getText();
                                Log.e("tag","添加数组"+imageUrl[i]);
                            }

                            MyAsyncTask myAsyncTask = new MyAsyncTask();
                            myAsyncTask.execute();

                        }
                    }
                });
    }

    //创建AsyncTask
    private class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                //在后台线程等待后生成轮播数据
                Thread.sleep(2 * 1000);
                // If the sleep is interrupted, this assignment is skipped, and mAutoPlayInfoList
                // keeps its previous value when onPostExecute runs.
                mAutoPlayInfoList = changeAutoPlayInfoList();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            //执行UI更新操作
            Log.e("tag","开始执行");

            //viewpager
            mAutoPlayingViewPager.initialize(mAutoPlayInfoList).build();

            mAutoPlayingViewPager.setOnPageItemClickListener(onPageItemClickListener);//页面点击事件
            mAutoPlayingViewPager.startPlaying();

        }
    }

    /**
     * Pairs the three arrays by index into AutoPlayInfo objects. imageUrl sets the count. For
     * example, two URLs give a list of two items, with links[0] and imageTitle[0] attached to the
     * first.
     */
    private List<AutoPlayInfo> changeAutoPlayInfoList(){
        List<AutoPlayInfo> autoPlayInfoList = new ArrayList<>();
        AutoPlayInfo autoPlayInfo;
        for (int i = 0; i < imageUrl.length ; i++) {
            autoPlayInfo = new AutoPlayInfo();
            autoPlayInfo.setImageUrl(imageUrl[i]);
            autoPlayInfo.setAdLinks(links[i]);
            autoPlayInfo.setTitle(imageTitle[i]);
            autoPlayInfoList.add(autoPlayInfo);
        }
        return autoPlayInfoList;
    }

    private List<AutoPlayInfo> mAutoPlayInfoList;
    /**
     * Opens AdvertisementActivity for the tapped banner and passes that banner's link under
     * "linkPath". The position argument is not used.
     */
    private AutoPlayingViewPager.OnPageItemClickListener onPageItemClickListener = new AutoPlayingViewPager.OnPageItemClickListener() {
        @Override
        public void onPageItemClick(int position, String adLink) {
            // 根据链接，跳转相应页面
            Intent intent=new Intent(PersonActivity.this,AdvertisementActivity.class);
            intent.putExtra("linkPath",adLink);
            startActivity(intent);
        }
    };

}
