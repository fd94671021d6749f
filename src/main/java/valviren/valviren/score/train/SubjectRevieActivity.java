/*
 * Lists the questions for one pid and opens a detail screen for a tapped question. onCreate reads
 * the pid from the launching Intent and attaches the adapter. The request is sent from onStart, so
 * it repeats each time the screen becomes visible again, for example after returning from
 * SubjectRemarkActivity. The reply reaches uiHandler as message 1001, and parseJson replaces the
 * shared list with the new StudentsGradesDetail results before the adapter redraws. Each row's
 * click listener reads the same list to fill the extras for the detail screen.
 */
package valviren.valviren.score.train;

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
import android.widget.ListView;
import android.widget.TextView;

import valviren.valviren.R;
import valviren.valviren.score.SubjectRemarkActivity;

import com.dalbetix.bean.StudentsGradesDetail;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*错题详情*/
public class SubjectRevieActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView lv_subject;
    private ImageView iv_test_back;
    private String pid;
    private MyAdapter adapter;
    /**
     * Read by the adapter for display and by the row click listeners for the extras they pass on;
     * parseJson refills it after each reply.
     */
    private List<StudentsGradesDetail.Result> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_revie);

        AppManager.getAppManager().addActivity(this);  //添加Activity到堆栈

        lv_subject = (ListView) findViewById(R.id.lv_subject);
        iv_test_back = (ImageView) findViewById(R.id.iv_test_back);

        Intent intent = getIntent();

        // Read once here and reused by every later request sent from onStart.
        pid = intent.getStringExtra("pid");

        adapter = new MyAdapter();
        // Attached before onStart sends the first request, so parseJson always has an adapter to
        // notify.
        lv_subject.setAdapter(adapter);

        iv_test_back.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requesting here rather than in onCreate reloads the questions whenever the activity
        // comes back to the foreground.
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("pid", pid);
        final String url = "https://m.school.example/service/teacher/Grades/findStudentsGradesDetail/0";
        // The reply comes back to uiHandler tagged 1001, the only code handleMessage responds to.
        new MyInterfaceIml(this).requestData(uiHandler, 1001, url, map);
    }

    //处理网络请求
    Handler uiHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1001:
                    parseJson((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    //解析网络请求数据
    private void parseJson(JSONObject obj) {
        Log.e("---StudentsGradesDetail", obj.toString());
        StudentsGradesDetail data = GsonUtil.GsonToBean(obj, StudentsGradesDetail.class);
        if (data == null) {
            return;
        }
        // Only a result code of "0" updates the list; any other code keeps the rows already on
        // screen.
        if (data.getResultCode().equals("0")) {
            if (data.getResult() != null) {
                // Clearing first stops repeated onStart requests from adding the same questions
                // twice; a reply without a result list leaves the current rows in place.
                list.clear();
                list.addAll(data.getResult());
                adapter.notifyDataSetChanged();

            }
        }
    }

    //listView的自定义数据适配器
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
            // Recycled rows reuse the holder stored in the tag, so inflation and view lookups
            // happen once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SubjectRevieActivity.this, R.layout.activity_test_item, null);
                holder.tv_ser = (TextView) convertView.findViewById(R.id.tv_test_item_ser);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_test_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Numbering starts at 1, so the row at position 0 shows "1".
            holder.tv_ser.setText("" + (position + 1));
            if (!TextUtils.isEmpty(list.get(position).getQuestionContentStr())) {
                holder.tv_name.setText(list.get(position).getQuestionContentStr());
            } else {
                // Blanking keeps a recycled row from showing the previous question's text.
                holder.tv_name.setText("");
            }

            //监听事件
            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(SubjectRevieActivity.this, SubjectRemarkActivity.class);

                    // The detail screen receives the full question content, while the row itself
                    // shows the getQuestionContentStr text.
                    intent.putExtra("questionContent", list.get(position).getQuestionContent());
                    // Concatenating with an empty string turns the value into its text form, so
                    // the extra is stored as a String.
                    intent.putExtra("pid", list.get(position).getPid() + "");
                    intent.putExtra("errorAnswers", list.get(position).getErrorAnswers());
                    intent.putExtra("evaluateContent", list.get(position).getEvaluateContent());

                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    private class ViewHolder {
        private TextView tv_ser;
        private TextView tv_name;
    }

    //监听事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_test_back:
                // Closes the question list and returns to the previous screen.
                finish();
                break;
            default:
                break;
        }
    }
}
