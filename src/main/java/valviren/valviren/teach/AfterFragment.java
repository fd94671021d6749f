/*
 * Lets the user pick a course, then a class, then a lesson from a bottom wheel popup, and opens
 * AfterActivity with the choices. The course list is requested when the view is built; confirming
 * a course requests its classes, and confirming a class requests its lessons, each reply coming
 * back to uiHandler by message code and being parsed into parallel label and result lists. Tapping
 * the course or class field resets the fields after it, so a later choice never outlives the
 * earlier one it depended on. The popup is rebuilt on each show and shared through the window
 * field with dismissPop.
 */
package valviren.valviren.teach;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.BaseFragment;
import valviren.valviren.R;
import valviren.valviren.teach.after.AfterActivity;

import com.dalbetix.bean.ClassSelect;
import com.dalbetix.bean.CourseNum;
import com.dalbetix.bean.CourseSelect;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;
import com.dalbetix.utils.WheelView.LoopView;
import com.dalbetix.utils.WheelView.OnItemSelectedListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AfterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * tv_after launches AfterActivity; the other three show the current course, class and lesson
     * choice and open the popup for it.
     */
    private TextView tv_after, tv_kecheng, tv_class, tv_keci;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * The label lists feed the wheel; list_courseId and the result lists hold entries in the same
     * order, so one wheel index picks the matching code and name.
     */
    private List<String> list_course = new ArrayList<>();
    private List<String> list_class = new ArrayList<>();
    private List<String> list_courseNum = new ArrayList<>();
    private List<String> list_courseId = new ArrayList<>();
    private List<CourseSelect.Result> list_result = new ArrayList<>();
    private List<ClassSelect.Result> list_class_result = new ArrayList<>();
    private List<CourseNum.Result> list_courseNum_result = new ArrayList<>();
    private LinearLayout linearLayout;
    private PopupWindow window;

    /**
     * An empty or null id means not chosen yet, since TextUtils.isEmpty treats both alike; the ids
     * gate the later fields and the launch button.
     */
    private String courseId, classId, courseNum, className, courseName;
    /**
     * Index of the wheel entry currently shown in the popup; reset to 0 each time a popup is
     * built.
     */
    private int pop_item;


    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_before, null);
        tv_after = (TextView) view.findViewById(R.id.tv_teach_select);
        tv_kecheng = (TextView) view.findViewById(R.id.tv_select_name);
        tv_class = (TextView) view.findViewById(R.id.tv_select_class);
        tv_keci = (TextView) view.findViewById(R.id.tv_select_keci);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_after.setOnClickListener(this);
        tv_kecheng.setOnClickListener(this);
        tv_class.setOnClickListener(this);
        tv_keci.setOnClickListener(this);
        // Only the course list is loaded up front; class and lesson lists are fetched after the
        // earlier choice is confirmed.
        getDataCourse("https://m.school.example/service/teacher/teaching/course-select/0");
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_name:
                // The popup only opens once the course reply has filled list_course; before that
                // the tap just resets the later fields. Clearing list_class keeps the previous
                // course's classes from showing before the new class reply arrives.
                if (list_course.size() > 0) {
                    list_class.clear();
                    courseId = "";
                    tv_kecheng.setText("请选择课程");
                    // Passing empty ids makes the confirm button take the course branch in
                    // showPopwindow.
                    showPopwindow(list_course, "", "");
                    window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                tv_class.setText("请选择班级");
                classId = "";
                tv_keci.setText("请选择课次");
                courseNum = "";
                break;
            case R.id.tv_select_class:
                // Needs a chosen course; when the popup opens, clearing list_courseNum drops the
                // previous class's lessons until the new reply refills it.
                if (TextUtils.isEmpty(courseId)) {
                    Toast.makeText(getActivity(), "课程不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    tv_class.setText("请选择班级");
                    classId = "";
                    if (list_class.size() > 0) {
                        list_courseNum.clear();
                        // A courseId with an empty classId selects the class branch on confirm.
                        showPopwindow(list_class, courseId, "");
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }
                tv_keci.setText("请选择课次");
                courseNum = "";
                break;
            case R.id.tv_select_keci:
                // On this error the break skips the reset below, so an earlier lesson choice is
                // kept.
                if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(classId)) {
                    Toast.makeText(getActivity(), "课程和班级不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                tv_keci.setText("请选择课次");
                courseNum = "";
                if (list_courseNum.size() > 0) {
                    // Both ids set selects the lesson branch on confirm.
                    showPopwindow(list_courseNum, courseId, classId);
                    window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_teach_select:
                // The names travel with the ids; they were set when the course and class were
                // confirmed.
                if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(classId) || TextUtils.isEmpty(courseNum)) {
                    Toast.makeText(getActivity(), "课程,班级和课次不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), AfterActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("courseNum", courseNum);
                    intent.putExtra("className", className);
                    intent.putExtra("courseName", courseName);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds a fresh full-screen popup with a non-looping wheel over list and stores it in window.
     * The courseId and classId parameters shadow the fields and only choose which step confirm
     * completes: an empty courseId fills the course, a courseId with an empty classId fills the
     * class, both set fill the lesson. For example showPopwindow(list_class, "12", "") makes
     * confirm set classId and request lessons.
     */
    private void showPopwindow(final List<String> list, final String courseId, final String classId) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);//用来加载布局元素
        View view = layoutInflater.inflate(R.layout.popwindowlayout, null);//声明要加载的布局文件
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(false);//设置 不获取焦点
        window.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0xb0000000);//为window 设置背景色
        window.setBackgroundDrawable(dw);
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_teach_pre);


        TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);
        final LoopView pop_loopview = (LoopView) view.findViewById(R.id.pop_loopview);
        final View pop_view = view.findViewById(R.id.pop_view);
        pop_loopview.setViewPadding(350, 0, 350, 0);
        pop_loopview.setItems(list);
        pop_loopview.setTextSize(20);

        pop_loopview.setNotLoop();
        // Wheel and pop_item both start at 0, so confirming without scrolling takes the first
        // entry.
        pop_loopview.setInitPosition(0);
        pop_item = 0;
        pop_loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.e("-----debug", "Item " + index);
                pop_item = index;
            }
        });
        // Announces each popup build with the string event "popdiss" on the default EventBus.
        EventBus.getDefault().post("popdiss");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tests the captured parameters, not the fields; the fields are written through
                // AfterFragment.this.
                if (TextUtils.isEmpty(courseId)) {
                    AfterFragment.this.courseId = "";
                    // pop_item indexes list_courseId and list_result, which init_couse_select
                    // fills in the same order as the wheel labels.
                    AfterFragment.this.courseId = list_courseId.get(pop_item);
                    courseName = list_result.get(pop_item).getName();
                    Log.e("---lv", "courseId--" + AfterFragment.this.courseId);
                    tv_kecheng.setText(list_result.get(pop_item).getName() + "");
                    getDataClass("https://m.school.example/service/teacher/teaching/classes-select/0", AfterFragment.this.courseId);
                } else if (!TextUtils.isEmpty(courseId) && TextUtils.isEmpty(classId)) {
                    AfterFragment.this.classId = list_class_result.get(pop_item).getCode();
                    className = list_class_result.get(pop_item).getName();
                    // The field shows the combined wheel label, while className keeps only the
                    // class name.
                    tv_class.setText(list.get(pop_item));
                    Log.e("----", "courseId--" + AfterFragment.this.courseId + "classId--" + AfterFragment.this.classId);
                    getDataCourseNum("https://m.school.example/service/teacher/teaching/coursenum-select/0", AfterFragment.this.courseId, AfterFragment.this.classId);
                } else if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(classId)) {
                    // The lesson code comes from list_courseNum_result at the same index as the
                    // chosen label.
                    courseNum = list_courseNum_result.get(pop_item).getCode();
                    tv_keci.setText(list_courseNum.get(pop_item));
                }
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });
        // Tapping pop_view closes the popup without a choice; fields cleared by the tap that
        // opened it stay empty.
        pop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });
    }


    /**
     * Replies arrive here by the code each request passed: 1001 course, 1003 class, 1004 lesson;
     * other codes are ignored.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    parseJsonCourse((JSONObject) msg.obj);
                    break;
                case 1003:
                    parseJsonClass((JSONObject) msg.obj);
                    break;
                case 1004:
                    parseJsonCourseNum((JSONObject) msg.obj);
                    break;
            }
        }
    };


    /**
     * Each request sends the stored token and login account; the class request adds courseId and
     * the lesson request adds both ids, and the reply goes to uiHandler.
     */
    private void getDataCourse(String url) {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1001, url, map);
    }

    private void getDataClass(String url, String courseId) {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1003, url, map);
    }

    private void getDataCourseNum(String url, String courseId, String classId) {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        map.put("classId", classId);
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1004, url, map);
    }


    /**
     * Fills the course lists only when resultCode is "0" and a result list is present; a null
     * parse leaves the lists as they are.
     */
    public void parseJsonCourse(JSONObject obj) {
        Log.e("--lv--", obj.toString());
        CourseSelect data = GsonUtil.GsonToBean(obj, CourseSelect.class);
        if (data == null) {
        } else if (data.getResultCode().equals("0")) {
            if (data.getResult() != null)
                init_couse_select(data.getResult());
        }
    }

    public void parseJsonClass(JSONObject obj) {
        Log.e("--lv--", obj.toString());
        ClassSelect data = GsonUtil.GsonToBean(obj, ClassSelect.class);
        if (data == null) {
        } else {
            if (data.getResultCode().equals("0")) {
                if (data.getResult() != null)
                    init_class_select(data.getResult());
            }
            // Posts "teachLogin" for listeners; with resultCode "-1" the lists are left untouched.
            if ("-1".equals(data.getResultCode()) && "-99".equals(data.getResultNoLoginCode())) {//账号在别处登录
                EventBus.getDefault().post("teachLogin");
            }
        }
    }

    public void parseJsonCourseNum(JSONObject obj) {
        Log.e("--lv--", obj.toString());
        CourseNum data = GsonUtil.GsonToBean(obj, CourseNum.class);
        if (data == null) {
        } else {
            if (data.getResultCode().equals("0")) {
                if (data.getResult() != null)
                    init_courseNum(data.getResult());
            }
            if ("-1".equals(data.getResultCode()) && "-99".equals(data.getResultNoLoginCode())) {//账号在别处登录
                EventBus.getDefault().post("teachLogin");
            }

        }
    }

    /**
     * Replaces the three course lists together so their indexes stay aligned for the wheel.
     */
    public void init_couse_select(List<CourseSelect.Result> list) {
        list_result.clear();
        list_result.addAll(list);
        list_course.clear();
        list_courseId.clear();
        for (int i = 0; i < list.size(); i++) {
            list_course.add(list.get(i).getName());
            list_courseId.add(list.get(i).getCode());
        }

    }

    public void init_class_select(List<ClassSelect.Result> list) {
        list_class_result.clear();
        list_class_result.addAll(list);
        list_class.clear();
        for (int i = 0; i < list.size(); i++) {
            // The class label joins ext2, ext1 and name with no separator, e.g. "A", "B", "C" give
            // "ABC".
            list_class.add(list.get(i).getExt2() + list.get(i).getExt1() + list.get(i).getName());
        }
    }

    /**
     * Lesson labels are names only; the codes stay in list_courseNum_result at the same indexes.
     */
    public void init_courseNum(List<CourseNum.Result> list) {
        list_courseNum_result.clear();
        list_courseNum_result.addAll(list);
        list_courseNum.clear();
        for (int i = 0; i < list.size(); i++) {
            list_courseNum.add(list.get(i).getName());
        }
    }


    /**
     * Returns true only when it closed a popup that was showing; false when none has been built
     * yet or it is already hidden, so a caller can tell whether anything was closed.
     */
    public boolean dismissPop() {
        if (window == null) {

            return false;
        } else {
            if (window.isShowing()) {
                window.dismiss();
                return true;
            } else {

                return false;
            }
        }
    }

}
