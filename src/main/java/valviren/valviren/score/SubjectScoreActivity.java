/*
 * Lists the test papers submitted for one course, class and task, and opens a paper's review
 * screen when its row is tapped. onCreate reads the four filter IDs from the Intent, binds the
 * views, attaches MyAdapter over the shared list and then requests the list from the server. The
 * reply comes back through uiHandler to parseJson. parseJson either adds rows and refreshes the
 * adapter or shows the empty-state panel, and sends the user to login when the server reports no
 * session. Each row passes its item's pid to SubjectRevieActivity.
 */
package valviren.valviren.score;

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
import android.widget.TextView;

import valviren.valviren.R;
import valviren.valviren.score.train.SubjectRevieActivity;

import com.dalbetix.bean.SubjectList;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GoLogin;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 试题得分列表
 */

public class SubjectScoreActivity extends AppCompatActivity implements View.OnClickListener {
    private ListView lv_subject;
    private ImageView iv_back;
    /**
     * Backing data for MyAdapter; parseJson only appends and never clears, so each reply adds its
     * rows after the ones already there.
     */
    private List<SubjectList.Result> list = new ArrayList<>();
    private LinearLayout ll_remind;
    private MyAdapter adapter;
    /**
     * The "" defaults are replaced in onCreate by getStringExtra, which gives null when the extra
     * is absent.
     */
    private String courseId = "";
    private String classId = "";
    private String courseNum = "";
    private String taskId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_score);
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        classId = intent.getStringExtra("classId");
        courseNum = intent.getStringExtra("courseNum");
        taskId = intent.getStringExtra("taskId");
        initView();
        setClick();
        // The adapter is attached before getData, so the notifyDataSetChanged call in parseJson
        // always has an adapter to refresh.
        adapter = new MyAdapter();
        lv_subject.setAdapter(adapter);
        getData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_brief_back);
        lv_subject = (ListView) findViewById(R.id.lv_subject);
        ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
    }

    private void setClick() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_brief_back://返回
                finish();
                break;
        }
    }

    //请求数据
    public void getData() {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(SubjectScoreActivity.this, "token", "");
        String acc = SharedPrefsUtil.getValue(SubjectScoreActivity.this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        map.put("classId", classId);
        map.put("courseNum", courseNum);
        map.put("taskId", taskId);

        String url = "https://m.teaching-platform.example/service/teacher/Grades/subjectList/0";
        // FIRST_TYPE makes uiHandler pass the reply to parseJson.
        new MyInterfaceIml(SubjectScoreActivity.this).requestData(uiHandler, FIRST_TYPE, url, map);
    }

    static final int FIRST_TYPE=1001;//获取试题列表
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FIRST_TYPE:
                    parseJson((JSONObject) msg.obj);
                    break;
            }
        };
    };

    // 获取数据解析
    public void parseJson(JSONObject obj) {
        Log.e("---SubjectScoreActivity", obj.toString());
        SubjectList data = GsonUtil.GsonToBean(obj, SubjectList.class);
        if (data != null) {
            // Calling equals on the literal keeps a null result code from throwing.
            if ("0".equals(data.getResultCode())) {//成功
                // A null or empty result hides the list and shows the ll_remind panel instead.
                if (data.getResult() != null && data.getResult().size() > 0){
                    ll_remind.setVisibility(View.GONE);
                    list.addAll(data.getResult());
                    adapter.notifyDataSetChanged();
                }else {
                    ll_remind.setVisibility(View.VISIBLE);
                    lv_subject.setVisibility(View.GONE);
                }
            } else if ("-1".equals(data.getResultCode())) {//失败
                // The login redirect happens only when the result code is "-1" and the no-login
                // code is "-99"; other failures change nothing on screen.
                if ("-99".equals(data.getResultNoLoginCode())){//未登录
                    GoLogin goLogin = new GoLogin(this);
                    goLogin.goLogin();
                }
            }
        }
    }


    //holder
    public class ViewHolder{
        private TextView tv_subject_name;
        private TextView tv_subject_person;
        private LinearLayout ll_skip;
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
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means there is no recycled row, so one is inflated and its holder
            // is stored; otherwise the stored holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SubjectScoreActivity.this,R.layout.subject_score_item,null);
                holder.tv_subject_name = (TextView) convertView.findViewById(R.id.tv_subject_name);
                holder.tv_subject_person = (TextView) convertView.findViewById(R.id.tv_subject_person);
                holder.ll_skip = (LinearLayout) convertView.findViewById(R.id.ll_skip);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!TextUtils.isEmpty(list.get(position).getPaperName())){//测试名称
                holder.tv_subject_name.setText(list.get(position).getPaperName());
            }else {
                // Empty names are set to "" on purpose, so a recycled row never keeps the previous
                // item's text.
                holder.tv_subject_name.setText("");
            }
            if (!TextUtils.isEmpty(list.get(position).getSubmitName())){//提交人
                holder.tv_subject_person.setText(list.get(position).getSubmitName());
            }else {
                holder.tv_subject_person.setText("");
            }

            // A new listener is set on every bind, so a reused row opens the item at its current
            // position.
            holder.ll_skip.setOnClickListener(new View.OnClickListener() {//跳转详情，试题得分详情
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SubjectScoreActivity.this,SubjectRevieActivity.class);
                    // The pid is turned into a string with +"", e.g. 42 becomes "42".
                    intent.putExtra("pid",list.get(position).getPid()+"");//测试id
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
