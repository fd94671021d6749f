package valviren.valviren.score;

import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import valviren.valviren.R;
import valviren.valviren.ScoreFragment;
import valviren.valviren.score.common.CommenActivity;
import valviren.valviren.score.common.CommenAnalyFragment;
import valviren.valviren.score.common.CommenScoreFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Exam scores: pick a lesson's exam task, see each student's score and the analysis. */
public class ExamScoreTest extends ScoreTest {

    @Test
    public void anExamTasksScoresAndAnalysis() throws Exception {
        TestScoreFragment page = page(scoreTab(), R.id.tv_score_chengji, TestScoreFragment.class);
        // only the lesson's assigned exam papers, not its practical or subjective ones
        assertEquals(Arrays.asList("Java基础测验", "Java期中考试"), pick(page.getView(), 0, 0, 0, 0));
        ActivityController<CommenActivity> controller = Robolectric.buildActivity(CommenActivity.class, select(page)).setup();
        CommenActivity scores = controller.get();
        CommenScoreFragment grades = fragment(scores, CommenScoreFragment.class);
        ListView list = (ListView) grades.getView().findViewById(R.id.lv_commmen_score);
        assertEquals("2 李四 2024010102 58", cells(row(list, 2, 1)));
        // a student without name, number or score shows none of them in a recycled row
        grades.parseJson(new JSONObject("{\"resultCode\":\"0\",\"result\":{\"scoreList\":[{}]}}"));
        assertEquals("3   ", cells(list.getAdapter().getView(2, row(list, 3, 1), list)));
        tap(scores, R.id.tv_commen_arr);
        final ListView analysis = (ListView) fragment(scores, CommenAnalyFragment.class).getView().findViewById(R.id.lv_commmen_score);
        waitFor(() -> analysis.getAdapter() != null);
        assertEquals("1.0 75.0 92.0 58.0", cells(row(analysis, 1, 0)));
        // after a rotation the restored pages still ask for the chosen task
        controller.recreate();
        ListView again = (ListView) fragment(controller.get(), CommenScoreFragment.class).getView().findViewById(R.id.lv_commmen_score);
        assertEquals("2 李四 2024010102 58", cells(row(again, 2, 1)));
    }

    @Test
    public void pickersTellWhatIsMissing() throws Exception {
        ScoreFragment score = scoreTab();
        View exam = page(score, R.id.tv_score_chengji, TestScoreFragment.class).getView();
        exam.findViewById(R.id.tv_task).performClick();
        waitForToast("上一级不能为空");
        exam.findViewById(R.id.tv_score_select).performClick();
        waitForToast("上面选项不能为空");
        // another lesson's tasks have not come yet: the last lesson's tasks are not offered
        pick(exam, 0, 0, 0, 0);
        open(exam.findViewById(R.id.tv_select_keci));
        choose(1);
        exam.findViewById(R.id.tv_task).performClick();
        assertFalse(popup().isShowing());
        View total = page(score, R.id.tv_score_total, ToatalScoreFragment.class).getView();
        total.findViewById(R.id.tv_score_total_select).performClick();
        waitForToast("课程和班级不能为空");
        total.findViewById(R.id.tv_select_class).performClick();
        waitForToast("课程不能为空");
        View work = page(score, R.id.tv_score_shixun, BriefScoreFragment.class).getView();
        pick(work, 0);
        work.findViewById(R.id.tv_select_keci).performClick();
        waitForToast("上一级不能为空");
        // a lesson without a task is not enough
        SubjectScoreFragment subject = page(score, R.id.tv_score_zhuguan, SubjectScoreFragment.class);
        pick(subject.getView(), 0, 0, 0);
        subject.getView().findViewById(R.id.tv_score_select).performClick();
        waitForToast("上面选项不能为空");
    }

    private static String cells(View row) {
        return text(row, R.id.tv_cur_item_ser) + " " + text(row, R.id.tv_cur_item_name) + " " + text(row, R.id.tv_cur_item_type) + " " + text(row, R.id.tv_cur_item_control);
    }
}
