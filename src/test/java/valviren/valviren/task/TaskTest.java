/*
 * Exercises the task tab and TaskActivity against server data that the tests edit in place through
 * server.data(). The tests cover picking course, class and lesson on TaskFragment, collecting a
 * running task from SendFragment's list, paging, recreation, and the closed tasks in
 * SelectTaskFragment with their score, analysis and preview screens. Most tests log in and start
 * TaskActivity through tasks with courseId, classId and courseNum, then read each page's ListView
 * through list. A screen reached by a click is checked by taking the intent the click started and
 * starting its target with that intent.
 */
package valviren.valviren.task;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetix.pullableview.PullToRefreshLayout;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import valviren.valviren.MainActivity;
import valviren.valviren.R;
import valviren.valviren.TaskFragment;
import valviren.valviren.score.common.CommenActivity;
import valviren.valviren.score.common.CommenAnalyFragment;
import valviren.valviren.score.common.CommenScoreFragment;
import valviren.valviren.source.PaperQuestionDetailActivity;
import valviren.valviren.teach.TeachTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The task tab: pick a lesson, collect its running tasks, see the closed ones' scores and papers. */
public class TaskTest extends TeachTest {

    @Test
    public void pickingCourseClassAndLessonOpensTheLessonsTasks() throws Exception {
        // Each level needs the ones above it: class without a course, lesson without a class, and
        // search without all three each give their own toast.
        logIn(PASSWORD);
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.rb_task);
        View v = fragment(main, TaskFragment.class).getView();
        v.findViewById(R.id.tv_select_class).performClick();
        waitForToast("课程不能为空");
        v.findViewById(R.id.tv_task_select).performClick();
        waitForToast("课程,班级和课次不能为空");
        open(v.findViewById(R.id.tv_select_name));
        choose(0);
        v.findViewById(R.id.tv_select_keci).performClick();
        waitForToast("课程和班级不能为空");
        open(v.findViewById(R.id.tv_select_class));
        // The second class entry is chosen, so the expected extras are class K02 and its lesson
        // N201.
        choose(1);
        open(v.findViewById(R.id.tv_select_keci));
        choose(0);
        v.findViewById(R.id.tv_task_select).performClick();
        Intent started = nextStarted(main);
        assertEquals(TaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("C001/K02/N201", started.getStringExtra("courseId") + "/" + started.getStringExtra("classId")
                + "/" + started.getStringExtra("courseNum"));
    }

    @Test
    public void collectingARunningTaskShowsWhoHandedInAndMovesItToTheClosedList() throws Exception {
        TaskActivity tasks = tasks("C001", "K01", "N101");
        final ListView running = list(tasks, SendFragment.class);
        // At first the running list's top row is the Java基础测验 task, whose action reads 收任务.
        View row = row(running, 1, 0);
        assertEquals("Java基础测验 客观题 收任务", text(row, R.id.tv_pre_name) + " " + text(row, R.id.tv_pre_type) + " " + text(row, R.id.tv_pre_arr));
        ListView closed = list(tasks, SelectTaskFragment.class);
        // The closed list is read once before the collect and again afterwards, when it is
        // expected to hold two rows with the collected task on top.
        row(closed, 1, 0);
        row.findViewById(R.id.tv_pre_arr).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows 2 who handed in and 1 who did not, and the two bars' layout weights
        // match those counts as 2.0 and 1.0.
        assertEquals("2人 1人 2.0:1.0", text(dialog, R.id.tv_send_num) + " " + text(dialog, R.id.tv_noSend_num) + " "
                + weight(dialog, R.id.tv_send) + ":" + weight(dialog, R.id.tv_noSend));
        dialog.findViewById(R.id.dia_send).performClick();
        waitForToast("收任务成功");
        // no running task left: the 暂无 notice
        View none = fragment(tasks, SendFragment.class).getView().findViewById(R.id.ll_remind);
        // Both conditions are polled together because the reload after the collect finishes
        // asynchronously.
        waitFor(() -> none.getVisibility() == View.VISIBLE && running.getVisibility() == View.GONE);
        assertEquals("Java基础测验 Java期中考试", text(row(closed, 2, 0), R.id.tv_task_item_name) + " " + text(row(closed, 2, 1), R.id.tv_task_item_name));
        // a task assigned meanwhile shows on the next load
        server.data().getAsJsonArray("tasks").get(0).getAsJsonObject().addProperty("status", "10100002");
        SendFragment send = fragment(tasks, SendFragment.class);
        PullToRefreshLayout ptrl = (PullToRefreshLayout) send.getView().findViewById(R.id.refresh_view);
        // onRefresh is called directly with the page's PullToRefreshLayout instead of through a
        // swipe.
        send.onRefresh(ptrl);
        // The wait covers both the list and the pull-to-refresh layout becoming visible again
        // after the empty state.
        waitFor(() -> running.getVisibility() == View.VISIBLE && ptrl.getVisibility() == View.VISIBLE);
        assertEquals("Java概述练习1", text(row(running, 1, 0), R.id.tv_pre_name));
    }

    @Test
    public void collectingATaskOnTheSecondPageLoadsTheFirstPageAgain() throws Exception {
        JsonArray all = server.data().getAsJsonArray("tasks");
        // Setting 22 more tasks to running gives 23, more than the 20 rows of a first load, so the
        // last one lies on a second page.
        for (int i = 0; i < 22; i++) { // N101's papers to assign are running now: 23 running tasks
            all.get(i).getAsJsonObject().addProperty("status", "10100002");
        }
        TaskActivity tasks = tasks("C001", "K01", "N101");
        ListView running = list(tasks, SendFragment.class);
        row(running, 20, 0);
        SendFragment send = fragment(tasks, SendFragment.class);
        // onLoadMore is called directly; afterwards row 22, the 23rd, must be Java基础测验.
        send.onLoadMore((PullToRefreshLayout) send.getView().findViewById(R.id.refresh_view));
        View last = row(running, 23, 22);
        assertEquals("Java基础测验", text(last, R.id.tv_pre_name));
        last.findViewById(R.id.tv_pre_arr).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dia_send).performClick();
        waitForToast("收任务成功");
        // After the collect from page two, the list is back to the 20 rows of a first page rather
        // than keeping the rows it had loaded.
        row(running, 20, 0);
    }

    @Test
    public void theRecreatedScreensPagesStillLoadTheLessonsTasks() throws Exception {
        logIn(PASSWORD);
        // Built through a controller so that recreate can be called; setup takes the activity
        // through create, start and resume.
        ActivityController<TaskActivity> screen = Robolectric.buildActivity(TaskActivity.class,
                new Intent().putExtra("courseId", "C001").putExtra("classId", "K01").putExtra("courseNum", "N101")).setup();
        // After recreate the restored pages must still know the lesson, so both lists load their
        // rows again.
        screen.recreate();
        row(list(screen.get(), SendFragment.class), 1, 0);
        row(list(screen.get(), SelectTaskFragment.class), 1, 0);
    }

    @Test
    public void aClosedTasksScoresAndTheirAnalysis() throws Exception {
        TaskActivity tasks = tasks("C001", "K01", "N101");
        View row = row(list(tasks, SelectTaskFragment.class), 1, 0);
        // The closed list's top row is the subjective Java期中考试, with the 查看成绩 action.
        assertEquals("Java期中考试 主观题 查看成绩", text(row, R.id.tv_task_item_name) + " " + text(row, R.id.tv_task_item_type) + " " + text(row, R.id.tv_task_item_select));
        row.findViewById(R.id.tv_task_item_select).performClick();
        CommenActivity scores = start(CommenActivity.class, nextStarted(tasks));
        ListView list = (ListView) fragment(scores, CommenScoreFragment.class).getView().findViewById(R.id.lv_commmen_score);
        // Score rows show serial, name, student number and score, with scores printed as stored:
        // 85, 76.5.
        assertEquals("1 张三 2024010101 85", cells(row(list, 3, 0)));
        assertEquals("3 王五 2024010103 76.5", cells(row(list, 3, 2)));
        // Tapping the arrow switches to the analysis page. Its adapter is set only once its data
        // has loaded, hence the wait.
        tap(scores, R.id.tv_commen_arr);
        final ListView analysis = (ListView) fragment(scores, CommenAnalyFragment.class).getView().findViewById(R.id.lv_commmen_score);
        waitFor(() -> analysis.getAdapter() != null);
        // Analysis values print with one decimal, so 85 in the score list appears here as 85.0.
        assertEquals("1.0 69.5 85.0 47.0", cells(row(analysis, 1, 0)));
    }

    @Test
    public void aTaskNobodyHandedInShowsTheReminderOnBothPages() throws Exception {
        logIn(PASSWORD);
        // CommenActivity is started directly with a taskId, skipping the task list; T094 of
        // C002/N301 must leave both pages on their reminder.
        Intent intent = new Intent().putExtra("courseId", "C002").putExtra("classId", "K01").putExtra("courseNum", "N301").putExtra("taskId", "T094");
        CommenActivity scores = start(CommenActivity.class, intent);
        final View list = fragment(scores, CommenScoreFragment.class).getView();
        final View analysis = fragment(scores, CommenAnalyFragment.class).getView();
        waitFor(() -> list.findViewById(R.id.ll_remind).getVisibility() == View.VISIBLE
                && analysis.findViewById(R.id.ll_remind).getVisibility() == View.VISIBLE);
    }

    @Test
    public void previewShowsTheClosedTasksPaperOneQuestionAPage() throws Exception {
        TaskActivity tasks = tasks("C001", "K01", "N101");
        row(list(tasks, SelectTaskFragment.class), 1, 0).findViewById(R.id.tv_task_item_yulan).performClick();
        PaperQuestionDetailActivity paper = start(PaperQuestionDetailActivity.class, nextStarted(tasks));
        final ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_test);
        waitFor(() -> pager.getAdapter() != null);
        // Title and page count are checked together: three questions, one page each.
        assertEquals("Java期中考试 3", ((TextView) paper.findViewById(R.id.tv_paper_title)).getText() + " " + pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Idling the main looper after the page change lets page 1's fragment create its view
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // 2/3 is the counter for the second of three questions.
        assertEquals("2/3 单选题 下列哪个是Java的浮点类型？", text(page, R.id.tv_test_num) + " " + text(page, R.id.tv_test_type) + " " + text(page, R.id.tv_test_name));
        // The third of the question's four options reads C.double.
        assertEquals("C.double", text(row((ListView) page.findViewById(R.id.lv_test), 4, 2), R.id.tv_test_item_name1));
    }

    /** Logs in and opens the task screen of a lesson as TaskFragment does. */
    private TaskActivity tasks(String course, String klass, String lesson) throws Exception {
        logIn(PASSWORD);
        return start(TaskActivity.class, new Intent().putExtra("courseId", course).putExtra("classId", klass).putExtra("courseNum", lesson));
    }

    private ListView list(TaskActivity tasks, Class<? extends android.support.v4.app.Fragment> page) throws Exception {
        // SendFragment and SelectTaskFragment both keep their list under content_view, so one
        // lookup serves either page.
        return (ListView) fragment(tasks, page).getView().findViewById(R.id.content_view);
    }

    private static String cells(View row) {
        // The score rows and the analysis rows share these four cell ids, so one helper reads
        // both.
        return text(row, R.id.tv_cur_item_ser) + " " + text(row, R.id.tv_cur_item_name) + " " + text(row, R.id.tv_cur_item_type) + " " + text(row, R.id.tv_cur_item_control);
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static float weight(AlertDialog dialog, int id) {
        // The bars in the collect dialog are sized by layout weight, so the weight is read from
        // their LinearLayout params.
        return ((LinearLayout.LayoutParams) dialog.findViewById(id).getLayoutParams()).weight;
    }
}
