/*
 * Tests sending a message from SendMessageActivity to whole classes or to chosen students, and
 * then finds it in the sent list. compose fills the title, content and type and returns the Intent
 * that the chosen target tap starts; that Intent starts the class or student picker, so the
 * message fields travel along with it. send confirms, waits for the success toast and expects the
 * screen to close. newestSent opens the sent list, then the first row's detail screen, then its
 * receiver screen, and returns that screen's receivers. The third test walks the refusals in the
 * order the screens check them: title, type, content, then a missing selection.
 */
package valviren.valviren.person;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import valviren.valviren.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SendMessageTest extends MessageScreens {

    @Test
    public void sendToAllClassesReachesTheirStudents() throws Exception {
        logIn(PASSWORD);
        // The tv_chosen_class target leads to the class picker, whose list shows classes rather
        // than students despite the lv_student id.
        SendClassMessageActivity classes = start(SendClassMessageActivity.class, compose("期中考试安排", R.id.tv_chosen_class));
        ListView list = loaded(classes, R.id.lv_student, 2);
        assertEquals("2班", text(row(list, 1), R.id.tv_name));
        // Selection mode has to be entered before the select-all row and the per-row ticks have
        // any effect.
        tap(classes, R.id.tv_selectStudent);
        tap(classes, R.id.rl_all);
        // 全选后点一下去掉 2班 (重画后也不再勾着), 再点一下又选上
        View second = row(list, 1);
        // getView is handed the row's own view, as the list does when it scrolls, so the assert
        // checks the adapter's stored state and not just what the view last drew.
        second.findViewById(R.id.rl_select).performClick();
        assertFalse(ticked(list.getAdapter().getView(1, second, list)));
        second.findViewById(R.id.rl_select).performClick();
        send(classes);
        // All five students of both classes are expected, which shows that the second tap on row 1
        // restored that class after select-all.
        assertEquals("张三 2024010101, 李四 2024010102, 王五 2024010103, 赵六 2024010201, 孙七 2024010202",
                newestSent("期中考试安排"));
    }

    @Test
    public void sendToChosenStudentsOfAClassReachesOnlyThem() throws Exception {
        logIn(PASSWORD);
        ChosenClassActivity chosen = start(ChosenClassActivity.class, compose("补交作业", R.id.tv_chosen_student));
        ListView classes = loaded(chosen, R.id.lv_class, 2);
        // Tapping a class row's rl_all starts the student screen for that class; the next line
        // pins the extra it carries.
        row(classes, 0).findViewById(R.id.rl_all).performClick();
        Intent next = nextStarted(chosen);
        assertEquals("K01", next.getStringExtra("classId"));
        SendStudentMessage students = start(SendStudentMessage.class, next);
        ListView list = loaded(students, R.id.lv_student, 3);
        tap(students, R.id.tv_selectStudent);
        View first = row(list, 0);
        first.findViewById(R.id.rl_select).performClick();
        // 滚走再滚回: 仍勾着; 李四勾上又去掉
        assertTrue(ticked(list.getAdapter().getView(0, first, list)));
        // Row 1 is ticked and unticked and row 2 is ticked, so only rows 0 and 2 should receive
        // the message, as the assert below expects.
        row(list, 1).findViewById(R.id.rl_select).performClick();
        row(list, 1).findViewById(R.id.rl_select).performClick();
        row(list, 2).findViewById(R.id.rl_select).performClick();
        send(students);
        assertEquals("张三 2024010101, 王五 2024010103", newestSent("补交作业"));
    }

    @Test
    public void emptyFieldsAndNoReceiversAreRefused() throws Exception {
        logIn(PASSWORD);
        SendMessageActivity a = start(SendMessageActivity.class, null);
        // With every field empty, tapping a target is refused at the title first.
        tap(a, R.id.tv_chosen_class);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_title, "通知");
        tap(a, R.id.tv_chosen_student);
        assertEquals("消息类型不能为空", ShadowToast.getTextOfLatestToast());
        // Position 2 of the type popup is the label the next assert expects to see in
        // tv_message_type.
        pickType(a, 2);
        assertEquals("其他消息", text(a, R.id.tv_message_type));
        tap(a, R.id.tv_chosen_class);
        assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_message, "内容");
        tap(a, R.id.tv_chosen_class);
        SendClassMessageActivity classes = start(SendClassMessageActivity.class, nextStarted(a));
        loaded(classes, R.id.lv_student, 2);
        tap(classes, R.id.tv_comStudent);
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        // An Intent carrying only classId is enough to start the student screen.
        Intent students = new Intent().putExtra("classId", "K02");
        SendStudentMessage send = start(SendStudentMessage.class, students);
        loaded(send, R.id.lv_student, 2);
        tap(send, R.id.tv_comStudent);
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());
    }

    private static boolean ticked(View row) {
        // Robolectric records the resource a drawable was created from, so a row counts as ticked
        // only when its image background came from R.mipmap.select.
        return shadowOf(row.findViewById(R.id.iv_select).getBackground()).getCreatedFromResId() == R.mipmap.select;
    }

    /** Fills SendMessageActivity (type 考试消息) and taps "to classes" or "to students". */
    private Intent compose(String title, int target) {
        SendMessageActivity a = start(SendMessageActivity.class, null);
        type(a, R.id.et_title, title);
        type(a, R.id.et_message, title + ", 详见课程通知。");
        pickType(a, 1);
        tap(a, target);
        Intent next = nextStarted(a);
        // The type picked at position 1 is expected to reach the next screen as this exact string
        // extra.
        assertEquals("10151003", next.getStringExtra("messageType"));
        return next;
    }

    private void pickType(SendMessageActivity a, int position) {
        tap(a, R.id.tv_message_type);
        // This relies on the tap above having just shown the type popup, since it takes the
        // application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) popup.getContentView().findViewById(R.id.lv_zhou);
        // performItemClick is given no view, and the position doubles as the row id, which is
        // enough to fire the list's item listener.
        types.performItemClick(null, position, position);
    }

    private void send(Activity a) throws Exception {
        tap(a, R.id.tv_comStudent);
        waitForToast("消息发送成功");
        assertTrue(a.isFinishing());
    }

    /** The receivers of the newest message in the sent list, which must carry the title. */
    private String newestSent(String title) throws Exception {
        AreadySendListActivity sent = start(AreadySendListActivity.class, null);
        // Twenty rows are expected on the first page, and row 0 is treated as the newest message.
        ListView list = loaded(sent, R.id.content_view, 20);
        View first = row(list, 0);
        assertEquals("标题: " + title, text(first, R.id.tv_msg_detail_item_name));
        first.findViewById(R.id.rl_message_detail_item_xiangqing).performClick();
        MessageMoreActivity more = start(MessageMoreActivity.class, nextStarted(sent));
        tap(more, R.id.tv_receiver_person);
        return receivers(nextStarted(more));
    }
}
