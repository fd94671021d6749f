/*
 * Lets a teacher set up and publish a task for one class. The starting Intent supplies course,
 * class and paper data, and the server supplies exam types; when assessment is "02" it supplies
 * task modes first. The user fills the other fields through bottom wheel popups, a date dialog
 * chained to a time dialog, and a student-selection screen. Every network reply comes back to
 * uiHandler, which routes it by message code 1002, 1003 or 1004. Choices are kept in shared fields
 * such as examCode, modeId, time and list_pid, which getRequest reads when posting. The publish
 * button gets its click listener only after students come back in onActivityResult.
 */
package valviren.valviren.person;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import valviren.valviren.R;

import com.dalbetix.bean.GetExamMode;
import com.dalbetix.bean.GetExamType;
import com.dalbetix.bean.SelectTaskList;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;
import com.dalbetix.utils.WheelView.LoopView;
import com.dalbetix.utils.WheelView.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 *       -------安排任务页面---------
 * 共享参数：userToken（token）,loginAccount（登录账号）
 * 传递参数：courseId(从上个页面传递过来的课程Id)，classId（上个页面传递过来的班级Id）
 * 主要功能：提交任务之前的安排，对一些细节的设置
 *
 */

public class AssignmentActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView iv_back;
    /**
     * Publish button. setClick does not register it, so taps do nothing until onActivityResult
     * attaches the listener after students are chosen.
     */
    private TextView tv_ass;//发布任务
    private LinearLayout ll_task_module;//任务模式布局
    private EditText et_task_name;//任务名称
    private TextView tv_exam_type;//考试类型
    private TextView tv_task_module;//任务模式

    private TextView tv_time;//截止时间
    private TextView tv_select_student;//选择学生
    private CheckBox cb_send;//发送短信

    /**
     * Shared by the popups: each show method replaces it with a new PopupWindow, and onClick shows
     * whichever one was just built.
     */
    private PopupWindow window;
    /**
     * Reassigned together with window each time a popup is built, and emptied before every
     * dismiss.
     */
    private LinearLayout linearLayout;/**下拉框弹窗底部布局*/
    private RelativeLayout rl_back;

    /**选择的时间*/
    private int year;/** 年*/
    /**
     * Date and time parts written by the picker callbacks. Month is stored 1-based (picker value
     * plus one), so choosing March stores 3.
     */
    private int month;/**月*/
    private int day;/** 日*/
    private int hour;/**小时*/
    private int min;/**分钟*/
    /**
     * Deadline sent as endTimeStr. It stays null until a time is confirmed, and the publish check
     * refuses an empty value.
     */
    private String time;/**选择出来的时间，提交服务器*/
    private String isSend;

    private String classId;//班级id
    private String courseId;//课程Id
    private String courseNum;//课程号
    private String textPaperId;//试卷Id
    private String paperName;//试卷名称
    private String paperType;//试卷类型
    private String className;//班级名称
    private String courseName;//课程名称

    /**
     * Read from the Intent. "01" hides the mode row and requests exam types directly; "02" shows
     * the row and requests modes first. Publishing validates differently for each value.
     */
    private String assessment;/**任务类型（考试、作业类型）*/
    /**
     * Set only when the exam-type popup is confirmed, taken from list_dicCode at the wheel
     * position.
     */
    private String examCode;/**发布任务列出的考试类型的code码*/
    private String modeId;/**任务模式Id*/

    /**
     * Wheel index of the open popup. It is reset to 0 whenever a popup is built, so confirming
     * without scrolling picks the first entry.
     */
    private int pop_item;/**下拉框选中的位置*/
    private List<GetExamType.Result>list_exam_type_result =new ArrayList<>();/**考试类型数据集*/
    /**
     * Names and codes are appended in the same loop, so index i here matches index i in
     * list_dicCode. The popup confirm relies on this pairing.
     */
    private List<String>list_exam =new ArrayList<>();/**考试类型数据集*/
    private List<String>list_dicCode =new ArrayList<>();/**考试类型数据集--dicCode*/

    private List<GetExamMode.Result>list_exam_mode_result =new ArrayList<>();/**任务模式数据集*/
    /**
     * Paired with list_modeId by index in the same way, filled together in init_exam_mode.
     */
    private List<String>list_exam_mode =new ArrayList<>();/**考试模式名称*/
    private List<String>list_modeId =new ArrayList<>();/**任务模式Id，提交服务器用*/

    /**
     * Replaced by the list returned from the student screen. While it is empty, a publish tap
     * shows a warning instead of validating.
     */
    private ArrayList<String> list_pid =new ArrayList<>();/**返回选择的学生Id*/

    /**弹窗选择时间专用*/
    String dp_s,tp_s;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment);
        AppManager.getAppManager().addActivity(this);


        // Views must be bound before the branch below touches ll_task_module and before setClick
        // attaches listeners.
        initView();
        /**接收上个页面传递过来的数据*/
        Intent intent =getIntent();
        courseId =intent.getStringExtra("courseId");
        classId =intent.getStringExtra("classId");
        courseNum =intent.getStringExtra("courseNum");
        assessment =intent.getStringExtra("assessment");
        textPaperId =intent.getStringExtra("textPaperId");
        paperName =intent.getStringExtra("paperName");
        paperType =intent.getStringExtra("paperType");
        className =intent.getStringExtra("className");
        courseName =intent.getStringExtra("courseName");

        Log.e("---courseName",courseName);

        /**任务类型为01时不显示任务模式并请求考试类型，为02时显示并请求任务模式（其返回再请求考试类型）*/
        if(assessment.equals("01")){
            // The mode row is hidden because publishing a "01" task does not check modeId.
            ll_task_module.setVisibility(View.GONE);
            getExamType();
        }
        if(assessment.equals("02")){
            ll_task_module.setVisibility(View.VISIBLE);
            // For this branch, exam types are requested only after the mode reply arrives, in
            // uiHandler case 1003.
            getExamMode();
        }

        /**设置点击事件*/
        setClick();

        /**显示试卷名称*/
        et_task_name.setText(paperName);
    }

    /**
     * Attaches this activity as listener for both back controls, the two dropdown fields, the
     * deadline and student selection. The publish button is not included here; it is attached in
     * onActivityResult.
     */
    private void setClick() {
        iv_back.setOnClickListener(this);
        tv_exam_type.setOnClickListener(this);
        tv_task_module.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        tv_select_student.setOnClickListener(this);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_ass_back);
        tv_ass =(TextView) findViewById(R.id.tv_ass_select);//发布任务

        ll_task_module = (LinearLayout) findViewById(R.id.ll_task_module);


        et_task_name = (EditText) findViewById(R.id.et_task_name);//任务名称

        tv_exam_type = (TextView) findViewById(R.id.tv_exam_type);//考试类型
        tv_task_module = (TextView) findViewById(R.id.tv_task_module);//任务模式
        tv_time =(TextView) findViewById(R.id.tv_time);//截止时间
        cb_send = (CheckBox) findViewById(R.id.cb_send);//短信通知
        rl_back =(RelativeLayout) findViewById(R.id.rl_back);//后退
        tv_select_student = (TextView) findViewById(R.id.tv_select_student);//选择学生

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_ass_back://后退
                finish();
                break;
            case R.id.tv_exam_type://考试类型
                /**弹出下拉框*/
                if(list_exam.size()>0)
                {
                    // Opens only once exam types have loaded. With an empty list the tap does
                    // nothing.
                    showPopwindow(list_exam,list_dicCode);
                    // The anchor view only supplies the window token; the full-screen popup is
                    // placed at the bottom.
                    window.showAtLocation(v, Gravity.BOTTOM,0,0);
                }
                break;
            case R.id.tv_task_module://任务模式
                if(list_exam_mode.size()>0)
                {
                    showPopwindowMode(list_exam_mode,list_modeId);
                    window.showAtLocation(v, Gravity.BOTTOM,0,0);
                }
                break;
            case R.id.tv_time://截止时间
                /**获取日历*/
                Calendar calendar = Calendar.getInstance();

                // The 0-based Calendar month is what DatePickerDialog expects; the callback adds
                // one before storing.
                DatePickerDialog dialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener(){

                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                // Writes the activity fields rather than the callback parameters
                                // of the same name, hence the qualified this.
                                AssignmentActivity.this.year =year;
                                AssignmentActivity.this.month =monthOfYear+1;
                                AssignmentActivity.this.day =dayOfMonth;
                                Toast.makeText(AssignmentActivity.this, year + "年 " + (monthOfYear + 1) + "月 " + dayOfMonth + "日", Toast.LENGTH_SHORT).show();
                                // Chains into the time dialog, so the deadline string is built
                                // only after both date and time are chosen. Cancelling the time
                                // dialog leaves time as it was.
                                showTimePicker();
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                dialog.show();
                break;
            case R.id.tv_select_student://选择学生
                /**跳转选择学生页面*/
                Intent s_intent =new Intent(this,SelectStudentActivity.class);
                s_intent.putExtra("classId",classId);
                // Request code 2 is matched together with result code 3 in onActivityResult.
                startActivityForResult(s_intent,2);
                break;
            case R.id.tv_ass_select://发布任务
                // Students are checked first; the remaining required fields depend on assessment.
                if(list_pid.size()==0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("警告");
                    builder.setMessage("没有选择学生");
                    builder.setPositiveButton("确定",null);
                    builder.create().show();
                }else {

                    if(assessment.equals("01")){
                        // Type "01" needs an exam type, a deadline and a non-empty task name.
                        // modeId is not checked, and confirming the dialog posts via getRequest.
                        if (!TextUtils.isEmpty(examCode) &&!TextUtils.isEmpty(time) && !TextUtils.isEmpty(et_task_name.getText().toString())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("提示");
                            builder.setMessage("确认发布当前任务么?");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    /**数据填写没问题提交数据*/
                                    getRequest();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.create().show();
                        } else {
                            Toast.makeText(this, "上面不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }else if(assessment.equals("02")){
                        // Type "02" additionally requires a task mode chosen from the mode popup.
                        if (!TextUtils.isEmpty(examCode) &&!TextUtils.isEmpty(time) && !TextUtils.isEmpty(et_task_name.getText().toString())&&!TextUtils.isEmpty(modeId)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("提示");
                            builder.setMessage("确认发布当前任务么?");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    /**数据填写没问题提交数据*/
                                    getRequest();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.create().show();
                        } else {
                            Toast.makeText(this, "上面不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                break;
        }
    }

    /**接收选择的学生Id，并启用发布任务按钮*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 for request 2 is accepted. Other result codes leave list_pid and the
        // publish button unchanged.
        if(resultCode==3&&requestCode==2){
            // Replaces any earlier selection. The student screen must return the IDs under
            // "studentPids".
            list_pid=data.getStringArrayListExtra("studentPids");
            Log.e("---list",list_pid.size()+"");
            // Restyles the publish button and enables its clicks, which enforces the order:
            // students first, then publishing.
            tv_ass.setBackgroundResource(R.drawable.course_item_title_shape);
            tv_ass.setOnClickListener(this);

        }

    }

    /**弹窗选择时间*/
    public void showTimePicker() {
        /**获取日历*/
        Calendar calendar = Calendar.getInstance();

        // Opens at the current time in 24-hour mode.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener(){

                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        hour =hourOfDay;
                        min = minute;
                        Toast.makeText(AssignmentActivity.this, hourOfDay + "时 " + minute + "分", Toast.LENGTH_SHORT).show();
                        // Built from the stored date plus the callback values, with no zero
                        // padding. For example, 7 March at 09:05 gives a string ending in "-3-7
                        // 9:5".
                        time =year+"-"+month+"-"+day+" "+hourOfDay+":"+minute;
                        tv_time.setText(time);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**请求考试类型*/
    private void getExamType(){
        // Credentials come from shared preferences under "token" and "loginAccount", defaulting to
        // empty strings. The assessment value is sent so types match the task kind.
        Map<String ,Object> map = new HashMap<>();
        String token= SharedPrefsUtil.getValue(this,"token","");
        String acc=SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken",token);
        map.put("loginAccount",acc);
        map.put("assessment",assessment);
        String url ="https://m.school.example/service/teacher/task/getExamType/0";

        MyInterfaceIml myInterface =new MyInterfaceIml(this);
        // Code 1002 makes uiHandler pass the reply to parseJsonExamType.
        myInterface.requestData(uiHandler,1002,url,map);
    }

    /**请求任务模式*/
    private void getExamMode(){
        Map<String ,Object> map = new HashMap<>();
        String token=SharedPrefsUtil.getValue(this,"token","");
        String acc=SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken",token);
        map.put("loginAccount",acc);
        // Modes are requested per course; assessment is not sent here.
        map.put("courseId",courseId);
        String url ="https://m.school.example/service/teacher/task//getExamMode/0";

        MyInterfaceIml myInterface =new MyInterfaceIml(this);
        // A reply with code 1003 triggers getExamType and then mode parsing.
        myInterface.requestData(uiHandler,1003,url,map);
    }

    /**提交选择的信息进行网络请求*/
    private void getRequest(){
        // Gathers every field for submission in one map. modeId is sent for "01" tasks too, where
        // it can still be null.
        Map<String ,Object> map = new HashMap<>();
        String token=SharedPrefsUtil.getValue(this,"token","");
        String acc=SharedPrefsUtil.getValue(this,"loginAccount","");

        map.put("userToken",token);
        map.put("loginAccount",acc);
        map.put("courseNum",courseNum);
        map.put("textPaperName",paperName);
        map.put("textPaperId",textPaperId);
        Log.e("---courseName",courseName);
        map.put("courseName", courseName);
        map.put("taskName",et_task_name.getText().toString());
        // The unpadded date-time string built by the time picker.
        map.put("endTimeStr",time);
        map.put("assessment",assessment);
        map.put("classId",classId);
        map.put("className",className);
        map.put("courseId",courseId);
        map.put("testType",paperType);
        map.put("examCode",examCode);
        map.put("modeId",modeId);
        // The whole student ID list goes in as a single map value.
        map.put("studentPids",list_pid);
        if(cb_send.isChecked()){
            map.put("isSend","01");//勾选了发送短信
        }else {
            map.put("isSend","02");//没勾选发送短信
        }
        String url ="https://m.school.example/service/teacher/task/taskAssignment/0";

        MyInterfaceIml myInterface =new MyInterfaceIml(this);
        // Code 1004 routes the server reply to parseJson.
        myInterface.requestData(uiHandler,1004,url,map);

    }

    /**Handler返回*/
    Handler uiHandler = new Handler() {
        // The Handler is created along with the activity on the main thread, so messages are
        // handled there and the parse methods can update views directly.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:/**获取考试类型*/
                    parseJsonExamType((JSONObject) msg.obj);
                    break;
                // For "02" tasks, the exam-type request is fired here first, then this message's
                // mode data fills the mode lists.
                case 1003:
                    getExamType();
                    parseJsonExamMode((JSONObject) msg.obj);
                    break;
                case 1004:/**获取任务提交结果*/
                    parseJson((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**考试类型解析*/
    public void parseJsonExamType(JSONObject obj) {
        Log.e("---GetExamType",obj.toString());
        // Lists are filled only for resultCode "0" with a non-null result. Any other reply leaves
        // list_exam empty, so tapping the exam-type field does nothing.
        GetExamType data = GsonUtil.GsonToBean(obj, GetExamType.class);
        if (data != null) {
            if("0".equals(data.getResultCode())){
                if(data.getResult()!=null){
                   init_exam_type(data.getResult());
                }
            }
        }
    }

    /**任务模式解析*/
    public void parseJsonExamMode(JSONObject obj) {
        Log.e("---GetExamMode",obj.toString());
        // Same rule as exam types: modes appear only for resultCode "0" with a non-null result.
        GetExamMode data = GsonUtil.GsonToBean(obj, GetExamMode.class);
        if (data != null) {
            if("0".equals(data.getResultCode())){
                if(data.getResult()!=null){
                    init_exam_mode(data.getResult());
                }
            }
        }
    }


    /**任务提交返回结果解析*/
    public void parseJson(JSONObject obj) {
        Log.e("---SelectTaskList",obj.toString());
        SelectTaskList data = GsonUtil.GsonToBean(obj, SelectTaskList.class);
        if (data != null) {
            // Success shows a toast and closes the screen. "-1" shows a failure toast; any other
            // code gives no feedback and the screen stays open.
            if ("0".equals(data.getResultCode())) {
                Toast.makeText(this, "发布任务成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if ("-1".equals(data.getResultCode())){
                Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**初始化考试类型数据*/
    public void init_exam_type(List<GetExamType.Result>results){
        // Copies the results, then derives names and dicCodes in one pass so their indices line up
        // for the popup.
        list_exam_type_result.clear();
        list_exam_type_result.addAll(results);

        for (int i=0;i<list_exam_type_result.size();i++)
        {
            list_exam.add(list_exam_type_result.get(i).getDicName());
            list_dicCode.add(list_exam_type_result.get(i).getDicCode());
        }

    }

    /**初始化任务模式数据*/
    public void init_exam_mode(List<GetExamMode.Result>results){
        list_exam_mode_result.clear();
        list_exam_mode_result.addAll(results);

        for (int i=0;i<list_exam_mode_result.size();i++)
        {
            list_exam_mode.add(list_exam_mode_result.get(i).getExamName());
            // Mode IDs are converted to strings with +"" so they can be kept next to the names and
            // posted later.
            list_modeId.add(list_exam_mode_result.get(i).getModeId()+"");
        }

    }

    /**考试类型下拉框*/
    private void showPopwindow( final List<String> names, final List<String> codes) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //加载弹出框的布局
        View view = inflater.inflate(R.layout.popwindowlayout, null);

        // Full-screen popup. With focus and outside touch turned off, it closes only through the
        // confirm text or the translucent pop_view area.
        window =new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        /** 设置弹出窗体的背景*/
        window.setBackgroundDrawable(dw);

        linearLayout=(LinearLayout) view.findViewById(R.id.ll_teach_pre);//选中之后需要删除底部栏
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);
        /**滚轮*/
        LoopView pop_loopview = (LoopView) view.findViewById(R.id.pop_loopview);
        View pop_view =view.findViewById(R.id.pop_view);//半透明弹窗部分

        //设置View内边距
        pop_loopview.setViewPadding(350,0,350,0);
        pop_loopview.setItems(names);
        pop_loopview.setNotLoop();
        // The wheel starts at the first item, matching pop_item being reset to 0 just below.
        pop_loopview.setInitPosition(0);
        pop_loopview.setTextSize(20);
        pop_item=0;//初始化（没选过下拉框）
        pop_loopview.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                Log.e("-----debug", "Item " + index);
                // Records the wheel position so the confirm handler knows which entry was chosen.
                pop_item =index;
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the code list at pop_item. For example, wheel index 2 sets examCode to
                // codes.get(2) and shows names.get(2).
                examCode =codes.get(pop_item);
                tv_exam_type.setText(names.get(pop_item));
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });

        /**下栏半透明区域弹窗消失*/
        pop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**点击半透明区域时弹窗消失并删除底部可滑动栏*/
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });
    }


    /**任务模式下拉框*/
    private void showPopwindowMode( final List<String> names, final List<String> ids) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //加载弹出框的布局
        View view = inflater.inflate(R.layout.popwindowlayout, null);

        window =new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        /** 设置弹出窗体的背景*/
        window.setBackgroundDrawable(dw);

        linearLayout=(LinearLayout) view.findViewById(R.id.ll_teach_pre);//选中之后需要删除底部栏
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);
        /**滚轮*/
        LoopView pop_loopview = (LoopView) view.findViewById(R.id.pop_loopview);
        View pop_view =view.findViewById(R.id.pop_view);//半透明弹窗部分

        //设置View内边距
        pop_loopview.setViewPadding(350,0,350,0);
        pop_loopview.setItems(names);
        pop_loopview.setTextSize(20);
        pop_item=0;//初始化（没选过下拉框）
        pop_loopview.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                Log.e("-----debug", "Item " + index);
                pop_item =index;
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same index pairing as the exam popup, but reading modeId from ids and labelling
                // the mode field.
                modeId =ids.get(pop_item);
                tv_task_module.setText(names.get(pop_item));
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });

        /**下栏半透明区域弹窗消失*/
        pop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**点击半透明区域时弹窗消失并删除底部可滑动栏*/
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });
    }

    /**时间选择弹窗*/
    private void showPopwindowTime() {
        // Deadline picker with an inline DatePicker and TimePicker in one popup. The deadline is
        // assembled only from dp_s and tp_s, which the change listeners fill.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //加载弹出框的布局
        View view = inflater.inflate(R.layout.time_pop, null);

        window =new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        /** 设置弹出窗体的背景*/
        window.setBackgroundDrawable(dw);

        linearLayout=(LinearLayout) view.findViewById(R.id.ll_teach_pre);//选中时间之后需要删除底部栏
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);

        DatePicker dp_time = (DatePicker) view.findViewById(R.id.dp_time);//日期
        TimePicker tp_time = (TimePicker) view.findViewById(R.id.tp_time);//时间
        View pop_view =view.findViewById(R.id.pop_view);//半透明弹窗部分

        /**初始化日期，以便返回需要*/
        Calendar calendar =Calendar.getInstance();
        // Today's date is the starting value for init below. dp_s is filled only after the user
        // changes the date.
        int year =calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOf =calendar.get(Calendar.DAY_OF_MONTH);
        dp_time.setCalendarViewShown(false);//不显示日历样式
        /**初始化时间*/
        tp_time.setIs24HourView(true);
        // Preset to 6:20 in 24-hour view. Only changes set tp_s, so accepting the preset without
        // touching the picker leaves tp_s empty.
        tp_time.setCurrentHour(6);
        tp_time.setCurrentMinute(20);

        /**日期变化监听*/
        dp_time.init(year, month, dayOf, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                AssignmentActivity.this.year =year;
                AssignmentActivity.this.month =monthOfYear+1;
                AssignmentActivity.this.day =dayOfMonth;
                dp_s=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
            }
        });
        /**时间变化监听*/
        tp_time.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                hour =hourOfDay;
                min =minute;
                // Unpadded, so 9:05 becomes "9:5".
                tp_s=hourOfDay+":"+minute;
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both parts must have been changed. Otherwise a toast asks for a date and the
                // popup still closes without updating time.
                if(!(TextUtils.isEmpty(dp_s)) && !(TextUtils.isEmpty(tp_s))){
                    time=dp_s+" "+tp_s;
                    tv_time.setText(time);
                    linearLayout.removeAllViews();
                    window.dismiss();
                }else {
                    Toast.makeText(AssignmentActivity.this,"请选择日期",Toast.LENGTH_SHORT).show();
                    linearLayout.removeAllViews();
                    window.dismiss();
                }

            }
        });

        /**下栏半透明区域弹窗消失*/
        pop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**点击半透明区域时弹窗消失并删除底部可滑动栏*/
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });
    }


}
