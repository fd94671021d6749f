/*
 * Drives the cloud question bank page under Robolectric. Each test fills its chain of pickers from
 * the top down and checks the labels shown, the toasts for a missing or empty level, and the
 * extras of the intent the search button starts. cascades supplies both this page and a
 * TestSourceFragment hosted on main, so the cascade checks run on each. The first test also
 * carries the search intent through TestActivity's list into TestDetailActivity. Levels must be
 * picked in order, because clicking a level whose parent is empty only gives a toast.
 */
package valviren.valviren.source.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import valviren.valviren.R;
import valviren.valviren.source.FrgYuntk;
import valviren.valviren.source.TestActivity;
import valviren.valviren.source.TestDetailActivity;
import valviren.valviren.source.TestSourceFragment;

import static org.junit.Assert.assertEquals;

/** 云题库: industry, profession, course, module, section, knowledge point, type and code; the questions. */
public class CloudQuestionBankTest extends CloudTest {

    @Test
    public void cascadeOfPicksListsTheCoursesQuestions() throws Exception {
        View page = openPage(R.id.tv_source_ytk, FrgYuntk.class).getView();
        // The first-entry path through seven levels; the second and third course levels are left
        // out here and are covered by a later test.
        int[] levels = {R.id.tv_industry, R.id.tv_profession, R.id.tv_first, R.id.tv_module, R.id.tv_section, R.id.tv_kno_point, R.id.tv_question_type};
        String[] shown = {"电子信息", "软件技术", "Java程序设计", "Java基础", "数据类型与变量", "基本数据类型", "单选题"};
        // Each pass opens one level's picker, takes its first entry and checks that the label now
        // shows it before moving to the level below.
        for (int i = 0; i < levels.length; i++) {
            open(page.findViewById(levels[i]));
            choose(0);
            assertEquals(shown[i], ((TextView) page.findViewById(levels[i])).getText().toString());
        }
        ((TextView) page.findViewById(R.id.et_code)).setText(" -00 ");
        page.findViewById(R.id.tv_test_select).performClick();
        Intent search = nextStarted(main);
        // The extras carry the codes of the picked entries, not their shown names; flag 2 is
        // passed on to the list and then to the detail screen, as the later asserts check.
        assertEquals(2, search.getIntExtra("flag", 0));
        assertEquals("1100010001", search.getStringExtra("industry"));
        assertEquals("1100010101", search.getStringExtra("profession"));
        assertEquals("1100010201", search.getStringExtra("first"));
        assertEquals("JAVA010101", search.getStringExtra("knowledgeCode"));
        assertEquals("10070001", search.getStringExtra("question_type"));
        assertEquals("-00", search.getStringExtra("code"));

        // Starting TestActivity with the very intent the search produced checks that the list
        // screen reads those extras.
        TestActivity list = start(TestActivity.class, search);
        final ListView lv = (ListView) list.findViewById(R.id.content_view);
        // The list fills asynchronously, so the test polls until the adapter has a row before it
        // counts them.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() > 0;
            }
        });
        // 只有所选知识点和题型的 JAVA-001; 同专业的数据库题 DB-001 与别的专业的 NET-001 不在其中
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("JAVA-001", code(lv, 0));
        // Clicking the name inside a row view built through the adapter fires the same handler the
        // row on screen would.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_test_item_name).performClick();
        Intent detail = nextStarted(list);
        // The row for JAVA-001 passes pid 9001, and flag 2 arrives unchanged.
        assertEquals(9001, detail.getIntExtra("pid", 0));
        assertEquals(2, detail.getIntExtra("flag", 0));
        final TestDetailActivity question = start(TestDetailActivity.class, detail);
        // The detail screen loads the question asynchronously; the test ends once the correct
        // option reads B.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "B".equals(((TextView) question.findViewById(R.id.tv_correctOption)).getText().toString());
            }
        });
    }

    @Test
    public void aLevelNeedsItsParentAndDataBelowIt() throws Exception {
        View page = openPage(R.id.tv_source_ytk, FrgYuntk.class).getView();
        // With no industry picked, clicking profession only shows the toast.
        page.findViewById(R.id.tv_profession).performClick();
        waitForToast("上一级不能为空");
        // 装备制造 > 机电一体化技术 has no courses
        open(page.findViewById(R.id.tv_industry));
        choose(1);
        open(page.findViewById(R.id.tv_profession));
        choose(0);
        assertEquals("机电一体化技术", ((TextView) page.findViewById(R.id.tv_profession)).getText().toString());
        // settle idles the main looper 30 times with 10 ms sleeps, so the request for the
        // profession's courses has returned before first is clicked.
        settle();
        page.findViewById(R.id.tv_first).performClick();
        waitForToast("该目录下没有数据,请重新选择上一级");
    }

    @Test
    public void secondAndThirdLevelsLoadAndTheirModulesFollowInBothCascades() throws Exception {
        // The same picks run on both views from cascades, so the two cascades must behave alike.
        for (View page : cascades()) {
            int[] levels = {R.id.tv_industry, R.id.tv_profession, R.id.tv_first, R.id.tv_second, R.id.tv_third,
                    R.id.tv_module, R.id.tv_section, R.id.tv_kno_point};
            String[] shown = {"电子信息", "软件技术", "Java程序设计", "Java语言基础", "集合与泛型", "集合框架", "List接口", "ArrayList"};
            for (int i = 0; i < levels.length; i++) {
                open(page.findViewById(levels[i]));
                choose(0);
                assertEquals(shown[i], ((TextView) page.findViewById(levels[i])).getText().toString());
            }
            page.findViewById(R.id.tv_test_select).performClick();
            Intent search = nextStarted(main);
            // The three extras are joined with spaces so a single assert reports all of them on
            // failure.
            assertEquals("1100010301 1100010401 JAVA030101", search.getStringExtra("second") + " "
                    + search.getStringExtra("third") + " " + search.getStringExtra("knowledgeCode"));
        }
    }

    @Test
    public void cancellingAPickerClearsTheLevelsBelowIt() throws Exception {
        for (View page : cascades()) {
            for (int level : new int[]{R.id.tv_industry, R.id.tv_profession, R.id.tv_first, R.id.tv_module, R.id.tv_section}) {
                open(page.findViewById(level));
                choose(0);
            }
            // Reopening first and pressing pop_view cancels it, which clears first and every level
            // below it, while industry and profession stay.
            open(page.findViewById(R.id.tv_first));
            popup().getContentView().findViewById(R.id.pop_view).performClick(); // 取消
            // Earlier toasts are cleared so that waitForToast can only match the one raised by the
            // next click.
            ShadowToast.reset();
            // Section's parent, module, must now be empty, which shows that the cancel also
            // cleared module.
            page.findViewById(R.id.tv_section).performClick();
            waitForToast("上一级不能为空");
            open(page.findViewById(R.id.tv_industry));
            popup().getContentView().findViewById(R.id.pop_view).performClick();
            page.findViewById(R.id.tv_test_select).performClick();
            Intent search = nextStarted(main);
            // A missing extra would concatenate as "null", so the empty result shows that both
            // profession and first are sent as empty strings after the top level is cancelled.
            assertEquals("", search.getStringExtra("profession") + search.getStringExtra("first"));
        }
    }

    /** The cloud question bank page, and the same cascade of TestSourceFragment put on the main screen. */
    private View[] cascades() throws Exception {
        View page = openPage(R.id.tv_source_ytk, FrgYuntk.class).getView();
        TestSourceFragment test = new TestSourceFragment();
        // commitNow adds the fragment synchronously, so its view already exists when it is
        // returned.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, test).commitNow();
        return new View[]{page, test.getView()};
    }

    private static String code(ListView lv, int row) {
        // Reads the serial-number text of a row view built through the adapter, independent of
        // what the ListView has laid out.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_test_item_ser)).getText().toString();
    }
}
