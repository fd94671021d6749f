/*
 * Tests the settings screens against app state and the test server. It covers the cache size shown
 * and cleared by the settings center and the screen opened by each of its rows. It also checks
 * that the push toggle persists in shared preferences and that the network access mode is read
 * from and written to the server's first user. Password changes are checked with their validation,
 * along with a phone change that fails before login and succeeds after it, and the about page
 * loaded from the server URL. Server-side effects are read back from server.data() as JSON.
 */
package valviren.valviren.person;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalbetix.utils.MyToggleBtn;
import com.dalbetix.utils.SharedPrefsUtil;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import valviren.valviren.AppTest;
import valviren.valviren.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void settingCenterShowsAndClearsCacheAndOpensEachPage() throws Exception {
        File cached = new File(context().getCacheDir(), "page.tmp");
        FileOutputStream out = new FileOutputStream(cached);
        // 3 * 1024 = 3072 bytes, and 3072 / 1024 gives the "3.00KB" shown once the screen starts.
        out.write(new byte[3 * 1024]);
        out.close();
        SettingCenterActivity activity = start(SettingCenterActivity.class, null);
        TextView size = (TextView) activity.findViewById(R.id.tv_del_cache_size);
        assertEquals("3.00KB", size.getText().toString());

        tap(activity, R.id.rl_del_cache);
        // After clearing, the label reads "0K" and the written file is gone.
        assertEquals("0K", size.getText().toString());
        assertFalse(cached.exists());

        // rows and pages are paired by index, so both arrays must keep the same length and order.
        int[] rows = {R.id.rl_send_setting, R.id.rl_setting, R.id.rl_network_access, R.id.rl_about};
        Class<?>[] pages = {PushActivity.class, Modify_Pwd.class, NetWorkAcessActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(activity, rows[i]);
            assertEquals(pages[i].getName(), nextStarted(activity).getComponent().getClassName());
        }
    }

    @Test
    public void pushToggleIsSavedAndShownAgain() {
        PushActivity first = start(PushActivity.class, null);
        MyToggleBtn toggle = (MyToggleBtn) first.findViewById(R.id.bt_play);
        // The toggle is off until something has been saved under "bt_play".
        assertFalse(toggle.getCurrState());
        toggle.performClick();
        assertTrue(SharedPrefsUtil.getValue(context(), "bt_play", false));

        // A fresh instance shows the toggle on, so its state comes from the saved preference and
        // not from the first screen.
        PushActivity again = start(PushActivity.class, null);
        assertTrue(((MyToggleBtn) again.findViewById(R.id.bt_play)).getCurrState());
    }

    @Test
    public void networkAccessModeIsQueriedAndSet() throws Exception {
        logIn(PASSWORD);
        final NetWorkAcessActivity activity = start(NetWorkAcessActivity.class, null);
        // The queried mode is shown as common selected and quick hidden before anything is
        // changed.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.img_market_common).getVisibility() == View.VISIBLE
                        && activity.findViewById(R.id.img_market_quick).getVisibility() == View.GONE;
            }
        });
        tap(activity, R.id.ll_market_quick);
        tap(activity, R.id.tv_determine);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Choosing the quick row and confirming stores "2" as the first user's accessMode on the
        // server.
        assertEquals("2", server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("accessMode").getAsString());

        // Reopening shows quick selected, so the screen reads the stored mode back from the
        // server.
        final NetWorkAcessActivity again = start(NetWorkAcessActivity.class, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.findViewById(R.id.img_market_quick).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void passwordIsChangedAndTheNewOneLogsIn() throws Exception {
        logIn(PASSWORD);
        Modify_Pwd activity = start(Modify_Pwd.class, null);
        type(activity, R.id.et_old, PASSWORD);
        type(activity, R.id.et_new, "newpass2024");
        type(activity, R.id.et_confirmPwd, "newpass2024");
        tap(activity, R.id.bn_confirm);
        waitForToast("修改密码成功");
        assertTrue(activity.isFinishing());
        // Logging in again with the new password has to succeed.
        logIn("newpass2024");
    }

    @Test
    public void passwordChangeMistakesAreShown() throws Exception {
        logIn(PASSWORD);
        Modify_Pwd activity = start(Modify_Pwd.class, null);
        type(activity, R.id.et_old, PASSWORD);
        type(activity, R.id.et_new, "newpass2024");
        type(activity, R.id.et_confirmPwd, "newpass2025");
        tap(activity, R.id.bn_confirm);
        waitForToast("两次密码不一致");

        // The confirm field still differs here, yet the length toast appears: a five-character
        // password is checked against the 8-16 length before the two entries are compared.
        type(activity, R.id.et_new, "short");
        tap(activity, R.id.bn_confirm);
        waitForToast("新密码的长度是8-16位");

        // With valid, matching new entries, the wrong old password is refused and the screen stays
        // open.
        type(activity, R.id.et_old, "wrongpass1");
        type(activity, R.id.et_new, "newpass2024");
        type(activity, R.id.et_confirmPwd, "newpass2024");
        tap(activity, R.id.bn_confirm);
        waitForToast("原密码不正确");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void phoneIsChanged() throws Exception {
        // "change" pre-fills the edit field and "hang" names the field being changed.
        Intent intent = new Intent(context(), ChangeDataActivity.class)
                .putExtra("change", "13800000001").putExtra("hang", "手机号");
        // Saving before any login fails and leaves the screen open.
        ChangeDataActivity expired = start(ChangeDataActivity.class, intent);
        tap(expired, R.id.tv_save);
        waitForToast("更新学生个人基本信息失败");
        assertFalse(expired.isFinishing());

        logIn(PASSWORD);
        ChangeDataActivity activity = start(ChangeDataActivity.class, intent);
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.et_change)).getText().toString());
        type(activity, R.id.et_change, "13900000002");
        tap(activity, R.id.tv_save);
        waitForToast("更新学生个人基本信息成功");
        assertEquals("13900000002", server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("phone").getAsString());
    }

    @Test
    public void aboutPageIsLoadedFromTheServer() throws Exception {
        AboutActivity activity = start(AboutActivity.class, null);
        String url = shadowOf((WebView) activity.findViewById(R.id.wv_about)).getLastLoadedUrl();
        assertEquals(server.url() + "/html/teacher/about.html", url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The "\\A" delimiter makes Scanner return the whole response body as one token.
        String page = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertNotEquals(-1, page.indexOf("关于"));
    }
}
