package valviren.valviren;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valviren.valviren.person.LoginActivity;
import valviren.valviren.person.PersonalCenterActivity;

import com.bumptech.glide.Glide;
import com.dalbetix.bean.IndexInfo;
import com.dalbetix.bean.SysMsgBean;
import com.dalbetix.bean.TeacherInfo;
import com.dalbetix.utils.GoLogin;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.HorizontalListView;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private PopupWindow popupWindow;
    private ImageView iv_user;
    private HorizontalListView lv_online;
    private ListView lv_class;
    private ListView lv_home1;
    private ListView lv_home2;
    private ListView lv_home3;
    private ListView lv_home4;
    private ListView lv_home5;
    private ListView lv_home6;
    private ListView lv_home7;
    private List<String> titles = new ArrayList<>();
    private List<String> weekNames = new ArrayList<>();
    private MyAdapter adapter1;
    private MyAdapter adapter2;
    private MyAdapter adapter3;
    private MyAdapter adapter4;
    private MyAdapter adapter5;
    private MyAdapter adapter6;
    private MyAdapter adapter7;
    private List<IndexInfo.Course> list1 = new ArrayList<>();
    private List<IndexInfo.Course> list2 = new ArrayList<>();
    private List<IndexInfo.Course> list3 = new ArrayList<>();
    private List<IndexInfo.Course> list4 = new ArrayList<>();
    private List<IndexInfo.Course> list5 = new ArrayList<>();
    private List<IndexInfo.Course> list6 = new ArrayList<>();
    private List<IndexInfo.Course> list7 = new ArrayList<>();
    private List<IndexInfo.OnlinePerson> onlinePerson = new ArrayList<>();
    private int[] array_class = new int[]{1, 2, 3, 4, 5, 6, 7};
    private MyAdapter1 myAdapter1;
    private TextView tv_this_week;
    private OnLineAdapter onLineAdapter;
    private PopAdapter popAdapter;
    private TextView tv_week;
    private TextView tv_gradeCount;
    private TextView tv_summaryCount;
    private TextView tv_courseHour;
    private TextView tv_time;

    private ImageView iv_xiala;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private TextView tv_four;
    private TextView tv_five;
    private TextView tv_six;
    private TextView tv_seven;
    private String weekLabel;
    private int year;
    private int yearWeek;
    private PopupWindow classpop;
    private RelativeLayout rl_message;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_home, null);
        iv_user = ((ImageView) view.findViewById(R.id.iv_home_user));
        lv_online = ((HorizontalListView) view.findViewById(R.id.lv_home_online));
        lv_class = ((ListView) view.findViewById(R.id.lv_class));
        lv_home1 = ((ListView) view.findViewById(R.id.lv_home1));
        lv_home2 = ((ListView) view.findViewById(R.id.lv_home2));
        lv_home3 = ((ListView) view.findViewById(R.id.lv_home3));
        lv_home4 = ((ListView) view.findViewById(R.id.lv_home4));
        lv_home5 = ((ListView) view.findViewById(R.id.lv_home5));
        lv_home6 = ((ListView) view.findViewById(R.id.lv_home6));
        lv_home7 = ((ListView) view.findViewById(R.id.lv_home7));
        tv_gradeCount = ((TextView) view.findViewById(R.id.tv_gradeCount));
        tv_summaryCount = ((TextView) view.findViewById(R.id.tv_summaryCount));
        tv_courseHour = ((TextView) view.findViewById(R.id.tv_courseHour));
        tv_week = ((TextView) view.findViewById(R.id.tv_week));
        tv_time = ((TextView) view.findViewById(R.id.tv_time));
        tv_this_week = ((TextView) view.findViewById(R.id.tv_this_week));
        iv_xiala = ((ImageView) view.findViewById(R.id.iv_xiala));
        tv_one = ((TextView) view.findViewById(R.id.tv_one));
        tv_two = ((TextView) view.findViewById(R.id.tv_two));
        tv_three = ((TextView) view.findViewById(R.id.tv_three));
        tv_four = ((TextView) view.findViewById(R.id.tv_four));
        tv_five = ((TextView) view.findViewById(R.id.tv_five));
        tv_six = ((TextView) view.findViewById(R.id.tv_six));
        tv_seven = ((TextView) view.findViewById(R.id.tv_seven));
        rl_message = ((RelativeLayout) view.findViewById(R.id.rl_message));
        EventBus.getDefault().register(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date date = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(1);
        cal.setTime(date);
        yearWeek = cal.get(Calendar.WEEK_OF_YEAR) - 1;///获取年的第几周
        year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        weekLabel = year + "年" + (yearWeek) + "周";
        Log.e("--yearWeek", yearWeek + "---" + year);
        tv_time.setText(month + "月");
        setClick();

        onLineAdapter = new OnLineAdapter();
        popAdapter = new PopAdapter();
        adapter1 = new MyAdapter(list1);
        adapter2 = new MyAdapter(list2);
        adapter3 = new MyAdapter(list3);
        adapter4 = new MyAdapter(list4);
        adapter5 = new MyAdapter(list5);
        adapter6 = new MyAdapter(list6);
        adapter7 = new MyAdapter(list7);
        lv_online.setMinimumHeight(80);
        myAdapter1 = new MyAdapter1();
        lv_online.setAdapter(onLineAdapter);
        lv_class.setAdapter(myAdapter1);
        lv_home1.setAdapter(adapter1);
        lv_home2.setAdapter(adapter2);
        lv_home3.setAdapter(adapter3);
        lv_home4.setAdapter(adapter4);
        lv_home5.setAdapter(adapter5);
        lv_home6.setAdapter(adapter6);
        lv_home7.setAdapter(adapter7);
        goLogin = new GoLogin(getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getData(weekLabel);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onEventMainThread(String event) {
        Log.e("--eventhome", event);
        if (event.equals("home")) {
            getUserData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setClick() {
        tv_this_week.setOnClickListener(this);
        iv_user.setOnClickListener(this);

        tv_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_xiala.setImageResource(R.mipmap.sanjiaoxing2);
                showPopWindow(v);
            }
        });

        lv_home1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showClassSchdualPop(view, position, list1);
                if (position < 3 && !TextUtils.isEmpty(list1.get(position).getCourseName())) {
                    classpop.showAsDropDown(view, 60, -20);
                } else if (position >= 3 && !TextUtils.isEmpty(list1.get(position).getCourseName())) {
                    classpop.showAsDropDown(view, 60, -280);
                }
            }
        });
        lv_home2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showClassSchdualPop(view, position, list2);
                if (position < 3 && !TextUtils.isEmpty(list2.get(position).getCourseName())) {
                    classpop.showAsDropDown(view, 60, -20);
                } else if (position >= 3 && !TextUtils.isEmpty(list2.get(position).getCourseName())) {
                    classpop.showAsDropDown(view, 60, -280);
                }
            }
        });
        lv_home3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showClassSchdualPop(view, position, list3);
                if (position < 3 && !TextUtils.isEmpty(list3.get(position).getCourseName())) {
                    classpop.showAsDropDown(view, 60, -20);
                } else if (position >= 3 && !TextUtils.isEmpty(list3.get(position).getCourseName())) {
                    classpop.showAsDropDown(view, 60, -280);
                }
            }
        });
        lv_home4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showClassSchdualPop(view, position, list4);
                if (position < 3 && !TextUtils.isEmpty(list4.get(position).getCourseName())) {
                    classpop.showAsDropDown(view, -260, -20);
                } else if (position >= 3 && !TextUtils.isEmpty(list4.get(position).getCourseName())) {
                    classpop.showAsDropDown(view, -260, -280);
                }
            }
        });
        lv_home5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showClassSchdualPop(view, position, list5);
                if (position < 3 && !TextUtils.isEmpty(list5.get(position).getCourseName())) {
                    classpop.showAsDropDown(view, -260, -20);
                } else if (position >= 3 && !TextUtils.isEmpty(list5.get(position).getCourseName())) {
                    classpop.showAsDropDown(view, -260, -280);
                }
            }
        });
        lv_home6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showClassSchdualPop(view, position, list6);
                if (position < 3 && !TextUtils.isEmpty(list6.get(position).getCourseName())) {
                    classpop.showAsDropDown(view, -260, -20);
                } else if (position >= 3 && !TextUtils.isEmpty(list6.get(position).getCourseName())) {
                    classpop.showAsDropDown(view, -260, -280);
                }
            }
        });
        lv_home7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showClassSchdualPop(view, position, list7);
                if (position < 3 && !TextUtils.isEmpty(list7.get(position).getCourseName())) {
                    classpop.showAsDropDown(view, -260, -20);
                } else if (position >= 3 && !TextUtils.isEmpty(list7.get(position).getCourseName())) {
                    classpop.showAsDropDown(view, -260, -280);
                }
            }
        });
    }

    private void initData(List<IndexInfo.Course> list, MyAdapter adapter) {
        int length = list.size();
        if (length < 7) {
            for (int i = 0; i < 7 - length; i++) {
                IndexInfo indexInfo = new IndexInfo();
                IndexInfo.Course course = indexInfo.new Course();
                course.setCourseName("");
                course.setBeginTime("");
                course.setAddress("");
                course.setClassId("");
                course.setClassName("");
                course.setCourseId("");
                course.setCourseNumTime(0);
                course.setEndTime("");
                course.setPid("");
                list.add(course);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_user:
                Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.tv_this_week:
                Date date = new Date(System.currentTimeMillis());
                Calendar cal = Calendar.getInstance();
                cal.setFirstDayOfWeek(Calendar.MONDAY);
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                cal.setMinimalDaysInFirstWeek(1);
                cal.setTime(date);
                yearWeek = cal.get(Calendar.WEEK_OF_YEAR) - 1;
                year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH) + 1;
                weekLabel = year + "年" + (yearWeek) + "周";
                getData(weekLabel);
                tv_week.setText(weekLabel);
                break;
        }
    }

    public void parseJson(JSONObject obj) {
        Log.e("van", "1001----" + obj.toString());
        IndexInfo data = GsonUtil.GsonToBean(obj, IndexInfo.class);

        if (data != null) {
            if (data.getResultCode().equals("0")) {
                if (data.getResult() != null) {
                    init_classSchdual(data.getResult());
                    init_remberView(data.getResult());
                }
            } else if (data.getResultCode().equals("-1") && data.getResultNoLoginCode().equals("-99")) {
                goLogin.goLogin();
            }
        }
    }
    GoLogin goLogin;
    private void goLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle("用户信息已过期,请重新登录");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        }).create().show();
    }

    public void getData(String week) {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("yearWeek", week);
        Log.e("--ac", "acc--" + acc);
        String url = "https://m.schoolapp.example/service/teacher/indexInfo/getIndexInfo/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1001, url, map);
    }

    public void init_classSchdual(IndexInfo.Result result) {
        if (result.getTitles() != null) {
            tv_one.setText(result.getTitles().get(1));
            tv_two.setText(result.getTitles().get(2));
            tv_three.setText(result.getTitles().get(3));
            tv_four.setText(result.getTitles().get(4));
            tv_five.setText(result.getTitles().get(5));
            tv_six.setText(result.getTitles().get(6));
            tv_seven.setText(result.getTitles().get(7));
        }
        if (result.getList1() != null) {
            list1.clear();
            list1.addAll(result.getList1());
            initData(list1, adapter1);
        }
        if (result.getList2() != null) {
            list2.clear();
            list2.addAll(result.getList2());
            initData(list2, adapter2);
        }
        if (result.getList3() != null) {
            list3.clear();
            list3.addAll(result.getList3());
            initData(list3, adapter3);
        }
        if (result.getList4() != null) {
            list4.clear();
            list4.addAll(result.getList4());
            initData(list4, adapter4);
        }
        if (result.getList5() != null) {
            list5.clear();
            list5.addAll(result.getList5());
            initData(list5, adapter5);
        }
        if (result.getList6() != null) {
            list6.clear();
            list6.addAll(result.getList6());
            initData(list6, adapter6);
        }
        if (result.getList7() != null) {
            list7.clear();
            list7.addAll(result.getList7());
            initData(list7, adapter7);
        }
    }

    public void init_remberView(IndexInfo.Result result) {
        tv_gradeCount.setText(result.getGradeCount() + "");
        tv_summaryCount.setText(result.getSummaryCount() + "");
        tv_courseHour.setText(result.getCourseHour() + "");
        if (result.getWeekNames() != null) {
            weekNames.clear();
            weekNames.addAll(result.getWeekNames());
        }
        tv_week.setText(result.getYearWeek());
        if (result.getOnlinePerson() != null) {
            onlinePerson.clear();
            onlinePerson.addAll(result.getOnlinePerson());
        }

        onLineAdapter.notifyDataSetChanged();
        popAdapter.notifyDataSetChanged();
    }

    public void showPopWindow(View view) {
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.zhou_popwindow, null);
        ListView lv_zhou = (ListView) convertView.findViewById(R.id.lv_zhou);
        lv_zhou.setAdapter(popAdapter);

        lv_zhou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                weekLabel = weekNames.get(position);
                getData(weekLabel);
                iv_xiala.setImageResource(R.mipmap.sanjiaoxing1);
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(convertView, 400, 400, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_xiala.setImageResource(R.mipmap.sanjiaoxing1);
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.biankuang_lv));
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 140);
    }

    public void showClassSchdualPop(View view, int position, List<IndexInfo.Course> list) {
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_class_schudual, null);
        TextView tv_courseName = (TextView) convertView.findViewById(R.id.tv_courseName);
        TextView tv_courseNumTime = (TextView) convertView.findViewById(R.id.tv_courseNumTime);
        TextView tv_beginTime = (TextView) convertView.findViewById(R.id.tv_beginTime);
        TextView tv_className = (TextView) convertView.findViewById(R.id.tv_className);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);

        if (list.get(position).getCourseName() != null && !list.get(position).getCourseName().trim().isEmpty()) {
            tv_courseName.setText(list.get(position).getCourseName());
        }
        long time = list.get(position).getCourseNumTime();
        java.util.Date date = new java.util.Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        tv_courseNumTime.setText(format.format(date));
        if (list.get(position).getBeginTime() != null && !list.get(position).getBeginTime().trim().isEmpty()) {
            tv_beginTime.setText(list.get(position).getBeginTime());
        }
        if (list.get(position).getClassName() != null && !list.get(position).getClassName().trim().isEmpty()) {
            tv_className.setText(list.get(position).getClassName());
        }
        if (list.get(position).getAddress() != null && !list.get(position).getAddress().trim().isEmpty()) {
            tv_address.setText(list.get(position).getAddress());
        }

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        width /= 2;
        height /= 4;

        classpop = new PopupWindow(convertView, width, height, true);
        classpop.setTouchable(true);
        classpop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        classpop.setBackgroundDrawable(getResources().getDrawable(R.drawable.biankuang_lv));
    }

    public void getUserData() {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        String url = "https://m.schoolapp.example/service/teacher/indexInfo/teacherInfo/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1002, url, map);
    }

    private int start = 1;

    private void rquesetMsg() {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("accountSource", "2");
        map.put("messageType", "0");
        Map<String, Object> page = new HashMap<>();
        map.put("pageSize", 10);
        map.put("pageIndex", start);
        map.put("page", page);
        String url = "https://m.schoolapp.example/service/information/informationTypeList/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1003, url, map);
    }

    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    rquesetMsg();//一进来先请求数量
                    parseJsonUser((JSONObject) msg.obj);
                    break;
                case 1001:
                    parseJson((JSONObject) msg.obj);
                    getUserData();
                    break;
                case 1003:
                    parseJsonMessage((JSONObject) msg.obj);
                    break;
            }
        }
    };

    private void parseJsonUser(JSONObject obj) {
        Log.e("van", "1002----" + obj.toString());
        TeacherInfo data = GsonUtil.GsonToBean(obj, TeacherInfo.class);
        if (data != null) {
            if (data.getResultCode().equals("0")) {
                if (data.getResult() != null) {
                    initDataView(data.getResult());
                }
            }
        }
    }

    private void parseJsonMessage(JSONObject obj) {
        Log.e("van", "1003---" + obj.toString());
        SysMsgBean sysMsgBean = GsonUtil.GsonToBean(obj, SysMsgBean.class);
        if (sysMsgBean != null && "0".equals(sysMsgBean.resultCode)) {//请求成功
            if (sysMsgBean.result != null && sysMsgBean.result.size() > 0) {
                if (!TextUtils.isEmpty(sysMsgBean.result.get(0).num)) {
                    rl_message.setVisibility(View.VISIBLE);
                } else if (sysMsgBean.result.size() > 1 && !TextUtils.isEmpty(sysMsgBean.result.get(1).num)) {
                    rl_message.setVisibility(View.VISIBLE);
                } else if (sysMsgBean.result.size() > 2 && !TextUtils.isEmpty(sysMsgBean.result.get(2).num)) {
                    rl_message.setVisibility(View.VISIBLE);
                } else if (sysMsgBean.result.size() > 3 && !TextUtils.isEmpty(sysMsgBean.result.get(3).num)) {
                    rl_message.setVisibility(View.VISIBLE);
                } else {
                    rl_message.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initDataView(TeacherInfo.Result result) {
        String headPortrait = result.getHeadPortrait();
        Glide.with(getContext()).load(headPortrait).into(iv_user);
    }

    public class MyAdapter extends BaseAdapter {
        public List<IndexInfo.Course> list;

        public MyAdapter(List<IndexInfo.Course> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.adapter_home, null);
                holder.tv_name = ((TextView) convertView.findViewById(R.id.lv_home_item_name));
                holder.tv_time = ((TextView) convertView.findViewById(R.id.lv_home_item_time));
                holder.ll_home = ((LinearLayout) convertView.findViewById(R.id.ll_home));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (list.get(position).getCourseName() != null && !list.get(position).getCourseName().trim().isEmpty()) {
                holder.ll_home.setBackgroundColor(Color.parseColor("#7ee2ff"));
                if (list.get(position).getCourseName().length() <= 4) {
                    holder.tv_name.setText(list.get(position).getCourseName());
                } else {
                    holder.tv_name.setText(list.get(position).getCourseName().substring(0, 4));
                }
                holder.tv_time.setText(list.get(position).getBeginTime());
            } else {
                holder.ll_home.setBackgroundColor(Color.parseColor("#f4f8fb"));
                holder.tv_name.setText(list.get(position).getCourseName());
                holder.tv_time.setText(list.get(position).getBeginTime());
            }
            return convertView;
        }
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_time;
        private LinearLayout ll_home;
    }


    private class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return array_class.length;
        }

        @Override
        public Object getItem(int position) {
            return array_class[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = View.inflate(getActivity(), R.layout.lv_class_item, null);
                holder.tv_class = ((TextView) convertView.findViewById(R.id.tv_class));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            holder.tv_class.setText(array_class[position] + "");
            return convertView;
        }
    }

    private class ViewHolder1 {
        private TextView tv_class;
    }

    private class OnLineAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return onlinePerson.size();
        }

        @Override
        public Object getItem(int position) {
            return onlinePerson.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OnLineHolder onLineHolder;
            if (convertView == null) {
                onLineHolder = new OnLineHolder();
                convertView = View.inflate(getActivity(), R.layout.oline_item, null);
                onLineHolder.tv_onlineCount = ((TextView) convertView.findViewById(R.id.tv_onlineCount));
                onLineHolder.tv_grades = ((TextView) convertView.findViewById(R.id.tv_grades));
                convertView.setTag(onLineHolder);
            } else {
                onLineHolder = (OnLineHolder) convertView.getTag();
            }
            onLineHolder.tv_onlineCount.setText(onlinePerson.get(position).getOnlineCount() + "/" + onlinePerson.get(position).getClassCount());
            if (!TextUtils.isEmpty(onlinePerson.get(position).getGrades())) {
                onLineHolder.tv_grades.setText(onlinePerson.get(position).getGrades().replace("年", "级") + onlinePerson.get(position).getClassName());
            }
            return convertView;
        }
    }

    private class OnLineHolder {
        private TextView tv_onlineCount;
        private TextView tv_grades;
    }

    private class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return weekNames.size();
        }

        @Override
        public Object getItem(int position) {
            return weekNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PopHolder popHolder;
            if (convertView == null) {
                popHolder = new PopHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.zhou_pop_item, null);
                popHolder.tv_show_week = ((TextView) convertView.findViewById(R.id.tv_show_week));
                convertView.setTag(popHolder);
            } else {
                popHolder = (PopHolder) convertView.getTag();
            }
            popHolder.tv_show_week.setText(weekNames.get(position));
            return convertView;
        }
    }

    private class PopHolder {
        private TextView tv_show_week;
    }

}
