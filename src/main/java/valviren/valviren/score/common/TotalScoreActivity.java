/*
 * Lists the total-score items of one class in a course and opens a detail screen for the tapped
 * item. onCreate reads courseId, classId and studentName from the launching intent, then binds the
 * views, wires the back arrow, attaches the adapter and sends the request. The reply reaches
 * uiHandler under code 1001, and parseJson appends the items to the list or shows the reminder
 * panel. A row tap uses the item's Str4 to pick ModuleScoreActivity or ConventionTotalActivity. It
 * passes along courseId, classId and the item's Str3 as totalId.
 */
package valviren.valviren.score.common;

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
import valviren.valviren.score.train.ConventionTotalActivity;
import valviren.valviren.score.train.ModuleScoreActivity;

import com.dalbetix.bean.GetTotalNames;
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

public class TotalScoreActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Backs MyAdapter and is filled only by parseJson. It is never cleared.
     */
    private List<GetTotalNames.Result> list = new ArrayList<>();
    private ListView listView;
    private MyAdapter adapter;
    private String courseId;
    private LinearLayout ll_remind;
    private ImageView iv_tot_back;
    private String classId;
    private TextView tv_remind;//提醒
    private String studentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_score);
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        classId = intent.getStringExtra("classId");
        studentName = intent.getStringExtra("studentName");
        // The order matters. initView must run before setClick and initData, because both use the
        // views it finds. initData must run before getData, so the adapter exists when a reply
        // arrives.
        initView();
        setClick();
        initData();
        getData();
    }

    private void initData() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    private void setClick() {
        iv_tot_back.setOnClickListener(this);
    }

    /**
     * getStringExtra returns null for a missing extra, so a launch without studentName sends that
     * key with a null value. The token and account default to an empty string.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        map.put("classId", classId);
        map.put("studentName", studentName);//学生姓名
        String url = "https://m.campus.example/service/teacher/Grades/getTotalNames/0";
        new MyInterfaceIml(TotalScoreActivity.this).requestData(uiHandler, 1001, url, map);
    }

    /**
     * Bound to the looper of the thread that creates the activity. Only code 1001, the code
     * getData passes, reaches parseJson.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    parseJson((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**
     * A "0" result with at least one item hides the reminder and appends the items. A null or
     * empty result shows the reminder and hides the list. The two result-code checks exclude each
     * other, so at most one branch runs per reply.
     */
    public void parseJson(JSONObject obj) {
        Log.e("----getTotalNames", obj.toString());
        GetTotalNames data = GsonUtil.GsonToBean(obj, GetTotalNames.class);
        if (data != null) {
            String resultCode = data.getResultCode();
            if ("0".equals(resultCode)) {
                if (data.getResult() != null && data.getResult().size() > 0) {
                    ll_remind.setVisibility(View.GONE);
                    list.addAll(data.getResult());
                    adapter.notifyDataSetChanged();
                } else {
                    ll_remind.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
            // For "-1" without the "-99" no-login code, the server's message replaces the reminder
            // text when it is non-empty. Otherwise the reminder keeps the text it already had.
            if ("-1".equals(resultCode)) {
                if ("-99".equals(data.getResultNoLoginCode())) {//返回登录界面
                    GoLogin goLogin = new GoLogin(TotalScoreActivity.this);
                    goLogin.goLogin();
                } else {
                    ll_remind.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                     if (!TextUtils.isEmpty(data.getResultMsg())) {
                    tv_remind.setText(data.getResultMsg());
                     }
                }
            }
        }
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_total_score);
        ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
        iv_tot_back = (ImageView) findViewById(R.id.iv_tot_back);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
    }

    /**
     * Only the back arrow is wired to this listener, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tot_back:
                finish();
                break;
        }
    }

    private class MyAdapter extends BaseAdapter {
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(TotalScoreActivity.this, R.layout.fragment_total_score_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_serial_number = (TextView) convertView.findViewById(R.id.tv_serial_number);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.ll_total_score = (LinearLayout) convertView.findViewById(R.id.ll_total_score);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Numbering starts at 1 for position 0.
            holder.tv_serial_number.setText("" + (position + 1));

            if (!TextUtils.isEmpty(list.get(position).getStr2())) {
                holder.tv_name.setText(list.get(position).getStr2());//成绩名称
            } else {
                holder.tv_name.setText("");
            }
            if (!TextUtils.isEmpty(list.get(position).getStr1())) {
                holder.tv_number.setText(list.get(position).getStr1());//成绩
            } else {
                holder.tv_number.setText("");
            }
            // The listener is set again on every getView call. That way a recycled row opens the
            // item now at this position, not the one it showed before.
            holder.ll_total_score.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Str4 picks the detail screen: "02" opens module scores and "01" opens
                    // ConventionTotalActivity, while any other value, or none, does nothing.
                    if ("02".equals(list.get(position).getStr4())) {//02:模块课程成绩
                        Intent intent = new Intent(TotalScoreActivity.this, ModuleScoreActivity.class);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("classId", classId);
                        intent.putExtra("totalId", "" + list.get(position).getStr3());
                        startActivity(intent);
                    }
                    if ("01".equals(list.get(position).getStr4())) {
                        Intent intent = new Intent(TotalScoreActivity.this, ConventionTotalActivity.class);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("classId", classId);
                        intent.putExtra("totalId", list.get(position).getStr3() + "");
                        startActivity(intent);
                    }
                }
            });


            return convertView;

        }
    }

    /**
     * Caches a row's views and is kept as the row's tag. ll_total_score is the area that takes the
     * tap.
     */
    private class ViewHolder {
        private TextView tv_serial_number;
        private TextView tv_name;
        private TextView tv_number;
        private LinearLayout ll_total_score;
    }
}
