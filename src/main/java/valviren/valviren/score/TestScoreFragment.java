/*
 * Lets the user pick a course, a class, a lesson number and a task, in that order, each from a
 * bottom popup wheel, and then opens CommenActivity with the four chosen ids. initView requests
 * the course list. Each confirmed pick in the popup stores an id, labels its text view and
 * requests the next level's list. That response arrives on uiHandler, is parsed into a bean and is
 * copied into a display-name list plus a parallel bean list. Which level a confirmation fills
 * depends on which of the three strings passed to showPopwindow are empty. The fragment's shared
 * state is the four id strings, those list pairs and the wheel index pop_item.
 */
package valviren.valviren.score;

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
import valviren.valviren.score.common.CommenActivity;

import com.dalbetix.bean.ClassSelect;
import com.dalbetix.bean.CourseNum;
import com.dalbetix.bean.CourseSelect;
import com.dalbetix.bean.SelectTtaskList;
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
 * 描述 :  考试成绩
 */
public class TestScoreFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_select;
    private TextView tv_kecheng;
    private TextView tv_class;
    private TextView tv_keci;
    private TextView tv_task;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Most recently built popup; every showPopwindow call replaces it, and dismissPop only acts on
     * this one.
     */
    private PopupWindow window;
    private LinearLayout linearLayout;
    /**
     * Wheel index last reported by the listener, reset to 0 for each new popup; the confirm
     * handler uses it as a position in the lists of the level being filled, so those lists must
     * share order and length.
     */
    private int pop_item;//pop的 index

    /**
     * list_course and list_courseId are rebuilt together in init_couse_select, so position i in
     * both refers to the same course.
     */
    private List<String> list_course = new ArrayList<String>();//课程
    private List<String> list_class = new ArrayList<String>();//班级
    private List<String> list_courseNum = new ArrayList<String>();//课次
    private List<String> list_courseId = new ArrayList<String>();//课程ID
    private List<String> list_taskId = new ArrayList<String>();//任务名称

    /**
     * Beans behind each display list, kept in the same order so that pop_item indexes both a bean
     * and its label.
     */
    private List<CourseSelect.Result> list_result = new ArrayList<CourseSelect.Result>();
    private List<ClassSelect.Result> list_class_result = new ArrayList<ClassSelect.Result>();
    private List<CourseNum.Result> list_courseNum_result = new ArrayList<CourseNum.Result>();
    private List<SelectTtaskList.Result> list_taskId_result = new ArrayList<SelectTtaskList.Result>();

    /**
     * An empty string means not chosen; onClick clears the clicked level and all levels below it,
     * and only the popup confirm handler sets them.
     */
    private String courseId = "";
    private String classId = "";
    private String courseNum = "";
    private String taskId = "";//考试查询参数


    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_test_score, null);

        tv_select = (TextView) view.findViewById(R.id.tv_score_select);
        tv_kecheng = (TextView) view.findViewById(R.id.tv_select_name);
        tv_class = (TextView) view.findViewById(R.id.tv_select_class);
        tv_keci = (TextView) view.findViewById(R.id.tv_select_keci);
        tv_task = (TextView) view.findViewById(R.id.tv_task);

        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Listeners are attached before any list has arrived; until then each selector tap only
        // resets labels and ids.
        setClick();

        String url = "https://m.school.example/service/teacher/teaching/course-select/0";

        // Starts the chain; the course list comes back later on uiHandler as message 1001.
        getDataCourse(url);


        return view;
    }


    private void setClick() {
        tv_select.setOnClickListener(this);
        tv_kecheng.setOnClickListener(this);
        tv_class.setOnClickListener(this);
        tv_keci.setOnClickListener(this);
        tv_task.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // Each selector checks that the levels above it have ids, clears its own id and label,
        // opens the popup with the upper ids as arguments, and then clears the levels below, which
        // depend on it.
        switch (v.getId()) {

            case R.id.tv_select_name://课程
                if (list_course.size() > 0) {

                    tv_kecheng.setText("请选择课程");
                    courseId = "";
                    // Emptied so the class selector shows no stale classes from a previous course
                    // until the new class list is parsed.
                    list_class.clear();

                    // Passing three empty strings makes the confirm handler take its course
                    // branch.
                    showPopwindow(list_course, "", "", "");

                    window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }

                // Runs even when the course list is empty, so a tap on the course selector always
                // wipes the lower levels.
                tv_class.setText("请选择班级");
                classId = "";
                tv_keci.setText("请选择课次");
                courseNum = "";
                tv_task.setText("请选择任务名称");
                taskId = "";
                break;
            case R.id.tv_select_class://班级
                // With no course chosen this shows a toast that the upper level can't be empty,
                // and the lesson and task levels below are still cleared.
                if (TextUtils.isEmpty(courseId)) {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    tv_class.setText("请选择班级");
                    classId = "";
                    if (list_class.size() > 0) {
                        // Emptied so a lesson list left from an earlier class can't be shown
                        // before the new class's list arrives.
                        list_courseNum.clear();
                        showPopwindow(list_class, courseId, "", "");
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }

                tv_keci.setText("请选择课次");
                courseNum = "";
                tv_task.setText("请选择任务名称");
                taskId = "";

                break;
            case R.id.tv_select_keci://课次
                if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(classId)) {
                    tv_keci.setText("请选择课次");
                    courseNum = "";
                    if (list_courseNum.size() > 0) {
                        list_taskId.clear();
                        showPopwindow(list_courseNum, courseId, classId, "");
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                }
                tv_task.setText("请选择任务名称");
                taskId = "";
                break;
            case R.id.tv_task:
                if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(classId) && !TextUtils.isEmpty(courseNum)) {

                    tv_task.setText("请选择任务名称");
                    taskId = "";
                    // If the task request returned nothing, the label is reset but no popup opens.
                    if (list_taskId.size() > 0) {
                        showPopwindow(list_taskId, courseId, classId, courseNum);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.tv_score_select:
                // Only taskId is checked; it is set only by the task branch of the confirm
                // handler, which is reached only from the task selector after the three upper ids
                // are set, and every upper-level tap clears it again.
                if (TextUtils.isEmpty(taskId)) {
                    Toast.makeText(getActivity(), "上面选项不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), CommenActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("courseNum", courseNum);
                    intent.putExtra("taskId", taskId);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Builds, but does not show, a full-screen popup with a wheel over list starting at index 0;
     * callers then call showAtLocation. The three string parameters shadow the fields: the confirm
     * handler tests them, not the fields, to choose a branch. All empty fills the course, only
     * courseId set fills the class, courseId and classId set fill the lesson, and all three set
     * fill the task. Writes therefore go through TestScoreFragment.this.
     */
    private void showPopwindow(final List<String> list, final String courseId, final String classId, final String courseNum) {

        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindowlayout, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        window.setFocusable(false);
        window.setOutsideTouchable(false);
        // Semi-transparent black backdrop behind the wheel.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);

        linearLayout = (LinearLayout) view.findViewById(R.id.ll_teach_pre);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);
        final LoopView pop_loopview = (LoopView) view.findViewById(R.id.pop_loopview);
        View pop_view = view.findViewById(R.id.pop_view);

        pop_loopview.setViewPadding(350, 0, 350, 0);
        pop_loopview.setItems(list);
        pop_loopview.setTextSize(20);
        pop_loopview.setNotLoop();
        // Initial position and pop_item both start at 0, so confirming without scrolling picks the
        // first entry.
        pop_loopview.setInitPosition(0);
        pop_item = 0;

        pop_loopview.setListener(new OnItemSelectedListener() {                //循环滚动条目改变监听
            public void onItemSelected(int index) {
                Log.e("-----debug", "Item " + index);
                pop_item = index;
            }
        });
        EventBus.getDefault().post("popdiss");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(courseId)) {
                    TestScoreFragment.this.courseId = "";
                    // Example: confirming the third wheel entry (pop_item 2) takes the id from
                    // list_courseId.get(2) and the label from list_result.get(2), then requests
                    // that course's classes.
                    TestScoreFragment.this.courseId = list_courseId.get(pop_item);

                    Log.e("---lv", "courseId--" + TestScoreFragment.this.courseId);

                    tv_kecheng.setText(list_result.get(pop_item).getName() + "");

                    String url = "https://m.school.example/service/teacher/teaching/classes-select/0";

                    getDataClass(url, TestScoreFragment.this.courseId);

                } else if (!TextUtils.isEmpty(courseId) && TextUtils.isEmpty(classId)) {

                    // The class id comes from the bean's code, while the label is the concatenated
                    // display string built in init_class_select.
                    TestScoreFragment.this.classId = list_class_result.get(pop_item).getCode();

                    tv_class.setText(list.get(pop_item));

                    Log.e("----", "courseId--" + TestScoreFragment.this.courseId + "classId--" + TestScoreFragment.this.classId);

                    String url = "https://m.school.example/service/teacher/teaching/coursenum-select/0";

                    getDataCourseNum(url, TestScoreFragment.this.courseId, TestScoreFragment.this.classId);

                } else if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(classId) && TextUtils.isEmpty(courseNum)) {

                    TestScoreFragment.this.courseNum = list_courseNum_result.get(pop_item).getCode();

                    tv_keci.setText(list_courseNum.get(pop_item));

                    // No URL is passed here because getDataTask holds its own.
                    getDataTask(TestScoreFragment.this.courseId, TestScoreFragment.this.classId, TestScoreFragment.this.courseNum);

                } else if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(classId) && !TextUtils.isEmpty(courseNum)) {

                    // The task id is the bean's pid and the label is its paper name, and no
                    // further request follows.
                    TestScoreFragment.this.taskId = list_taskId_result.get(pop_item).getPid();

                    tv_task.setText(list_taskId.get(pop_item));
                }
                // Both confirming and tapping pop_view empty linearLayout and dismiss the popup.
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });

        pop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this way changes no id, so the level cleared in onClick stays empty
                // until it is picked again.
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });

    }

    /**
     * Routes responses by the code each getData method passes to requestData: 1001 course, 1003
     * class, 1004 lesson number, 1005 task. Other codes are ignored. msg.obj is cast to
     * JSONObject. The no-argument Handler binds to the looper of the thread that constructs the
     * fragment.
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
                case 1005:
                    parseJsonTask((JSONObject) msg.obj);
                    break;
            }
        }
    };


    //---------请求课程、班级、课次、任务名称---------------------------------


    private void getDataCourse(String url) {

        Map<String, Object> map = new HashMap<>();
        // Each request sends the token and login account stored in shared preferences, or empty
        // strings if they are absent.
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1001, url, map);
    }

    private void getDataClass(String url, String courseId) {

        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        // Each lower level repeats the upper ids, so a request for one level carries every choice
        // above it.
        map.put("courseId", courseId);
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1003, url, map);
    }

    private void getDataCourseNum(String url, String courseId, String classId) {

        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        map.put("classId", classId);
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1004, url, map);
    }

    private void getDataTask(String courseId, String classId, String courseNum) {

        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        map.put("classId", classId);
        map.put("courseNum", courseNum);
        // Both filters are sent as fixed string arrays that the code never changes.
        map.put("status", new String[]{"10100002", "10100003"});
        map.put("textPaperType", new String[]{"10130001"});
        String url = "https://m.school.example/service/teacher/task/select-taskList/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1005, url, map);
    }

    public void parseJsonCourse(JSONObject obj) {
        Log.e("--lv--", obj.toString());


        //code为0执行成功 其他失败
        CourseSelect data = GsonUtil.GsonToBean(obj, CourseSelect.class);
        // The course lists are replaced only when resultCode is "0" and a result is present;
        // otherwise the old lists remain.
        if (data != null) {
            if (data.getResultCode().equals("0")) {
                if (data.getResult() != null) {
                    init_couse_select(data.getResult());
                }
            }

            // A resultCode of "-1" together with the no-login code "-99" posts "teachLogin" on the
            // default EventBus.
            if ("-1".equals(data.getResultCode()) && "-99".equals(data.getResultNoLoginCode())) {//判断是否未登录
                EventBus.getDefault().post("teachLogin");
            }
        }

    }
    public void parseJsonClass(JSONObject obj) {
        Log.e("--lv--", obj.toString());


        //code为0执行成功 其他失败
        ClassSelect data = GsonUtil.GsonToBean(obj, ClassSelect.class);
        if (data != null) {
            if (data.getResultCode().equals("0")) {
                if (data.getResult() != null) {
                    init_class_select(data.getResult());
                }
            }

            if ("-1".equals(data.getResultCode()) && "-99".equals(data.getResultNoLoginCode())) {//判断是否未登录
                EventBus.getDefault().post("teachLogin");
            }
        }

    }
    public void parseJsonCourseNum(JSONObject obj) {
        Log.e("--lv--", obj.toString());


        //code为0执行成功 其他失败
        CourseNum data = GsonUtil.GsonToBean(obj, CourseNum.class);
        if (data != null) {
            if (data.getResultCode().equals("0")) {
                if (data.getResult() != null) {
                    init_courseNum(data.getResult());
                }
            }
            if ("-1".equals(data.getResultCode()) && "-99".equals(data.getResultNoLoginCode())) {//判断是否未登录
                EventBus.getDefault().post("teachLogin");
            }
        }

    }
    public void parseJsonTask(JSONObject obj) {
        Log.e("---SelectTtaskList", obj.toString());
        // Unlike the other three parsers, this one has no no-login check, so a failed task request
        // just leaves the previous task list.
        SelectTtaskList data = GsonUtil.GsonToBean(obj, SelectTtaskList.class);
        if (data != null) {
            if (data.getResultCode().equals("0")) {
                if (data.getResult() != null) {
                    init_taskId(data.getResult());
                }
            }
        }

    }

    public void init_couse_select(List<CourseSelect.Result> list_result) {
        // Clearing before addAll makes a repeated response replace rather than append, which keeps
        // the bean list and the display lists aligned by index.
        this.list_result.clear();
        this.list_result.addAll(list_result);
        list_course.clear();
        list_courseId.clear();
        for (int i = 0; i < list_result.size(); i++) {
            this.list_course.add(list_result.get(i).getName());
            this.list_courseId.add(list_result.get(i).getCode());
        }
    }

    public void init_class_select(List<ClassSelect.Result> list_class_result) {
        this.list_class_result.clear();
        this.list_class_result.addAll(list_class_result);
        list_class.clear();
        for (int i = 0; i < list_class_result.size(); i++) {
            // Example: ext2 "A", ext1 "B" and name "C" give the wheel label "ABC", since no
            // separator is inserted.
            this.list_class.add(list_class_result.get(i).getExt2() + list_class_result.get(i).getExt1() + list_class_result.get(i).getName());
        }
    }

    public void init_courseNum(List<CourseNum.Result> list_courseNum_result) {
        this.list_courseNum_result.clear();
        this.list_courseNum_result.addAll(list_courseNum_result);
        list_courseNum.clear();
        for (int i = 0; i < list_courseNum_result.size(); i++) {
            // The lesson label is the bean's name, while the confirm handler stores the bean's
            // code as courseNum.
            this.list_courseNum.add(list_courseNum_result.get(i).getName());
        }
    }

    public void init_taskId(List<SelectTtaskList.Result> list_task_result) {
        this.list_taskId_result.clear();
        this.list_taskId_result.addAll(list_task_result);
        list_taskId.clear();
        for (int i = 0; i < list_task_result.size(); i++) {
            // The wheel shows each task's paper name, and the matching bean's pid becomes taskId.
            this.list_taskId.add(list_task_result.get(i).getPaperName());
        }
    }

    /**
     * Returns true only if a popup existed and was showing, after dismissing it; returns false if
     * none was built yet or it is already hidden. Unlike the popup's own close paths, it leaves
     * linearLayout's children in place.
     */
    public boolean dismissPop() {
        if (window == null) {
            return false;
        } else if (window.isShowing()) {
            window.dismiss();
            return true;
        }
        return false;
    }
}
