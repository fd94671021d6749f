package valviren.valviren.score;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import valviren.valviren.R;
import valviren.valviren.score.train.SubjectRevieActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Subjective questions: a task's papers, a student's wrong answers, commenting on one. */
public class SubjectScoreTest extends ScoreTest {

    @Test
    public void wrongAnswersAreShownAndCommented() throws Exception {
        SubjectScoreFragment page = page(scoreTab(), R.id.tv_score_zhuguan, SubjectScoreFragment.class);
        assertEquals(Arrays.asList("Java概述简答题"), pick(page.getView(), 0, 0, 0, 0));
        SubjectScoreActivity papers = start(SubjectScoreActivity.class, select(page));
        ListView list = (ListView) papers.findViewById(R.id.lv_subject);
        View paper = row(list, 2, 0);
        assertEquals("Java概述简答题 张三", text(paper, R.id.tv_subject_name) + " " + text(paper, R.id.tv_subject_person));
        paper.findViewById(R.id.ll_skip).performClick();
        SubjectRevieActivity wrong = start(SubjectRevieActivity.class, nextStarted(papers));
        ListView answers = (ListView) wrong.findViewById(R.id.lv_subject);
        assertEquals("1 简述JDK与JRE的区别", text(row(answers, 2, 0), R.id.tv_test_item_ser) + " " + text(row(answers, 2, 0), R.id.tv_test_item_name));

        // an HTML question shows in the web view, with the student's answer and the saved comment
        final SubjectRemarkActivity html = start(SubjectRemarkActivity.class, remark(wrong, answers, 0));
        waitFor(() -> text(html, R.id.et_comment).equals("JDK包含JRE和开发工具"));
        assertEquals("<p>简述<b>JDK</b>与<b>JRE</b>的区别</p> JDK是运行环境",
                shadowOf((WebView) html.findViewById(R.id.wv_url)).getLastLoadDataWithBaseURL().data + " " + text(html, R.id.tv_answer));
        assertEquals(View.GONE, html.findViewById(R.id.tv_content).getVisibility());

        // a plain-text question shows in the text view; a comment saved on it is there on the next visit
        Intent second = remark(wrong, answers, 1);
        SubjectRemarkActivity plain = start(SubjectRemarkActivity.class, second);
        assertEquals("Java程序为什么能跨平台运行？ 该生暂时未写答案", text(plain, R.id.tv_content) + " " + text(plain, R.id.tv_answer));
        assertEquals(View.GONE, plain.findViewById(R.id.wv_url).getVisibility());
        saveComment(plain, "请补写答案");
        assertEquals(ReviewActivity.class.getName(), saved(plain));
        final SubjectRemarkActivity again = start(SubjectRemarkActivity.class, second);
        waitFor(() -> text(again, R.id.et_comment).equals("请补写答案"));

        // a paper or a question without name, submitter or text shows none of them in a recycled row
        View empty = emptyEntry(papers, list);
        assertEquals(" ", text(empty, R.id.tv_subject_name) + " " + text(empty, R.id.tv_subject_person));
        assertEquals("", text(emptyEntry(wrong, answers), R.id.tv_test_item_name));
    }

    /** Taps the wrong answer's question and returns what it starts. */
    private Intent remark(SubjectRevieActivity wrong, ListView answers, int i) throws Exception {
        row(answers, 2, i).findViewById(R.id.tv_test_item_name).performClick();
        return nextStarted(wrong);
    }
}
