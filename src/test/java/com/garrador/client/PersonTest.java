/*
 * Covers the personal screen and the screens it opens: showing and editing the profile, the ad
 * banner, the contact popup, the system message dialog, feedback, about, the message centre,
 * logout, and the rows that need a login. Each test enters from the row or button a user would tap
 * and builds the next activity from the intent that tap started. Pickers get a generated PNG fed
 * back as the activity result. Assertions check the views and also the shared server's records,
 * which the tests read, and sometimes change, through findUser, messagesOf and feedbacks.
 */
package com.garrador.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.garrador.client.activity.AboutUsActivity;
import com.garrador.client.activity.BindAcountActivity;
import com.garrador.client.activity.ChangeInfoActivity;
import com.garrador.client.activity.LoginActivity;
import com.garrador.client.activity.MainActivity;
import com.garrador.client.activity.MessageCenter;
import com.garrador.client.activity.MoneyPakageActivity;
import com.garrador.client.activity.PersonActivity;
import com.garrador.client.activity.SoldCenterActivity;
import com.garrador.client.activity.TransactionRecordActivity;
import com.garrador.client.activity.UserFeedbackActivity;
import com.garrador.client.bannerimage.AdvertisementActivity;
import com.garrador.client.network.Constant;
import com.garrador.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Looks the view up through the window's decor view, as the View overload does for dialogs and
     * popups.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static View popup() {
        // Robolectric records the last PopupWindow the app showed; asserting that it is showing
        // catches a popup that has already been dismissed.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    private static String started(Activity a) {
        // Consumes the started intent, so each call sees the next one; if nothing was started this
        // throws NullPointerException.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    // The gallery's answer: a file Uri of a small PNG.
    private static Intent pickedPng() throws Exception {
        // The image is written to the app's cache dir and returned as a file Uri in the data of
        // the result intent.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", f);
        return new Intent().setData(Uri.fromFile(f));
    }

    // Glide has put a picture it loaded into the image view (not a resource the app set).
    private static boolean loaded(View v) {
        return ((ImageView) v).getDrawable() instanceof GlideDrawable;
    }

    private static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the response, and the 200 check makes a missing resource fail
        // here rather than produce bytes that merely differ.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().bytes();
        }
    }

    // Places an order as the ride screens do, so the server writes its system message.
    private static void placeOrder(String phone, String token) throws Exception {
        FormBody form = new FormBody.Builder().add("account", phone).add("token", token)
                .add("latitude", "30.2741").add("longitude", "120.1551").add("latitudel", "30.2841").add("longitudel", "120.1651")
                .add("price", "12").add("addresses", "西湖").add("down", "火车东站").add("rid", "1").add("gotime", "").add("numpeo", "1").build();
        // Only the server's side effect is needed, so the answer is closed unread.
        new OkHttpClient().newCall(new Request.Builder().url(Constant.NORMALXDREQUESTPATH).post(form).build()).execute().close();
    }

    @Test
    public void profileShowsOnThePersonalScreenAndInChangeInfo() throws Exception {
        String phone = "13800006001";
        loggedIn(phone, "");
        // The same record supplies the nickname and id the screens are expected to show below.
        Store.User u = server.findUser(phone);
        u.photo = "/img/driver.png";   // a picture the server serves stands for an uploaded one
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // im_return on the main screen opens the personal screen.
        main.findViewById(R.id.im_return).performClick();
        final PersonActivity person = Robolectric.buildActivity(PersonActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> u.nickname.equals(text(person, R.id.nickName)));
        // Only a picture Glide fetched from the server passes this check; an image resource set by
        // the app does not.
        waitFor(() -> loaded(person.findViewById(R.id.btnHead)));
        // mMessagesCenter opens TransactionRecordActivity and passes the user's server id as ids.
        person.findViewById(R.id.mMessagesCenter).performClick();
        Intent record = shadowOf(person).getNextStartedActivity();
        assertEquals(TransactionRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(u.id, record.getStringExtra("ids"));

        person.findViewById(R.id.btnHead).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(108, asked.requestCode);
        // ChangeInfoActivity is built from the very intent the head button started for a result.
        final ChangeInfoActivity info = Robolectric.buildActivity(ChangeInfoActivity.class, asked.intent).setup().get();
        waitFor(() -> u.nickname.equals(text(info, R.id.nickName)));
        waitFor(() -> loaded(info.findViewById(R.id.potraitImg)));
    }

    @Test
    public void changeInfoSavesTheNicknameAndAGalleryPhoto() throws Exception {
        String phone = "13800006002";
        loggedIn(phone, "");
        final ChangeInfoActivity info = Robolectric.buildActivity(ChangeInfoActivity.class).setup().get();
        info.findViewById(R.id.goNickName).performClick();
        View nick = popup();
        ((EditText) nick.findViewById(R.id.edNickName)).setText("小王");
        // te_ok_deleta confirms the nickname popup; the label changes only after the server
        // answers.
        nick.findViewById(R.id.te_ok_deleta).performClick();
        waitFor(() -> "小王".equals(text(info, R.id.nickName)));
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("小王", server.findUser(phone).nickname);

        info.findViewById(R.id.goPortrait).performClick();
        // buttonLocal in the portrait popup asks for a gallery pick.
        popup().findViewById(R.id.buttonLocal).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult delivers the PNG as if the gallery had answered the ACTION_PICK request.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, pickedPng());
        // The nickname save showed the first toast, so a second toast marks the photo save.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        byte[] saved = Files.readAllBytes(new File("/sdcard/myImage/user/myPortrait.png").toPath());
        // The portrait file written to the card must match, byte for byte, what the server now
        // serves at the user's photo path.
        assertArrayEquals(saved, fetch(server.baseUrl() + server.findUser(phone).photo));

        // A cancelled photo keeps the portrait, even with an older capture on the card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageIO.write(new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB), "png", new File(Environment.getExternalStorageDirectory(), Constant.IMAGE_FILE_NAME));
        // This result carries no data, and afterwards the portrait file must still hold the bytes
        // from the gallery save.
        shadowOf(info).callOnActivityResult(161, Activity.RESULT_CANCELED, null);
        assertArrayEquals(saved, Files.readAllBytes(new File("/sdcard/myImage/user/myPortrait.png").toPath()));
    }

    @Test
    public void bannerShowsTheAdsTurnsAndATapOpensTheLink() throws Exception {
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        // The banner container holds the ViewPager as its first child.
        final ViewPager pager = (ViewPager) ((ViewGroup) person.findViewById(R.id.auto_play_viewpager)).getChildAt(0);
        // Two children means both ads from the server have pages.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals(0, pager.getCurrentItem());
        waitFor(() -> loaded(pager.getChildAt(0)) && loaded(pager.getChildAt(1)));
        // Three seconds of looper time let auto-play turn the pager once, from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());

        // Tapping the second page opens AdvertisementActivity with that ad's link in linkPath.
        pager.getChildAt(1).performClick();
        Intent ad = shadowOf(person).getNextStartedActivity();
        assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
        String link = ad.getStringExtra("linkPath");
        assertEquals(server.baseUrl() + "/img/ad2.png", link);
        // fetch asserts that the link is served with status 200.
        fetch(link);
        AdvertisementActivity page = Robolectric.buildActivity(AdvertisementActivity.class, ad).setup().get();
        // The page's content is a WebView, and the URL it last loaded must be the link.
        assertEquals(link, shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void contactUsShowsTheServicePhoneAndDialsIt() throws Exception {
        final PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        // The service number arrives from the server, so the row is tapped again until the popup
        // shows it.
        waitFor(() -> {
            person.findViewById(R.id.mCallPhone).performClick();
            return "4008123456".equals(text(popup(), R.id.teKefuPhone));
        });
        // The popup's btnKefu button starts ACTION_DIAL with the number as a tel Uri.
        popup().findViewById(R.id.btnKefu).performClick();
        Intent dial = shadowOf(person).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008123456", dial.getDataString());
    }

    @Test
    public void systemMessageShowsTheNewestUnreadAndOkMarksItRead() throws Exception {
        String phone = "13800006005";
        // Placing an order makes the server write a system message for this phone, and get(0)
        // takes that message.
        placeOrder(phone, loggedIn(phone, ""));
        final Store.Msg msg = server.messagesOf(phone).get(0);
        // No reference to the activity is kept; its dialog is found through ShadowDialog instead.
        Robolectric.buildActivity(PersonActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(msg.content, text(dialog.getWindow().getDecorView(), R.id.msgContent));
        // OK dismisses the dialog at once, but marking the message read on the server takes a
        // request, hence the wait.
        dialog.findViewById(R.id.btnOKPerMsg).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> msg.read);
    }

    @Test
    public void feedbackWithAPictureIsStoredAndTheBannerShows() throws Exception {
        loggedIn("13800006006", "");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.userFeed).performClick();
        final UserFeedbackActivity fb = Robolectric.buildActivity(UserFeedbackActivity.class, shadowOf(person).getNextStartedActivity()).setup().get();
        ((EditText) fb.findViewById(R.id.putFeedBackInformation)).setText("司机很准时");
        ((EditText) fb.findViewById(R.id.putFeedBakPhone)).setText("13800006006");
        ((EditText) fb.findViewById(R.id.putFeedBackEmail)).setText("a@b.cn");
        fb.findViewById(R.id.putFeedBackImg).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(fb).getNextStartedActivityForResult();
        assertEquals(103, pick.requestCode);
        // The picked PNG is fed back as the result of the pick before the form is submitted.
        shadowOf(fb).receiveResult(pick.intent, Activity.RESULT_OK, pickedPng());
        // The server keeps feedback from every test, so the size taken before submitting indexes
        // the new entry.
        int before = server.feedbacks().size();
        fb.findViewById(R.id.btnFeedBackTiJiao).performClick();
        // li_user_up appears once the submission is answered, and it hides again within 3 s of
        // looper time.
        waitFor(() -> fb.findViewById(R.id.li_user_up).getVisibility() == View.VISIBLE);
        Store.Feedback f = server.feedbacks().get(before);
        assertEquals("司机很准时", f.content);
        assertEquals("13800006006", f.phone);
        assertEquals("a@b.cn", f.email);
        assertTrue(f.picName.endsWith(".png"));
        // The app copies the picture into the card's ssimg folder under picName, and the server
        // must hold exactly those bytes.
        assertArrayEquals(Files.readAllBytes(new File("/sdcard/ssimg/" + f.picName).toPath()), f.pic);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, fb.findViewById(R.id.li_user_up).getVisibility());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        UserFeedbackActivity fb = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        int before = server.feedbacks().size();
        fb.findViewById(R.id.btnFeedBackTiJiao).performClick();
        // The empty check runs before any request is made, so the toast is already there.
        assertEquals("输入内容不能为空!", ShadowToast.getTextOfLatestToast());
        // A 300 ms pause and one idle pass give any request sent by mistake time to arrive, and
        // the count must still be unchanged.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(before, server.feedbacks().size());
    }

    @Test
    public void aboutUsShowsTheVersionName() throws Exception {
        loggedIn("13800006007", "");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.mAboutUs).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(person).getNextStartedActivity()).setup().get();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The label is V followed by the package's versionName.
        assertEquals("V" + version, text(about, R.id.cuurentVerson));
    }

    @Test
    public void messageCentreListsTheMessagesAndClearsThem() throws Exception {
        String phone = "13800006008";
        placeOrder(phone, loggedIn(phone, ""));
        Store.Msg msg = server.messagesOf(phone).get(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // im_right on the main screen opens MessageCenter.
        main.findViewById(R.id.im_right).performClick();
        MessageCenter center = Robolectric.buildActivity(MessageCenter.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) center.findViewById(R.id.msgListView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(msg.content, text(row, R.id.msgDetails));
        assertEquals(msg.time, text(row, R.id.msgtime));
        // The time is a full date and time, down to the second.
        assertTrue(msg.time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        center.findViewById(R.id.btnClearMsg).performClick();
        // te_ok_deleta in the popup confirms the clearing, and the server deletes the messages as
        // well.
        popup().findViewById(R.id.te_ok_deleta).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(server.messagesOf(phone).isEmpty());
    }

    @Test
    public void exitConfirmsThenOpensLogin() {
        loggedIn("13800006009", "");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.btnExit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // btnOKset starts LoginActivity and sets result 215 synchronously, so no waitFor is
        // needed.
        dialog.findViewById(R.id.btnOKset).performClick();
        assertEquals(LoginActivity.class.getName(), started(person));
        assertEquals(215, shadowOf(person).getResultCode());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void walletBindingAndDistributionRowsNeedALogin() {
        // rows and screens are parallel arrays: once logged in, each row opens the screen at the
        // same index.
        int[] rows = {R.id.mMoneyPakage, R.id.mBindAcount, R.id.mSoldCenter};
        Class<?>[] screens = {MoneyPakageActivity.class, BindAcountActivity.class, SoldCenterActivity.class};
        // Built before any login, so every row sends the user to LoginActivity.
        PersonActivity out = Robolectric.buildActivity(PersonActivity.class).setup().get();
        for (int row : rows) {
            out.findViewById(row).performClick();
            assertEquals(LoginActivity.class.getName(), started(out));
        }
        loggedIn("13800006010", "");
        // A new activity is built after loggedIn so that it reads the stored login when it starts.
        PersonActivity in = Robolectric.buildActivity(PersonActivity.class).setup().get();
        for (int i = 0; i < rows.length; i++) {
            in.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(in));
        }
    }
}
