/*
 * Robolectric tests that drive the account screens end to end against the server object inherited
 * from AppTest: the guide screen's first-run check, SMS-code login, the legal statement,
 * registration, password recovery, password change and the update prompt. Each test types into
 * views, clicks them, waits on the asynchronous reply with waitFor, then checks both the UI
 * (toasts, field errors, started or finishing activities) and the user the server stored. Each
 * test uses a different phone number, and screens launched for a result are built from the
 * captured intent, with their result fed back to login through receiveResult.
 */
package com.garrador.client;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrador.client.activity.ForGetPassActivity;
import com.garrador.client.activity.GuideActivity;
import com.garrador.client.activity.LoginActivity;
import com.garrador.client.activity.MainActivity;
import com.garrador.client.activity.ModifyPassword;
import com.garrador.client.activity.PersonActivity;
import com.garrador.client.activity.ReGinsterActivity;
import com.garrador.client.activity.ShengMingActivity;
import com.garrador.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call consumes one
     * started activity.
     */
    private static String started(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void guideShowsOnlyOnTheFirstRun() {
        GuideActivity first = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertFalse(first.isFinishing());
        // Setting up and destroying LoginActivity in between is what makes the second
        // GuideActivity finish at once and forward to login.
        Robolectric.buildActivity(LoginActivity.class).setup().destroy();
        GuideActivity second = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(second));
    }

    @Test
    public void loginWithTheSmsCodeOpensMain() throws Exception {
        final String phone = "13800000001";
        server.register(phone, "abc123", "");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity login = screen.get();
        // The statement link must open ShengMingActivity; consuming that intent here leaves the
        // MainActivity intent next in the queue for the later check.
        login.findViewById(R.id.teShengMing).performClick();
        assertEquals(ShengMingActivity.class.getName(), started(login));

        type(login, R.id.mPutPhone, phone);
        login.findViewById(R.id.mGetY).performClick();
        // A disabled button shows that the code request was answered and the countdown has
        // started.
        waitFor(() -> !login.findViewById(R.id.mGetY).isEnabled());
        assertTrue(text(login, R.id.mGetY).contains("秒"));
        String code = server.lastSmsCode(phone);
        assertEquals(6, code.length());
        // The server's last SMS code for this phone goes into the password field, so this login is
        // by code rather than by password.
        type(login, R.id.mPutPass, code);

        // The first click on reAgrenn turns the agreement off, so login must refuse with a toast
        // and never show the loading animation; the second click turns it back on.
        login.findViewById(R.id.reAgrenn).performClick();
        login.findViewById(R.id.mBTLogin).performClick();
        assertEquals("同意法律声明与隐私政策才能登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.animation_ivLogin).getVisibility());
        login.findViewById(R.id.reAgrenn).performClick();
        login.findViewById(R.id.mBTLogin).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
        // A successful login stores the phone and the server-issued token in the private login
        // preferences.
        SharedPreferences sp = login.getSharedPreferences("login", Context.MODE_PRIVATE);
        assertEquals(phone, sp.getString("mPhone", ""));
        assertEquals(Store.tokenOf(server.findUser(phone)), sp.getString("token", ""));
        screen.destroy();
    }

    @Test
    public void legalStatementShowsTheAgreement() throws Exception {
        final ShengMingActivity sm = Robolectric.buildActivity(ShengMingActivity.class).setup().get();
        // The agreement text arrives asynchronously, so the test waits until teMain is filled.
        waitFor(() -> text(sm, R.id.teMain).length() > 0);
        assertTrue(text(sm, R.id.teMain).startsWith("用户协议"));
    }

    @Test
    public void registerThenTheLoginFieldsAreFilled() throws Exception {
        final String phone = "13800000002";
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.findViewById(R.id.teReginster).performClick();
        // Registration is launched for a result with request code 101, and the same intent is used
        // to build the register screen.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(101, asked.requestCode);

        final ReGinsterActivity reg = Robolectric.buildActivity(ReGinsterActivity.class, asked.intent).setup().get();
        type(reg, R.id.mPutPhone, phone);
        reg.findViewById(R.id.mGetY).performClick();
        waitFor(() -> "发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.mPutY, server.lastSmsCode(phone));
        type(reg, R.id.mPutPass, "pass123");
        // A mismatched confirmation must be caught on the device: an error on that field and no
        // user created on the server.
        type(reg, R.id.mPutPassAgin, "pass124");
        // Unlike on the login screen, one click on reAgrenn here comes before a successful
        // registration.
        reg.findViewById(R.id.reAgrenn).performClick();
        reg.findViewById(R.id.mBTReGin).performClick();
        assertEquals("两次密码不一致，请重新输入", ((EditText) reg.findViewById(R.id.mPutPassAgin)).getError().toString());
        assertNull(server.findUser(phone));

        type(reg, R.id.mPutPassAgin, "pass123");
        reg.findViewById(R.id.mBTReGin).performClick();
        waitFor(reg::isFinishing);
        // The server stores the MD5 of the password, compared here through Store.md5.
        assertEquals(Store.md5("pass123"), server.findUser(phone).passwordMd5);
        // Register's result is delivered to login, which must fill in phone and password from it.
        shadowOf(login).receiveResult(asked.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals(phone, text(login, R.id.mPutPhone));
        assertEquals("pass123", text(login, R.id.mPutPass));
        screen.destroy();
    }

    @Test
    public void forgotPasswordResetsItAndFillsTheLoginFields() throws Exception {
        final String phone = "13800000003";
        server.register(phone, "old123", "");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.findViewById(R.id.teForGetPass).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // Password recovery uses request code 100.
        assertEquals(100, asked.requestCode);

        final ForGetPassActivity forget = Robolectric.buildActivity(ForGetPassActivity.class, asked.intent).setup().get();
        type(forget, R.id.mPutPhone, phone);
        forget.findViewById(R.id.mGetYan).performClick();
        waitFor(() -> "已发送!".equals(ShadowToast.getTextOfLatestToast()));
        // Picks whichever of two six-digit codes differs from the one sent, so this code is wrong
        // whatever the server generated; if 000000 was sent, 000001 is typed.
        type(forget, R.id.mPutY, "000000".equals(server.lastSmsCode(phone)) ? "000001" : "000000");
        type(forget, R.id.mPutPass, "new123");
        type(forget, R.id.mPutPassAgin, "new123");
        forget.findViewById(R.id.mBTReGin).performClick();
        waitFor(() -> "找回密码失败!".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must leave the stored password unchanged.
        assertEquals(Store.md5("old123"), server.findUser(phone).passwordMd5);
        type(forget, R.id.mPutY, server.lastSmsCode(phone));
        forget.findViewById(R.id.mBTReGin).performClick();
        waitFor(forget::isFinishing);
        // Recovery finishes with result code 201, which login receives together with the new
        // credentials.
        assertEquals(201, shadowOf(forget).getResultCode());
        assertEquals(Store.md5("new123"), server.findUser(phone).passwordMd5);
        shadowOf(login).receiveResult(asked.intent, 201, shadowOf(forget).getResultIntent());
        assertEquals(phone, text(login, R.id.mPutPhone));
        assertEquals("new123", text(login, R.id.mPutPass));
        screen.destroy();
    }

    @Test
    public void changePasswordFromThePersonalScreen() throws Exception {
        final String phone = "13800000004";
        // loggedIn prepares a signed-in account; the old password abc123 typed below must match
        // the one it set.
        loggedIn(phone, "");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.mModifyPassword).performClick();
        Intent next = shadowOf(person).getNextStartedActivity();
        assertEquals(ModifyPassword.class.getName(), next.getComponent().getClassName());

        final ModifyPassword modify = Robolectric.buildActivity(ModifyPassword.class, next).setup().get();
        type(modify, R.id.putJiuMiMa, "abc123");
        type(modify, R.id.putXinMiMa, "xyz789");
        type(modify, R.id.putChongFuXinMiMa, "xyz789");
        modify.findViewById(R.id.btnQueRenXiuGai).performClick();
        waitFor(modify::isFinishing);
        assertEquals(Store.md5("xyz789"), server.findUser(phone).passwordMd5);
        // After the change, ModifyPassword starts LoginActivity with the new credentials
        // prefilled.
        Intent toLogin = shadowOf(modify).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertEquals(phone, text(login, R.id.mPutPhone));
        assertEquals("xyz789", text(login, R.id.mPutPass));
    }

    @Test
    public void mainOffersTheUpdateOnlyWhenANewerVersionExists() throws Exception {
        final MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sleeping and then waiting gives any update check time to reply before asserting that no
        // dialog appeared.
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());

        // Registering a version on the server is what makes the next MainActivity show the update
        // dialog with its notes.
        server.addVersion("6", "1.1", "修复已知问题", "http://127.0.0.1/app.apk");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.msgContentViewup)).getText().toString());
        // Cancel must dismiss the prompt without closing the main screen.
        dialog.findViewById(R.id.btnCancelup).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
