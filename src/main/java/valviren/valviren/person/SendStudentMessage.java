/*
 * Lists the students of one class and sends a message to a chosen subset of them. onCreate reads
 * the title, type, body and class id from the Intent, then getData posts a request whose reply
 * reaches uiHandler as what 1001. parseJson fills list and sizes the ans flags to match. After the
 * select button is tapped, each checkbox toggle updates ans and getCheck rebuilds list_pid from
 * it. The send button joins those ids and posts a second request, whose reply arrives as what
 * 1002. list and ans must stay the same length, index for index.
 */
package valviren.valviren.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.R;

import com.dalbetix.bean.GetStudentList;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendStudentMessage extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout rl_all;
    private RelativeLayout rl_back;
    /**
     * Student rows from the server; adapter position i shows list.get(i), and its check state is
     * ans[i].
     */
    private List<GetStudentList.Result> list=new ArrayList<>();
    private ListView lv_student;
    private TextView tv_selectStudent;
    private TextView tv_comStudent;
    private ImageView iv_ass_back;
    /**
     * While false, getView hides the checkbox area of every row; tapping tv_selectStudent sets it
     * to true.
     */
    private boolean selectMode=false;
    private MyAdapter adapter;
    private Map<Integer, Boolean> isChecked = new HashMap<>();
    /**
     * Ids of the checked students as strings, rebuilt from scratch by getCheck after each change.
     */
    private ArrayList<String> list_pid=new ArrayList<>();
    /**
     * One flag per student, created in parseJson once the list has rows. It stays null while list
     * is empty; no row reads it then, because getCount returns 0.
     */
    private boolean[] ans;
    private boolean allChecked=false;
    private String title;
    private String messageType;
    private String content;
    private String classId;
    /**
     * Semicolon-joined student ids sent with the message; built just before requestInforation
     * runs.
     */
    private String studentIds="";
    private LinearLayout ll_remind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_student);
        AppManager.getAppManager().addActivity(this);
        Intent intent=getIntent();
        title=intent.getStringExtra("title");
        messageType=intent.getStringExtra("messageType");
        content=intent.getStringExtra("content");
        classId=intent.getStringExtra("classId");
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        lv_student = (ListView) findViewById(R.id.lv_student);
        tv_selectStudent = (TextView) findViewById(R.id.tv_selectStudent);
        tv_comStudent = (TextView) findViewById(R.id.tv_comStudent);
        iv_ass_back = (ImageView) findViewById(R.id.iv_ass_back);
        ll_remind= (LinearLayout) findViewById(R.id.ll_remind);
        // The request is asynchronous, so the adapter starts empty and is refreshed when parseJson
        // adds rows.
        getData();
        adapter = new MyAdapter();
        lv_student.setAdapter(adapter);
        tv_selectStudent.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        tv_comStudent.setOnClickListener(this);
        rl_all.setOnClickListener(this);
        iv_ass_back.setOnClickListener(this);
        tv_comStudent.setText(getResources().getString(R.string.send));
    }

    public void getData() {
        Map<String, Object> map = new HashMap<>();
        // Token and account come from shared preferences and default to empty strings if they were
        // never stored.
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("classId",classId);
        String url="https://m.school.example/service/teacher/task/getStudentList/0";
        // 1001 is the what code that uiHandler uses to route this reply to parseJson.
        new MyInterfaceIml(this).requestData(uiHandler,1001,url,map);
    }

    private void requestInforation(){
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("studentIds",studentIds);
        map.put("title",title);
        map.put("content",content);
        map.put("messageType",messageType);
        String url="https://m.school.example/service/information/createInformation/0";
        // 1002 is the what code that routes this reply to parseInforation.
        new MyInterfaceIml(this).requestData(uiHandler,1002,url,map);
    }

    /**
     * Created on the main thread, so handleMessage runs on the main looper, where views may be
     * changed.
     */
    Handler uiHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    parseJson((JSONObject) msg.obj);
                    break;
                case 1002:
                    parseInforation((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the list and the select button only when the reply converts to a bean, has resultCode
     * "0" and carries a non-empty result; in every other case ll_remind is shown instead.
     */
    public void parseJson(JSONObject obj) {
        Log.e("---student",obj.toString());
        GetStudentList data = GsonUtil.GsonToBean(obj, GetStudentList.class);
        if (data!=null){
            if (data.getResultCode().equals("0")){
                if (data.getResult()!=null&&data.getResult().size()>0){
                    ll_remind.setVisibility(View.GONE);
                    lv_student.setVisibility(View.VISIBLE);
                    tv_selectStudent.setVisibility(View.VISIBLE);
                    // addAll appends, so a second reply would add its rows after the first. ans is
                    // then recreated with every flag false, which drops any earlier checks.
                    list.addAll(data.getResult());
                    ans=new boolean[list.size()];
                    adapter.notifyDataSetChanged();
                }else {
                    ll_remind.setVisibility(View.VISIBLE);
                    lv_student.setVisibility(View.GONE);
                    tv_selectStudent.setVisibility(View.GONE);
                }
            }else {
                ll_remind.setVisibility(View.VISIBLE);
                lv_student.setVisibility(View.GONE);
                tv_selectStudent.setVisibility(View.GONE);
            }
        }else {
            ll_remind.setVisibility(View.VISIBLE);
            lv_student.setVisibility(View.GONE);
            tv_selectStudent.setVisibility(View.GONE);
        }
    }

    /**
     * A resultCode of "0" reports success and closes the screen, and "-1" reports failure. Any
     * other code does nothing, and a reply without resultCode only prints the JSONException.
     */
    public void parseInforation(JSONObject obj){
        try {
            String resultCode=obj.getString("resultCode");
            if ("0".equals(resultCode)){
                Toast.makeText(this,"消息发送成功",Toast.LENGTH_SHORT).show();
                finish();
            }else if ("-1".equals(resultCode)){
                Toast.makeText(this,"消息发送失败",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_ass_back:
                finish();
                break;
            case R.id.rl_all:
                allChecked=true;
                // notifyDataSetChanged only schedules a redraw, so the loop below finishes before
                // the rows rebind, and the rows then show the checked icon.
                adapter.notifyDataSetChanged();
                for (int i=0;i<list.size();i++){
                    ans[i]=true;
                }
                // Rebuilding list_pid here means select-all counts for sending even if no row is
                // tapped.
                getCheck(ans);
                break;
            case R.id.tv_selectStudent:
                // rl_all and tv_comStudent appear only once select mode is on.
                selectMode=true;
                rl_all.setVisibility(View.VISIBLE);
                tv_comStudent.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_comStudent:
                // An empty list_pid means no flag in ans is set.
                if (list_pid.size()==0){
                    Toast.makeText(this,"请选择学生",Toast.LENGTH_SHORT).show();
                }else {
                    // Resetting first stops a repeated send from appending to the previous ids.
                    // For example, pids 12 and 34 give "12;34;", trailing separator included.
                    studentIds="";
                    for (int i=0;i<list_pid.size();i++){
                        studentIds+=list_pid.get(i)+";";
                    }
                    requestInforation();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Clearing before the scan keeps each checked id exactly once, in list order, however many
     * times this runs.
     */
    public void getCheck(boolean[] answer) {
        // rebuild the selected ids from the current check states
        list_pid.clear();
        for (int i = 0; i < answer.length; i++) {
            if (answer[i]) {
                // Appending "" converts the pid to its string form.
                list_pid.add(list.get(i).getPid() + "");
            }
        }
    }

    public class ViewHolder {
        private TextView tv_tel;
        private TextView tv_name;
        private ImageView iv_select;
        private TextView tv_where;
        private RelativeLayout rl_select;
    }

    /**
     * Binds list entries to rows; the checkbox state comes from ans and the checkbox visibility
     * from selectMode.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SendStudentMessage.this, R.layout.select_student_item, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_tel= (TextView) convertView.findViewById(R.id.tv_tel);
                holder.tv_where= (TextView) convertView.findViewById(R.id.tv_where);
                holder.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled row still shows the previous student's icon, so the icon is set from ans
            // on every bind.
            if (ans[position]){
                holder.iv_select.setBackgroundResource(R.mipmap.select);
            }else {
                holder.iv_select.setBackgroundResource(R.mipmap.noselect);
            }
            holder.rl_select.setVisibility(View.GONE);
            if (selectMode) {
                holder.rl_select.setVisibility(View.VISIBLE);
            } else {
                holder.rl_select.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(list.get(position).getName())){
                holder.tv_name.setText(list.get(position).getName());
            }
            if (!TextUtils.isEmpty(list.get(position).getStudentId())){
                holder.tv_tel.setText(list.get(position).getStudentId());
            }
            if (!TextUtils.isEmpty(list.get(position).getClassName())){
                holder.tv_where.setText(list.get(position).getClassName());
            }

            // The listener is replaced on every bind so that it captures this row's current
            // position, not the position the recycled view showed earlier.
            holder.rl_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag and the icon together, then rebuilds list_pid, so a send
                    // always matches what is on screen.
                    if (!ans[position]) {
                        holder.iv_select.setBackgroundResource(R.mipmap.select);
                        ans[position] = true;
                    } else {
                        holder.iv_select.setBackgroundResource(R.mipmap.noselect);
                        ans[position] = false;
                    }
                    getCheck(ans);
                }
            });
            return convertView;
        }
    }


}
