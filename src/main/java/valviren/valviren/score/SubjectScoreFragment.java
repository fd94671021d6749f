/*
 * Drives a four-step cascading picker (course, then class, then session, then task) and opens
 * SubjectScoreActivity with the four chosen ids. Courses load when the view is built, and
 * confirming a choice in the bottom wheel popup sends the request for the next level. uiHandler
 * routes each reply by its message code to a parser that refills that level's label list and bean
 * list. A level's popup opens only once its parent ids are set and its list is non-empty, and
 * reopening a level clears every id and label below it.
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

/**
 * 1、课程下拉列表选择
 * 2、班级下拉列表选择
 * 3、课次下拉列表选择
 * 4、任务单选择
 * 5、查看选择任务的班级成绩
 */
public class SubjectScoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Rebuilt on every showPopwindow call; dismissPop and the confirm and backdrop handlers act on
     * the latest instance.
     */
    private PopupWindow window;
    private LinearLayout linearLayout;
    private RelativeLayout.LayoutParams layoutParams;
    private TextView tv_select, tv_kecheng, tv_class, tv_keci, tv_task;
    /**
     * Wheel labels per level. Each is filled in the same loop as its bean list below, so index i
     * in a label list and index i in the matching result list describe the same item.
     */
    private List<String> list_course = new ArrayList<>();
    private List<String> list_class = new ArrayList<>();
    private List<String> list_courseNum = new ArrayList<>();
    /**
     * Course codes, kept index-aligned with list_course and list_result by init_couse_select.
     * list_taskId holds task labels, not ids; the ids come from list_taskId_result.
     */
    private List<String> list_courseId = new ArrayList<>();
    private List<String> list_taskId = new ArrayList<>();
    private List<CourseSelect.Result> list_result = new ArrayList<>();
    private List<ClassSelect.Result> list_class_result = new ArrayList<>();
    private List<CourseNum.Result> list_courseNum_result = new ArrayList<>();
    private List<SelectTtaskList.Result> list_taskId_result = new ArrayList<>();

    /**
     * Selected code for each level. An empty string means "not chosen", and that is what the
     * TextUtils.isEmpty guards in onClick test.
     */
    private String courseId = "", classId = "", courseNum = "", taskId = "";
    /**
     * Wheel position of the open popup. It is reset to 0 for each popup and read by the confirm
     * button to index the current level's lists.
     */
    private int pop_item;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_subject_score, null);

        tv_select = (TextView) view.findViewById(R.id.tv_score_select);
        tv_kecheng = (TextView) view.findViewById(R.id.tv_select_name);
        tv_class = (TextView) view.findViewById(R.id.tv_select_class);
        tv_keci = (TextView) view.findViewById(R.id.tv_select_keci);
        tv_task = (TextView) view.findViewById(R.id.tv_task);

        setClick();

        // The first level needs no parent id, so its request goes out as soon as the view exists.
        // Later levels are requested only from the popup's confirm button.
        getDataCourse("https://m.classroom.example/service/teacher/teaching/course-select/0");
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
        switch (v.getId()) {
            case R.id.tv_select_name:
                // Clearing list_class keeps the class popup closed until the reply for the newly
                // chosen course repopulates it. The reset of the lower labels and ids below runs
                // even when no courses have loaded.
                if (list_course.size() > 0) {
                    list_class.clear();
                    courseId = "";
                    // Passing every parent id as "" makes the confirm handler take its course
                    // branch.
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
            case R.id.tv_select_class:
                // Example: with courseId "" a class tap only shows the toast, but it still wipes
                // the session and task below.
                if (TextUtils.isEmpty(courseId)) {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    classId = "";
                    if (list_class.size() > 0) {
                        list_courseNum.clear();
                        // A non-empty courseId with an empty class argument selects the confirm
                        // handler's class branch.
                        showPopwindow(list_class, courseId, "", "");
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }
                tv_keci.setText("请选择课次");
                courseNum = "";
                tv_task.setText("请选择任务名称");
                taskId = "";
                break;
            case R.id.tv_select_keci:
                if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(classId)) {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    courseNum = "";
                    if (list_courseNum.size() > 0) {
                        list_taskId.clear();
                        // Two filled parent ids and an empty session argument route the confirm to
                        // the session branch.
                        showPopwindow(list_courseNum, courseId, classId, "");
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }
                tv_task.setText("请选择任务名称");
                taskId = "";
                break;
            case R.id.tv_task:
                if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(classId) || TextUtils.isEmpty(courseNum)) {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    taskId = "";
                    if (list_taskId.size() > 0) {
                        // All three parents set selects the task branch, the only branch that sets
                        // an id without sending another request.
                        showPopwindow(list_taskId, courseId, classId, courseNum);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.tv_score_select:
                // taskId is cleared whenever any level above is reopened, so a non-empty value
                // means all four choices were confirmed in order.
                if (TextUtils.isEmpty(taskId)) {
                    Toast.makeText(getActivity(), "上面选项不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), SubjectScoreActivity.class);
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
     * Builds a fresh full-screen popup holding a non-looping wheel over items. The three
     * selected-id arguments are snapshots taken when the popup opens and serve only as a level
     * selector: the confirm handler picks its branch by which of them are empty, then reads
     * pop_item into that level's lists.
     */
    private void showPopwindow(final List<String> items, final String selectedCourseId, final String selectedClassId, final String selectedCourseNum) {
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popwindowlayout, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        // ARGB with alpha 0xb0 gives a translucent black backdrop across the full-screen window.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_teach_pre);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);
        LoopView pop_loopview = (LoopView) view.findViewById(R.id.pop_loopview);
        View pop_view = view.findViewById(R.id.pop_view);
        pop_loopview.setViewPadding(350, 0, 350, 0);
        pop_loopview.setItems(items);
        pop_loopview.setTextSize(20.0f);
        pop_loopview.setNotLoop();
        //默认值为第0项 也就是第一个
        pop_loopview.setInitPosition(0);
        // Must match the wheel's initial position, because the listener fires only on scroll;
        // confirming without scrolling picks the first item.
        pop_item = 0;
        // 滚动监听
        pop_loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.e("-----debug", "Item " + index);
                pop_item = index;
            }
        });
        // Posts the string "popdiss" on the default EventBus each time a popup is built, reaching
        // any subscriber to String events.
        EventBus.getDefault().post("popdiss");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Course level: the label comes from list_result and the code from list_courseId,
                // which share indexes. The choice sends the class request with code 1003.
                if (TextUtils.isEmpty(selectedCourseId)) {
                    courseId = "";
                    courseId = list_courseId.get(pop_item);
                    Log.e("---lv", "courseId--" + courseId);
                    tv_kecheng.setText(list_result.get(pop_item).getName() + "");
                    getDataClass("https://m.classroom.example/service/teacher/teaching/classes-select/0", courseId);
                } else if (!TextUtils.isEmpty(selectedCourseId) && TextUtils.isEmpty(selectedClassId)) {
                    // The class level reads its code from the bean list but its label from items,
                    // which is the list_class passed in when the popup opened.
                    classId = list_class_result.get(pop_item).getCode();
                    tv_class.setText(items.get(pop_item));
                    Log.e("----", "courseId--" + courseId + "classId--" + classId);
                    getDataCourseNum("https://m.classroom.example/service/teacher/teaching/coursenum-select/0", courseId, classId);
                } else if (!TextUtils.isEmpty(selectedCourseId) && !TextUtils.isEmpty(selectedClassId) && TextUtils.isEmpty(selectedCourseNum)) {
                    // The session choice sends the task-list request (code 1005), whose reply
                    // fills list_taskId for the next popup.
                    courseNum = list_courseNum_result.get(pop_item).getCode();
                    tv_keci.setText(list_courseNum.get(pop_item));
                    getDataTask(courseId, classId, courseNum);
                } else if (!TextUtils.isEmpty(selectedCourseId) && !TextUtils.isEmpty(selectedClassId) && !TextUtils.isEmpty(selectedCourseNum)) {
                    taskId = list_taskId_result.get(pop_item).getPid();
                    tv_task.setText(list_taskId.get(pop_item));
                }
                // Runs after every branch, so confirming always closes the popup.
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });
        // pop_view is the dismiss area. Tapping it closes the popup without picking anything, and
        // because onClick already cleared this level's id before opening, that level stays empty.
        pop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });

    }

    /**
     * Each request sends the token and login account stored under "token" and "loginAccount", with
     * "" when absent. The what code passed to requestData comes back on uiHandler and selects the
     * parser.
     */
    private void getDataCourse(String url) {
        Map<String, Object> map = new HashMap<String, Object>();

        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1001, url, map);

    }

    /**
     * The reply arrives as message 1003 and fills list_class through parseJsonClass.
     */
    private void getDataClass(String url, String courseId) {
        Map<String, Object> map = new HashMap<String, Object>();

        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");

        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");

        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1003, url, map);

    }

    /**
     * The reply arrives as message 1004 and fills list_courseNum.
     */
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

    private void getDataTask(String courseId, String classId, String courseNum) {
        Map<String, Object> map = new HashMap<String, Object>();

        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");

        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        map.put("classId", classId);
        map.put("courseNum", courseNum);
        // Filter values sent as arrays alongside the three selected ids; the task reply comes back
        // as message 1005.
        String[] status = {"10100002", "10100003"};
        String[] textPaperType = {"10130002"};
        map.put("status", status);
        map.put("textPaperType", textPaperType);

        String url = "https://m.classroom.example/service/teacher/task/select-taskList/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1005, url, map);
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the fragment. Each case casts msg.obj to JSONObject for its code.
     */
    Handler uiHandler = new Handler() {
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

                default:
                    break;
            }
        }
    };

    //科目
    public void parseJsonCourse(JSONObject obj) {

        Log.e("--lv--", obj.toString());

        CourseSelect data = GsonUtil.GsonToBean(obj, CourseSelect.class);

        if (data != null) {

            // Only resultCode "0" with a non-null result refreshes the course lists; any other
            // reply leaves the previous lists in place.
            if (data.getResultCode().equals("0")) {

                if (data.getResult() != null) {

                    // 填充数据
                    init_couse_select(data.getResult());
                }
            }
        }
    }

    //班级
    public void parseJsonClass(JSONObject obj) {

        Log.e("--lv--", obj.toString());

        ClassSelect data = GsonUtil.GsonToBean(obj, ClassSelect.class);

        if (data != null) {

            // Same rule for classes: a failed reply keeps the old class list, which onClick
            // empties when the course is reopened.
            if (data.getResultCode().equals("0")) {

                if (data.getResult() != null) {

                    // 填充数据
                    init_class_select(data.getResult());
                }
            }
        }
    }

    //课次
    public void parseJsonCourseNum(JSONObject obj) {

        Log.e("--lv--", obj.toString());

        CourseNum data = GsonUtil.GsonToBean(obj, CourseNum.class);

        if (data != null) {

            // On failure the session list keeps its previous contents, which onClick empties when
            // a class is reopened.
            if (data.getResultCode().equals("0")) {

                if (data.getResult() != null) {

                    // 填充数据
                    init_courseNum(data.getResult());
                }
            }
        }
    }

    //任务名称
    public void parseJsonTask(JSONObject obj) {

        Log.e("---SelectTtaskList", obj.toString());

        SelectTtaskList data = GsonUtil.GsonToBean(obj, SelectTtaskList.class);

        if (data != null) {

            // On success this fills list_taskId, which must be non-empty for the task popup to
            // open.
            if (data.getResultCode().equals("0")) {

                if (data.getResult() != null) {

                    // 填充数据
                    init_taskId(data.getResult());
                }
            }
        }
    }

    /**
     * Rebuilds the three course lists in one pass, so index i of list_course, list_courseId and
     * list_result always refers to the same course. An empty result leaves all three empty, and
     * the course popup then never opens.
     */
    public void init_couse_select(List<CourseSelect.Result> results) {
        list_result.clear();
        list_result.addAll(results);
        list_course.clear();
        list_courseId.clear();
        for (int i = 0; i < results.size(); i++) {
            list_course.add(results.get(i).getName());
            list_courseId.add(results.get(i).getCode());
        }
    }

    public void init_class_select(List<ClassSelect.Result> classResults) {
        list_class_result.clear();
        list_class_result.addAll(classResults);
        list_class.clear();
        for (int i = 0; i < classResults.size(); i++) {
            // The label joins getExt2, getExt1 and getName in that order, with no separator.
            list_class.add(classResults.get(i).getExt2() + classResults.get(i).getExt1() + classResults.get(i).getName());
        }
    }

    /**
     * Fills the label list only; the session code is read from list_courseNum_result at confirm
     * time.
     */
    public void init_courseNum(List<CourseNum.Result> courseNumResults) {
        list_courseNum_result.clear();
        list_courseNum_result.addAll(courseNumResults);
        list_courseNum.clear();
        for (int i = 0; i < courseNumResults.size(); i++) {
            list_courseNum.add(courseNumResults.get(i).getName());
        }
    }

    public void init_taskId(List<SelectTtaskList.Result> taskResults) {
        list_taskId_result.clear();
        list_taskId_result.addAll(taskResults);
        list_taskId.clear();
        for (int i = 0; i < taskResults.size(); i++) {
            // Tasks are shown by paper name, while the id used later is getPid from
            // list_taskId_result at the same index.
            list_taskId.add(taskResults.get(i).getPaperName());
        }
    }

    //弹框正在显示时关闭它，返回是否关闭了弹框
    public boolean dismissPop() {
        // window stays null until the first popup is built, so before then there is nothing to
        // close.
        if (window == null) {
            return false;
        }
        if (window.isShowing()) {
            window.dismiss();
            return true;//代表关闭了弹框
        }
        return false;
    }

}
