/*
 * Covers the own-papers page: finding a paper by name, swiping through its questions in the detail
 * pager, and paging by state. The detail activity is built with an ActivityController instead of
 * start, so the test can recreate it and check that the question pages come back. Question pages
 * are read through the fragment the pager's FragmentPagerAdapter returns for each position. Each
 * page's fields are read from that fragment's view.
 */
package valviren.valviren.source;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetix.pullableview.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import valviren.valviren.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyPapersTest extends SourceTest {

    @Test
    public void myPapersFindsAPaperAndSwipesThroughItsQuestions() throws Exception {
        FrgSjuan sj = openPage(R.id.tv_source_test, FrgSjuan.class);
        type(sj, "SQL");
        PaperSourceActivity papers = query(sj, PaperSourceActivity.class);
        assertEquals("SQL随堂练", rows(papers, 1, R.id.tv_cur_item_name));
        // the second question is markup with a percent sign
        String markup = "<p>下列哪些是聚合函数？（全选对得100%）</p>";
        // Question index 14 in server.data() gets markup with a percent sign before the paper
        // opens. The second page's WebView must receive that markup unchanged.
        server.data().getAsJsonArray("privateQuestions").get(14).getAsJsonObject().addProperty("questionContent", markup);
        row((ListView) papers.findViewById(R.id.content_view), 0).findViewById(R.id.tv_cur_item_control).performClick();
        // setup drives the activity through create, start and resume. The controller is kept so
        // the screen can be recreated later.
        ActivityController<PaperQuestionDetailActivity> controller = Robolectric.buildActivity(PaperQuestionDetailActivity.class, nextStarted(papers)).setup();
        PaperQuestionDetailActivity paper = controller.get();
        ViewPager pager = pager(paper);
        assertEquals("SQL随堂练习", ((TextView) paper.findViewById(R.id.tv_paper_title)).getText().toString());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3 单选题 SQL中用于查询的语句是？", question(pager, 0));
        assertEquals(markup, shadowOf((WebView) page(pager, 1).findViewById(R.id.wv_test)).getLastLoadDataWithBaseURL().data);
        pager.setCurrentItem(1);
        // Moving through to the third page and then idling lets the pager create that page's
        // fragment view before it is read.
        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("3/3 单选题 SQL中表示模糊匹配的关键字是？", question(pager, 2));
        ListView options = (ListView) page(pager, 2).findViewById(R.id.lv_test);
        assertEquals("B.LIKE", ((TextView) row(options, 1).findViewById(R.id.tv_test_item_name1)).getText().toString());

        // the system recreates the screen: the question pages come back with their questions
        pager = pager(controller.recreate().get());
        // After recreate, the page at the restored current item still shows question 3 of 3.
        assertEquals("3/3 单选题 SQL中表示模糊匹配的关键字是？", question(pager, pager.getCurrentItem()));
    }

    @Test
    public void myPapersPagesByStateAndShowsTheHintWhenNoneMatch() throws Exception {
        FrgSjuan sj = openPage(R.id.tv_source_test, FrgSjuan.class);
        // Wheel index 1 selects a state whose results fill a first page of 20 papers. Load-more
        // adds a 21st.
        wheel(sj, 1);
        PaperSourceActivity finals = query(sj, PaperSourceActivity.class);
        rows(finals, 20, R.id.tv_cur_item_name);
        finals.onLoadMore((PullToRefreshLayout) finals.findViewById(R.id.refresh_view));
        // replaceAll strips everything up to the last comma, leaving only the 21st title, which
        // load-more added.
        assertEquals("课程总复习", rows(finals, 21, R.id.tv_cur_item_name).replaceAll(".*,", ""));

        wheel(sj, 2);
        // Wheel index 2 together with the name SQL matches no paper, so the reminder is awaited.
        type(sj, "SQL");
        final PaperSourceActivity none = query(sj, PaperSourceActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return none.findViewById(R.id.ll_remind).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** The paper's pager, once its questions have arrived. */
    private ViewPager pager(PaperQuestionDetailActivity paper) throws Exception {
        final ViewPager pager = (ViewPager) paper.findViewById(R.id.vp_test);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A non-null adapter is taken as the sign that the questions have arrived.
                return pager.getAdapter() != null;
            }
        });
        return pager;
    }

    private View page(ViewPager pager, int i) {
        // The view comes from the fragment the adapter returns for the position, so that page must
        // already have been created.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** "n/total type content" of the pager's question page. */
    private String question(ViewPager pager, int i) {
        // Number, type and content are joined with single spaces, as in "1/3 单选题" followed by the
        // question text.
        View page = page(pager, i);
        return ((TextView) page.findViewById(R.id.tv_test_num)).getText() + " " + ((TextView) page.findViewById(R.id.tv_test_type)).getText()
                + " " + ((TextView) page.findViewById(R.id.tv_test_name)).getText();
    }
}
