/*
 * Drives the score tab's total-score screens. The first test picks a class and course on the
 * totals page, opens the list of totals, and follows a row to the per-part module screen. The
 * second test builds the totals query directly as an intent, narrowed by a name fragment. It
 * checks the convention-total detail, a total with no data, and the reminder shown when no student
 * matches. Rows are read through each list's adapter, and every click is checked through the next
 * intent its activity started.
 */
package valviren.valviren.score;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import valviren.valviren.R;
import valviren.valviren.score.common.TotalScoreActivity;
import valviren.valviren.score.train.ConventionTotalActivity;
import valviren.valviren.score.train.ModuleScoreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Total scores: a class's totals in a course, and a total's parts. */
public class TotalScoreTest extends ScoreTest {

    @Test
    public void aClassesTotalsOpenTheModuleScores() throws Exception {
        ToatalScoreFragment page = page(scoreTab(), R.id.tv_score_total, ToatalScoreFragment.class);
        pick(page.getView(), 0, 0);
        page.getView().findViewById(R.id.tv_score_total_select).performClick();
        TotalScoreActivity totals = start(TotalScoreActivity.class, nextStarted(page.getActivity()));
        ListView list = (ListView) totals.findViewById(R.id.lv_total_score);
        // cells joins serial number, name and total with single spaces, so this row reads serial 3
        // with a total of 91.8.
        assertEquals("3 王五 91.8", cells(row(list, 3, 2)));
        row(list, 3, 0).findViewById(R.id.ll_total_score).performClick();
        Intent detail = nextStarted(totals);
        assertEquals(ModuleScoreActivity.class.getName(), detail.getComponent().getClassName());
        ModuleScoreActivity module = start(ModuleScoreActivity.class, detail);
        ListView modules = (ListView) module.findViewById(R.id.listView_module);
        assertEquals("模块二 面向对象 (79)", text(row(modules, 2, 1), R.id.tv_name) + " " + text(row(modules, 2, 1), R.id.tv_score));
        // a part without name or score shows neither in a recycled row
        View part = emptyEntry(module, modules);
        assertEquals(" ", text(part, R.id.tv_name) + " " + text(part, R.id.tv_score));
    }

    @Test
    public void aNameNarrowsTheTotalsOrIsReportedMissing() throws Exception {
        logIn(PASSWORD);
        TotalScoreActivity totals = start(TotalScoreActivity.class, query("C002", "李"));
        ListView list = (ListView) totals.findViewById(R.id.lv_total_score);
        // In course C002 with the fragment 李, the first row holds serial 1 and a total of 71.7.
        // Its click opens the convention detail rather than the module screen.
        assertEquals("1 李四 71.7", cells(row(list, 1, 0)));
        row(list, 1, 0).findViewById(R.id.ll_total_score).performClick();
        Intent detail = nextStarted(totals);
        assertEquals(ConventionTotalActivity.class.getName(), detail.getComponent().getClassName());
        ConventionTotalActivity convention = start(ConventionTotalActivity.class, detail);
        ListView parts = (ListView) convention.findViewById(R.id.listView_convention);
        assertEquals("期末考试(70%) (66)", text(row(parts, 2, 1), R.id.tv_name) + " " + text(row(parts, 2, 1), R.id.tv_score));
        // a part or a total without name, score or type shows none of them, and the total opens nothing
        View part = emptyEntry(convention, parts);
        assertEquals(" ", text(part, R.id.tv_name) + " " + text(part, R.id.tv_score));
        View entry = emptyEntry(totals, list);
        // The empty total keeps its serial 2 while name and total are blank, so cells yields "2"
        // followed by two spaces.
        assertEquals("2  ", cells(entry));
        entry.findViewById(R.id.ll_total_score).performClick();
        // A total without a type starts no activity, so no next started intent is found.
        assertNull(nextStarted(totals));

        // Course C001 with the fragment 赵 matches no student. The reminder shows only after the
        // response is handled, so waitFor polls its visibility.
        final TotalScoreActivity nobody = start(TotalScoreActivity.class, query("C001", "赵"));
        waitFor(() -> nobody.findViewById(R.id.ll_remind).getVisibility() == View.VISIBLE);
        assertEquals("本班没有姓名含“赵”的学生", text(nobody, R.id.tv_remind));
    }

    private static Intent query(String course, String name) {
        // The class is fixed at K01; only the course and the name fragment vary between queries.
        return new Intent().putExtra("courseId", course).putExtra("classId", "K01").putExtra("studentName", name);
    }

    /**
     * Empty fields leave adjacent spaces in the result; the empty total yields "2  " this way.
     */
    private static String cells(View row) {
        return text(row, R.id.tv_serial_number) + " " + text(row, R.id.tv_name) + " " + text(row, R.id.tv_number);
    }
}
