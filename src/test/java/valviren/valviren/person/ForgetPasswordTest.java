/*
 * Drives the password-recovery flow through Robolectric against the test server. The login
 * screen's forget link opens a popup whose two choices lead to the phone or the email code screen.
 * A code read back from the server's stored data unlocks the reset screen, and the new password is
 * then tried on a fresh login screen. askCode, checkCode and logInOnScreen each tap a button and
 * then poll until a dialog, toast or started activity shows the reply, so results are read only
 * after those waits. Login taps share LoginTest's spacing between taps, which the after-hook waits
 * out.
 */
package valviren.valviren.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import valviren.valviren.AppTest;
import valviren.valviren.MainActivity;
import valviren.valviren.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPasswordTest extends AppTest {

    /**
     * Runs after each test so that a login tap made through logInOnScreen is far enough in the
     * past; otherwise the next test's first tap would be ignored by the screen.
     */
    @After
    public void waitOutLastTap() throws InterruptedException {
        LoginTest.pause();
    }

    /** The root view of the popup window the activity showed last. */
    public static View popup(Activity activity) {
        // The last view added to the activity's window manager is taken as the popup. With no view
        // added, the index is -1 and get throws, so call this only after the popup has been
        // opened.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** Asks for a code on a forget screen and waits for its reply (dialog or toast). */
    private void askCode(final Activity screen, String account) throws Exception {
        // Kept so that the wait below can tell a new reply by reference: any dialog or toast shown
        // after this point is a different object from these.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        final CharSequence toast = ShadowToast.getTextOfLatestToast();
        // the button blocks new requests for 60 s after each one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The button has to be clickable again after the minute. If the cooldown were still
        // running, the type-and-tap would send nothing and the wait below would see no reply.
        assertTrue(screen.findViewById(R.id.tv_get).isClickable());
        type(screen, R.id.et_phone_number, account);
        tap(screen, R.id.tv_get);
        // Either a new dialog, meaning a code was sent, or a new toast, meaning a refusal, ends
        // the wait. The caller then checks which of the two it got.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != before || ShadowToast.getTextOfLatestToast() != toast;
            }
        });
    }

    private String sentCode(String account) {
        // Reads the code the test server stored for the account under verificationCodes, so no
        // real phone or mailbox is needed. If no code was ever requested for that account,
        // getAsJsonObject gives null and the chained get throws.
        return server.data().getAsJsonObject("verificationCodes").getAsJsonObject(account).get("code").getAsString();
    }

    /**
     * Types the code, taps confirm and waits for a started activity or a toast. It returns the
     * started intent, or null when only a toast came, which is how the tests tell an accepted code
     * from a refused one.
     */
    private Intent checkCode(final Activity screen, String code) throws Exception {
        type(screen, R.id.et_yanzheng, code);
        // Cleared first so that shownToastCount counts only the toasts caused by this tap.
        ShadowToast.reset();
        tap(screen, R.id.tv_for_ok);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0;
            }
        });
        // getNextStartedActivity also takes the intent off the queue, so a later checkCode on the
        // same screen waits for a fresh start.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Opens a new login screen and tries ACCOUNT with the given password. It returns the started
     * intent, or null when only a toast appeared.
     */
    private Intent logInOnScreen(String password) throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_userName, ACCOUNT);
        type(login, R.id.et_password, password);
        ShadowToast.reset();
        LoginTest.tapLogin(login);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0;
            }
        });
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void phoneCodeResetsThePasswordAndOnlyTheNewOneLogsIn() throws Exception {
        // Granted up front because the later logins through logInOnScreen would otherwise stop at
        // the phone-state permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.tv_forget);
        // The popup's first choice leads to the phone screen; the email test clicks second
        // instead.
        popup(login).findViewById(R.id.first).performClick();
        Intent forget = nextStarted(login);
        assertEquals(ForgetActivity.class.getName(), forget.getComponent().getClassName());

        ForgetActivity screen = Robolectric.buildActivity(ForgetActivity.class, forget).setup().get();
        askCode(screen, ACCOUNT);
        // asked again within the minute: a new code is sent
        askCode(screen, ACCOUNT);
        // The dialog shows the masked phone number. sentCode reads whatever code the server holds
        // after the second request.
        assertEquals("手机号：138****0001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Intent reset = checkCode(screen, sentCode(ACCOUNT));
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());

        ResetPasswordActivity resetScreen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        type(resetScreen, R.id.et_reset_password, "newpass2024");
        type(resetScreen, R.id.et_reset_enter_password, "newpass2024");
        // The reset screen confirms with a toast, goes back to login and finishes itself.
        tap(resetScreen, R.id.tv_reset_ok);
        waitForToast("修改成功");
        assertEquals(LoginActivity.class.getName(), nextStarted(resetScreen).getComponent().getClassName());
        assertTrue(resetScreen.isFinishing());

        // The old password now gets no start and only the error toast, while the new one opens
        // MainActivity.
        assertEquals(null, logInOnScreen(PASSWORD));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), logInOnScreen("newpass2024").getComponent().getClassName());
    }

    @Test
    public void emailCodeOpensTheResetScreenAndOtherAccountsAreRefused() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login, R.id.tv_forget);
        popup(login).findViewById(R.id.second).performClick();
        Intent forget = nextStarted(login);
        assertEquals(ForgetEmailActivity.class.getName(), forget.getComponent().getClassName());
        ForgetEmailActivity screen = Robolectric.buildActivity(ForgetEmailActivity.class, forget).setup().get();

        // The refusal for an empty field is checked right after the tap with no wait, so that
        // toast is raised by the screen itself.
        tap(screen, R.id.tv_get);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // Each askCode first waits out the 60 s cooldown, so the refusals for nobody, teacher03
        // and teacher02 can follow each other on the same screen.
        askCode(screen, "nobody");
        assertEquals("该账户不存在", ShadowToast.getTextOfLatestToast());
        askCode(screen, "teacher03");
        assertEquals("账户已停用不能重置密码", ShadowToast.getTextOfLatestToast());
        askCode(screen, "teacher02");
        assertEquals("账户没有绑定邮箱，请联系院校空间管理员绑定邮箱", ShadowToast.getTextOfLatestToast());
        askCode(screen, ACCOUNT);
        assertEquals("邮箱号：t****@school.example", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Intent reset = checkCode(screen, sentCode(ACCOUNT));
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // The account travels to the reset screen in the extra named number.
        assertEquals(ACCOUNT, reset.getStringExtra("number"));
    }

    @Test
    public void wrongExpiredAndUsedCodesAreRefused() throws Exception {
        ForgetActivity screen = start(ForgetActivity.class, null);
        askCode(screen, ACCOUNT);
        // An empty code is refused with a toast that is checked without waiting.
        type(screen, R.id.et_yanzheng, "");
        tap(screen, R.id.tv_for_ok);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        String code = sentCode(ACCOUNT);
        // Picks whichever of two fixed six-digit strings differs from the real code, so the guess
        // is wrong for any code sent. For example, if the code is "000000", "111111" is sent
        // instead.
        assertEquals(null, checkCode(screen, code.equals("000000") ? "111111" : "000000"));
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        // A full reset with the right code uses the code up, which the next check depends on.
        Intent reset = checkCode(screen, code);
        ResetPasswordActivity resetScreen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        type(resetScreen, R.id.et_reset_password, "newpass2024");
        type(resetScreen, R.id.et_reset_enter_password, "newpass2024");
        tap(resetScreen, R.id.tv_reset_ok);
        waitForToast("修改成功");
        assertEquals(LoginActivity.class.getName(), nextStarted(resetScreen).getComponent().getClassName());
        // back on this screen, the used code no longer counts
        assertEquals(null, checkCode(screen, code));
        assertEquals("操作已失效，请重新获取验证码", ShadowToast.getTextOfLatestToast());

        // Back-dates the stored code by 11 × 60000 = 660000 ms and marks it unused, so only its
        // age can make the server refuse it. Expiry therefore comes no later than 11 minutes.
        server.data().getAsJsonObject("verificationCodes").getAsJsonObject(ACCOUNT).addProperty("sent", System.currentTimeMillis() - 11 * 60000);
        server.data().getAsJsonObject("verificationCodes").getAsJsonObject(ACCOUNT).addProperty("used", false);
        assertEquals(null, checkCode(screen, code));
        assertEquals("验证码已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeSentAfterLeavingTheScreenOpensNoDialog() throws Exception {
        // The same send request the screens make, posted directly. Its reply is then handed by
        // hand to each screen's handler after both screens were closed.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("accountType", "1001");
        map.put("loginAccount", ACCOUNT);
        map.put("validateType", "2001");
        ForgetActivity phone = start(ForgetActivity.class, null);
        ForgetEmailActivity email = start(ForgetEmailActivity.class, null);
        tap(phone, R.id.iv_for_bt);
        tap(email, R.id.iv_for_bt);
        // the server's "sent" reply arrives after back was pressed
        JSONObject sent = post("http://m.cloudclass.example/service/user/sendVerificationCode/0", map);
        assertEquals("0", sent.getString("resultCode"));
        // Per this test, the handler's message 1001 carries the send reply. With both screens
        // closed, no dialog may open, which the null latest dialog confirms.
        phone.uiHandler.handleMessage(phone.uiHandler.obtainMessage(1001, sent));
        email.uiHandler.handleMessage(email.uiHandler.obtainMessage(1001, sent));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newPasswordMustBe8To16CharactersTwice() throws Exception {
        ResetPasswordActivity screen = start(ResetPasswordActivity.class, null);
        // Each row holds the new password, the confirmation and the expected toast. "short" has 5
        // characters, under 8, and the third password has 8 + 8 + 1 = 17, one over 16.
        String[][] cases = {{"", "", "新密码和确认密码不能为空"}, {"short", "short", "密码不能少于8位"},
                {"abcdefgh12345678x", "abcdefgh12345678x", "密码不能超过16位"}, {"newpass2024", "newpass2025", "新密码和确认密码必须相同"}};
        for (String[] c : cases) {
            type(screen, R.id.et_reset_password, c[0]);
            type(screen, R.id.et_reset_enter_password, c[1]);
            tap(screen, R.id.tv_reset_ok);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the cases may start another screen.
        assertEquals(null, nextStarted(screen));
    }
}
