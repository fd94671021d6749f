/*
 * Lets the user pick one or more classes and send them a message whose title, content and type
 * come from the launching intent. It reuses the student-selection layout, retitled for classes,
 * and loads the class list as request 1001. Ticks are kept in ans, and getCheck collects the
 * ticked class ids into list_pid. Pressing send joins those ids into classIds and posts the
 * message as request 1002. parseInforation then closes the screen on success or shows a failure
 * toast. Both replies arrive through the single uiHandler, which dispatches on the what code.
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

import com.dalbetix.bean.ClassList;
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

public class SendClassMessageActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_selectStudent, tv_comStudent, tv_title;
    private RelativeLayout rl_back, rl_all;
    private ListView lv_student;
    private List<ClassList.Result> list = new ArrayList<>();
    private MyAdapter adapter;
    private boolean selectMode = false;
    private Map<Integer, Boolean> isChecked = new HashMap<Integer, Boolean>();
    /**
     * Class ids of the ticked rows as strings, rebuilt by getCheck after every change.
     */
    private ArrayList<String> list_pid = new ArrayList<>();
    //判断是否全选
    private boolean allChecked = false;
    private LinearLayout ll_remind;
    /**
     * Copied from the intent in onCreate and sent unchanged in requestInforation. Each is null if
     * its extra is absent.
     */
    private String title, messageType, content;
    private ImageView iv_ass_back;
    /**
     * classIds holds the semicolon-joined selection and is rebuilt just before each send.
     */
    private String classId, classIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the student-selection layout, so the view ids below come from it. The title and
        // button text are then overwritten to suit class selection.
        setContentView(R.layout.activity_select_student);
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        messageType = intent.getStringExtra("messageType");
        content = intent.getStringExtra("content");
        rl_all = (RelativeLayout) this.findViewById(R.id.rl_all);
        rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
        lv_student = (ListView) this.findViewById(R.id.lv_student);
        tv_selectStudent = (TextView) this.findViewById(R.id.tv_selectStudent);
        tv_comStudent = (TextView) this.findViewById(R.id.tv_comStudent);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        iv_ass_back = (ImageView) this.findViewById(R.id.iv_ass_back);
        ll_remind = (LinearLayout) this.findViewById(R.id.ll_remind);
        tv_title.setText("选择班级");
        // The confirm control acts as the send button on this screen.
        tv_comStudent.setText(getResources().getString(R.string.send));
        getData();
        adapter = new MyAdapter();
        lv_student.setAdapter(adapter);
        tv_selectStudent.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        tv_comStudent.setOnClickListener(this);
        rl_all.setOnClickListener(this);
        iv_ass_back.setOnClickListener(this);

    }

    /**
     * Unlike the student list, no class id is sent: the class list is requested with only the
     * token and login account, each defaulting to an empty string when not stored. The reply
     * arrives as message 1001.
     */
    public void getData() {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(SendClassMessageActivity.this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        String url = "https://m.school.example/service/teacher/teaching/getClassList/0";
        new MyInterfaceIml(SendClassMessageActivity.this).requestData(uiHandler, 1001, url, map);
    }

    /**
     * Both requests post to this one handler. 1001 carries the class list and 1002 the send
     * result, so the two codes must stay distinct. Any other code is ignored.
     */
    Handler uiHandler = new Handler() {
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
     * Applies the same rule as the student screen: only result code "0" with a non-empty result
     * shows the list. A null bean, another code, or a null or empty result shows the reminder
     * layout instead.
     */
    public void parseJson(JSONObject obj) {
        Log.e("---student", obj.toString());
        ClassList data = GsonUtil.GsonToBean(obj, ClassList.class);
        if (data != null) {
            if ("0".equals(data.getResultCode())) {
                if (data.getResult() != null && data.getResult().size() > 0) {
                    ll_remind.setVisibility(View.GONE);
                    lv_student.setVisibility(View.VISIBLE);
                    tv_selectStudent.setVisibility(View.VISIBLE);
                    // Appends the classes and reallocates ans at the full new length, all
                    // unticked, so any earlier ticks are dropped.
                    list.addAll(data.getResult());
                    ans = new boolean[list.size()];
                    adapter.notifyDataSetChanged();
                } else {
                    ll_remind.setVisibility(View.VISIBLE);
                    lv_student.setVisibility(View.GONE);
                    tv_selectStudent.setVisibility(View.GONE);
                }
            } else {
                ll_remind.setVisibility(View.VISIBLE);
                lv_student.setVisibility(View.GONE);
                tv_selectStudent.setVisibility(View.GONE);
            }
        } else {
            ll_remind.setVisibility(View.VISIBLE);
            lv_student.setVisibility(View.GONE);
            tv_selectStudent.setVisibility(View.GONE);
        }
    }

    /**
     * Reads resultCode straight from the JSON. "0" shows a success toast and finishes the screen,
     * "-1" shows a failure toast, and any other code shows nothing. A missing resultCode key makes
     * getString throw JSONException, which is only printed to the log.
     */
    public void parseInforation(JSONObject obj) {
        try {
            String resultCode = obj.getString("resultCode");
            if ("0".equals(resultCode)) {
                Toast.makeText(this, "消息发送成功", Toast.LENGTH_SHORT).show();
                this.finish();
            }else if("-1".equals(resultCode)){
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
                this.finish();
                break;
            // Either back control leaves without sending anything.
            case R.id.iv_ass_back:
                this.finish();
                break;
            case R.id.rl_all:
                // Select-all ticks every class and rebuilds list_pid. With 2 classes, both ids are
                // collected in list order.
                allChecked = true;
                adapter.notifyDataSetChanged();
                for (int i = 0; i < list.size(); i++) {
                    ans[i] = true;
                }
                getCheck(ans);
                break;
            case R.id.tv_selectStudent:
                //显示选择相关信息，如多选框
                selectMode = true;
                rl_all.setVisibility(View.VISIBLE);
                tv_comStudent.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_comStudent:
                // Sending needs at least one ticked class. With an empty selection, only a toast
                // asking the user to choose a class is shown.
                if (list_pid.size() == 0) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                } else {
                    // classIds is cleared first so repeated presses do not append twice. Each id
                    // is then added followed by a semicolon, so ids 5 and 9 give "5;9;" with a
                    // trailing separator.
                    classIds = "";
                    for (int i = 0; i < list_pid.size(); i++) {
                        classIds = classIds + list_pid.get(i) + ";";
                    }
                    requestInforation();
                }
                break;
        }
    }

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

        /**
         * Recycled rows are refreshed from ans and selectMode on every bind, so the tick image and
         * tick-area visibility follow the shown position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SendClassMessageActivity.this, R.layout.class_list_item, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (ans[position]) {
                holder.iv_select.setBackgroundResource(R.mipmap.select);
            } else {
                holder.iv_select.setBackgroundResource(R.mipmap.noselect);
            }
            holder.rl_select.setVisibility(View.GONE);
            if (selectMode) {
                holder.rl_select.setVisibility(View.VISIBLE);
            } else {
                holder.rl_select.setVisibility(View.GONE);
            }
            // Only the class name is shown, and only when it is non-empty.
            if (!TextUtils.isEmpty(list.get(position).getClassName())) {
                holder.tv_name.setText(list.get(position).getClassName());
            }
            // A fresh listener on each bind toggles ans for the captured position, swaps the image
            // directly, and rebuilds list_pid so the send step sees the current selection.
            holder.rl_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    public class ViewHolder {
        private ImageView iv_select;
        private TextView tv_name;
        private RelativeLayout rl_select;
    }

    /**
     * One tick flag per class in list, sized in parseJson. The adapter, the select-all handler and
     * getCheck index it by position.
     */
    private boolean ans[];

    /**
     * Collects, in list order, the class id of every ticked index as a string. For example, ticks
     * on rows 0 and 2 give those two classes' ids.
     */
    public void getCheck(boolean answer[]) {
        // rebuild the selection from the current check states
        list_pid.clear();
        for (int i = 0; i < answer.length; i++) {
            if (answer[i] == true) {
                list_pid.add(list.get(i).getClassId() + "");
            }
        }
    }

    /*
   * 请求数据接口*/
    private void requestInforation() {
        // Combines the stored token and login account with the joined classIds and the title,
        // content and message type taken from the intent.
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(SendClassMessageActivity.this, "token", "");
        String acc = SharedPrefsUtil.getValue(SendClassMessageActivity.this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("classIds", classIds);
        map.put("title", title);
        map.put("content", content);
        map.put("messageType", messageType);
        String url = "https://m.school.example/service/information/createInformation/0";
        // The reply returns as message 1002 and is handled by parseInforation.
        new MyInterfaceIml(SendClassMessageActivity.this).
                requestData(uiHandler, 1002, url, map);
    }

}
