/*
 * Tests the login screen under Robolectric: the phone-state permission prompt, the empty-field and
 * wrong-password toasts, a right password opening MainActivity, the remember box keeping the
 * password for the next start, and the double-back exit. Login taps go through tapLogin, which
 * spaces them at least 1050 ms apart using the static lastTap. An after-hook waits out that gap,
 * so neither the next test here nor ForgetPasswordTest, which calls the same helpers, has its
 * first tap ignored.
 */
package valviren.valviren.person;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalbetix.utils.SharedPrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import valviren.valviren.AppTest;
import valviren.valviren.MainActivity;
import valviren.valviren.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Wall-clock time of the latest tapLogin tap. It is static so the spacing holds across tests
     * and across the other test class. It starts at 0, so the first pause does not wait.
     */
    private static long lastTap;

    /** Taps "登录" as a user would, a second after the last tap (the screen ignores quicker taps). */
    static void tapLogin(LoginActivity login) throws InterruptedException {
        pause();
        login.findViewById(R.id.tv_login_enter).performClick();
        // Stamped after the click so that the next pause measures from this tap.
        lastTap = System.currentTimeMillis();
    }

    /** Waits out the second after the last tap. */
    static void pause() throws InterruptedException {
        // Sleeps for whatever is left of 1050 ms since lastTap, a little over the second the
        // screen wants. For example, with the last tap 300 ms ago it sleeps 750 ms; max keeps the
        // value at 0 once the gap has passed.
        Thread.sleep(Math.max(0, lastTap + 1050 - System.currentTimeMillis()));
    }

    /** So that the next test's first tap counts too. */
    @After
    public void waitOutLastTap() throws InterruptedException {
        pause();
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowTheirMessages() throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_userName, "");
        tapLogin(login);
        // refusing the phone-state permission stops here
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许权限", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the empty-field toasts are checked right after their
        // taps with no wait. Only the wrong password needs waitForToast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        tapLogin(login);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_userName, ACCOUNT);
        tapLogin(login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "wrong-pass");
        tapLogin(login);
        waitForToast("用户名或密码错误");
        // A failed login leaves the screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void rightPasswordOpensMainAndRememberKeepsItForTheNextStart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = start(LoginActivity.class, null);
        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
        type(login, R.id.et_userName, ACCOUNT);
        type(login, R.id.et_password, PASSWORD);
        tapLogin(login);
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertTrue(login.isFinishing());

        LoginActivity next = start(LoginActivity.class, null);
        // A new login screen comes up with both fields already filled from the previous login.
        assertEquals(ACCOUNT, text(next, R.id.et_userName));
        assertEquals(PASSWORD, text(next, R.id.et_password));
        // without "remember" the next start asks for the password again
        ((CheckBox) next.findViewById(R.id.cb_remember)).setChecked(false);
        assertEquals("", text(start(LoginActivity.class, null), R.id.et_password));
    }

    @Test
    public void withoutRememberThePasswordIsNotKept() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_userName, ACCOUNT);
        type(login, R.id.et_password, PASSWORD);
        tapLogin(login);
        waitForStart(login);
        // Read with an empty default, so the check passes whether PWD was cleared or never
        // written.
        assertEquals("", SharedPrefsUtil.getValue(context(), "PWD", ""));
    }

    @Test
    public void doubleBackExits() {
        LoginActivity login = start(LoginActivity.class, null);
        // The first back only shows the warning toast; the second, sent right after, finishes the
        // screen.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the activity starts another one and returns its intent. */
    Intent waitForStart(final android.app.Activity activity) throws Exception {
        // Unlike ForgetPasswordTest's helpers, this waits only for a start, so use it only when a
        // start is expected.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }
}
