/*
 * Base for Robolectric tests that drive the app against a stub server. Before each test the
 * server's URL goes into the system property named by MyInterfaceIml.SERVER_PROPERTY, and after
 * each test the property is cleared and the server stopped. Helpers poll with waitFor, which runs
 * the main looper between checks; post, logIn and the picker helpers are built on it.
 */
package valviren.valviren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbetix.utils.MD5Util;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;
import com.dalbetix.utils.WheelView.OnItemSelectedListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens in Robolectric against the stub server, started for each test on a free
 * port and pointed at by the server-address setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String ACCOUNT = "teacher01";
    public static final String PASSWORD = "teacher123";

    /**
     * Protected so subclasses can change the stub's data and routes during a test.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(MyInterfaceIml.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty(MyInterfaceIml.SERVER_PROPERTY);
        server.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (replies arrive from a background thread). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is checked after the condition, so a condition met on the last idle still
        // passes; past ten seconds the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // The short sleep gives the background request time to post its reply.
            Thread.sleep(10);
        }
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Posts like the app does and waits for the reply. */
    protected JSONObject post(String url, Map<String, Object> map) throws Exception {
        // A one-element array lets the anonymous handler hand the reply out; a null entry counts
        // as not yet arrived.
        final JSONObject[] reply = new JSONObject[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = (JSONObject) msg.obj;
            }
        };
        new MyInterfaceIml(context()).requestData(handler, 1, url, map);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        });
        return reply[0];
    }

    /** Logs in through the login endpoint and stores the token and account as the app does. */
    protected String logIn(String password) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("loginAccount", ACCOUNT);
        map.put("password", MD5Util.MD5(password));
        JSONObject reply = post("http://m.classroom.example/service/user/login/1", map);
        // The reply must hold result.userToken or getJSONObject throws; the keys token and
        // loginAccount are the ones KnowledgeFragment reads for its requests.
        String token = reply.getJSONObject("result").getString("userToken");
        SharedPrefsUtil.putValue(context(), "token", token);
        SharedPrefsUtil.putValue(context(), "loginAccount", ACCOUNT);
        return token;
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        // setup drives the activity through create, start and resume before returning it.
        return controller.setup().get();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    protected Intent nextStarted(Activity activity) {
        // This consumes the intent, so a second call returns the activity started after it, or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a picker field until its wheel opens (once its list has arrived) and returns the wheel's items. */
    @SuppressWarnings("unchecked")
    protected List<String> open(final View field) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The click sits inside the condition so it is retried on each poll; the wheel's
                // items are then read by reflection.
                field.performClick();
                return popup() != null && popup().isShowing();
            }
        });
        return (List<String>) ReflectionHelpers.getField(popup().getContentView().findViewById(R.id.pop_loopview), "items");
    }

    /** Stops the open wheel at the index, as a fling would, and confirms. */
    protected void choose(int index) {
        // Calling the wheel's listener directly stands in for scrolling to the index before the
        // confirm click.
        View content = popup().getContentView();
        ((OnItemSelectedListener) ReflectionHelpers.getField(content.findViewById(R.id.pop_loopview), "listener")).onItemSelected(index);
        content.findViewById(R.id.tv_select_sure).performClick();
    }
}
