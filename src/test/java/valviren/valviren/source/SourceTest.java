/*
 * Shared base for the source-tab tests. It opens MainActivity logged in, switches its source pager
 * to a header tab, and drives a page's filters: the type wheel, the name field and the knowledge
 * tree. query and follow read the intent a click started, assert its target class and start that
 * activity. rows then waits for the results adapter to reach a count before reading the rows.
 * openPage sets the main field, which subclasses read afterwards, so code that uses main must run
 * after openPage.
 */
package valviren.valviren.source;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;



import java.util.concurrent.Callable;

import valviren.valviren.AppTest;
import valviren.valviren.MainActivity;
import valviren.valviren.R;
import valviren.valviren.SourceFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the source tab's screens: its pages, the wheel, the knowledge tree, result lists. */
public abstract class SourceTest extends AppTest {

    /** Logs in, opens the source tab and taps the header tab; returns the page it shows. */
    protected MainActivity main;

    /**
     * Keeps the started activity in main, so tests can later read intents that the activity
     * started.
     */
    protected <T extends Fragment> T openPage(int tab, Class<T> page) throws Exception {
        logIn(PASSWORD);
        main = start(MainActivity.class, null);
        tap(main, R.id.rb_source);
        return showPage(main, tab, page);
    }

    protected <T extends Fragment> T showPage(MainActivity main, int tab, Class<T> page) {
        // Idling before the tap runs pending fragment work. Idling after it lets the pager switch
        // to the tapped tab before its current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        tap(main, tab);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SourceFragment) {
                ViewPager pager = (ViewPager) f.getView().findViewById(R.id.vp_source);
                // The page is the state adapter's item at the pager's current position. The cast
                // makes a wrong tab fail with a ClassCastException.
                return page.cast(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()));
            }
        }
        // Reached only when no fragment in the activity's manager is a SourceFragment.
        throw new AssertionError("no source tab");
    }

    /** Opens the fragment's wheel (tv_type), stops it at the index and confirms. */
    protected void wheel(Fragment f, int index) throws Exception {
        open(f.getView().findViewById(R.id.tv_type));
        choose(index);
    }

    /**
     * Sets the name field's text directly; an empty string clears an earlier name.
     */
    protected void type(Fragment f, String name) {
        ((TextView) f.getView().findViewById(R.id.et_name)).setText(name);
    }

    /** Taps the fragment's tree picker, ticks the named nodes (opening the named ones first) and returns the result to the fragment. */
    protected void pickKnowledge(Fragment f, String[] open, String... tick) throws Exception {
        f.getView().findViewById(R.id.tv_zsd).performClick();
        Activity main = f.getActivity();
        // The tree is started for a result, so its request intent is taken from the for-result
        // queue and handed back with the result below.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ZsdTreeActDialog.class.getName(), asked.getComponent().getClassName());
        final ZsdTreeActDialog dialog = start(ZsdTreeActDialog.class, asked);
        // The tree builds its rows after its request returns. Waiting for a child in the container
        // keeps treeRow from looking up rows too early.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewGroup) dialog.findViewById(R.id.container)).getChildCount() > 0;
            }
        });
        // Opening the nodes in the given order, from root down, makes each child row exist before
        // it is opened or ticked.
        for (String node : open) {
            treeRow(dialog, node).performClick();
        }
        for (String node : tick) {
            treeRow(dialog, node).findViewById(R.id.tree_check).performClick();
        }
        tap(dialog, R.id.tv_select);
        // receiveResult delivers the dialog's result code and data to the host activity, as the
        // system would when the dialog finishes.
        shadowOf(main).receiveResult(asked, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    private View treeRow(ZsdTreeActDialog dialog, String node) {
        // Tree rows sit two levels below the container's first child. Names are trimmed before
        // matching, so whitespace around the row text is ignored; an unknown name fails the test.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(R.id.container)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.tree_name);
            if (name.getText().toString().trim().equals(node)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no tree row " + node);
    }

    /** Taps the fragment's query button and starts the screen it opens. */
    protected <T extends Activity> T query(Fragment f, Class<T> screen) {
        // Clicks the query button, then follows the intent it started.
        f.getView().findViewById(R.id.tv_select).performClick();
        return follow(f.getActivity(), screen);
    }

    /**
     * Fails if the next started intent targets another class; otherwise starts that activity from
     * the intent.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /** Waits for the list to hold the count of rows and returns the text of each row's view. */
    protected String rows(Activity a, final int count, int textId) throws Exception {
        // The list is filled after a response arrives, so the count is polled before any row is
        // read.
        final ListView list = (ListView) a.findViewById(R.id.content_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Rows are joined with commas and no trailing comma. Each row is built fresh through
            // row, not read from the screen.
            out.append(((TextView) row(list, i).findViewById(textId)).getText()).append(i + 1 < count ? "," : "");
        }
        return out.toString();
    }

    protected View row(ListView list, int i) {
        // A null convertView makes the adapter inflate a new row, independent of the rows on
        // screen.
        return list.getAdapter().getView(i, null, list);
    }
}
