/*
 * Checks the message box and type screens against the test server's inbox after logging in. It
 * covers the unread counts per message type, opening a type's list and then one message's detail,
 * read messages leaving the count, and reopening a list without extra rows. It also checks how the
 * screens react when a type's count comes back or a reply names fewer types. Screen helpers come
 * from MessageScreens. Replies are also fed by hand to a screen's uiHandler so that one reply
 * shape can be tested on its own.
 */
package valviren.valviren.person;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import valviren.valviren.R;

import static org.junit.Assert.assertEquals;

public class MessageBoxTest extends MessageScreens {

    @Test
    public void boxCountsUnreadOpensATypeKeptInTheDbAndAMessage() throws Exception {
        logIn(PASSWORD);
        final MessageListActivity box = start(MessageListActivity.class, null);
        // The course count arriving shows that the counts reply has been applied, so the other
        // counts are read only after it.
        waitFor(() -> "2".equals(text(box, R.id.tv_course_total)));
        assertEquals("1", text(box, R.id.tv_system_total));
        assertEquals("1", text(box, R.id.tv_other_total));
        // A type with no unread messages hides its badge row.
        assertEquals(View.GONE, box.findViewById(R.id.rl_test_total).getVisibility());

        tap(box, R.id.rl_courseMsg);
        Intent course = nextStarted(box);
        // The course row hands its type on in the messageType extra.
        assertEquals("10151001", course.getStringExtra("messageType"));
        MessageDetailActivity detail = start(MessageDetailActivity.class, course);
        View row = row(loaded(detail, R.id.lv_detail_msg, 2), 0);
        assertEquals("标题: 数据库原理教材到货", text(row, R.id.tv_msg_detail_item_name));
        assertEquals("发件人: 教材科", text(row, R.id.tv_msg_detail_item_person));

        row.findViewById(R.id.rl_message_detail_item_xiangqing).performClick();
        MessageMoreActivity more = start(MessageMoreActivity.class, nextStarted(detail));
        assertEquals("课程消息详情", text(more, R.id.tv_more_msg_title));
        assertEquals("标题: 数据库原理教材到货", text(more, R.id.tv_msg_more_name));
        assertEquals("时间: 2024-09-03 10:15", text(more, R.id.tv_msg_more_date));
        assertEquals("内容: 请到教材科领取本学期教材。", text(more, R.id.tv_msg_more_item_content));
        assertEquals("发件人: 教材科", text(more, R.id.tv_msg_more_person));

        // 读过的不再计入未读; 再次进入不会在本地库中多出副本; 每类只列出本类
        final MessageListActivity again = start(MessageListActivity.class, null);
        waitFor(() -> again.findViewById(R.id.rl_course_total).getVisibility() == View.GONE
                && "1".equals(text(again, R.id.tv_system_total)));
        // Reopening the course list still gives 2 rows, so the earlier visit added no copies.
        open(course, 2);
        tap(again, R.id.rl_systemMsg);
        assertEquals("标题: 系统维护通知", text(row(open(nextStarted(again), 2), 0), R.id.tv_msg_detail_item_name));
    }

    @Test
    public void typeScreenShowsABadgeAgainWhenItsCountComesBackAndReadsFewerTypes() throws Exception {
        logIn(PASSWORD);
        ActivityController<MessageTypeActivity> controller = Robolectric.buildActivity(MessageTypeActivity.class).setup();
        final MessageTypeActivity types = controller.get();
        waitFor(() -> "2".equals(text(types, R.id.tv_course_total)));
        assertEquals(View.GONE, types.findViewById(R.id.rl_test_total).getVisibility());
        // 新到一条考试消息, 回到本页时数量又显示出来
        JsonObject exam = new JsonObject();
        exam.addProperty("pid", 5006);
        exam.addProperty("receiver", ACCOUNT);
        exam.addProperty("messageType", "10151003");
        exam.addProperty("informationState", "0");
        server.data().getAsJsonArray("inbox").add(exam);
        controller.pause().resume();
        waitFor(() -> types.findViewById(R.id.rl_test_total).getVisibility() == View.VISIBLE);
        assertEquals("1", text(types, R.id.tv_test_total));
        // 只回了一种类型
        types.uiHandler.handleMessage(types.uiHandler.obtainMessage(1002,
                new JSONObject("{\"resultCode\":\"0\",\"result\":[{\"messageType\":\"10151001\",\"num\":\"5\"}]}")));
        assertEquals("5", text(types, R.id.tv_course_total));
        MessageListActivity box = start(MessageListActivity.class, null);
        // The box screen gets the same one-type reply and must update its count the same way.
        box.uiHandler.handleMessage(box.uiHandler.obtainMessage(1002,
                new JSONObject("{\"resultCode\":\"0\",\"result\":[{\"messageType\":\"10151001\",\"num\":\"5\"}]}")));
        assertEquals("5", text(box, R.id.tv_course_total));
    }

    /** Opens a type's messages and waits for its rows. */
    private ListView open(Intent intent, int rows) throws Exception {
        return loaded(start(MessageDetailActivity.class, intent), R.id.lv_detail_msg, rows);
    }
}
