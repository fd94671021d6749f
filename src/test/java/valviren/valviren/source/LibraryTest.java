/*
 * Tests the source tab's library pages: switching among its six header tabs, filtering
 * coursewares, rebuilding filter views, and paging, refreshing and opening coursewares by type.
 * Filtering uses the state choice, the name field and knowledge-tree picks. Each test starts from
 * SourceTest helpers that log in and show a page inside the source tab's pager. Those helpers also
 * follow the intent a query button starts and wait for the result list to reach a row count. Where
 * a test needs other data, it edits the JSON in server.data() before the page requests it.
 */
package valviren.valviren.source;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetix.pullableview.PullToRefreshLayout;
import com.dalbetix.utils.MultiLineChooseLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

import valviren.valviren.BaseFragment;
import valviren.valviren.MainActivity;
import valviren.valviren.R;
import valviren.valviren.TxVideoAct;
import valviren.valviren.base.PDFAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends SourceTest {

    @Test
    public void sourceTabPagesItsSixPages() throws Exception {
        logIn(PASSWORD);
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.rb_source);
        int[] tabs = {R.id.tv_source_cur, R.id.tv_source_paper, R.id.tv_source_test, R.id.tv_source_ykt, R.id.tv_source_ytk, R.id.tv_source_yzy};
        int[] lines = {R.id.line_source1, R.id.line_source2, R.id.line_source3, R.id.line_source4, R.id.line_source5, R.id.line_source6};
        Class<?>[] pages = {FrgZlk.class, FrgTk.class, FrgSjuan.class, FrgYkt.class, FrgYuntk.class, FrgYzy.class};
        // For each tapped tab, the shown page must be the matching fragment class, attached and
        // with a built view. Only the underline at the same index may be visible; the other five
        // must be gone.
        for (int i = 0; i < tabs.length; i++) {
            Fragment page = showPage(main, tabs[i], Fragment.class);
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(page) && page.isAdded() && page.getView() != null);
            for (int j = 0; j < lines.length; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, main.findViewById(lines[j]).getVisibility());
            }
        }
    }

    @Test
    public void libraryFindsCoursewaresByStateNameAndKnowledgePoints() throws Exception {
        FrgZlk zlk = openPage(R.id.tv_source_cur, FrgZlk.class);
        ((MultiLineChooseLayout) zlk.getView().findViewById(R.id.singleChoose)).getChildAt(1).performClick();
        // After the second option of the single-choice row is clicked, the name 旧版 narrows the
        // query to two coursewares.
        type(zlk, "旧版");
        CurSourceActivity stopped = query(zlk, CurSourceActivity.class);
        assertEquals("旧版Java概述,旧版SQL讲义", rows(stopped, 2, R.id.tv_cur_item_name));

        // Wheel index 0 sets the type label to 已定稿. Clearing the name keeps the earlier 旧版 filter
        // out of the next query.
        wheel(zlk, 0);
        assertEquals("已定稿", ((TextView) zlk.getView().findViewById(R.id.tv_type)).getText().toString());
        type(zlk, "");
        // K1111 and K11111 are level-4 and level-5 nodes: their ids go out as they are
        pickKnowledge(zlk, new String[]{"K2:数据库原理", "K1:Java程序设计", "K11:基础语法", "K111:数据类型", "K1111:基本类型"},
                "K22:SQL语言", "K11111:整型");
        // The label holds three names from two ticked nodes, and each name, including the last, is
        // followed by a comma.
        assertEquals("整型,SQL语言,查询语句,", ((TextView) zlk.getView().findViewById(R.id.tv_zsd)).getText().toString());
        CurSourceActivity found = query(zlk, CurSourceActivity.class);
        assertEquals("整型与溢出,SQL语言基础,单表查询,多表连接查询,子查询,分组与聚合", rows(found, 6, R.id.tv_cur_item_name));
        // The type column is matched row by row against the six names checked just above.
        assertEquals("PPT,PPT,视频,PDF,WORD,PPT", rows(found, 6, R.id.tv_cur_item_type));
    }

    @Test
    public void theKnowledgeTreeIgnoresSelectWhileItHasNoNodes() throws Exception {
        // not logged in: the tree's request is refused and no tree is built
        ZsdTreeActDialog dialog = start(ZsdTreeActDialog.class, null);
        // Idling lets the refused request finish before select is tapped. The dialog must then
        // stay open instead of finishing with an empty pick.
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialog, R.id.tv_select);
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void aFilterWhoseViewIsRebuiltListsEachTypeOnce() throws Exception {
        // the course types (1006) and paper types (1001) that the two unpaged filters ask for
        JsonElement types = JsonParser.parseString("[{\"dicCode\": \"10060001\", \"dicName\": \"PPT\"}, {\"dicCode\": \"10060003\", \"dicName\": \"PDF\"}]");
        server.data().getAsJsonObject("cloudDictionarys").add("1006", types);
        server.data().getAsJsonObject("cloudDictionarys").add("1001", types);
        openPage(R.id.tv_source_cur, FrgZlk.class);
        List<Fragment> filters = new ArrayList<Fragment>();
        for (int tab : new int[]{R.id.tv_source_cur, R.id.tv_source_paper, R.id.tv_source_test, R.id.tv_source_yzy}) {
            filters.add(showPage(main, tab, Fragment.class));
        }
        // These two filters are created directly rather than through a tab, giving six fragments
        // in all. They are added to the activity's content view next.
        filters.add(new CurSourceFragment());
        filters.add(new PaperSourceFragment());
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, filters.get(4)).add(android.R.id.content, filters.get(5)).commitNow();
        for (Fragment f : filters) { // each filter's view is rebuilt
            // Detaching and then attaching with commitNow tears down and rebuilds each fragment's
            // view synchronously, so each filter's view setup runs a second time.
            f.getFragmentManager().beginTransaction().detach(f).commitNow();
            f.getFragmentManager().beginTransaction().attach(f).commitNow();
        }
        // the two course-type lists have each arrived twice
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // ShadowLog keeps the app's log calls, so counting the entries under this tag
                // tells the test when the responses have been handled.
                return ShadowLog.getLogsForTag("--SelectDictionarys--").size() == 4;
            }
        });
        for (Fragment f : filters) {
            // BaseFragment subclasses keep their type picker in tv_courseType; the other filters
            // keep it in tv_type.
            View type = f.getView().findViewById(f instanceof BaseFragment ? R.id.tv_courseType : R.id.tv_type);
            List<String> items = open(type);
            // A LinkedHashSet drops duplicates, so equal sizes mean no type name repeats after the
            // rebuild. The class name labels a failure.
            assertEquals(f.getClass().getSimpleName(), new LinkedHashSet<String>(items).size(), items.size());
            // Choosing the last item checks that the rebuilt picker still writes its choice to the
            // label.
            choose(items.size() - 1);
            assertEquals(items.get(items.size() - 1), ((TextView) type).getText().toString());
        }
    }

    @Test
    public void libraryPagesRefreshesAndOpensCoursewares() throws Exception {
        CurSourceActivity list = query(openPage(R.id.tv_source_cur, FrgZlk.class), CurSourceActivity.class);
        // The first page holds 20 rows. Load-more appends two more, ending with the two names
        // checked below, and refresh brings the list back to 20.
        rows(list, 20, R.id.tv_cur_item_name);
        PullToRefreshLayout pull = (PullToRefreshLayout) list.findViewById(R.id.refresh_view);
        list.onLoadMore(pull);
        assertTrue(rows(list, 22, R.id.tv_cur_item_name).endsWith("Java开发环境搭建,异常处理"));
        list.onRefresh(pull);
        rows(list, 20, R.id.tv_cur_item_name);

        ListView rows = (ListView) list.findViewById(R.id.content_view);
        // Row 1 opens the PDF screen with a coursewareUrl ending in R02.pdf. Row 6 starts a screen
        // with a url extra, and row 7 opens the video screen with a FileId extra.
        row(rows, 1).findViewById(R.id.tv_cur_item_control).performClick();
        Intent pdf = nextStarted(list);
        assertEquals(PDFAct.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("coursewareUrl").endsWith("/R02.pdf"));
        row(rows, 6).findViewById(R.id.tv_cur_item_control).performClick();
        assertTrue(nextStarted(list).getStringExtra("url").endsWith("/R07.mp4"));
        row(rows, 7).findViewById(R.id.tv_cur_item_control).performClick();
        Intent vod = nextStarted(list);
        assertEquals(TxVideoAct.class.getName(), vod.getComponent().getClassName());
        assertEquals("5285890781763144364", vod.getStringExtra("FileId"));
        // a row of type "其他" opens nothing, also in a view reused from a PDF row
        rows.getAdapter().getView(11, row(rows, 1), rows).findViewById(R.id.tv_cur_item_control).performClick();
        assertNull(nextStarted(list));
    }
}
