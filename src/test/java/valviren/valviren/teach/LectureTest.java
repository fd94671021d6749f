/*
 * Opens a lesson from the lecture tab's picker and checks both pages of LecActivity. One is the
 * courseware list with its open buttons, including recycled row views. The other is the list of
 * unassigned tasks: 20 rows come first, and load-more adds the last 2 of 22. Returning to the
 * screen and refreshing both start the task list again at its first page, and a recreated screen's
 * restored pages still load the same lesson. A second case checks that the task list and its
 * refresh layout come back once the server has a paper to assign again.
 */
package valviren.valviren.teach;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalbetix.pullableview.PullToRefreshLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import valviren.valviren.R;
import valviren.valviren.base.PDFAct;
import valviren.valviren.teach.lec.ArrLecFragment;
import valviren.valviren.teach.lec.LecActivity;
import valviren.valviren.teach.lec.SeeLecFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Giving a lesson: its coursewares, and its unassigned tasks 20 a page. */
public class LectureTest extends TeachTest {

    @Test
    public void lessonShowsItsCoursewaresAndPagesItsUnassignedTasks() throws Exception {
        // Wheel indices 0, 0, 0: the first course, its first class and that class's first lesson.
        Intent picked = pickLesson(LectureFragment.class, 0, 0, 0);
        // the course's name travels on, not the lesson's
        assertEquals("Java程序设计 1班 N101", picked.getStringExtra("courseName") + " "
                + picked.getStringExtra("className") + " " + picked.getStringExtra("courseNum"));
        // setup runs create, start and resume, so both pages begin loading.
        ActivityController<LecActivity> screen = Robolectric.buildActivity(LecActivity.class, picked).setup();
        LecActivity activity = screen.get();

        ListView coursewares = (ListView) fragment(activity, SeeLecFragment.class).getView().findViewById(R.id.content_view);
        // Row 3 is the PDF courseware.
        View pdf = row(coursewares, 6, 3);
        assertEquals("Java概述讲义 PDF 预览", text(pdf, R.id.tv_pre_name) + " " + text(pdf, R.id.tv_pre_type) + " " + text(pdf, R.id.tv_pre_arr));
        pdf.findViewById(R.id.tv_pre_arr).performClick();
        Intent open = nextStarted(activity);
        assertEquals(PDFAct.class.getName(), open.getComponent().getClassName());
        assertEquals("http://m.files.example/upload/courseware/java-intro.pdf", open.getStringExtra("coursewareUrl"));
        // the "other" row scrolled into the PDF row's view opens nothing, and the PDF row back in it has its own background
        View other = coursewares.getAdapter().getView(5, pdf, coursewares);
        assertEquals("课程资源包 其他 预览", text(other, R.id.tv_pre_name) + " " + text(other, R.id.tv_pre_type) + " " + text(other, R.id.tv_pre_arr));
        other.findViewById(R.id.tv_pre_arr).performClick();
        assertNull(nextStarted(activity));
        View back = coursewares.getAdapter().getView(3, other, coursewares);
        // getCreatedFromResId names the drawable the button's background was made from, so this
        // shows the row set its own background again.
        assertEquals(R.drawable.course_item_title_shape, shadowOf(back.findViewById(R.id.tv_pre_arr).getBackground()).getCreatedFromResId());

        // 22 unassigned tasks (the lesson's running and closed ones are not among them): 20, then 2 more
        ArrLecFragment arr = fragment(activity, ArrLecFragment.class);
        ListView tasks = (ListView) arr.getView().findViewById(R.id.content_view);
        PullToRefreshLayout ptrl = (PullToRefreshLayout) arr.getView().findViewById(R.id.refresh_view);
        row(tasks, 20, 0);
        // Called directly with the fragment's refresh layout, as a pull to load more would do.
        arr.onLoadMore(ptrl);
        // Index 21 is the last of the 22 rows.
        View last = row(tasks, 22, 21);
        assertEquals("Java概述练习22 主观题", text(last, R.id.tv_pre_name) + " " + text(last, R.id.tv_pre_type));
        last.findViewById(R.id.tv_pre_arr).performClick();
        Intent assign = nextStarted(activity);
        // The task's paper id and the course's name go to the assignment screen.
        assertEquals("P022 Java程序设计", assign.getStringExtra("textPaperId") + " " + assign.getStringExtra("courseName"));
        // back from the assignment the list starts again at the first page
        screen.pause().stop().restart().start().resume();
        // After the restart only the first 20 rows are back.
        row(tasks, 20, 0);
        arr.onLoadMore(ptrl);
        row(tasks, 22, 0);
        // Loading more once all 22 are shown must add nothing.
        arr.onLoadMore(ptrl);
        // Idling the main looper lets any late page land before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22, tasks.getAdapter().getCount());
        // A refresh also drops back to the first page.
        arr.onRefresh(ptrl);
        row(tasks, 20, 0);
        // the pages the recreated screen gets back still load this lesson
        screen.recreate();
        row((ListView) fragment(screen.get(), SeeLecFragment.class).getView().findViewById(R.id.content_view), 6, 0);
        row((ListView) fragment(screen.get(), ArrLecFragment.class).getView().findViewById(R.id.content_view), 20, 0);
    }

    @Test
    public void tasksToAssignShowOnceThereAreSomeAgain() throws Exception {
        JsonObject paper = server.data().getAsJsonArray("tasks").get(23).getAsJsonObject(); // T201, K02/N201's one paper
        // Under this status the task list comes back empty and the fragment shows its reminder
        // instead.
        paper.addProperty("status", "10100002");
        // Lesson 0 of class 1 in course 0: the lesson this paper belongs to.
        ActivityController<LecActivity> screen = Robolectric.buildActivity(LecActivity.class, pickLesson(LectureFragment.class, 0, 1, 0)).setup();
        View arr = fragment(screen.get(), ArrLecFragment.class).getView();
        waitFor(() -> arr.findViewById(R.id.ll_remind).getVisibility() == View.VISIBLE);
        paper.addProperty("status", "10100001");
        // After a full stop and restart with the paper listable again, list and refresh layout
        // must be visible, not hidden behind the reminder.
        screen.pause().stop().restart().start().resume();
        ListView tasks = (ListView) arr.findViewById(R.id.content_view);
        row(tasks, 1, 0);
        assertEquals(View.VISIBLE, tasks.getVisibility());
        assertEquals(View.VISIBLE, arr.findViewById(R.id.refresh_view).getVisibility());
    }
}
