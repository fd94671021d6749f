/*
 * Picks a lesson on the prepare page and checks PrepareActivity. The header shows the course's
 * data, the plan page its teacher, place and six coursewares, and the papers page 22 papers whose
 * button starts AssignmentActivity. A second case empties a lesson's papers through the server's
 * data, fills them again, and checks that the list comes back on resume and after recreate. A last
 * case checks that CheckDataActivity closes its dialog and shows a toast when a download fails.
 */
package valviren.valviren.teach;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import valviren.valviren.R;
import valviren.valviren.person.AssignmentActivity;
import valviren.valviren.teach.prepare.ArrangeFragment;
import valviren.valviren.teach.prepare.CheckDataActivity;
import valviren.valviren.teach.prepare.PlanFragment;
import valviren.valviren.teach.prepare.PrepareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Preparing a lesson: the picked lesson's header, plan with coursewares, and papers to assign. */
public class PrepareTest extends TeachTest {

    @Test
    public void preparedLessonShowsPlanCoursewaresAndPapersToAssign() throws Exception {
        final PrepareActivity activity = start(PrepareActivity.class, pickLesson(PrepareFragment.class, 0, 0, 0));
        // The header fills only once the lesson's data has loaded, so its lesson count is the sign
        // awaited.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_courseNum).equals("总课次:2"));
        View v = activity.getWindow().getDecorView();
        assertEquals("总课时:64 课程性质:专业必修课 考核方式:考试", text(v, R.id.tv_totalTime) + " "
                + text(v, R.id.tv_courseNature) + " " + text(v, R.id.tv_assessment));

        View plan = fragment(activity, PlanFragment.class).getView();
        ListView coursewares = (ListView) plan.findViewById(R.id.lv_pre_plan);
        // Row 1 of the six is the video courseware.
        View w = row(coursewares, 6, 1);
        assertEquals("王老师 实训楼A301 讲授1课时", text(plan, R.id.tv_teacherName) + " "
                + text(plan, R.id.tv_address) + " " + text(plan, R.id.tv_teachingFromJKKS));
        assertEquals("环境搭建讲解 视频 播放", text(w, R.id.tv_pre_name) + " " + text(w, R.id.tv_pre_type) + " " + text(w, R.id.tv_pre_arr));
        // the "other" row scrolled into the video row's view opens nothing
        View other = coursewares.getAdapter().getView(5, w, coursewares);
        assertEquals("课程资源包 其他", text(other, R.id.tv_pre_name) + " " + text(other, R.id.tv_pre_type));
        other.findViewById(R.id.tv_pre_arr).performClick();
        // nextStarted gives null when the click started nothing.
        assertNull(nextStarted(activity));

        ListView papers = (ListView) fragment(activity, ArrangeFragment.class).getView().findViewById(R.id.content_view);
        // Row 4 of the 22 papers.
        View paper = row(papers, 22, 4);
        assertEquals("Java概述测验5 客观题 布置", text(paper, R.id.tv_pre_name) + " " + text(paper, R.id.tv_pre_type) + " " + text(paper, R.id.tv_pre_arr));
        paper.findViewById(R.id.tv_pre_arr).performClick();
        Intent assign = nextStarted(activity);
        assertEquals(AssignmentActivity.class.getName(), assign.getComponent().getClassName());
        // The paper's id, its assessment code, the lesson and the course's name all travel to
        // AssignmentActivity.
        assertEquals("P005/02/N101/Java程序设计", assign.getStringExtra("textPaperId") + "/"
                + assign.getStringExtra("assessment") + "/" + assign.getStringExtra("courseNum") + "/" + assign.getStringExtra("courseName"));
    }

    @Test
    public void papersToAssignShowOnceThereAreSomeAgainAndAfterRecreate() throws Exception {
        JsonObject paper = server.data().getAsJsonArray("tasks").get(23).getAsJsonObject(); // T201, K02/N201's one paper
        paper.addProperty("status", "10100002");
        // Lesson 0 of class 1, the lesson of the changed paper.
        ActivityController<PrepareActivity> screen = Robolectric.buildActivity(PrepareActivity.class, pickLesson(PrepareFragment.class, 0, 1, 0)).setup();
        View arr = fragment(screen.get(), ArrangeFragment.class).getView();
        waitFor(() -> arr.findViewById(R.id.ll_remind).getVisibility() == View.VISIBLE);
        paper.addProperty("status", "10100001");
        // Here a pause and resume alone reloads the papers, where LecActivity's test goes through
        // stop and restart.
        screen.pause().resume();
        ListView papers = (ListView) arr.findViewById(R.id.content_view);
        row(papers, 1, 0);
        assertEquals(View.VISIBLE, papers.getVisibility());
        assertEquals(View.VISIBLE, arr.findViewById(R.id.refresh_view).getVisibility());
        // the pages the recreated screen gets back still load this lesson
        screen.recreate();
        row((ListView) fragment(screen.get(), ArrangeFragment.class).getView().findViewById(R.id.content_view), 1, 0);
    }

    @Test
    public void aFailedDownloadClosesItsDialogAndSaysSo() throws Exception {
        // A path the server has no file for, so the download fails.
        start(CheckDataActivity.class, new Intent().putExtra("url", server.url() + "/upload/courseware/missing.pdf"));
        waitForToast("文件下载失败");
        // The dialog shown for the download must be closed by the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
