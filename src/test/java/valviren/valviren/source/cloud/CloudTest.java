package valviren.valviren.source.cloud;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import com.dalbetix.utils.WheelView.LoopView;
import com.dalbetix.utils.WheelView.OnItemSelectedListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import valviren.valviren.AppTest;
import valviren.valviren.MainActivity;
import valviren.valviren.R;
import valviren.valviren.SourceFragment;

import static org.robolectric.Shadows.shadowOf;

/** Opens a page of the source tab as a logged-in user does, and picks from its wheel pickers. */
public abstract class CloudTest extends AppTest {

    protected MainActivity main;

    /** Logs in, opens the source tab and taps the page's header tab. */
    protected <T extends Fragment> T openSourcePage(int tab, Class<T> page) throws Exception {
        logIn(PASSWORD);
        main = start(MainActivity.class, null);
        tap(main, R.id.rb_source);
        shadowOf(Looper.getMainLooper()).idle();
        tap(main, tab);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SourceFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(child)) {
                        return page.cast(child);
                    }
                }
            }
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /** Taps the opener until its picker shows (its items come from the server), turns the wheel to index and confirms. */
    protected void pick(final View opener, int index) throws Exception {
        final PopupWindow before = latestPopup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                opener.performClick();
                return latestPopup() != before && latestPopup().isShowing();
            }
        });
        View content = latestPopup().getContentView();
        LoopView wheel = (LoopView) content.findViewById(R.id.pop_loopview);
        Field listener = LoopView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((OnItemSelectedListener) listener.get(wheel)).onItemSelected(index);
        content.findViewById(R.id.tv_select_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the replies to requests just sent arrive. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
