/*
 * Tests practical-work scores. It picks a lesson's task on the score tab, then opens
 * BriefActivity, whose expandable list has one group per student paper and one child per answer.
 * watch taps an answer's play area to get the Intent for BriefReviewActivity, which shows an image
 * answer in a web view and a video answer in a video player. Comments are saved through
 * ScoreTest.saveComment, and reopening the same Intent shows the saved one. The second test covers
 * a blank comment and a task with no papers.
 */
package valviren.valviren.score;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.universalvideoview.UniversalVideoView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import valviren.valviren.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Practical work: the students' papers of a practical task, watching an answer, commenting on it. */
public class PracticalWorkTest extends ScoreTest {

    @Test
    public void answersAreWatchedAndCommented() throws Exception {
        BriefScoreFragment page = page(scoreTab(), R.id.tv_score_shixun, BriefScoreFragment.class);
        // For this lesson the task wheel offers only the one practical task.
        assertEquals(Arrays.asList("JDK安装实操"), pick(page.getView(), 0, 0, 0, 0));
        BriefActivity papers = start(BriefActivity.class, select(page));
        final ExpandableListView list = (ExpandableListView) papers.findViewById(R.id.lv_brief);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // With no convertView, getGroupView builds a fresh row; the joined string also carries the
        // child count of 2 for this paper.
        View paper = adapter.getGroupView(0, true, null, list);
        assertEquals("JDK安装实操 张三 按时提交 2", text(paper, R.id.tv_brief_item_name) + " " + text(paper, R.id.tv_brief_item_person)
                + " " + text(paper, R.id.tv_brief_item_beizhu) + " " + adapter.getChildrenCount(0));
        View child = adapter.getChildView(0, 1, false, null, list);
        assertEquals("张三 答案2", text(child, R.id.tv_brief_item1_person) + " " + text(child, R.id.tv_brief_item1_name));

        // an image answer shows in the web view, with its saved comment
        final BriefReviewActivity image = start(BriefReviewActivity.class, watch(papers, 1));
        waitFor(() -> text(image, R.id.et_comment).equals("截图清晰，结果正确"));
        assertEquals("JDK安装实操 上传第一个程序运行结果的截图 http://m.files.example/upload/work/101-hello.png",
                text(image, R.id.tv_title) + " " + text(image, R.id.tv_videoContent) + " "
                        + shadowOf((WebView) image.findViewById(R.id.wv_url)).getLastLoadedUrl());
        assertEquals(View.GONE, image.findViewById(R.id.video_layout).getVisibility());
        assertFalse(((UniversalVideoView) image.findViewById(R.id.videoView)).isStarted());

        // a video answer plays in the video view; a comment saved on it is there on the next visit
        Intent answer = watch(papers, 0);
        final BriefReviewActivity video = start(BriefReviewActivity.class, answer);
        final UniversalVideoView player = (UniversalVideoView) video.findViewById(R.id.videoView);
        waitFor(() -> player.isStarted() && "http://m.files.example/upload/work/101-jdk.mp4".equals(player.getVideoPath()));
        assertEquals(View.GONE, video.findViewById(R.id.wv_url).getVisibility());
        saveComment(video, "步骤完整");
        assertEquals(ReviewActivity.class.getName(), saved(video));
        final BriefReviewActivity again = start(BriefReviewActivity.class, answer);
        waitFor(() -> text(again, R.id.et_comment).equals("步骤完整"));

        // a paper and an answer with empty fields show none of them in recycled rows
        papers.parseJson(new JSONObject("{\"resultCode\":\"0\",\"result\":[{\"studentsGradeslist\":[{}]}]}"));
        // The earlier views are passed back in as convertView, so texts left from the first
        // binding must be cleared; the expected string is just the three separating spaces.
        paper = adapter.getGroupView(0, true, paper, list);
        child = adapter.getChildView(0, 0, false, child, list);
        assertEquals("   ", text(paper, R.id.tv_brief_item_name) + " " + text(paper, R.id.tv_brief_item_person)
                + " " + text(paper, R.id.tv_brief_item_beizhu) + " " + text(child, R.id.tv_brief_item1_person));
    }

    @Test
    public void anEmptyCommentIsNotSavedAndATaskWithoutPapersSaysSo() throws Exception {
        logIn(PASSWORD);
        // A pid and a videoUrl are enough extras to open the review screen directly.
        BriefReviewActivity review = start(BriefReviewActivity.class, new Intent().putExtra("pid", 8021)
                .putExtra("videoUrl", "http://m.files.example/upload/work/102-jdk.mp4"));
        // A comment of one space is rejected with the failure toast, and the screen stays open.
        saveComment(review, " ");
        waitForToast("修改点评失败");
        assertFalse(review.isFinishing());
        final BriefActivity papers = start(BriefActivity.class, new Intent().putExtra("courseId", "C001")
                .putExtra("classId", "K01").putExtra("courseNum", "N102").putExtra("taskId", "T192"));
        // For this task the screen shows ll_remind instead of papers.
        waitFor(() -> papers.findViewById(R.id.ll_remind).getVisibility() == View.VISIBLE);
    }

    /** Taps the play area of the first paper's answer and returns what it starts. */
    private Intent watch(BriefActivity papers, int answer) {
        ExpandableListView list = (ExpandableListView) papers.findViewById(R.id.lv_brief);
        // Only group 0 is used, and a fresh child view is bound with no convertView before its
        // play area is clicked.
        list.getExpandableListAdapter().getChildView(0, answer, false, null, list).findViewById(R.id.ll_brief_item1_bofang).performClick();
        return nextStarted(papers);
    }
}
