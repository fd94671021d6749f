package valviren.valviren.source.cloud;

import android.os.Looper;

import valviren.valviren.source.SourceTest;

import static org.robolectric.Shadows.shadowOf;

/** The cloud pages are pages of the source tab. */
public abstract class CloudTest extends SourceTest {

    /** Lets the replies to requests just sent arrive. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
