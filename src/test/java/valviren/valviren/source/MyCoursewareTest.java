/*
 * Checks the own-courseware page of the source tab. A query with the default type lists five
 * items. Wheel index 2 sets the type to mp4 and lists three videos, whose control opens the video
 * screen. A name with no match shows the reminder.
 */
package valviren.valviren.source;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.concurrent.Callable;

import valviren.valviren.R;
import valviren.valviren.TxVideoAct;

import static org.junit.Assert.assertEquals;

public class MyCoursewareTest extends SourceTest {

    @Test
    public void myCoursewaresListsOwnCoursewaresOfAType() throws Exception {
        FrgYzy yzy = openPage(R.id.tv_source_yzy, FrgYzy.class);
        CurSourceActivity pdfs = query(yzy, CurSourceActivity.class);
        assertEquals("变量与数据类型,引用类型详解,构造方法,关系代数运算,多表连接查询", rows(pdfs, 5, R.id.tv_cur_item_name));

        wheel(yzy, 2);
        assertEquals("mp4", ((TextView) yzy.getView().findViewById(R.id.tv_type)).getText().toString());
        CurSourceActivity videos = query(yzy, CurSourceActivity.class);
        assertEquals("循环练习讲解,类与对象入门,单表查询", rows(videos, 3, R.id.tv_cur_item_name));
        row((ListView) videos.findViewById(R.id.content_view), 1).findViewById(R.id.tv_cur_item_control).performClick();
        assertEquals(TxVideoAct.class.getName(), nextStarted(videos).getComponent().getClassName());

        type(yzy, "数据库");
        final CurSourceActivity none = query(yzy, CurSourceActivity.class);
        // The reminder appears only after the empty response is handled, so its visibility is
        // polled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return none.findViewById(R.id.ll_remind).getVisibility() == View.VISIBLE;
            }
        });
        // The reminder takes the list's place, so the content list must be gone once the reminder
        // shows.
        assertEquals(View.GONE, none.findViewById(R.id.content_view).getVisibility());
    }
}
