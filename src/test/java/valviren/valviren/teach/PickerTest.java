/*
 * Walks the three pickers on the teach tab's prepare page. Nothing can be opened or started before
 * a course is picked. Each pick loads the next picker's choices, and picking the course again sets
 * class and lesson back to their prompts. At the end the select button starts PrepareActivity with
 * the picked ids and names as extras.
 */
package valviren.valviren.teach;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

import valviren.valviren.R;
import valviren.valviren.teach.prepare.PrepareActivity;

import static org.junit.Assert.assertEquals;

/** The picker the teach, task and score tabs share: course, then its classes, then their lessons. */
public class PickerTest extends TeachTest {

    @Test
    public void eachPickLoadsTheNextLevelAndResetsTheOnesBelow() throws Exception {
        PrepareFragment page = teachPage(PrepareFragment.class);
        View v = page.getView();
        TextView course = (TextView) v.findViewById(R.id.tv_select_name);
        TextView klass = (TextView) v.findViewById(R.id.tv_select_class);
        TextView lesson = (TextView) v.findViewById(R.id.tv_select_keci);
        // The class picker will not open with no course picked and shows a toast instead.
        klass.performClick();
        waitForToast("课程不能为空");
        // The select button with nothing picked gives the toast for all three fields.
        v.findViewById(R.id.tv_teach_select).performClick();
        waitForToast("课程,班级和课次不能为空");

        assertEquals(Arrays.asList("Java程序设计", "数据库原理"), open(course));
        // Index 1 of the open wheel: the second course.
        choose(1);
        assertEquals("数据库原理", course.getText().toString());
        assertEquals(Arrays.asList("2024级软件技术1班"), open(klass));
        choose(0);
        assertEquals(Arrays.asList("第1课次 关系模型"), open(lesson));
        choose(0);
        assertEquals("第1课次 关系模型", lesson.getText().toString());

        // picking the course again clears class and lesson and loads that course's classes
        open(course);
        assertEquals("请选择班级", klass.getText().toString());
        assertEquals("请选择课次", lesson.getText().toString());
        choose(0);
        assertEquals(Arrays.asList("2024级软件技术1班", "2024级软件技术2班"), open(klass));
        choose(1);
        assertEquals(Arrays.asList("第1课次 Java概述"), open(lesson));
        choose(0);
        // Indices 0, 1 and 0 give course C001, class K02 and lesson N201.
        v.findViewById(R.id.tv_teach_select).performClick();
        Intent started = nextStarted(page.getActivity());
        assertEquals(PrepareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("C001/K02/N201/Java程序设计/2024级软件技术2班", started.getStringExtra("courseId") + "/"
                + started.getStringExtra("classId") + "/" + started.getStringExtra("courseNum") + "/"
                + started.getStringExtra("courseName") + "/" + started.getStringExtra("className"));
    }
}
