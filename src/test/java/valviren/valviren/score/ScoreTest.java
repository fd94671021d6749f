package valviren.valviren.score;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import valviren.valviren.MainActivity;
import valviren.valviren.R;
import valviren.valviren.ScoreFragment;
import valviren.valviren.teach.TeachTest;

/** Helpers of the score tests: the score tab's pages, its pickers, the confirm dialog. */
public abstract class ScoreTest extends TeachTest {

    /** Logs in and opens the score tab of MainActivity. */
    protected ScoreFragment scoreTab() throws Exception {
        logIn(PASSWORD);
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.rb_score);
        return fragment(main, ScoreFragment.class);
    }

    /** Taps the score tab's header and returns its page of the given class. */
    protected <T extends Fragment> T page(final ScoreFragment score, int header, final Class<T> page) throws Exception {
        score.getView().findViewById(header).performClick();
        final Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : score.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return page.cast(found[0]);
    }

    /** Picks course, class, lesson, task by wheel index, as far as given; returns the last wheel's items. */
    protected List<String> pick(View page, int... picks) throws Exception {
        int[] fields = {R.id.tv_select_name, R.id.tv_select_class, R.id.tv_select_keci, R.id.tv_task};
        List<String> items = null;
        for (int i = 0; i < picks.length; i++) {
            items = open(page.findViewById(fields[i]));
            choose(picks[i]);
        }
        return items;
    }

    /** Taps the page's query button and returns what it starts. */
    protected Intent select(Fragment page) {
        page.getView().findViewById(R.id.tv_score_select).performClick();
        return nextStarted(page.getActivity());
    }

    /** Writes a comment, taps save and confirms. */
    protected void saveComment(Activity review, String comment) {
        type(review, R.id.et_comment, comment);
        tap(review, R.id.tv_brief_review_save);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Waits for a saved comment to close the screen; returns the screen it opened. */
    protected String saved(Activity review) throws Exception {
        waitFor(review::isFinishing);
        return nextStarted(review).getComponent().getClassName();
    }

    /** Binds the list's last entry, after a reply adding one with no fields, into the view of row 0, as scrolling does. */
    protected View emptyEntry(Object screen, ListView list) throws Exception {
        View recycled = list.getAdapter().getView(0, null, list);
        JSONObject reply = new JSONObject("{\"resultCode\":\"0\",\"result\":[{}]}");
        ReflectionHelpers.callInstanceMethod(screen, "parseJson", ReflectionHelpers.ClassParameter.from(JSONObject.class, reply));
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, recycled, list);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
