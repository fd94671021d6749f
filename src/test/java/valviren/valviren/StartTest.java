/*
 * Tests startup: logging in from the launcher activity, one visible fragment per tab, fragments
 * kept through recreation and detach/attach, serializing a login reply, and a toggle built in
 * code. logInFromLauncher is public, static and takes the test, so other test classes can log in
 * the same way through the real screen.
 */
package valviren.valviren;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalbetix.bean.LoginData;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MD5Util;
import com.dalbetix.utils.MyToggleBtn;
import com.dalbetix.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import valviren.valviren.person.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher activity logs in against the stub server and opens the five tabs. */
public class StartTest extends AppTest {

    /** Logs in from the manifest's launcher activity as a user would and returns MainActivity's intent. */
    public static Intent logInFromLauncher(AppTest test, String password) throws Exception {
        // The launcher entry is looked up through the package manager, so the test follows
        // whatever activity the manifest marks as launcher.
        Intent launch = test.context().getPackageManager().getLaunchIntentForPackage("valviren.valviren");
        final Activity login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        test.type(login, R.id.et_userName, ACCOUNT);
        test.type(login, R.id.et_password, password);
        test.tap(login, R.id.tv_login_enter);
        // the phone-state permission is asked; the user allows it
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        // The first permission asked must be READ_PHONE_STATE; any other request order fails here.
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // Robolectric records the request but never answers it, so the test grants the permission
        // in the shadow application and calls onRequestPermissionsResult itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // the permission request is a started activity too: only the next one is wanted
        shadowOf(login).clearNextStartedActivities();
        test.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in place, so the get below still returns it; if login
                // never starts an activity, this wait fails after ten seconds.
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void launcherLogsInAndOpensTheFiveTabs() throws Exception {
        Intent main = logInFromLauncher(this, PASSWORD);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A non-empty stored token shows the login wrote its result to shared preferences.
        assertFalse(SharedPrefsUtil.getValue(context(), "token", "").isEmpty());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        int[] tabs = {R.id.rb_teach, R.id.rb_task, R.id.rb_score, R.id.rb_source, R.id.rb_function};
        Class<?>[] fragments = {TeachFragment.class, TaskFragment.class, ScoreFragment.class, SourceFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(activity, tabs[i]);
            // Idling lets the tab's fragment transaction run before the fragments are inspected.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            boolean found = false;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (fragments[i].isInstance(f)) {
                    found = true;
                    // The tapped tab's fragment must be added, shown and have a view; every other
                    // fragment in fl_main must be hidden.
                    assertTrue(f.isAdded() && !f.isHidden() && f.getView() != null);
                } else if (f.getId() == R.id.fl_main) {
                    assertTrue(f.isHidden());
                }
            }
            assertTrue(fragments[i].getSimpleName(), found);
        }
    }

    @Test
    public void aRecreatedMainActivityKeepsOneFragmentPerTab() throws Exception {
        logIn(PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // the home tab has its profile before the rotation
        final View avatar = controller.get().findViewById(R.id.iv_home_user);
        // Waiting for the avatar's tag means the home tab's profile has loaded before the
        // recreate.
        waitFor(() -> avatar.getTag() != null);
        tap(controller.get(), R.id.rb_teach);
        shadowOf(Looper.getMainLooper()).idle();
        // rotated: the fragment manager brings back the home and teach tabs
        MainActivity activity = controller.recreate().get();
        tap(activity, R.id.rb_teach);
        shadowOf(Looper.getMainLooper()).idle();
        int tabs = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_main) {
                tabs++;
                assertEquals(f instanceof TeachFragment, !f.isHidden());
            }
        }
        // Exactly two fragments sit in fl_main, home and teach, with only TeachFragment shown; a
        // third would mean a tab's fragment was added again on recreation.
        assertEquals(2, tabs);
    }

    @Test
    public void aTabWhoseViewIsRebuiltKeepsItsPages() throws Exception {
        logIn(PASSWORD);
        MainActivity activity = start(MainActivity.class, null);
        tap(activity, R.id.rb_teach);
        tap(activity, R.id.rb_source);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = activity.getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof TeachFragment || f instanceof SourceFragment) {
                // Detaching and attaching with commitNow destroys and rebuilds the fragment's view
                // at once, so the pager read below is the new one.
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
                ViewPager pager = (ViewPager) f.getView().findViewById(f instanceof TeachFragment ? R.id.vp_teach : R.id.vp_source);
                // The rebuilt pager must still offer 3 pages for teach and 6 for source.
                assertEquals(f instanceof TeachFragment ? 3 : 6, pager.getAdapter().getCount());
            }
        }
    }

    @Test
    public void aLoginReplyCanBeSerialized() throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("loginAccount", ACCOUNT);
        map.put("password", MD5Util.MD5(PASSWORD));
        LoginData data = GsonUtil.GsonToBean(post("http://m.classroom.example/service/user/login/1", map), LoginData.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Java serialization throws NotSerializableException if any object in the LoginData graph
        // is not serializable; the token must survive the round trip.
        new ObjectOutputStream(bytes).writeObject(data);
        LoginData read = (LoginData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(data.getResult().getUserToken(), read.getResult().getUserToken());
    }

    @Test
    public void aToggleMadeInCodeMeasuresAndToggles() {
        MyToggleBtn toggle = new MyToggleBtn(context());
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the width must come from the view
        // itself.
        toggle.measure(0, 0);
        assertTrue(toggle.getMeasuredWidth() > 0);
        toggle.performClick();
        // One click on the freshly built toggle must leave getCurrState false.
        assertFalse(toggle.getCurrState());
    }
}
