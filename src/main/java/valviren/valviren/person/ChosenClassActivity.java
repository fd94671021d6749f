/*
 * Lists the user's classes and passes a message draft on to the class the user picks. onCreate
 * stores the title, messageType and content extras, attaches MyAdapter to the list view and calls
 * getData, whose reply arrives on uiHandler as message 1001 and goes to parseJson. parseJson
 * either refills the shared list and refreshes the adapter or swaps the list for the empty-page
 * layout. Tapping a row starts SendStudentMessage with the three stored extras plus that row's
 * classId, then closes this page so that going back from the next page skips it.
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

import org.json.JSONObject;

/**
 * 班级选择页面
 */
public class ChosenClassActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView lv_class;//班级列表
    private ImageView iv_ass_back;//返回按钮
    /**
     * Backing data for MyAdapter; parseJson changes its contents in place rather than replacing
     * the object, so the adapter keeps reading the same list.
     */
    private List<ClassList.Result> list = new ArrayList<>();
    private MyAdapter adapter;
    private LinearLayout ll_remind;//空页面
    /**
     * These three come from the caller in onCreate and are only forwarded, unchanged, to
     * SendStudentMessage.
     */
    private String title;
    private String messageType;
    private String content;

    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1001://刷新Listview
                    parseJson((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosen_class);
        AppManager.getAppManager().addActivity(this);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        messageType = intent.getStringExtra("messageType");
        content = intent.getStringExtra("content");

        lv_class = (ListView) findViewById(R.id.lv_class);
        iv_ass_back = (ImageView) findViewById(R.id.iv_ass_back);
        ll_remind = (LinearLayout) findViewById(R.id.ll_remind);

        // The adapter is attached before the request goes out, so the list starts empty and fills
        // once the reply is parsed.
        adapter = new MyAdapter();
        lv_class.setAdapter(adapter);

        getData();

        iv_ass_back.setOnClickListener(this);
    }

    /**
     * 联网获取班级数据
     */
    public void getData() {
        Map<String, Object> map = new HashMap<String, Object>();

        //从本地获取token
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");

        map.put("userToken", token);
        map.put("loginAccount", acc);

        String url = "https://m.cloudclass.example/service/teacher/teaching/getClassList/0";

        MyInterfaceIml send = new MyInterfaceIml(this);
        send.requestData(uiHandler, 1001, url, map);
    }

    public void parseJson(JSONObject obj) {

        // Logs the raw reply at error level on every load.
        Log.e("---student", obj.toString());

        // A reply that cannot be turned into a ClassList, a result code other than "0", or a null
        // or empty result list all show ll_remind and hide the list; only a non-empty result
        // refills the list.
        ClassList data = GsonUtil.GsonToBean(obj, ClassList.class);
        if (data != null) {
            if ("0".equals(data.getResultCode())) {
                if (data.getResult() == null || data.getResult().size() <= 0) {
                    ll_remind.setVisibility(View.VISIBLE);
                    lv_class.setVisibility(View.GONE);
                } else {
                    ll_remind.setVisibility(View.GONE);
                    lv_class.setVisibility(View.VISIBLE);
                    // Clearing first makes a reload replace rather than append: three old rows and
                    // a reply with two classes end up as two rows.
                    list.clear();
                    list.addAll(data.getResult());
                    adapter.notifyDataSetChanged();
                }
            }else{
                ll_remind.setVisibility(View.VISIBLE);
                lv_class.setVisibility(View.GONE);
            }
        }else{
            ll_remind.setVisibility(View.VISIBLE);
            lv_class.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ass_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Holds a row's looked-up views; it is stored on the row with setTag so a recycled row skips
     * the findViewById calls.
     */
    public class ViewHolder {
        private TextView tv_name;
        private RelativeLayout rl_select;
        private RelativeLayout rl_all;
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
            // The position doubles as the item id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a new row must be inflated; otherwise the recycled row's
            // holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ChosenClassActivity.this, R.layout.class_list_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);//班级名称
                holder.rl_select = (RelativeLayout) convertView.findViewById(R.id.rl_select);
                holder.rl_all = (RelativeLayout) convertView.findViewById(R.id.rl_all);//班级item
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A blank class name leaves tv_name untouched, so a recycled row keeps showing the
            // name of the class it was last bound to.
            if (!TextUtils.isEmpty(list.get(position).getClassName())) {
                holder.tv_name.setText(list.get(position).getClassName());
            }

            //进入发送短信页面
            holder.rl_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChosenClassActivity.this, SendStudentMessage.class);
                    intent.putExtra("title", title);
                    intent.putExtra("messageType", messageType);
                    intent.putExtra("content",content);
                    intent.putExtra("classId", list.get(position).getClassId());
                    startActivity(intent);
                    // Finishing here removes the class picker from the back stack once a class has
                    // been chosen.
                    finish();
                }
            });

            return convertView;
        }
    }
}
