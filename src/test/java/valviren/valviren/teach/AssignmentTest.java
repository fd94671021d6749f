/*
 * Fills AssignmentActivity as a teacher would and checks the task it publishes in the server data.
 * paper builds the launch extras, endTime drives the date dialog and then the time dialog, and
 * students runs SelectStudentActivity in the same test before handing its result back with
 * receiveResult. The first test publishes a paper with assessment 01 and then finds it gone from
 * the prepare list. The second shows that a paper with assessment 02 needs students, a mode and
 * every other field before it publishes.
 */
package valviren.valviren.teach;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import valviren.valviren.R;
import valviren.valviren.person.AssignmentActivity;
import valviren.valviren.person.SelectStudentActivity;
import valviren.valviren.teach.prepare.ArrangeFragment;
import valviren.valviren.teach.prepare.PrepareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Assigning a task: name, exam type, mode (assessment "02"), end time, students, publish. */
public class AssignmentTest extends TeachTest {

    @Test
    public void publishedTaskRunsWithItsStudentsAndLeavesThePapersToAssign() throws Exception {
        logIn(PASSWORD);
        AssignmentActivity a = start(AssignmentActivity.class, paper("P001", "Java概述练习1", "01"));
        assertEquals("Java概述练习1", text(a.getWindow().getDecorView(), R.id.et_task_name));
        // With assessment 01 the mode row stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_task_module).getVisibility());
        // The exam types depend on the assessment: 01 offers 平时作业 and 课堂练习, while 02 offers 期中考试
        // and 期末考试.
        assertEquals(Arrays.asList("平时作业", "课堂练习"), open(a.findViewById(R.id.tv_exam_type)));
        choose(1);
        // Typing replaces the name prefilled from paperName.
        type(a, R.id.et_task_name, "第一次作业");
        endTime(a, 2025, 6, 1, 20, 5);
        // DatePicker months count from 0, so month 6 shows as 7, and the label leaves the minute
        // unpadded, giving 20:5; the stored endTime below is zero-padded.
        assertEquals("2025-7-1 20:5", text(a.getWindow().getDecorView(), R.id.tv_time));
        // Row 1 is toggled twice, so only rows 0 and 2 stay selected, which is why the stored
        // students are 101 and 103.
        students(a, 0, 1, 2, 1);
        tap(a, R.id.tv_ass_select);
        // Publishing asks for confirmation first; the positive button sends the task.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("发布任务成功");
        assertTrue(a.isFinishing());
        JsonObject task = task("P001");
        assertEquals("10100002 第一次作业 E0102 2025-07-01 20:05 [\"101\",\"103\"] Java程序设计", task.get("status").getAsString() + " "
                + task.get("taskName").getAsString() + " " + task.get("examCode").getAsString() + " "
                + task.get("endTime").getAsString() + " " + task.get("students") + " " + task.get("courseName").getAsString());

        // The prepare screen for the same lesson must now start at Java概述练习2, because P001 has
        // been assigned.
        PrepareActivity prepare = start(PrepareActivity.class, paper(null, null, null));
        ListView papers = (ListView) fragment(prepare, ArrangeFragment.class).getView().findViewById(R.id.content_view);
        assertEquals("Java概述练习2", text(row(papers, 21, 0), R.id.tv_pre_name));
    }

    @Test
    public void examTaskNeedsStudentsAModeAndEveryField() throws Exception {
        logIn(PASSWORD);
        AssignmentActivity a = start(AssignmentActivity.class, paper("P005", "Java概述测验5", "02"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_task_module).getVisibility());
        // Confirming with nobody picked makes publishing stop at an alert reading 没有选择学生.
        students(a);
        tap(a, R.id.tv_ass_select);
        assertEquals("没有选择学生", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // -1 taps rl_all, which selects all three students, so all three are stored below.
        students(a, -1);
        assertEquals(Arrays.asList("期中考试", "期末考试"), open(a.findViewById(R.id.tv_exam_type)));
        choose(0);
        // Month 10 counts from 0, so the stored date is 2025-11-20.
        endTime(a, 2025, 10, 20, 9, 30);
        tap(a, R.id.tv_ass_select);
        // With the mode still empty, publishing only gives the 上面不能为空 toast.
        waitForToast("上面不能为空");
        assertEquals(Arrays.asList("闭卷", "开卷"), open(a.findViewById(R.id.tv_task_module)));
        // The second mode, 开卷, is stored as M02.
        choose(1);
        tap(a, R.id.tv_ass_select);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("发布任务成功");
        JsonObject task = task("P005");
        assertEquals("10100002 E0201 M02 2025-11-20 09:30 [\"101\",\"102\",\"103\"]", task.get("status").getAsString() + " "
                + task.get("examCode").getAsString() + " " + task.get("modeId").getAsString() + " "
                + task.get("endTime").getAsString() + " " + task.get("students"));
    }

    /** The extras ArrangeFragment passes for a paper of lesson N101 of course C001, class K01. */
    private Intent paper(String id, String name, String assessment) {
        // paperType and assessment get the same value; a null id and name still give the prepare
        // screen its lesson.
        return new Intent().putExtra("courseId", "C001").putExtra("classId", "K01").putExtra("courseNum", "N101")
                .putExtra("courseName", "Java程序设计").putExtra("className", "2024级软件技术1班")
                .putExtra("textPaperId", id).putExtra("paperName", name).putExtra("paperType", assessment).putExtra("assessment", assessment);
    }

    private void endTime(AssignmentActivity a, int year, int month, int day, int hour, int minute) {
        tap(a, R.id.tv_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after each positive click lets the time dialog open after the date dialog, and
        // then lets the label update before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the class's students at these rows (-1: all) in SelectStudentActivity and hands the result back. */
    private void students(AssignmentActivity a, int... rows) throws Exception {
        tap(a, R.id.tv_select_student);
        Intent asked = nextStarted(a);
        SelectStudentActivity s = start(SelectStudentActivity.class, asked);
        ListView list = (ListView) s.findViewById(R.id.lv_student);
        // Every call first checks the class's first student row: name, number and class.
        View first = row(list, 3, 0);
        assertEquals("张三 2024010101 1班", text(first, R.id.tv_name) + " " + text(first, R.id.tv_tel) + " " + text(first, R.id.tv_where));
        tap(s, R.id.tv_selectStudent);
        for (int r : rows) {
            if (r < 0) {
                tap(s, R.id.rl_all);
            } else {
                View row = list.getAdapter().getView(r, null, list);
                // Rows are built through the adapter, and clicking rl_select toggles that row's
                // pick.
                row.findViewById(R.id.rl_select).performClick();
                // 重画 (滚走再滚回) 的行显示它自己的勾选
                assertEquals(background(row), background(list.getAdapter().getView(r, row, list)));
            }
        }
        tap(s, R.id.tv_comStudent);
        // receiveResult hands SelectStudentActivity's result code and intent back to the
        // assignment screen, as onActivityResult would receive them.
        shadowOf(a).receiveResult(asked, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    private static int background(View row) {
        // Compares the resource id the drawable was created from, which tells the checked and
        // unchecked icons apart.
        return shadowOf(row.findViewById(R.id.iv_select).getBackground()).getCreatedFromResId();
    }

    private JsonObject task(String paperId) {
        // Linear search on textPaperId; when no task has that paper it returns null, and the
        // caller's first get then throws.
        for (JsonElement t : server.data().getAsJsonArray("tasks")) {
            if (paperId.equals(t.getAsJsonObject().get("textPaperId").getAsString())) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }
}
