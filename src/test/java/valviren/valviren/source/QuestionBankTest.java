/*
 * Drives the question-bank page. The first test queries drafts, narrows by wheel, knowledge point
 * and name, then opens a question's detail screen and checks its fields and options. The second
 * test loads past the first 20 results and checks that markup content goes to a WebView instead of
 * the expandable text. Detail fields are filled after the screen starts, so each test waits on one
 * field before reading the rest.
 */
package valviren.valviren.source;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetix.pullableview.PullToRefreshLayout;
import com.dalbetix.utils.ExpandableTextview;

import org.junit.Test;

import java.util.concurrent.Callable;

import valviren.valviren.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class QuestionBankTest extends SourceTest {

    @Test
    public void questionBankFindsQuestionsAndShowsOne() throws Exception {
        FrgTk tk = openPage(R.id.tv_source_paper, FrgTk.class);
        TestActivity drafts = query(tk, TestActivity.class);
        assertEquals("long类型的取值范围大于int。,什么是外键？", rows(drafts, 2, R.id.tv_test_item_name));

        wheel(tk, 1);
        pickKnowledge(tk, new String[]{"K2:数据库原理", "K22:SQL语言"}, "K221:查询语句");
        type(tk, "SQL");
        TestActivity found = query(tk, TestActivity.class);
        // Knowledge point K221 with the name SQL leaves two questions, listed here by serial.
        assertEquals("Q0014,Q0017", rows(found, 2, R.id.tv_test_item_ser));
        row((ListView) found.findViewById(R.id.content_view), 0).findViewById(R.id.tv_test_item_name).performClick();
        final TestDetailActivity detail = follow(found, TestDetailActivity.class);
        // Waiting for the correct option C means the detail response has been applied before the
        // other fields are read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.tv_correctOption).equals("C");
            }
        });
        assertEquals("查询语句|单选题|王老师|易", text(detail, R.id.tv_knowledgeId) + "|" + text(detail, R.id.tv_questionType)
                + "|" + text(detail, R.id.tv_creater) + "|" + text(detail, R.id.tv_difficulty));
        assertEquals("2024-09-14 10:00:00", text(detail, R.id.tv_createTime));
        ExpandableTextview content = (ExpandableTextview) detail.findViewById(R.id.et_questionContent);
        // The expandable view keeps the content text in its first child.
        assertEquals("SQL中用于查询的语句是？", ((TextView) content.getChildAt(0)).getText().toString());
        ListView options = (ListView) detail.findViewById(R.id.lv_test_detail);
        assertEquals(4, options.getAdapter().getCount());
        View third = row(options, 2);
        assertEquals("C.SELECT", ((TextView) third.findViewById(R.id.tv_test_detail_item_option)).getText().toString()
                + ((TextView) third.findViewById(R.id.tv_test_detail_item_content)).getText());
    }

    @Test
    public void questionBankPagesAndShowsMarkupContentAsAPage() throws Exception {
        // Q0021 is markup with a hash sign
        String markup = "<p>下面代码输出什么？<br><code>System.out.println(1+2+\"3#\");</code></p>";
        // Index 20 of the question list in server.data() is the 21st question, Q0021. Its content
        // becomes markup before the page loads.
        server.data().getAsJsonArray("privateQuestions").get(20).getAsJsonObject().addProperty("questionContent", markup);
        FrgTk tk = openPage(R.id.tv_source_paper, FrgTk.class);
        wheel(tk, 1);
        TestActivity list = query(tk, TestActivity.class);
        rows(list, 20, R.id.tv_test_item_ser);
        list.onLoadMore((PullToRefreshLayout) list.findViewById(R.id.refresh_view));
        // Twenty serials such as Q0001 take six characters each with their comma, 120 in all.
        // substring(120) therefore leaves only the two rows added by load-more.
        assertEquals("Q0021,Q0022", rows(list, 22, R.id.tv_test_item_ser).substring(120));

        row((ListView) list.findViewById(R.id.content_view), 20).findViewById(R.id.tv_test_item_name).performClick();
        final TestDetailActivity detail = follow(list, TestDetailActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The WebView becomes visible only once the detail has been handled, so its
                // visibility is polled.
                return detail.findViewById(R.id.webView).getVisibility() == View.VISIBLE;
            }
        });
        // Markup content hides the expandable text view, and the WebView must receive the markup
        // unchanged.
        assertEquals(View.GONE, detail.findViewById(R.id.et_questionContent).getVisibility());
        assertEquals(markup, shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    private String text(TestDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
