/*
 * Tests the home tab of MainActivity against the stub server: the week timetable and its layout,
 * switching weeks, a lesson's detail popup, an expired session sending the user back to login, and
 * the unread-message badge. Each test logs in first so a stored token exists, then openHome builds
 * the activity and keeps the HomeFragment's view in home, which the text, list and cell helpers
 * read from.
 */
package valviren.valviren;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetix.utils.SharedPrefsUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import valviren.valviren.person.ForgetPasswordTest;
import valviren.valviren.person.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View home;

    /** Opens MainActivity (home tab first) and waits until the week's timetable is shown. */
    private void openHome() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The last HomeFragment found wins; if none is present home stays null and every helper
        // throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = f.getView();
            }
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends only when the label reads like four digits, 年, a number and 周, and
                // Monday's list has seven rows.
                return text(R.id.tv_week).matches("\\d{4}年\\d+周") && list(R.id.lv_home1).getCount() == 7;
            }
        });
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private Adapter list(int id) {
        return ((AdapterView<?>) home.findViewById(id)).getAdapter();
    }

    /** The text of a view in row pos of the list. */
    private String cell(int list, int pos, int id) {
        AdapterView<?> lv = (AdapterView<?>) home.findViewById(list);
        // getView with a null convertView builds the row afresh, so rows that are not laid out can
        // still be read.
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    private int week() {
        // The regex keeps the digits between 年 and 周; a label ending in 年9周 gives 9.
        return Integer.parseInt(text(R.id.tv_week).replaceAll(".*年(\\d+)周", "$1"));
    }

    /** Thursday's fifth lesson is in odd weeks, Friday's fourth in even ones. */
    private void assertWeekTimetable() {
        assertEquals("Java", cell(R.id.lv_home1, 0, R.id.lv_home_item_name));
        assertEquals("08:00", cell(R.id.lv_home1, 0, R.id.lv_home_item_time));
        assertEquals("", cell(R.id.lv_home1, 1, R.id.lv_home_item_name));
        assertEquals("数据库原", cell(R.id.lv_home1, 2, R.id.lv_home_item_name));
        assertEquals("Java", cell(R.id.lv_home3, 1, R.id.lv_home_item_name));
        // Parity comes from the shown label, so the check holds for whichever week is loaded: in
        // week 9 Thursday's fifth row reads Java and Friday's fourth is empty.
        boolean odd = week() % 2 == 1;
        assertEquals(odd ? "Java" : "", cell(R.id.lv_home4, 4, R.id.lv_home_item_name));
        assertEquals(odd ? "" : "数据库原", cell(R.id.lv_home5, 3, R.id.lv_home_item_name));
        assertEquals("4", text(R.id.tv_courseHour));
    }

    @Test
    @Config(qualifiers = "h1000dp") // tall enough for all seven sections
    public void homeShowsTheWeekTimetableCountsAndOnlineClasses() throws Exception {
        logIn(PASSWORD);
        openHome();
        int[] days = {R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven};
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        for (int i = 0; i < 7; i++) {
            // Each day header begins with its weekday name and a line break, with the rest of the
            // header after it.
            assertTrue(text(days[i]).startsWith(names[i] + "\n"));
        }
        assertWeekTimetable();
        // each lesson sits beside its own section label
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above lets layout finish; the seven section labels and Monday's rows must then
        // line up top to top.
        ListView labels = (ListView) home.findViewById(R.id.lv_class);
        ListView monday = (ListView) home.findViewById(R.id.lv_home1);
        assertEquals(7, labels.getChildCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(labels.getChildAt(i).getTop(), monday.getChildAt(i).getTop());
        }
        // The remaining checks pin the count fields and both online-class rows to the stub's data.
        assertEquals("3", text(R.id.tv_gradeCount));
        assertEquals("2", text(R.id.tv_summaryCount));
        assertEquals(2, list(R.id.lv_home_online).getCount());
        assertEquals("2/3", cell(R.id.lv_home_online, 0, R.id.tv_onlineCount));
        assertEquals("2024级1班", cell(R.id.lv_home_online, 0, R.id.tv_grades));
        assertEquals("1/2", cell(R.id.lv_home_online, 1, R.id.tv_onlineCount));
    }

    @Test
    public void anotherWeekIsPickedAndLoaded() throws Exception {
        logIn(PASSWORD);
        openHome();
        final String thisWeek = text(R.id.tv_week);
        final String monday = text(R.id.tv_one);
        home.findViewById(R.id.tv_week).performClick();
        ListView weeks = (ListView) ForgetPasswordTest.popup(main).findViewById(R.id.lv_zhou);
        // The week list lives in the popup the label click opens; the loop finds the current
        // week's index and throws if that week is absent.
        int pos = 0;
        while (!weeks.getAdapter().getItem(pos).equals(thisWeek)) {
            pos++;
        }
        // Take the next week, or the previous one when the current week is last: with 20 weeks and
        // the current at index 19, pos becomes 18.
        pos = pos + 1 < weeks.getCount() ? pos + 1 : pos - 1;
        weeks.performItemClick(null, pos, pos);
        final String picked = (String) weeks.getAdapter().getItem(pos);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.tv_week).equals(picked);
            }
        });
        // A different week must show different Monday dates while the timetable's shape stays the
        // same.
        assertFalse(monday.equals(text(R.id.tv_one)));
        assertWeekTimetable();

        // The this-week button must restore both the Monday header and the week label.
        home.findViewById(R.id.tv_this_week).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.tv_one).equals(monday);
            }
        });
        assertEquals(thisWeek, text(R.id.tv_week));
    }

    @Test
    public void aDayCellWithALessonOpensItsDetails() throws Exception {
        logIn(PASSWORD);
        openHome();
        ListView monday = (ListView) home.findViewById(R.id.lv_home1);
        View before = ForgetPasswordTest.popup(main);
        // Row 1 has no lesson, so clicking it must leave the latest popup unchanged.
        monday.performItemClick(monday.getChildAt(1), 1, 1);
        assertEquals(before, ForgetPasswordTest.popup(main));

        monday.performItemClick(monday.getChildAt(0), 0, 0);
        View pop = ForgetPasswordTest.popup(main);
        assertEquals("Java程序设计", ((TextView) pop.findViewById(R.id.tv_courseName)).getText().toString());
        assertEquals("08:00", ((TextView) pop.findViewById(R.id.tv_beginTime)).getText().toString());
        assertEquals("1班", ((TextView) pop.findViewById(R.id.tv_className)).getText().toString());
        assertEquals("教学楼A101", ((TextView) pop.findViewById(R.id.tv_address)).getText().toString());
        // The Monday header's second line is month/day; a header 周一\n3/4 means the lesson time
        // must end with -03-04.
        String[] md = text(R.id.tv_one).split("\n")[1].split("/");
        assertTrue(((TextView) pop.findViewById(R.id.tv_courseNumTime)).getText().toString()
                .endsWith(String.format("-%02d-%02d", Integer.parseInt(md[0]), Integer.parseInt(md[1]))));
    }

    /** Waits for a new dialog, checks it is the re-login one and presses OK. */
    private void confirmRelogin(final AlertDialog before) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Comparing by identity with the dialog seen before ends the wait only on a newly
                // shown one; before is null when no dialog has been seen yet.
                return ShadowAlertDialog.getLatestAlertDialog() != before;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户信息已过期,请重新登录", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // nextStarted consumes the intent, so on the second call this checks a fresh start of
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionLeadsBackToLogin() throws Exception {
        String token = logIn(PASSWORD);
        openHome();
        // the session ends elsewhere: the server no longer knows the token
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userToken", token);
        map.put("loginAccount", ACCOUNT);
        post("http://m.school.example/service/user/logout/0", map);

        // the teach tab's first call is refused: MainActivity hears "teachLogin"
        tap(main, R.id.rb_teach);
        confirmRelogin(null);
        // The default x makes this fail if the key was removed, so the token must be stored as an
        // empty string.
        assertEquals("", SharedPrefsUtil.getValue(context(), "token", "x"));
        // the home tab's reload is refused too
        tap(main, R.id.rb_function);
        // The dialog from the first refusal is remembered so the wait below ignores it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        home.findViewById(R.id.tv_this_week).performClick();
        confirmRelogin(before);
    }

    @Test
    public void theBadgeShowsWhenAnyMessageTypeHasUnreadOnes() throws Exception {
        logIn(PASSWORD);
        openHome();
        final View badge = home.findViewById(R.id.rl_message);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return badge.getVisibility() == View.VISIBLE;
            }
        });
        // The test marks every inbox entry read, then cycles the activity from pause to resume and
        // expects the badge to follow the new data.
        for (JsonElement m : server.data().getAsJsonArray("inbox")) {
            m.getAsJsonObject().addProperty("informationState", "1");
        }
        controller.pause().stop().restart().start().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return badge.getVisibility() == View.GONE;
            }
        });
        // unread ones of the fourth type alone
        server.data().getAsJsonArray("inbox").get(4).getAsJsonObject().addProperty("informationState", "0");
        // This pins the entry edited above by its messageType, so a reordering of the stub's inbox
        // fails here rather than at the badge.
        assertEquals("10151004", server.data().getAsJsonArray("inbox").get(4).getAsJsonObject().get("messageType").getAsString());
        controller.pause().stop().restart().start().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return badge.getVisibility() == View.VISIBLE;
            }
        });
        // a reply of two types, neither with unread ones
        server.route("/service/information/informationTypeList/0", (body, u) -> {
            JsonArray types = new JsonArray();
            for (int i = 0; i < 2; i++) {
                JsonObject t = new JsonObject();
                t.addProperty("num", "");
                types.add(t);
            }
            return StubServer.ok(types);
        });
        controller.pause().stop().restart().start().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return badge.getVisibility() == View.GONE;
            }
        });
    }
}
