/*
 * Lets the user pick a course, then a class, then a course number (courseNum), then a task, each
 * level loaded from the server only after the level above it is confirmed, and finally opens
 * BriefActivity with the four chosen codes. initView requests the course list. Each response
 * reaches uiHandler under its request code, is parsed into a bean, and an init_ method rebuilds a
 * list of wheel labels alongside a list of result beans. Tapping a field opens showPopwindow,
 * whose confirm button stores the picked code and requests the next level. Tapping any level
 * resets every level below it, so the four codes only fill in top-down.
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

public class BriefScoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * list_course, list_courseId and list_result are filled together by init_couse_select. Index i
     * in each describes the same course, and the popup's confirm handler reads all three with the
     * same wheel index pop_item.
     */
    private List<String> list_course = new ArrayList<>();
    private List<String> list_class = new ArrayList<>();
    /**
     * Wheel labels that run parallel to list_courseNum_result and list_taskId_result, index for
     * index, so a wheel position maps straight back to its bean.
     */
    private List<String> list_courseNum = new ArrayList<>();
    private List<String> list_courseId = new ArrayList<>();//课程Id
    private List<String> list_taskId = new ArrayList<>();
    private List<CourseSelect.Result> list_result = new ArrayList<>();
    private List<ClassSelect.Result> list_class_result = new ArrayList<>();

    private List<CourseNum.Result> list_courseNum_result = new ArrayList<>();//课次

    private List<SelectTtaskList.Result> list_taskId_result = new ArrayList<>();//任务

    private TextView tv_select;//提交按钮
    private TextView tv_kecheng;//课程名称
    private TextView tv_class;//班级名称
    private TextView tv_keci;//课次名称
    private TextView tv_task;//任务列表
    private LinearLayout linearLayout;
    /**
     * Chosen codes, one per level. An empty value means that level is unchosen. taskId starts as
     * null, which TextUtils.isEmpty also treats as empty.
     */
    private String courseId = "";
    private String classId = "";
    private String courseNum = "";
    private String taskId;

    private PopupWindow window;
    /**
     * Wheel index at the moment of confirming. It is reset to 0 for every new popup, so confirming
     * without scrolling picks the first item.
     */
    private int pop_item;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * MyInterfaceIml.requestData delivers each response here with msg.what set to the code the
     * getData method passed (1001 course, 1003 class, 1004 course number, 1005 task) and msg.obj
     * as a JSONObject. Any other code is ignored.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001://解析课程
                    parseJsonCourse((JSONObject) msg.obj);
                    break;
                case 1003://解析班级
                    parseJsonClass((JSONObject) msg.obj);
                    break;
                case 1004://解析课次
                    parseJsonCourseNum((JSONObject) msg.obj);
                    break;
                case 1005://解析任务
                    parseJsonTask((JSONObject) msg.obj);
                    break;
            }
        }
    };

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_test_score, null);
        tv_select = (TextView) view.findViewById(R.id.tv_score_select);
        tv_kecheng = (TextView) view.findViewById(R.id.tv_select_name);
        tv_class = (TextView) view.findViewById(R.id.tv_select_class);
        tv_keci = (TextView) view.findViewById(R.id.tv_select_keci);
        tv_task = (TextView) view.findViewById(R.id.tv_task);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setClick();
        // The course list is fetched at once, so list_course is usually filled before the first
        // tap. Until the response arrives, tapping the course field only resets the lower levels.
        String url = "https://m.classroom.example/service/teacher/teaching/course-select/0";
        getDataCourse(url);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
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
        switch (v.getId()) {
            case R.id.tv_select_name://课程名称选择
                // The popup opens only when there is something to choose. The resets after this
                // block run either way, so touching the course field always clears class, course
                // number and task.
                if (list_course.size() > 0) {
                    tv_kecheng.setText("请选择课程");
                    courseId = "";
                    list_class.clear();
                    showPopwindow(list_course, "", "", "");
                    window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                tv_class.setText("请选择班级");
                classId = "";
                tv_keci.setText("请选择课次");
                courseNum = "";
                tv_task.setText("请选择任务名称");
                taskId = "";
                break;
            case R.id.tv_select_class://班级
                // A class can only be picked after a course. Without courseId the field is reset
                // and a toast shown instead of opening the popup.
                if (TextUtils.isEmpty(courseId)) {
                    tv_class.setText("请选择班级");
                    classId = "";
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (list_class.size() > 0) {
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
                if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(classId)) {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    tv_keci.setText("请选择课次");
                    courseNum = "";
                    if (list_courseNum.size() > 0) {
                        list_taskId.clear();
                        showPopwindow(list_courseNum, courseId, classId, "");
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }
                tv_task.setText("请选择任务名称");
                taskId = "";
                break;
            case R.id.tv_task://任务
                // The task level needs all three upper codes. An existing choice is cleared before
                // the popup opens, so cancelling leaves no task selected.
                if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(classId) || TextUtils.isEmpty(courseNum)) {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    tv_task.setText("请选择任务名称");
                    taskId = "";
                    if (list_taskId.size() > 0) {
                        showPopwindow(list_taskId, courseId, classId, courseNum);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.tv_score_select://选择完成后跳转
                // Only taskId is checked because it is set solely by the fourth confirm branch,
                // and every upper-level click clears it. A non-empty taskId therefore implies the
                // other three codes are set.
                if (!TextUtils.isEmpty(taskId)) {
                    Intent intent = new Intent(getActivity(), BriefActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("courseNum", courseNum);
                    intent.putExtra("taskId", taskId);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "上面选项不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 显示选择弹窗，已选的上级决定本次选择的层级
     *
     * @param result
     */
    private void showPopwindow(final List<String> result, final String selectedCourseId, final String selectedClassId, final String selectedCourseNum) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popwindowlayout, null);
        window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The window takes no focus and ignores outside touches, so it closes only through tv_sure
        // or a tap on pop_view.
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        linearLayout = (LinearLayout) layout.findViewById(R.id.ll_teach_pre);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_select_sure);
        LoopView pop_loopview = (LoopView) layout.findViewById(R.id.pop_loopview);
        View pop_view = layout.findViewById(R.id.pop_view);
        pop_loopview.setViewPadding(350, 0, 350, 0);
        pop_loopview.setItems(result);
        pop_loopview.setTextSize(20);
        // The wheel does not wrap and starts at item 0, matching pop_item reset on the next line.
        pop_loopview.setNotLoop();
        pop_loopview.setInitPosition(0);
        pop_item = 0;
        pop_loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.e("-----debug", "Item " + index);
                pop_item = index;
            }
        });
        EventBus.getDefault().post("popdiss");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Course level: the code comes from list_courseId and the label from list_result
                // at the same index. The class list for that course is then requested.
                if (TextUtils.isEmpty(selectedCourseId)) {
                    courseId = "";
                    courseId = list_courseId.get(pop_item);
                    Log.e("---lv", "courseId--" + courseId);
                    tv_kecheng.setText("" + list_result.get(pop_item).getName());
                    String url = "https://m.classroom.example/service/teacher/teaching/classes-select/0";
                    getDataClass(url, courseId);
                } else if (!TextUtils.isEmpty(selectedCourseId) && TextUtils.isEmpty(selectedClassId)) {

                    // The code is taken from the bean list but the label from result, which is
                    // list_class. Both were built together by init_class_select, so they line up.
                    classId = list_class_result.get(pop_item).getCode();
                    tv_class.setText(result.get(pop_item));
                    Log.e("----", "courseId--" + courseId + "classId--" + classId);
                    String url = "https://m.classroom.example/service/teacher/teaching/coursenum-select/0";
                    getDataCourseNum(url, courseId, classId);
                } else if (!TextUtils.isEmpty(selectedCourseId) && !TextUtils.isEmpty(selectedClassId) && TextUtils.isEmpty(selectedCourseNum)) {
                    // After the course number is set, the task list is requested with all three
                    // codes.
                    courseNum = list_courseNum_result.get(pop_item).getCode();
                    tv_keci.setText(list_courseNum.get(pop_item));
                    getDataTask(courseId, classId, courseNum);
                } else if (!TextUtils.isEmpty(selectedCourseId) && !TextUtils.isEmpty(selectedClassId) && !TextUtils.isEmpty(selectedCourseNum)) {
                    // The task code stored is the bean's pid, while the label shown is its paper
                    // name from list_taskId.
                    taskId = list_taskId_result.get(pop_item).getPid();
                    tv_task.setText(list_taskId.get(pop_item));
                }
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });

        pop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });
    }

    /**
     * Every request sends the token and loginAccount stored in shared preferences, falling back to
     * "" when they are absent. Only the response code differs from the other getData methods.
     */
    private void getDataCourse(String url) {
        Map<String, Object> map = new HashMap<>();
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
        map.put("courseId", courseId);
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1003, url, map);
    }

    /**
     * Each deeper request repeats the codes chosen above it, so the server gets the full selection
     * path.
     */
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
        // The status and paper-type filters are sent as fixed String arrays rather than single
        // values.
        String[] state = {"10100002", "10100003"};
        map.put("status", state);
        String[] textPaperType = {"10130003"};
        map.put("textPaperType", textPaperType);

        String url = "https://m.classroom.example/service/teacher/task/select-taskList/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1005, url, map);
    }

    /**
     * Only a bean with resultCode "0" and a non-null result replaces the course lists. Any other
     * reply leaves the previous lists, and so the previous wheel contents, untouched.
     */
    public void parseJsonCourse(JSONObject obj) {
        Log.e("--lv--", obj.toString());
        CourseSelect data = GsonUtil.GsonToBean(obj, CourseSelect.class);
        if (data != null) {
            if (data.getResultCode().equals("0")) {
                if (data.getResult() != null) {
                    init_couse_select(data.getResult());
                }
            }
        }
    }

    public void parseJsonClass(JSONObject obj) {
        Log.e("--lv--", obj.toString());
        ClassSelect data = GsonUtil.GsonToBean(obj, ClassSelect.class);
        if (data != null) {
            if (data.getResultCode().equals("0")) {
                if (data.getResult() != null) {
                    init_class_select(data.getResult());
                }
            }
        }
    }

    public void parseJsonCourseNum(JSONObject obj) {
        Log.e("--lv--", obj.toString());
        CourseNum data = GsonUtil.GsonToBean(obj, CourseNum.class);
        if (data != null) {
            if (data.getResultCode().equals("0")) {
                if (data.getResult() != null) {
                    init_courseNum(data.getResult());
                }
            }
        }
    }

    public void parseJsonTask(JSONObject obj) {
        Log.e("--SelectTtaskList", obj.toString());
        SelectTtaskList data = GsonUtil.GsonToBean(obj, SelectTtaskList.class);
        if (data != null) {
            if (data.getResultCode().equals("0")) {
                if (data.getResult() != null) {
                    init_taskId(data.getResult());
                }
            }
        }
    }

    /**
     * All three parallel lists are cleared and refilled in one pass, so their indexes stay aligned
     * even when the new list is shorter than the old one.
     */
    public void init_couse_select(List<CourseSelect.Result> list) {
        list_result.clear();
        list_course.clear();
        list_result.addAll(list);
        list_courseId.clear();
        for (int i = 0; i < list.size(); i++) {
            list_course.add(list.get(i).getName());
            list_courseId.add(list.get(i).getCode());
        }
    }

    public void init_class_select(List<ClassSelect.Result> list) {
        list_class_result.clear();
        list_class.clear();
        list_class_result.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            // The label joins ext2, ext1 and name with no separator. For example, ext2 "A", ext1
            // "B" and name "C" give "ABC".
            list_class.add(list.get(i).getExt2() + list.get(i).getExt1() + list.get(i).getName());

        }
    }

    public void init_courseNum(List<CourseNum.Result> list) {
        list_courseNum_result.clear();
        list_courseNum.clear();
        list_courseNum_result.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            list_courseNum.add(list.get(i).getName());
        }
    }

    /**
     * The task labels are rebuilt here. list_taskId is also cleared whenever the course-number
     * popup opens, so stale tasks never show for a new course number.
     */
    public void init_taskId(List<SelectTtaskList.Result> list) {
        list_taskId_result.clear();
        list_taskId_result.addAll(list);
        list_taskId.clear();
        for (int i = 0; i < list.size(); i++) {
            list_taskId.add(list.get(i).getPaperName());
        }
    }

    /**
     * Returns true only when a popup existed and was showing, after closing it. It returns false
     * when no popup has been built yet or the current one is already hidden.
     */
    public boolean dismissPop() {
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
                return true;
            }
        }
        return false;
    }
}
