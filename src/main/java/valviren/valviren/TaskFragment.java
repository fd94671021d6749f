/*
 * Lets the user pick a course, then a class for that course, then a lesson for that course and
 * class, each from a wheel picker shown at the bottom, and opens TaskActivity with the three
 * chosen codes. initView requests the course list at once. Each server reply returns through
 * uiHandler by message code, is parsed, and refills a list of labels plus an index-aligned list of
 * result objects. Confirming a picker stores the chosen code and sends the next request, so the
 * class list depends on courseId and the lesson list on both ids. Tapping an earlier field resets
 * every later selection.
 */
package valviren.valviren;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.task.TaskActivity;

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

/**
 * 描述：任务
 */
public class TaskFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_kecheng;
    private TextView tv_class;
    private TextView tv_keci;
    private TextView tv_select;
    private PopupWindow window;
    private LinearLayout linearLayout;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Index of the item currently under the wheel in the open picker. Each picker build resets it
     * to 0, the wheel listener updates it, and confirm reads it to index the lists.
     */
    private int pop_item;
    /**
     * Index-aligned with list_courseId and list_result: position i names, codes and describes the
     * same course, because init_couse_select fills all three in one loop.
     */
    private List<String> list_course = new ArrayList<>();//课程
    /**
     * Picker labels, index-aligned with list_class_result so that the confirmed index also picks
     * the class code.
     */
    private List<String> list_class = new ArrayList<>();//班级
    /**
     * Picker labels, index-aligned with list_courseNum_result so that the confirmed index also
     * picks the lesson code.
     */
    private List<String> list_courseNum = new ArrayList<>();//课次
    private List<String> list_courseId = new ArrayList<>();//课程id
    private List<CourseSelect.Result> list_result = new ArrayList<>();//课程
    private List<ClassSelect.Result> list_class_result = new ArrayList<>();//班级
    private List<CourseNum.Result> list_courseNum_result = new ArrayList<>();//课次
    /**
     * An empty string means "not chosen yet"; the TextUtils.isEmpty checks in onClick gate each
     * step on these three fields.
     */
    private String courseId = "";//课程id
    private String classId = "";//班级id
    private String courseNum = "";//课次id

    /**
     * A Handler built with no Looper uses the Looper of the thread that constructs the fragment,
     * so the parse methods and the list updates run on that thread. The codes match the ones the
     * getData methods pass to requestData: 1001 courses, 1003 classes, 1004 lessons; any other
     * code is ignored.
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


    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_task, null);
        tv_select = (TextView) view.findViewById(R.id.tv_task_select);
        tv_kecheng = (TextView) view.findViewById(R.id.tv_select_name);
        tv_class = (TextView) view.findViewById(R.id.tv_select_class);
        tv_keci = (TextView) view.findViewById(R.id.tv_select_keci);
        tv_select.setOnClickListener(this);
        tv_kecheng.setOnClickListener(this);
        tv_class.setOnClickListener(this);
        tv_keci.setOnClickListener(this);
        String url_course = "https://m.school.example/service/teacher/teaching/course-select/0";
        // The course pickers stay closed until this reply fills list_course; until then, tapping
        // the course field only resets the labels.
        getDataCourse(url_course);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_name:
                // The picker opens only when there are courses to show. courseId is cleared first,
                // so the class field refuses to open until a course is confirmed again.
                if (list_course.size() > 0) {
                    tv_kecheng.setText("请选择课程");
                    courseId = "";
                    // Emptying list_class keeps the class picker closed until the reply for the
                    // newly chosen course arrives.
                    list_class.clear();
                    showPopwindow(list_course, "", "");
                    window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                //课程选择后，清空班级和课次信息
                tv_class.setText("请选择班级");
                classId = "";
                tv_keci.setText("请选择课次");
                courseNum = "";
                break;
            case R.id.tv_select_class:
                // A class can be picked only after a course has been confirmed.
                if (TextUtils.isEmpty(courseId)) {
                    Toast.makeText(getActivity(), "课程不能为空", Toast.LENGTH_SHORT).show();
                } else if (list_class.size() > 0) {
                    tv_class.setText("请选择班级");
                    // Emptying list_courseNum keeps the lesson picker closed until the lesson
                    // reply for the new class arrives.
                    list_courseNum.clear();
                    classId = "";
                    showPopwindow(list_class, courseId, "");
                    window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                //班级选择后，清空课次信息
                tv_keci.setText("请选择课次");
                courseNum = "";
                break;
            case R.id.tv_select_keci:
                if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(classId)) {
                    Toast.makeText(getActivity(), "课程和班级不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // courseNum is cleared even when the picker cannot open because no lessons
                    // have loaded, so the task button refuses until a lesson is confirmed.
                    courseNum = "";
                    if (list_courseNum.size() > 0) {
                        tv_keci.setText("请选择课次");
                        showPopwindow(list_courseNum, courseId, classId);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.tv_task_select:
                // All three codes are required. They travel to TaskActivity as the extras
                // courseId, classId and courseNum.
                if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(classId) || TextUtils.isEmpty(courseNum)) {
                    Toast.makeText(getActivity(), "课程,班级和课次不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), TaskActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("courseNum", courseNum);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds a fresh picker on every call and replaces the window field. chosenCourseId and
     * chosenClassId choose what confirm does: empty chosenCourseId means a course is picked;
     * non-empty chosenCourseId with empty chosenClassId means a class; both non-empty means a
     * lesson. onClick's guards keep courseId and classId non-empty before they are passed here.
     */
    private void showPopwindow(final List<String> list, final String chosenCourseId, final String chosenClassId) {
        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        //下拉的view
        View view = inflater.inflate(R.layout.popwindowlayout, null);
        //声明一个 弹出框并且赋值
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹出框属性
        window.setFocusable(false);
        // With a non-focusable, non-outside-touchable popup that fills the screen, the popup
        // closes through the confirm button, the pop_view tap or dismissPop.
        window.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        // Reassigned on every build; both close paths below clear this container's children before
        // they dismiss the window.
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_teach_pre);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);
        final LoopView pop_loopview = (LoopView) view.findViewById(R.id.pop_loopview);
        View pop_view = view.findViewById(R.id.pop_view);
        //popwindow宽度距离
        pop_loopview.setViewPadding(350, 0, 350, 0);
        //选项框内容
        pop_loopview.setItems(list);
        pop_loopview.setTextSize(20);
        //循环控制
        pop_loopview.setNotLoop();
        //选项框默认显示
        pop_loopview.setInitPosition(0);
        // Reset to match setInitPosition(0), so confirming without scrolling picks the first item.
        // For example, with three courses and no scroll, the confirmed code is
        // list_courseId.get(0).
        pop_item = 0;
        pop_loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.e("-----debug", "Item " + index);
                pop_item = index;
            }
        });
        // A string event is posted on the default EventBus each time a picker is built.
        EventBus.getDefault().post("popdiss");
        //确定选择
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch depends on the arguments captured when the picker was built, not on
                // the current fields. A class picker built with ("C1", "") takes the second
                // branch.
                if (TextUtils.isEmpty(chosenCourseId)) {
                    courseId = "";
                    // pop_item indexes list_courseId by the same position the wheel showed in
                    // list_course, because the two lists are filled together.
                    courseId = list_courseId.get(pop_item);
                    Log.e("---lv", "courseId--" + courseId);
                    tv_kecheng.setText("" + list_result.get(pop_item).getName());
                    String url_class = "https://m.school.example/service/teacher/teaching/classes-select/0";

                    getDataClass(url_class, courseId);
                } else if (!TextUtils.isEmpty(chosenCourseId) && TextUtils.isEmpty(chosenClassId)) {
                    // The code comes from the class result at the wheel position; the label comes
                    // from the list that was passed in, which is list_class.
                    classId = list_class_result.get(pop_item).getCode();
                    tv_class.setText(list.get(pop_item));
                    Log.e("----", "courseId--" + courseId + "classId--" + classId);
                    String url_courseNum = "https://m.school.example/service/teacher/teaching/coursenum-select/0";

                    // The lesson request uses the courseId field set when the course was
                    // confirmed, together with the classId just chosen.
                    getDataCourseNum(url_courseNum, courseId, classId);
                } else if (!TextUtils.isEmpty(chosenCourseId) && !TextUtils.isEmpty(chosenClassId)) {
                    courseNum = list_courseNum_result.get(pop_item).getCode();
                    tv_keci.setText(list_courseNum.get(pop_item));
                }
                // The container is cleared first and then the window is dismissed; the pop_view
                // handler does the same.
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });
        //点击框外关闭
        pop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linearLayout.removeAllViews();
                window.dismiss();
            }
        });

    }

    //课程选择
    private void getDataCourse(String url) {
        // The token and loginAccount are read from shared preferences, with "" when they are
        // absent, and sent as userToken and loginAccount. The reply comes back to uiHandler as
        // message 1001.
        Map<String, Object> map = new HashMap<String, Object>();
        //登陆token
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        //登陆账号
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        //请求参数
        map.put("userToken", token);
        map.put("loginAccount", acc);
        MyInterfaceIml iml = new MyInterfaceIml(getActivity());
        iml.requestData(uiHandler, 1001, url, map);
    }

    //课程班级选择
    private void getDataClass(String url, String courseId) {
        Map<String, Object> map = new HashMap<String, Object>();
        //登陆token
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        //登陆账号
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        //请求参数
        map.put("userToken", token);
        map.put("loginAccount", acc);
        // Same as the course request plus courseId; the reply arrives as message 1003.
        map.put("courseId", courseId);
        MyInterfaceIml iml = new MyInterfaceIml(getActivity());
        iml.requestData(uiHandler, 1003, url, map);
    }

    //课程班级课次选择
    private void getDataCourseNum(String url, String courseId, String classId) {
        Map<String, Object> map = new HashMap<String, Object>();
        //登陆token
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        //登陆账号
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        //请求参数
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        // Same as the class request plus classId; the reply arrives as message 1004.
        map.put("classId", classId);
        MyInterfaceIml iml = new MyInterfaceIml(getActivity());
        iml.requestData(uiHandler, 1004, url, map);
    }

    //解析课程选择
    public void parseJsonCourse(JSONObject obj) {
        Log.e("--lv--", obj.toString());
        // A null bean is skipped. A resultCode of "0" with a non-null result refills the course
        // lists. A resultCode of "-1" with the no-login code "-99" posts "teachLogin". Any other
        // code leaves the lists as they were.
        CourseSelect course_select = GsonUtil.GsonToBean(obj, CourseSelect.class);
        if (course_select != null) {

            if (course_select.getResultCode().equals("0")) {
                if (course_select.getResult() != null) {
                    init_couse_select(course_select.getResult());
                }
            }
            if ("-1".equals(course_select.getResultCode())) {
                if ("-99".equals(course_select.getResultNoLoginCode())) {
                    EventBus.getDefault().post("teachLogin");
                }
            }
        }
    }

    //解析班级选择
    public void parseJsonClass(JSONObject obj) {
        Log.e("--lv--", obj.toString());
        // Handled the same way as parseJsonCourse, but it refills the class lists.
        ClassSelect class_select = GsonUtil.GsonToBean(obj, ClassSelect.class);
        if (class_select != null) {

            if (class_select.getResultCode().equals("0")) {
                if (class_select.getResult() != null) {
                    init_class_select(class_select.getResult());
                }
            }
            if ("-1".equals(class_select.getResultCode())) {
                if ("-99".equals(class_select.getResultNoLoginCode())) {
                    EventBus.getDefault().post("teachLogin");
                }
            }
        }
    }

    //解析班级课次选择
    public void parseJsonCourseNum(JSONObject obj) {
        Log.e("--lv--", obj.toString());
        // Handled the same way as parseJsonCourse, but it refills the lesson lists. The local name
        // hides the courseNum field inside this method.
        CourseNum courseNum = GsonUtil.GsonToBean(obj, CourseNum.class);
        if (courseNum != null) {

            if (courseNum.getResultCode().equals("0")) {
                if (courseNum.getResult() != null) {
                    init_courseNum(courseNum.getResult());
                }
            }
            if ("-1".equals(courseNum.getResultCode())) {
                if ("-99".equals(courseNum.getResultNoLoginCode())) {
                    EventBus.getDefault().post("teachLogin");
                }
            }
        }
    }

    //课程选择
    public void init_couse_select(List<CourseSelect.Result> list) {
        // The lists are replaced, not appended to, so repeated replies never duplicate entries. An
        // empty result leaves list_course empty, and the course picker then stays closed.
        list_result.clear();
        list_result.addAll(list);
        list_course.clear();
        list_courseId.clear();
        for (int i = 0; i < list.size(); i++) {
            list_course.add(list.get(i).getName());
            list_courseId.add(list.get(i).getCode());
        }
    }

    //班级选择
    public void init_class_select(List<ClassSelect.Result> list) {
        list_class_result.clear();
        list_class_result.addAll(list);
        list_class.clear();
        for (int i = 0; i < list.size(); i++) {
            // The label joins ext2, ext1 and name with no separator. For example, "A", "B" and "C"
            // give "ABC".
            list_class.add(list.get(i).getExt2() + list.get(i).getExt1() + list.get(i).getName());
        }
    }

    //课次选择
    public void init_courseNum(List<CourseNum.Result> list) {
        list_courseNum_result.clear();
        list_courseNum_result.addAll(list);
        list_courseNum.clear();
        for (int i = 0; i < list.size(); i++) {
            list_courseNum.add(list.get(i).getName());
        }
    }

    /**
     * Closes an open picker on back, but returns false whatever dismissPop reports, so the caller
     * sees the key as not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissPop();
        }
        return handled;
    }

    //取消弹出框
    public boolean dismissPop() {
        // Returns true only when a picker existed, was showing and is closed now. It returns false
        // when no picker has been built or the picker is already hidden.
        boolean flag;
        if (window == null) {
            flag = false;
        } else if (window.isShowing()) {
            window.dismiss();
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
