/*
 * Checks the after-lesson screen: its brief page shows the lesson's summary fields, and its assign
 * page lists papers whose 布置 action opens AssignmentActivity with the paper's details. The second
 * test edits the server data so the assign list goes empty and then refills. It checks that a
 * pause and resume reloads the list and that a recreated screen still loads the same lesson.
 */
package valviren.valviren.teach;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import valviren.valviren.R;
import valviren.valviren.person.AssignmentActivity;
import valviren.valviren.teach.after.AfterActivity;
import valviren.valviren.teach.after.AfterArrFragment;
import valviren.valviren.teach.after.AfterBrifeFragment;

import static org.junit.Assert.assertEquals;

/** After a lesson: its teaching summary and its tasks still to assign. */
public class AfterTest extends TeachTest {

    @Test
    public void afterLessonShowsSummaryAndTasksToAssign() throws Exception {
        AfterActivity activity = start(AfterActivity.class, pickLesson(AfterFragment.class, 0, 0, 0));
        final View brief = fragment(activity, AfterBrifeFragment.class).getView();
        // Waiting for the hours field first makes sure the brief has loaded before the other four
        // fields are read together.
        waitFor(() -> text(brief, R.id.tv_courseHour).equals("2"));
        assertEquals("2025-03-03 实训楼A301 讲解了Java的特点，学生完成了JDK的安装 大部分学生能独立运行第一个程序",
                text(brief, R.id.tv_courseDate) + " " + text(brief, R.id.tv_address) + " "
                        + text(brief, R.id.etv_content) + " " + text(brief, R.id.etv_consequenct));

        View task = row((ListView) fragment(activity, AfterArrFragment.class).getView().findViewById(R.id.content_view), 20, 0);
        // The first paper on the assign page is Java概述练习1, an objective paper whose action reads
        // 布置.
        assertEquals("Java概述练习1 客观题 布置", text(task, R.id.tv_pre_name) + " " + text(task, R.id.tv_pre_type) + " " + text(task, R.id.tv_pre_arr));
        task.findViewById(R.id.tv_pre_arr).performClick();
        Intent assign = nextStarted(activity);
        assertEquals(AssignmentActivity.class.getName(), assign.getComponent().getClassName());
        // AssignmentActivity gets paper P001, assessment 01, the course name and class K01 in its
        // extras.
        assertEquals("P001 01 Java程序设计 K01", assign.getStringExtra("textPaperId") + " " + assign.getStringExtra("assessment")
                + " " + assign.getStringExtra("courseName") + " " + assign.getStringExtra("classId"));
    }

    @Test
    public void tasksToAssignShowOnceThereAreSomeAgainAndAfterRecreate() throws Exception {
        JsonObject paper = server.data().getAsJsonArray("tasks").get(23).getAsJsonObject(); // T201, K02/N201's one paper
        // With its only paper changed to this status, K02/N201 has nothing to assign, so the page
        // first shows the reminder.
        paper.addProperty("status", "10100002");
        ActivityController<AfterActivity> screen = Robolectric.buildActivity(AfterActivity.class, pickLesson(AfterFragment.class, 0, 1, 0)).setup();
        View arr = fragment(screen.get(), AfterArrFragment.class).getView();
        waitFor(() -> arr.findViewById(R.id.ll_remind).getVisibility() == View.VISIBLE);
        // The status is restored and the screen paused and resumed, so the resume has to reload
        // the list and make both the list and its refresh view visible again.
        paper.addProperty("status", "10100001");
        screen.pause().resume();
        ListView tasks = (ListView) arr.findViewById(R.id.content_view);
        row(tasks, 1, 0);
        assertEquals(View.VISIBLE, tasks.getVisibility());
        assertEquals(View.VISIBLE, arr.findViewById(R.id.refresh_view).getVisibility());
        // the pages the recreated screen gets back still load this lesson
        screen.recreate();
        row((ListView) fragment(screen.get(), AfterArrFragment.class).getView().findViewById(R.id.content_view), 1, 0);
    }
}
