/*
 * Shows one ride order's details: the route, time, order number, type, status and ratings come
 * from the launching Intent, and a fare breakdown is fetched from the server. onCreate binds every
 * view before calling getIntentData, because that method writes into the views and also fills the
 * string fields that getOrderInfo and the pay button read. The "wholeOrder" action carries each
 * value as its own string extra and picks its status display from a numeric status. The "Ordered"
 * action carries a serialized Ordered list plus a position, and its entry is always shown as
 * completed and paid. setIcon turns the two score strings into two rows of five stars.
 */
package com.garrador.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.OrderLiCheng;
import com.garrador.client.entity.Ordered;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class OrderDetailsActivity extends BaseActivity {
    private TextView mOrderNum, mStartDetails, mEndDetails, mTimeDetails, mIsPay,teType,teStatus;
    /**
     * Order values captured by getIntentData; ids keys the breakdown request and goes to
     * PayActivity together with nmber and price, and only the "wholeOrder" path sets nmber and
     * price.
     */
    String nmber, addresses, down, gotime, price, rid, status, zu, overtime,comment_content,comment_u,comment_score,score_u,ids;
    LinearLayout li_show_ping;
    TextView tewo, tesi;
    Button payOk;
    /**
     * The him-prefixed stars render setIcon's second argument (driver) and the im-prefixed stars
     * its first (user).
     */
    ImageView himOne, himTwo, himThree, himFour, himFive, imOne, imTwo, imThree, imFour, imFive;
    /**
     * Fare breakdown views, written only when getOrderInfo gets a response whose code is "200".
     */
    TextView teAllPrice,teTimePrice,teTime,teDisPrice,teDistance,teNomalPrice,teStartInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Every view is bound before getIntentData runs, since that method sets text and
        // visibility on them straight away.
        teAllPrice= (TextView) findViewById(R.id.teAllPrice);
        teTimePrice= (TextView) findViewById(R.id.teTimePrice);
        teTime= (TextView) findViewById(R.id.teTime);
        teDisPrice= (TextView) findViewById(R.id.teDisPrice);
        teDistance= (TextView) findViewById(R.id.teDistance);
        teNomalPrice= (TextView) findViewById(R.id.teNomalPrice);
        teStartInfo= (TextView) findViewById(R.id.teStartInfo);
        himFive = (ImageView) findViewById(R.id.himFive);
        himFour = (ImageView) findViewById(R.id.himFour);
        himThree = (ImageView) findViewById(R.id.himThree);
        himTwo = (ImageView) findViewById(R.id.himTwo);
        himOne = (ImageView) findViewById(R.id.himOne);
        imFive = (ImageView) findViewById(R.id.imFive);
        imFour = (ImageView) findViewById(R.id.imFour);
        imThree = (ImageView) findViewById(R.id.imThree);
        imTwo = (ImageView) findViewById(R.id.imTwo);
        imOne = (ImageView) findViewById(R.id.imOne);
        mOrderNum = (TextView) findViewById(R.id.orderNum);
        mStartDetails = (TextView) findViewById(R.id.startDetails);
        mEndDetails = (TextView) findViewById(R.id.endDetails);
        mTimeDetails = (TextView) findViewById(R.id.timeDetails);
        mIsPay = (TextView) findViewById(R.id.isPay);
        teType = (TextView)findViewById(R.id.teType);
        teStatus= (TextView) findViewById(R.id.teStatu);
        li_show_ping = (LinearLayout) findViewById(R.id.li_show_ping);
        tesi = (TextView) findViewById(R.id.tesi);
        tewo = (TextView) findViewById(R.id.tewo);
        payOk = (Button) findViewById(R.id.payOK);
        getIntentData();
        // The breakdown is requested only when an order id arrived; with a null or empty ids these
        // views keep their layout text.
        if (!TextUtils.isEmpty(ids)) {
            getOrderInfo();
        }
        payOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the values captured from the Intent; the keys are "nummber", "ids" and
                // "prices", so PayActivity must read those exact names.
                Intent intent = new Intent(OrderDetailsActivity.this, PayActivity.class);
                intent.putExtra("nummber", nmber);
                intent.putExtra("ids", ids);
                intent.putExtra("prices", price);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the order id to Constant.ORDERLICHENG, parses the JSON reply with Gson into
     * OrderLiCheng, and fills the breakdown views from the first element of its data list.
     */
    public void getOrderInfo() {
        OkHttpUtils.post().url(Constant.ORDERLICHENG)
                .addParams("id", ids)
                .build().execute(new StringCallback() {
            // On a failure the breakdown views keep whatever text they already show.
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("连接不上服务器!");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("tag","订单详情里程时间信息 "+response);
                OrderLiCheng orderLiCheng=new Gson().fromJson(response,OrderLiCheng.class);
                // Any code other than "200" leaves the breakdown untouched without a message.
                if(orderLiCheng.getCode().equals("200")){
                    OrderLiCheng.DataBean dataBean= orderLiCheng.getData().get(0);
                    String actual_time = dataBean.getActual_time();
                    String distance = dataBean.getDistance();
                    String distance_m = dataBean.getDistance_m();
                    String hj = dataBean.getHj();
                    String star = dataBean.getStar();
                    String star_mileage = dataBean.getStar_mileage();
                    String star_mileage_m= dataBean.getStar_mileage_m();
                    String star_minute = dataBean.getStar_minute();

                    // Each amount is shown with a unit appended, e.g. hj "35" gives "35元", and
                    // distance "12.5" later gives "里程费(12.5公里)".
                    teAllPrice.setText(hj+"元");
                    teTimePrice.setText(star_mileage_m+"元");
                    teTime.setText("时间("+actual_time+"分钟)");
                    teDisPrice.setText(distance_m+"元");
                    teDistance.setText("里程费("+distance+"公里)");
                    teNomalPrice.setText(star+"元");
                    // The starting-price line joins the included minutes and kilometres, e.g.
                    // star_minute "10" and star_mileage "3" give "起步价(包含10分钟3公里)".
                    teStartInfo.setText("起步价(包含"+star_minute+"分钟"+star_mileage+"公里)");
                }
            }
        });
    }

    /**
     * Reads the launching Intent and branches on its action: "wholeOrder" reads separate string
     * extras, "Ordered" reads a serialized entity from a Bundle.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action.equals("wholeOrder")) {
                nmber = intent.getStringExtra("nummber");
                addresses = intent.getStringExtra("addresses");
                down = intent.getStringExtra("down");
                gotime = intent.getStringExtra("gotime");
                price = intent.getStringExtra("price");
                rid = intent.getStringExtra("rid");
                status = intent.getStringExtra("status");
                zu = intent.getStringExtra("zu");
                overtime = intent.getStringExtra("overtime");
                ids = intent.getStringExtra("ids");
                comment_content = intent.getStringExtra("Comment_content");
                comment_u = intent.getStringExtra("Comment_u");
                comment_score = intent.getStringExtra("comment_score");
                score_u = intent.getStringExtra("score_u");
                Log.e("tag1111111111111111111", "comment_score"+comment_score+"score_u"+score_u );
                // "pt" shows 快车 and "zu" shows 专车; any other value leaves teType with its layout
                // text.
                if(zu.equals("pt")){
                    teType.setText("快车");
                }else if(zu.equals("zu")){
                    teType.setText("专车");
                }
                mStartDetails.setText(addresses);
                mEndDetails.setText(down);
                mOrderNum.setText(nmber);
                mTimeDetails.setText(gotime);
                // The rating block is hidden first so that only status 4 shows it again.
                li_show_ping.setVisibility(View.GONE);
                // status must be a decimal string. 4 shows both comments and stars and hides pay,
                // 5 shows the pay button, and 9 marks the order cancelled. Any other number
                // changes neither teStatus nor mIsPay, and pay keeps its layout visibility.
                switch (Integer.parseInt(status)) {
                    case 4://已完成
                        li_show_ping.setVisibility(View.VISIBLE);
                        tewo.setText("司机对我的评价："+comment_u);
                        tesi.setText("我对司机的评价："+comment_content);
                        teStatus.setText("已完成");
                        mIsPay.setText("合计(已支付)");
                        payOk.setVisibility(View.GONE);
                        // score_u fills the user row and comment_score fills the driver row.
                        setIcon(score_u,comment_score);
                        break;
                    case 5://未支付
                        mIsPay.setText("合计(待支付)");
                        teStatus.setText("未完成");
                        payOk.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        teStatus.setText("已取消");
                        mIsPay.setText("合计(已取消)");
                        payOk.setVisibility(View.GONE);
                        break;

                }
            } else if (action.equals("Ordered")) {
                // The Bundle under "bundle" holds the Ordered object as "wholeOrderEntity" and the
                // index of the chosen entry as "position".
                Bundle bundleed = intent.getBundleExtra("bundle");
               Ordered   orderingEntityed = (Ordered) bundleed.getSerializable("wholeOrderEntity");
                ids = intent.getStringExtra("ids");
                // getInt returns 0 when "position" is absent, so the first entry is shown in that
                // case.
                int i = bundleed.getInt("position");
                if (orderingEntityed != null) {
                    List<Ordered.DataBean> dataed = orderingEntityed.getData();
                    // An instanceof test against List is true for every non-null value, so this
                    // only skips a null data list.
                    if (dataed instanceof List) {
                        mOrderNum.setText(dataed.get(i).getNmber());
                        mStartDetails.setText(dataed.get(i).getAddresses());
                        mEndDetails.setText(dataed.get(i).getDown());
                        mTimeDetails.setText(dataed.get(i).getGotime());
                        String s = dataed.get(i).getPrice() + "";
                        String flaged = dataed.get(i).getZu();
                         comment_u = dataed.get(i).getComment_u();
                        comment_content = dataed.get(i).getComment_content();
                        // On this path the order is always presented as completed: both comments
                        // are shown and the pay button is hidden, whatever the entry's other
                        // fields hold.
                        li_show_ping.setVisibility(View.VISIBLE);
                        tewo.setText("司机对我的评价："+comment_u);
                        tesi.setText("我对司机的评价："+comment_content);
                        teStatus.setText("已完成");
                        mIsPay.setText("合计(已支付)");
                        payOk.setVisibility(View.GONE);
                        score_u = dataed.get(i).getScore_u();
                        comment_score = dataed.get(i).getComment_score();
                        // Score strings from the entity feed the same star logic as the
                        // "wholeOrder" path.
                        setIcon(score_u,comment_score);
                        // Same "pt"/"zu" type mapping as the "wholeOrder" branch.
                        if(flaged.equals("pt")){
                            teType.setText("快车");
                        }else if(flaged.equals("zu")){
                            teType.setText("专车");
                        }
                        mIsPay.setText("合计(已支付)");
                        teStatus.setText("已完成");
                        payOk.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Every star in both rows is reset to starwhite first, so a repeated call never leaves stars
     * lit from an earlier score. Each switch then lights the first N stars of its row.
     */
    public void setIcon( String user, String driver) {
        imOne.setImageResource(R.mipmap.starwhite);
        imTwo.setImageResource(R.mipmap.starwhite);
        imThree.setImageResource(R.mipmap.starwhite);
        imFour.setImageResource(R.mipmap.starwhite);
        imFive.setImageResource(R.mipmap.starwhite);
        himOne.setImageResource(R.mipmap.starwhite);
        himTwo.setImageResource(R.mipmap.starwhite);
        himThree.setImageResource(R.mipmap.starwhite);
        himFour.setImageResource(R.mipmap.starwhite);
        himFive.setImageResource(R.mipmap.starwhite);
        // The driver score lights the him-prefixed row, e.g. "3" turns himOne, himTwo and himThree
        // to starye. Values other than "1" to "5", such as "0" or "4.5", leave the row all white.
        switch (driver) {
            case "1":
                himOne.setImageResource(R.mipmap.starye);
                break;
            case "2":
                himOne.setImageResource(R.mipmap.starye);
                himTwo.setImageResource(R.mipmap.starye);
                break;
            case "3":
                himOne.setImageResource(R.mipmap.starye);
                himTwo.setImageResource(R.mipmap.starye);
                himThree.setImageResource(R.mipmap.starye);
                break;
            case "4":
                himOne.setImageResource(R.mipmap.starye);
                himTwo.setImageResource(R.mipmap.starye);
                himThree.setImageResource(R.mipmap.starye);
                himFour.setImageResource(R.mipmap.starye);
                break;
            case "5":
                himOne.setImageResource(R.mipmap.starye);
                himTwo.setImageResource(R.mipmap.starye);
                himThree.setImageResource(R.mipmap.starye);
                himFour.setImageResource(R.mipmap.starye);
                himFive.setImageResource(R.mipmap.starye);
                break;
        }
        // The user score lights the im-prefixed row by the same rule, e.g. "5" turns all five to
        // starye.
        switch (user){
            case "1":
                imOne.setImageResource(R.mipmap.starye);
                break;
            case "2":
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                break;
            case "3":
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                imThree.setImageResource(R.mipmap.starye);
                break;
            case "4":
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                imThree.setImageResource(R.mipmap.starye);
                imFour.setImageResource(R.mipmap.starye);
                break;
            case "5":
                imOne.setImageResource(R.mipmap.starye);
                imTwo.setImageResource(R.mipmap.starye);
                imThree.setImageResource(R.mipmap.starye);
                imFour.setImageResource(R.mipmap.starye);
                imFive.setImageResource(R.mipmap.starye);
                break;
        }
    }


}
