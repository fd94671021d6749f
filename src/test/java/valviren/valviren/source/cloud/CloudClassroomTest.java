/*
 * Exercises the cloud-classroom part of the source tab. The search page requires a profession. The
 * course list pages through a footer button and refresh. A course's detail screen shows intro
 * fields, four tabs that keep three strips in step, knowledge points and own resources. It also
 * holds a catalogue whose items open coursewares, videos and practice papers. The course list's
 * adapter is a HeaderViewListAdapter, so row counts and rows come from the wrapped adapter, while
 * the footer is the outer adapter's last item. Catalogue clicks are checked through the intent
 * they start and through the icon each row shows afterwards.
 */
package valviren.valviren.source.cloud;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import valviren.valviren.R;
import valviren.valviren.TxVideoAct;
import valviren.valviren.base.PDFAct;
import valviren.valviren.source.FrgYkt;
import valviren.valviren.source.SourceLstAct;
import valviren.valviren.source.PaperQuestionDetailActivity;
import valviren.valviren.source.ViewoViewActivity;
import valviren.valviren.source.sdeatil.CourseDetailsActivity;
import valviren.valviren.source.sdeatil.KnowledgeFragment;
import valviren.valviren.source.sdeatil.MeKnowFragment;
import valviren.valviren.source.sdeatil.MuluFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 云课堂: profession and course name, the paged course list, and a course's four pages. */
public class CloudClassroomTest extends CloudTest {

    @Test
    public void searchListsTheProfessionsCoursesPagedAndOpensOne() throws Exception {
        FrgYkt ykt = openPage(R.id.tv_source_ykt, FrgYkt.class);
        View page = ykt.getView();
        page.findViewById(R.id.tv_select).performClick();
        // Querying without a profession shows the toast; the following check finds that nothing
        // was started.
        waitForToast("请选择专业");
        assertNull(nextStarted(main));

        open(page.findViewById(R.id.tv_zygw));
        choose(0);
        assertEquals("软件技术", ((TextView) page.findViewById(R.id.tv_zygw)).getText().toString());
        page.findViewById(R.id.tv_select).performClick();
        Intent search = nextStarted(main);
        // The chosen profession travels as its code in the category extra.
        assertEquals("1100010101", search.getStringExtra("category"));

        final SourceLstAct list = start(SourceLstAct.class, search);
        final ListView lv = (ListView) list.findViewById(R.id.lv_fr_run);
        // The first page holds 15 courses; the footer's load brings the total to 16.
        waitFor(rows(lv, 15));
        assertEquals("Java程序设计", name(lv, 0));
        footer(lv).performClick();
        // Idling for two seconds lets delayed posts run before the second page is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(rows(lv, 16));
        assertEquals("算法设计与分析", name(lv, 15));
        // Once all 16 courses are loaded the footer hides; after the refresh it shows again.
        assertEquals(View.GONE, footer(lv).getVisibility());
        list.onRefresh(); // 下拉刷新
        // runOneTask steps through one queued task at a time, so the brief empty state between
        // clearing and the new page is caught; a full idle would skip past it.
        while (!rows(lv, 0).call()) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // 刷新清空了列表，新的一页还没到
        }
        assertEquals(lv.getAdapter().getCount(), lv.getCount()); // 清空已通知到 ListView
        waitFor(rows(lv, 15));
        assertEquals(View.VISIBLE, footer(lv).getVisibility());

        // Position 1 yields the course that wrapped row 0 showed, so the outer list has one row
        // ahead of the courses.
        lv.performItemClick(null, 1, 1);
        Intent details = nextStarted(list);
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("301", details.getStringExtra("courseId"));
        assertEquals("Java程序设计", details.getStringExtra("courseName"));
        assertEquals("http://img.course-service.example/cloud/301-cover.png", details.getStringExtra("pic"));
        lv.performItemClick(null, 2, 2);
        assertEquals("http://img.course-service.example/auto/img/fengmian.png", nextStarted(list).getStringExtra("pic"));
    }

    @Test
    public void courseNameNarrowsTheSearchAndNoMatchShowsTheReminder() throws Exception {
        logIn(PASSWORD);
        // A course name narrows the same category to two courses. With no further page, the footer
        // stays hidden.
        ListView lv = (ListView) start(SourceLstAct.class, search("Java")).findViewById(R.id.lv_fr_run);
        waitFor(rows(lv, 2));
        assertEquals("JavaScript程序设计", name(lv, 1));
        assertEquals(View.GONE, footer(lv).getVisibility());

        final SourceLstAct none = start(SourceLstAct.class, search("没有这门课"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return none.findViewById(R.id.tv_reminder).getVisibility() == View.VISIBLE;
            }
        });
        // With no match, the reminder shows in the list's place.
        assertEquals(View.GONE, none.findViewById(R.id.lv_fr_run).getVisibility());
    }

    @Test
    public void courseDetailsShowIntroKnowledgePointsAndOwnResourcesAsTheTabsFollow() throws Exception {
        final CourseDetailsActivity details = openCourse();
        assertEquals("Java程序设计", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(((ImageView) details.findViewById(R.id.iv_course)).getDrawable());
        final TextView num = (TextView) details.findViewById(R.id.tv_courseNum);
        // The lesson count is filled by a later response, so its text is awaited before the
        // teacher and exam type are read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return num.getText().toString().equals("3个课次");
            }
        });
        assertEquals("王老师", text(details, R.id.tv_courseTeacher));
        assertEquals("考试", text(details, R.id.tv_examTypeName));

        // Tabs, indicator and top strip are three separate views whose children at each index
        // stand for the same page. A tab click must move the pager and select that index in the
        // other two strips.
        ViewGroup strip = (ViewGroup) ((ViewGroup) details.findViewById(R.id.tabs)).getChildAt(0);
        ViewGroup indicator = (ViewGroup) ((ViewGroup) details.findViewById(R.id.indicator)).getChildAt(0);
        ViewGroup nts = (ViewGroup) details.findViewById(R.id.nts_top);
        ViewPager vp = (ViewPager) details.findViewById(R.id.vp_task);
        String[] titles = {"简介", "目录", "知识点", "个人资源"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) strip.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, vp.getCurrentItem());
        assertTrue(indicator.getChildAt(2).isSelected() && nts.getChildAt(2).isSelected());
        assertFalse(indicator.getChildAt(0).isSelected() || nts.getChildAt(0).isSelected());
        // Knowledge points come out flattened, with four more spaces of indent for each level
        // below the top.
        assertEquals(Arrays.asList("Java基础", "    数据类型与变量", "        基本数据类型", "        变量的作用域",
                "面向对象", "    类与对象", "        构造方法"), listed(details, KnowledgeFragment.class));

        strip.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, vp.getCurrentItem());
        assertTrue(indicator.getChildAt(3).isSelected() && nts.getChildAt(3).isSelected());
        // 只有本人的课次资源
        assertEquals(Arrays.asList("第1课次 1班", "    Java概述.ppt", "    环境搭建演示.mp4", "第2课次 1班", "    面向对象.pdf"),
                listed(details, MeKnowFragment.class));
    }

    @Test
    public void catalogueOpensEachCoursewareAndPracticeAndMarksTheLastOpenedWatched() throws Exception {
        CourseDetailsActivity details = openCourse();
        // The catalogue's adapter appears only after its data arrives, so it is awaited before
        // use.
        final ExpandableListView lv = (ExpandableListView) fragment(details, MuluFragment.class).getView().findViewById(R.id.lv_mulu);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getExpandableListAdapter() != null;
            }
        });
        ExpandableListAdapter catalogue = lv.getExpandableListAdapter();
        assertEquals(2, catalogue.getGroupCount());
        assertEquals(2, catalogue.getChildrenCount(0));
        // getChildView is called with a null convertView, so each call builds a fresh row.
        View section = catalogue.getChildView(0, 0, false, null, lv);
        assertEquals("1.1 Java简介", ((TextView) section.findViewById(R.id.tv_three)).getText().toString());
        // After the click, the row is built again so the check sees the state the click set: the
        // section's item list is now visible.
        section.findViewById(R.id.rl_child).performClick();
        section = catalogue.getChildView(0, 0, false, null, lv);
        ListView items = (ListView) section.findViewById(R.id.lv_item_child);
        assertEquals(View.VISIBLE, items.getVisibility());
        Adapter rows = items.getAdapter();
        assertEquals(4, rows.getCount());

        // Item 0 is a PPT courseware, opened in the PDF screen. Afterwards its icon becomes the
        // runwatch mipmap.
        rows.getView(0, null, items).findViewById(R.id.iv_part_item_test_three).performClick();
        Intent ppt = nextStarted(details);
        assertEquals(PDFAct.class.getName(), ppt.getComponent().getClassName());
        assertEquals("http://m.courseware.example/upload/cloud/java-history.ppt", ppt.getStringExtra("coursewareUrl"));
        assertEquals(R.mipmap.runwatch, icon(rows.getView(0, null, items), R.id.iv_part_item_test_three));

        rows.getView(1, null, items).findViewById(R.id.iv_part_item_test_three).performClick();
        Intent encrypted = nextStarted(details);
        assertEquals(TxVideoAct.class.getName(), encrypted.getComponent().getClassName());
        assertEquals("5285890781763144364", encrypted.getStringExtra("FileId"));
        // Opening item 1 sends item 0 back to its ppt icon, so the runwatch mark follows the last
        // opened item.
        assertEquals(R.mipmap.ppt, icon(rows.getView(0, null, items), R.id.iv_part_item_test_three));

        rows.getView(2, null, items).findViewById(R.id.iv_part_item_test_three).performClick();
        Intent video = nextStarted(details);
        // An item with a plain video address opens the video view screen with a url extra. Item 1
        // instead went to the video screen by file id.
        assertEquals(ViewoViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://m.courseware.example/upload/cloud/hello.mp4", video.getStringExtra("url"));

        View practice = rows.getView(3, null, items).findViewById(R.id.iv_part_item_play_three);
        // The fourth item shows a play button, which opens its practice paper.
        assertEquals(View.VISIBLE, practice.getVisibility());
        practice.performClick();
        // 本节练习自己的试题 (P301)
        Intent practiceOpened = nextStarted(details);
        assertEquals(PaperQuestionDetailActivity.class.getName(), practiceOpened.getComponent().getClassName());
        PaperQuestionDetailActivity paper = start(PaperQuestionDetailActivity.class, practiceOpened);
        final ViewPager questions = (ViewPager) paper.findViewById(R.id.vp_test);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return questions.getAdapter() != null;
            }
        });
        // Once the adapter appears, idling lets the pager create the first page's view before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        View first = ((FragmentPagerAdapter) questions.getAdapter()).getItem(0).getView();
        // The title, question count and first question text are joined with spaces; the practice
        // paper holds two questions.
        assertEquals("本节练习 2 Java中int类型占几个字节？", ((TextView) paper.findViewById(R.id.tv_paper_title)).getText() + " "
                + questions.getAdapter().getCount() + " " + ((TextView) first.findViewById(R.id.tv_test_name)).getText());

        // 第二节本身是 Word 课件
        catalogue.getChildView(0, 1, false, null, lv).findViewById(R.id.iv_part_item_test1).performClick();
        Intent word = nextStarted(details);
        assertEquals(PDFAct.class.getName(), word.getComponent().getClassName());
        assertEquals("http://m.courseware.example/upload/cloud/java-env.doc", word.getStringExtra("coursewareUrl"));
        // Opening the section's own Word file moves the mark to the section row and returns item 2
        // to its mp4 icon. The mark is shared across section rows and item rows.
        assertEquals(R.mipmap.runwatch, icon(catalogue.getChildView(0, 1, false, null, lv), R.id.iv_part_item_test1));
        assertEquals(R.mipmap.mp4, icon(rows.getView(2, null, items), R.id.iv_part_item_test_three));
    }

    /**
     * Logs in, then starts the details screen directly with the three extras the course list
     * sends.
     */
    private CourseDetailsActivity openCourse() throws Exception {
        logIn(PASSWORD);
        Intent intent = new Intent(context(), CourseDetailsActivity.class);
        intent.putExtra("courseId", "301");
        intent.putExtra("courseName", "Java程序设计");
        intent.putExtra("pic", "http://img.course-service.example/cloud/301-cover.png");
        return start(CourseDetailsActivity.class, intent);
    }

    private Intent search(String name) {
        Intent intent = new Intent(context(), SourceLstAct.class);
        intent.putExtra("category", "1100010101");
        intent.putExtra("courseName", name);
        return intent;
    }

    private static Callable<Boolean> rows(final ListView lv, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Reads the count from the wrapped adapter, so the extra header and footer rows
                // are not counted.
                return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == count;
            }
        };
    }

    private static String name(ListView lv, int row) {
        View view = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(row, null, lv);
        return ((TextView) view.findViewById(R.id.tv_item_course_name)).getText().toString();
    }

    /** The "查看更多" button under the list. */
    private static View footer(ListView lv) {
        // The footer is the outer adapter's last position, and the button is its first child.
        return ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
    }

    private static String text(CourseDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(View row, int id) {
        // The icon is identified by the resource id its background drawable was created from.
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static <T extends Fragment> T fragment(CourseDetailsActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The class must match exactly, so a subclass of the requested type is not returned;
            // with no match the test fails.
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not created");
    }

    private List<String> listed(CourseDetailsActivity activity, Class<? extends Fragment> type) throws Exception {
        // The adapter is set once the fragment's data arrives, so it is awaited first.
        final ListView lv = (ListView) fragment(activity, type).getView().findViewById(R.id.lv_knowledge);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each adapter item is a string and is taken as is, indentation included.
            out.add((String) lv.getAdapter().getItem(i));
        }
        return out;
    }
}
