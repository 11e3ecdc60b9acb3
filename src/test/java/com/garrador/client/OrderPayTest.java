/*
 * Drives the order list, order details, payment and rating screens end to end against the shared
 * server. Orders are placed by a direct form post that mirrors the app's request and are then
 * moved forward with server.advanceOrder. Payment and rating go either through the UI or through
 * direct posts to the same endpoints. Each test logs in its own phone number and builds each
 * activity from the intent the previous screen started. It then waits on the main looper for the
 * server's answers before checking both views and server records.
 */
package com.garrador.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrador.client.activity.AboutDriverActivity;
import com.garrador.client.activity.MainActivity;
import com.garrador.client.activity.OrderActivity;
import com.garrador.client.activity.OrderDetailsActivity;
import com.garrador.client.activity.PayActivity;
import com.garrador.client.activity.PersonActivity;
import com.garrador.client.activity.WaitingActivity;
import com.garrador.client.network.Constant;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh row with no recycled view, so it reads what the adapter binds
     * for that position whether or not the row is on screen.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Passes the position as the item id too, then pops the intent the click started; this is null
     * if the click started nothing, and a later call for the same click sees nothing.
     */
    private static Intent tap(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Yields the resource id the drawable was created from, so a star can be compared with
     * R.mipmap values.
     */
    private static int star(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Arguments alternate name and value, so an odd count throws ArrayIndexOutOfBoundsException;
     * the call runs synchronously on the test thread and returns the body text.
     */
    private static String post(String url, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        return new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute().body().string();
    }

    /** Places a ride as NomalLineFragment.initNorJD does (10.01 km north), then the driver side moves it. */
    private static String order(String phone, String token, int driverSteps) throws IOException {
        // The two points differ by 0.09 degrees of latitude, about 10.01 km, and the price sent
        // matches the fare the details screen computes for that distance.
        String answer = post(Constant.NORMALXDREQUESTPATH, "account", phone, "token", token, "addresses", "西湖文化广场",
                "down", "杭州东站", "gotime", "2026-05-01 08:00", "numpeo", "1", "latitude", "30.2741", "longitude", "120.1551",
                "latitudel", "30.3641", "longitudel", "120.1551", "rid", "1", "price", "27.52");
        // The new order's id is read from data[0].id of the JSON answer.
        String id = new JsonParser().parse(answer).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // The tests use 1 step for an order that stays in the in-progress tab and 3 steps for one
        // that can be paid.
        for (int i = 0; i < driverSteps; i++) server.advanceOrder(id);
        return id;
    }

    /** The personal screen's "my orders" row, with the all list loaded. */
    private static OrderActivity myOrders() throws Exception {
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.mMyOrder).performClick();
        // OrderActivity is built from the intent the tap really started, so it gets the app's own
        // extras.
        final OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, shadowOf(person).getNextStartedActivity()).setup().get();
        // The list and its adapter exist only after the first answer, hence the null checks.
        waitFor(() -> orders.findViewById(R.id.listView) != null && ((ListView) orders.findViewById(R.id.listView)).getAdapter() != null);
        return orders;
    }

    /** The unpaid order's row in the in-progress tab opens the pay screen. */
    private static PayActivity payScreen() throws Exception {
        final OrderActivity orders = myOrders();
        // Needs exactly one in-progress order for the logged-in phone; with none or two the wait
        // times out.
        waitFor(() -> ((ListView) orders.findViewById(R.id.listViewing)).getAdapter().getCount() == 1);
        return Robolectric.buildActivity(PayActivity.class, tap(orders, R.id.listViewing, 0)).setup().get();
    }

    @Test
    public void myOrdersShowAllInProgressAndDoneTabs() throws Exception {
        String phone = "13800005001", token = loggedIn(phone, "");
        String done = order(phone, token, 3);
        // The first order is finished as the app would finish it: a top-up of 30 covers 27.52 for
        // the offline payment, then a rating follows, so it lands in the done tab.
        server.topUp(phone, 30);
        post(Constant.ORDERPAYXIANXIAPAY, "nmber", server.findOrder(done).nmber, "account", phone);
        post(Constant.USERPINGJIA, "id", done, "comment_score", "5", "comment_content", "");
        // Placed second, this order is listed first in the all tab below.
        String riding = order(phone, token, 1);

        final OrderActivity orders = myOrders();
        assertEquals(View.GONE, orders.findViewById(R.id.noOder).getVisibility());
        TabLayout tabs = (TabLayout) orders.findViewById(R.id.orderTabLayout);
        assertEquals(3, tabs.getTabCount());
        // Tab titles come from Constant.tabs in the same order.
        for (int i = 0; i < 3; i++) assertEquals(Constant.tabs[i], tabs.getTabAt(i).getText().toString());
        ListView all = (ListView) orders.findViewById(R.id.listView);
        assertEquals(2, all.getAdapter().getCount());
        assertEquals("已上车", row(all, 0, R.id.state));
        assertEquals("已完成", row(all, 1, R.id.state));

        final ListView ingoing = (ListView) orders.findViewById(R.id.listViewing);
        // The in-progress tab loads separately, so its count is awaited rather than read at once.
        waitFor(() -> ingoing.getAdapter().getCount() == 1);
        assertEquals("订单号: " + server.findOrder(riding).nmber, row(ingoing, 0, R.id.teOrderingNum));
        // the done tab shown, left and shown again before its first answer: one answer's rows
        tabs.getTabAt(2).select();
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        // Each sleep lets a late answer reach the looper, and the following wait delivers it; if a
        // second answer were appended rather than replacing the first, the count would be 2.
        Thread.sleep(300);
        waitFor(() -> orders.findViewById(R.id.listViewed) != null && ((ListView) orders.findViewById(R.id.listViewed)).getAdapter().getCount() > 0);
        Thread.sleep(300);
        // A condition that is already true just runs one idle pass.
        waitFor(() -> true);
        assertEquals(1, ((ListView) orders.findViewById(R.id.listViewed)).getAdapter().getCount());
        assertEquals("27.52元", row((ListView) orders.findViewById(R.id.listViewed), 0, R.id.teOrderedPrice));
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, tap(orders, R.id.listViewed, 0)).setup().get();
        assertEquals(server.findOrder(done).nmber, text(details, R.id.orderNum));
        assertEquals("已完成", text(details, R.id.teStatu));

        // Tapping an in-progress row opens WaitingActivity, not the details, and identifies the
        // ride through the extras idDDN and biao.
        Intent waiting = tap(orders, R.id.listView, 0);
        assertEquals(WaitingActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals(riding, waiting.getStringExtra("idDDN"));
        assertEquals("6", waiting.getStringExtra("biao"));
    }

    @Test
    public void unpaidOrderDetailsShowTheComputedFareAndOpenPay() throws Exception {
        String phone = "13800005002", token = loggedIn(phone, "");
        String id = order(phone, token, 3);
        Intent details = tap(myOrders(), R.id.listView, 0);
        final OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
        // 10.01 km at 30 km/h: 21 min; 8 + (10.01 - 3) * 2 + (21 - 10) * 0.5 = 27.52
        waitFor(() -> text(d, R.id.teAllPrice).equals("27.52元"));
        assertEquals("起步价(包含10分钟3公里)", text(d, R.id.teStartInfo));
        assertEquals("8.00元", text(d, R.id.teNomalPrice));
        assertEquals("里程费(10.01公里)", text(d, R.id.teDistance));
        assertEquals("14.02元", text(d, R.id.teDisPrice));
        // 10.01 km at 30 km/h takes 20.02 minutes, which is shown as 21; that is 11 minutes beyond
        // the first 10, billed at 0.5 each.
        assertEquals("时间(21分钟)", text(d, R.id.teTime));
        assertEquals("5.50元", text(d, R.id.teTimePrice));
        assertEquals("合计(待支付)", text(d, R.id.isPay));

        d.findViewById(R.id.payOK).performClick();
        Intent pay = shadowOf(d).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(server.findOrder(id).nmber, pay.getStringExtra("nummber"));
        // The pay intent carries the bare number, without the unit the details screen appends.
        assertEquals("27.52", pay.getStringExtra("prices"));
    }

    @Test
    public void balancePayPaysThenAShortBalanceIsRefused() throws Exception {
        String phone = "13800005003", token = loggedIn(phone, "");
        String first = order(phone, token, 3);
        // 30 pays the first fare of 27.52 and leaves 2.48, too little for a second order at the
        // same fare.
        server.topUp(phone, 30);
        final PayActivity pay = payScreen();
        final ImageView head = (ImageView) pay.findViewById(R.id.ciDriverHead);
        // The driver's name and head picture come from the server only after the screen opens.
        waitFor(() -> text(pay, R.id.teDriverName).equals("王师傅"));
        waitFor(() -> { // Picasso hands its results over in 200 ms batches
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return head.getDrawable() instanceof BitmapDrawable;
        });
        assertEquals("27.52", text(pay, R.id.priceN));
        // lineDownPay picks the option that draws on the balance before payOK submits it.
        pay.findViewById(R.id.lineDownPay).performClick();
        pay.findViewById(R.id.payOK).performClick();
        // On success the screen finishes itself and starts AboutDriverActivity for the paid order.
        waitFor(pay::isFinishing);
        Intent rate = shadowOf(pay).getNextStartedActivity();
        assertEquals(AboutDriverActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(first, rate.getStringExtra("ids"));
        assertEquals("7", server.findOrder(first).status);
        // 30 - 27.52 = 2.48.
        assertEquals(2.48, server.findUser(phone).balance, 0.001);

        String second = order(phone, token, 3);
        final PayActivity again = payScreen();
        again.findViewById(R.id.lineDownPay).performClick();
        again.findViewById(R.id.payOK).performClick();
        waitFor(() -> "余额不足，请选择其他支付方式".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves both the order's status and the 2.48 balance as they were.
        assertEquals("5", server.findOrder(second).status);
        assertEquals(2.48, server.findUser(phone).balance, 0.001);
    }

    @Test
    public void alipayAndWechatAnswerUnpaid() throws Exception {
        String phone = "13800005004", token = loggedIn(phone, "");
        String id = order(phone, token, 3);
        final PayActivity pay = payScreen();
        // The zfbPay option is answered with a failure toast and opens no other screen.
        pay.findViewById(R.id.zfbPay).performClick();
        pay.findViewById(R.id.payOK).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());

        pay.findViewById(R.id.wxPay).performClick();
        // the bill arrives in the background; the user taps pay until the WeChat answer shows
        waitFor(() -> {
            pay.findViewById(R.id.payOK).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();   // the personal screen may have shown a message before
            View message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return message != null && ((TextView) message).getText().toString().equals("该微信版本不支持微信支付，请升级更高版本!");
        });
        // Neither payment attempt changes the order's status on the server.
        assertEquals("5", server.findOrder(id).status);
    }

    @Test
    public void ratingCompletesTheOrderWithItsStars() throws Exception {
        String phone = "13800005005", token = loggedIn(phone, "");
        String id = order(phone, token, 3);
        server.topUp(phone, 30);
        // Paying by direct post skips the pay screen, so row 0 of the all tab now leads to rating.
        post(Constant.ORDERPAYXIANXIAPAY, "nmber", server.findOrder(id).nmber, "account", phone);
        Intent toRate = tap(myOrders(), R.id.listView, 0);
        final AboutDriverActivity rate = Robolectric.buildActivity(AboutDriverActivity.class, toRate).setup().get();
        // imFour sets a score of four; the score and the text are sent together when btnUp is
        // tapped.
        rate.findViewById(R.id.imFour).performClick();
        ((EditText) rate.findViewById(R.id.edSuggest)).setText("师傅很准时");
        rate.findViewById(R.id.btnUp).performClick();
        waitFor(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // After a successful rating the app returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(rate).getNextStartedActivity().getComponent().getClassName());
        assertEquals("4", server.findOrder(id).status);
        assertEquals("4", server.findOrder(id).commentScore);

        // A new OrderActivity reloads the list, which now shows the rated order as finished.
        OrderActivity orders = myOrders();
        assertEquals("已完成", row((ListView) orders.findViewById(R.id.listView), 0, R.id.state));
        OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class, tap(orders, R.id.listView, 0)).setup().get();
        assertEquals("已完成", text(d, R.id.teStatu));
        assertEquals("我对司机的评价：师傅很准时", text(d, R.id.tesi));
        // Stars up to the score use starye and the rest use starwhite, so the fourth is filled and
        // the fifth is not.
        assertEquals(R.mipmap.starye, star(d, R.id.himFour));
        assertEquals(R.mipmap.starwhite, star(d, R.id.himFive));
    }
}
