package valviren.valviren.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import valviren.valviren.AppTest;
import valviren.valviren.R;

import static org.junit.Assert.assertEquals;

/** What the message tests read from the screens: list rows, texts, the receivers of a message. */
abstract class MessageScreens extends AppTest {

    static String text(Object in, int id) {
        View v = in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Waits for the list to fill and checks its size. */
    ListView loaded(Activity a, int id, int rows) throws Exception {
        final ListView list = (ListView) a.findViewById(id);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    /** Opens TeacherMessgeReceiverListActivity and reads its rows as "name account, ...". */
    String receivers(Intent intent) throws Exception {
        TeacherMessgeReceiverListActivity activity = start(TeacherMessgeReceiverListActivity.class, intent);
        final ListView list = (ListView) activity.findViewById(R.id.content_view);
        waitFor(() -> list.getAdapter().getCount() > 0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            out.append(i > 0 ? ", " : "").append(text(row, R.id.tv_name)).append(' ').append(text(row, R.id.tv_tel));
        }
        return out.toString();
    }
}
