/*
 * Tests the wallet and distribution screens against the `server` from AppTest, mostly by building
 * each activity, waiting for its asynchronous reply, and comparing labels with server state. Some
 * server state is created directly: post sends form requests straight to the app's endpoints, and
 * paidOrder uses it to produce a completed, balance-paid order whose price drives the three levels
 * of invitation rebates. Screens are chained through next, which checks and takes the next intent
 * an activity started, so each child activity is built from the intent its parent actually sent.
 * Invitation chains are set up by registering users with another user's invitationCode.
 */
package com.garrador.client;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrador.client.activity.BalanceMoneyActivity;
import com.garrador.client.activity.BindAcountActivity;
import com.garrador.client.activity.BindAlipay;
import com.garrador.client.activity.BindKaActivity;
import com.garrador.client.activity.BindWeixin;
import com.garrador.client.activity.MoneyPakageActivity;
import com.garrador.client.activity.MyThreeFenActivity;
import com.garrador.client.activity.MyTwoFenActivity;
import com.garrador.client.activity.MyYaoActivity;
import com.garrador.client.activity.MyYaoThreeActivity;
import com.garrador.client.activity.MyYaoTwoActivity;
import com.garrador.client.activity.PersonActivity;
import com.garrador.client.activity.SoldCenterActivity;
import com.garrador.client.activity.TransactionRecordActivity;
import com.garrador.client.network.Constant;
import com.garrador.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric removes the intent it returns, so repeated calls walk through the activities
     * started in order.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    // The text of row i of a list, once its answer has arrived.
    private static String row(final Activity a, int listId, int i) throws Exception {
        final ListView lv = (ListView) a.findViewById(listId);
        waitFor(() -> lv.getAdapter() != null);
        // Builds a fresh row view through the adapter rather than reading the ListView's children,
        // so it works whether or not the list has been laid out.
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.teFenItem)).getText().toString();
    }

    private static void clickRow(Activity a, int listId, int i) {
        ListView lv = (ListView) a.findViewById(listId);
        // Passes the position as the row id too, so a listener that reads the id sees the same
        // value as the position.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    private static String code(String phone) {
        return server.findUser(phone).invitationCode;
    }

    private static String post(String url, String... kv) throws IOException {
        FormBody.Builder b = new FormBody.Builder();
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        // try-with-resources closes the response, and its body, once the string is read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(b.build()).build()).execute()) {
            return r.body().string();
        }
    }

    // Places an order as NomalLineFragment.initNorJD does, lets the driver side finish it, and pays it
    // from the balance as PayActivity does; returns its price.
    private static double paidOrder(String phone) throws IOException {
        post(Constant.NORMALXDREQUESTPATH, "account", phone, "token", server.tokenFor(phone), "addresses", "西湖", "down", "东站",
                "gotime", "现在", "numpeo", "1", "latitude", "30.2741", "longitude", "120.1551", "latitudel", "30.2910",
                "longitudel", "120.2130", "rid", "1", "price", "20");
        List<Store.Order> orders = server.ordersOf(phone);
        // The user's last order is taken to be the one just posted.
        String id = orders.get(orders.size() - 1).id;
        // Three advances take the order through the stages the payment request below needs.
        for (int i = 0; i < 3; i++) server.advanceOrder(id);
        // Tops up 100 so the balance covers the posted price of 20 when it is paid from the
        // balance.
        server.topUp(phone, 100);
        post(Constant.ORDERPAYXIANXIAPAY, "nmber", server.findOrder(id).nmber, "account", phone);
        // Status "7" is the state a balance payment leaves the order in.
        assertEquals("7", server.findOrder(id).status);
        // The price is read back from the server rather than assumed to be 20, since the rebates
        // are computed from the stored value.
        return Double.parseDouble(server.findOrder(id).price);
    }

    // The wallet, once its balance has arrived, then its right title button.
    private static BalanceMoneyActivity withdrawalScreen(String balance) throws Exception {
        final MoneyPakageActivity wallet = Robolectric.buildActivity(MoneyPakageActivity.class).setup().get();
        // The balance label shows two decimals, so callers pass strings such as "300.00".
        waitFor(() -> text(wallet, R.id.teYue).equals(balance));
        // The wallet's right title button opens the withdrawal screen.
        wallet.findViewById(R.id.im_right).performClick();
        return Robolectric.buildActivity(BalanceMoneyActivity.class, next(wallet, BalanceMoneyActivity.class)).setup().get();
    }

    @Test
    public void walletShowsBalanceTodaysAndAllRebatesOfThreeLevels() throws Exception {
        // Builds a chain: the first user invites the second, who invites the logged-in user, who
        // invites the two riders below, so each rider's payment reaches three levels.
        server.register("13800007003", "abc123", "");
        server.register("13800007002", "abc123", code("13800007003"));
        loggedIn("13800007001", code("13800007002"));
        server.register("13800007011", "abc123", code("13800007001"));
        server.register("13800007012", "abc123", code("13800007001"));
        double p1 = paidOrder("13800007011");
        // Backdates the first rebate, so the "today" figure holds only the second one while the
        // total holds both.
        server.transactionsOf("13800007001").get(0).date = new Date(System.currentTimeMillis() - 86400000L);  // yesterday's
        double p2 = paidOrder("13800007012");
        server.topUp("13800007001", 200);
        // The direct inviter gets 5% of each price, rounded to cents; a price of 20 gives 1.00.
        double r1 = Store.round2(p1 * 0.05), r2 = Store.round2(p2 * 0.05);

        final MoneyPakageActivity wallet = Robolectric.buildActivity(MoneyPakageActivity.class).setup().get();
        waitFor(() -> !text(wallet, R.id.teYue).equals("0.00") && !text(wallet, R.id.teToday).equals("0.00")
                && !text(wallet, R.id.teXiao).equals("0.00"));
        // Balance is the 200 top-up plus both rebates. The wait above keeps the assertions from
        // running while any label is still "0.00".
        assertEquals(Store.money(200 + r1 + r2), text(wallet, R.id.teYue));
        assertEquals(Store.money(r2), text(wallet, R.id.teToday));
        assertEquals(Store.money(r1 + r2), text(wallet, R.id.teXiao));
        // The next two levels up receive 3% and 1%, each order rounded separately before summing.
        assertEquals(Store.round2(p1 * 0.03) + Store.round2(p2 * 0.03), server.findUser("13800007002").balance, 0.001);
        assertEquals(Store.round2(p1 * 0.01) + Store.round2(p2 * 0.01), server.findUser("13800007003").balance, 0.001);
    }

    @Test
    public void withdrawalFromTheWalletIsRecordedPendingAndTakenFromTheBalance() throws Exception {
        final String phone = "13800007021";
        loggedIn(phone, "");
        server.topUp(phone, 300);
        // Both payout accounts are bound directly on the server; the screen then offers either
        // one.
        server.findUser(phone).playzfb = "u21@alipay.test";
        server.findUser(phone).playwx = "u21-wx";
        BalanceMoneyActivity cash = withdrawalScreen("300.00");
        // Choosing the second option makes the withdrawal go to the account set in playwx.
        cash.findViewById(R.id.liWeiXin).performClick();
        type(cash, R.id.cashDrawalamount, "150");
        cash.findViewById(R.id.teCash).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The newest withdrawal record is taken to be this one.
        Store.Withdrawal w = server.withdrawals().get(server.withdrawals().size() - 1);
        assertEquals(server.findUser(phone).id, w.userId);
        assertEquals(150, w.amount, 0.001);
        assertEquals("微信 u21-wx", w.to);
        // A new withdrawal is recorded with status "0", and its amount is already taken from the
        // balance: 300 - 150 leaves 150.
        assertEquals("0", w.status);
        assertEquals(150, server.findUser(phone).balance, 0.001);
        popup.getContentView().findViewById(R.id.te_ok_konw).performClick();
        assertFalse(popup.isShowing());

        // A second press on the same screen is refused with a toast, and the balance stays at 150.
        cash.findViewById(R.id.teCash).performClick();
        waitFor(() -> "已提交申请，请不要重复提交!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(150, server.findUser(phone).balance, 0.001);
    }

    @Test
    public void withdrawalIsRefusedUnder100AndWithoutABoundAccount() throws Exception {
        final String phone = "13800007031";
        loggedIn(phone, "");
        server.topUp(phone, 300);
        BalanceMoneyActivity cash = withdrawalScreen("300.00");
        // Amounts below 100 are refused locally with a toast, before any request is sent.
        type(cash, R.id.cashDrawalamount, "50");
        cash.findViewById(R.id.teCash).performClick();
        assertEquals("提现金额不能低于100", ShadowToast.getTextOfLatestToast());
        // A lone "." is not a valid amount and gets its own message.
        type(cash, R.id.cashDrawalamount, ".");
        cash.findViewById(R.id.teCash).performClick();
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.cashDrawalamount, "150");
        cash.findViewById(R.id.teCash).performClick();
        // A valid amount with no bound account is refused only after the server replies, hence the
        // wait.
        waitFor(() -> "未绑定账号!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, server.findUser(phone).balance, 0.001);
        // No withdrawal record may belong to this user after the refusals.
        for (Store.Withdrawal w : server.withdrawals()) assertFalse(w.userId.equals(server.findUser(phone).id));
    }

    @Test
    public void bindAlipayAndWeixinThenTheLabelsShowThem() throws Exception {
        final String phone = "13800007041";
        // Another user already holds this payout address, so binding the same one must be refused.
        server.register("13800007042", "abc123", "").playzfb = "taken@alipay.test";
        loggedIn(phone, "");
        BindAcountActivity bind = Robolectric.buildActivity(BindAcountActivity.class).setup().get();
        bind.findViewById(R.id.bindAlipay).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(bind).getNextStartedActivityForResult();
        // Each bind screen has its own request code, 301 here and 302 below; the account screen
        // uses them to tell the results apart.
        assertEquals(301, asked.requestCode);
        final BindAlipay ali = Robolectric.buildActivity(BindAlipay.class, asked.intent).setup().get();
        type(ali, R.id.putZhiFubao, "taken@alipay.test");
        ali.findViewById(R.id.lijiBind).performClick();
        waitFor(() -> "此账号已经被绑定!".equals(ShadowToast.getTextOfLatestToast()));
        type(ali, R.id.putZhiFubao, "u41@alipay.test");
        ali.findViewById(R.id.lijiBind).performClick();
        // A successful bind finishes the screen after the server has stored the account.
        waitFor(ali::isFinishing);
        assertEquals("u41@alipay.test", server.findUser(phone).playzfb);
        shadowOf(bind).receiveResult(asked.intent, shadowOf(ali).getResultCode(), shadowOf(ali).getResultIntent());
        // The label is set from the returned result.
        assertEquals("已绑定", text(bind, R.id.isBindZhiFuBao));

        bind.findViewById(R.id.bindWeixin).performClick();
        asked = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(302, asked.requestCode);
        final BindWeixin wx = Robolectric.buildActivity(BindWeixin.class, asked.intent).setup().get();
        type(wx, R.id.putWeixin, "wx_u41");
        ViewGroup form = (ViewGroup) wx.findViewById(R.id.putWeixin).getParent();
        form.getChildAt(form.getChildCount() - 1).performClick();   // the bind button (no id, android:onClick)
        waitFor(wx::isFinishing);
        assertEquals("wx_u41", server.findUser(phone).playwx);
        shadowOf(bind).receiveResult(asked.intent, shadowOf(wx).getResultCode(), shadowOf(wx).getResultIntent());
        assertEquals("已绑定", text(bind, R.id.isBindWeixin));

        // A freshly built screen must show both accounts as bound, which it can only learn from
        // the server.
        final BindAcountActivity again = Robolectric.buildActivity(BindAcountActivity.class).setup().get();
        waitFor(() -> text(again, R.id.isBindZhiFuBao).equals("已绑定") && text(again, R.id.isBindWeixin).equals("已绑定"));
    }

    @Test
    public void bankCardIsSavedAndPrefilledNextTime() throws Exception {
        final String phone = "13800007051";
        loggedIn(phone, "");
        BindAcountActivity bind = Robolectric.buildActivity(BindAcountActivity.class).setup().get();
        bind.findViewById(R.id.bindYinHang).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(BindKaActivity.class.getName(), asked.intent.getComponent().getClassName());
        final BindKaActivity ka = Robolectric.buildActivity(BindKaActivity.class, asked.intent).setup().get();
        type(ka, R.id.edPutName, "张三");
        type(ka, R.id.edPutNummber, "6222021234567890123");
        type(ka, R.id.edPutAdress, "工商银行杭州西湖支行");
        ka.findViewById(R.id.btnBindYin).performClick();
        waitFor(ka::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("6222021234567890123", server.findUser(phone).bankAccount);

        // Reopening with the same intent checks that the fields are prefilled from the saved card.
        final BindKaActivity again = Robolectric.buildActivity(BindKaActivity.class, asked.intent).setup().get();
        waitFor(() -> text(again, R.id.edPutNummber).equals("6222021234567890123"));
        assertEquals("张三", text(again, R.id.edPutName));
        assertEquals("工商银行杭州西湖支行", text(again, R.id.edPutAdress));
    }

    @Test
    public void distributionCentreCountsTheInviteesOfEachLevel() throws Exception {
        loggedIn("13800007061", "");
        // Two users are invited directly, one is invited by a direct invitee (second level), and
        // one by that user (third level).
        server.register("13800007062", "abc123", code("13800007061"));
        server.register("13800007063", "abc123", code("13800007061"));
        server.register("13800007064", "abc123", code("13800007062"));
        server.register("13800007065", "abc123", code("13800007064"));
        final SoldCenterActivity sold = Robolectric.buildActivity(SoldCenterActivity.class).setup().get();
        // The first count is awaited; the other two come from the same reply.
        waitFor(() -> text(sold, R.id.teFenOne).equals("2"));
        assertEquals("1", text(sold, R.id.teFenTwo));
        assertEquals("1", text(sold, R.id.teFenThree));
    }

    @Test
    public void invitationListsFollowTheCodesDownThreeLevels() throws Exception {
        loggedIn("13800007071", "");
        // Each registration uses the previous user's code, making a three-level chain below the
        // logged-in user.
        String b = server.register("13800007072", "abc123", code("13800007071")).invitationCode;
        String c = server.register("13800007073", "abc123", b).invitationCode;
        String d = server.register("13800007074", "abc123", c).invitationCode;
        SoldCenterActivity sold = Robolectric.buildActivity(SoldCenterActivity.class).setup().get();
        sold.findViewById(R.id.liMyYao).performClick();
        MyYaoActivity yao = Robolectric.buildActivity(MyYaoActivity.class, next(sold, MyYaoActivity.class)).setup().get();
        assertEquals(b, row(yao, R.id.lstMyYao, 0));
        // Clicking a row opens the next level down for that invitee, so each list shows the one
        // user invited by the row above.
        clickRow(yao, R.id.lstMyYao, 0);
        MyYaoTwoActivity two = Robolectric.buildActivity(MyYaoTwoActivity.class, next(yao, MyYaoTwoActivity.class)).setup().get();
        assertEquals(c, row(two, R.id.lstMyYao, 0));
        clickRow(two, R.id.lstMyYao, 0);
        MyYaoThreeActivity three = Robolectric.buildActivity(MyYaoThreeActivity.class, next(two, MyYaoThreeActivity.class)).setup().get();
        assertEquals(d, row(three, R.id.lstMyYao, 0));

        sold.findViewById(R.id.liMyTwo).performClick();
        MyTwoFenActivity myTwo = Robolectric.buildActivity(MyTwoFenActivity.class, next(sold, MyTwoFenActivity.class)).setup().get();
        // The second-level and third-level screens list all invitees at that depth directly,
        // without stepping through rows.
        assertEquals(c, row(myTwo, R.id.listTwo, 0));
        sold.findViewById(R.id.liMyThree).performClick();
        MyThreeFenActivity myThree = Robolectric.buildActivity(MyThreeFenActivity.class, next(sold, MyThreeFenActivity.class)).setup().get();
        assertEquals(d, row(myThree, R.id.lstMyThree, 0));
        // Only the third level counts, so the chain has exactly one entry here.
        assertEquals(1, ((ListView) myThree.findViewById(R.id.lstMyThree)).getAdapter().getCount());
    }

    @Test
    public void transactionRecordsFromThePersonalScreen() throws Exception {
        final String phone = "13800007081";
        loggedIn(phone, "");
        final PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        waitFor(() -> text(person, R.id.nickName).equals("用户7081"));   // the profile (with the user's id) has arrived
        person.findViewById(R.id.mMessagesCenter).performClick();
        Intent records = next(person, TransactionRecordActivity.class);
        // The records screen receives the user's id under "ids", which is known only once the
        // profile has loaded.
        assertEquals(server.findUser(phone).id, records.getStringExtra("ids"));
        Robolectric.buildActivity(TransactionRecordActivity.class, records).setup();
        // With no transactions yet, the screen reports that there is no data with a toast.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        // A top-up creates the one transaction the second records screen must list.
        server.topUp(phone, 50);
        TransactionRecordActivity list = Robolectric.buildActivity(TransactionRecordActivity.class, records).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.mUserJiao);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("余额充值", ((TextView) row.findViewById(R.id.contentMain)).getText().toString());
        // The amount is shown signed and to two decimals.
        assertEquals("+50.00", ((TextView) row.findViewById(R.id.blanceMain)).getText().toString());
    }
}
