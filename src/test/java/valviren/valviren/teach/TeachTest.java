package valviren.valviren.teach;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import valviren.valviren.AppTest;
import valviren.valviren.MainActivity;
import valviren.valviren.R;
import valviren.valviren.TeachFragment;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the teach tests: the teach tab's pages, the picker's wheel, list rows. */
public abstract class TeachTest extends AppTest {

    /** Logs in, opens the teach tab of MainActivity and returns its page of the given class. */
    protected <T extends Fragment> T teachPage(final Class<T> page) throws Exception {
        logIn(PASSWORD);
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.rb_teach);
        final TeachFragment teach = fragment(main, TeachFragment.class);
        final Fragment[] found = new Fragment[1];
        waitFor(() -> (found[0] = find(teach.getChildFragmentManager().getFragments(), page)) != null);
        return page.cast(found[0]);
    }

    /** The activity's shown fragment of the given class (the pager has made it). */
    protected <T extends Fragment> T fragment(FragmentActivity activity, final Class<T> cls) throws Exception {
        final Fragment[] found = new Fragment[1];
        waitFor(() -> (found[0] = find(activity.getSupportFragmentManager().getFragments(), cls)) != null);
        return cls.cast(found[0]);
    }

    private static Fragment find(List<Fragment> fragments, Class<?> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** Picks course, class and lesson on a teach page by wheel index and taps its button; returns what it starts. */
    protected Intent pickLesson(Class<? extends Fragment> page, int course, int klass, int lesson) throws Exception {
        View v = teachPage(page).getView();
        int[] fields = {R.id.tv_select_name, R.id.tv_select_class, R.id.tv_select_keci};
        int[] picks = {course, klass, lesson};
        for (int i = 0; i < 3; i++) {
            open(v.findViewById(fields[i]));
            choose(picks[i]);
        }
        v.findViewById(R.id.tv_teach_select).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the list to show n rows and returns row i's view. */
    protected View row(final ListView list, final int n, int i) throws Exception {
        waitFor(() -> list.getAdapter().getCount() == n);
        return list.getAdapter().getView(i, null, list);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
