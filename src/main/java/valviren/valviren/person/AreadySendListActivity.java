/*
 * Lists the messages the user has sent, 20 per page, with pull to refresh and load more. getData
 * posts the stored token and account, status "1" and the page map through MyInterfaceIml, and the
 * reply arrives at uiHandler as message 1001. parseJson maps that reply to ListTeacherMessage,
 * replaces or extends the row list, and switches between the list and the ll_remind view. start is
 * the page index that refresh resets and load-more advances, and data keeps the last parsed reply,
 * from which load-more reads the page count. Tapping a row's detail area opens MessageMoreActivity
 * with that row.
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

import com.dalbetix.bean.ListTeacherMessage;
import com.dalbetix.pullableview.PullToRefreshLayout;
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
 * 已发送消息列表
 */
public class AreadySendListActivity extends AppCompatActivity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener {
    private ImageView iv_brief_review_back;
    private ListView listView;
    private LinearLayout ll_remind;
    private MyAdapter adapter;
    private PullToRefreshLayout ptrl;
    /**
     * 1-based page index sent as pageIndex; a reply that arrives while it is 1 replaces the list
     * instead of extending it.
     */
    private int start = 1;
    /**
     * Last parsed reply; it stays null until one parses, and load-more then reports FAIL.
     */
    private ListTeacherMessage data;
    /**
     * Backing rows for the adapter; cleared only when page 1 arrives.
     */
    private List<ListTeacherMessage.HashMapList> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_send_list);
        AppManager.getAppManager().addActivity(this);
        listView = (ListView) findViewById(R.id.content_view);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        iv_brief_review_back = (ImageView) findViewById(R.id.iv_brief_review_back);
        ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        ptrl.setOnRefreshListener(this);
        iv_brief_review_back.setOnClickListener(this);
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // Missing prefs give empty strings, so the request is still sent with a blank token and
        // account.
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("status", "1");
        // Nested page object: with start = 3 it becomes {pageIndex: 3, pageSize: 20}.
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageIndex",start);
        pageMap.put("pageSize",20);
        map.put("page",pageMap);
        String url = "https://m.service.example/service/information/listTeacherMessge/0";
        new MyInterfaceIml(this).requestData(uiHandler, 1001, url, map);
    }

    /**
     * Only 1001 is handled. refreshFinish(SUCCEED) runs on every such reply, whether a refresh,
     * the first load or a load-more sent the request.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    parseJson((JSONObject) msg.obj);
                    break;
            }
        }
    };

    private void parseJson(JSONObject obj) {
        Log.e("--lv", obj.toString());
        // If mapping yields null, nothing on screen changes.
        data = GsonUtil.GsonToBean(obj, ListTeacherMessage.class);
        if (data != null){
            // Only result code "0" counts as success. Any other code, a null result, or a null or
            // empty row list shows ll_remind and hides the list.
            if ("0".equals(data.getResultCode())) {
                if (data.getResult() != null){
                    if (data.getResult().getHashMapList() != null&& data.getResult().getHashMapList().size() > 0){
                        ll_remind.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Page 1 replaces the rows and later pages append: 20 rows from page 1
                        // plus 5 from page 2 leave 25.
                        if (start == 1) {
                            list.clear();
                        }
                        list.addAll(data.getResult().getHashMapList());
                        adapter.notifyDataSetChanged();
                    }else{
                        ll_remind.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }else{
                    ll_remind.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }else{
                ll_remind.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cached row views, so findViewById runs once per inflated row rather than on every bind.
     */
    private class ViewHolder {
        private TextView tv_time;
        private TextView tv_name;
        private TextView tv_date;
        private TextView tv_content;
        private RelativeLayout rl_detail;
        private TextView tv_person;
    }

    /**
     * After a 1-second delay, goes back to page 1 and fetches; the spinner is closed by uiHandler
     * when the reply comes.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                start = 1;
                getData();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * After a 1-second delay, moves to the next page and fetches it only if it is within
     * getPages() of the last reply. With 3 pages and start at 3, start becomes 4 and NO_MORE is
     * reported. start stays advanced until a refresh resets it. SUCCEED is reported as soon as the
     * request is sent, before its rows arrive.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (data != null){
                    if (data.getResult() != null){
                        if (data.getResult().getPage() != null){
                            start++;
                            if (start <= data.getResult().getPage().getPages()) {
                                getData();
                                ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            } else {
                                ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                            }
                        }else{
                            ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                        }
                    }else{
                        ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                    }
                }else{
                    // No reply has been parsed yet, so this reports FAIL and leaves start
                    // unchanged.
                    ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Row count comes from list; getItem and getItemId return fixed placeholders, so rows are
     * reached only through list.
     */
    private class MyAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the holder only for a new row; a recycled row reuses the holder
            // in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(AreadySendListActivity.this, R.layout.activity_message_detail_item, null);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_message_detail_item_time);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_msg_detail_item_name);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_msg_detail_item_date);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_msg_detail_item_content);
                holder.rl_detail = (RelativeLayout) convertView.findViewById(R.id.rl_message_detail_item_xiangqing);
                holder.tv_person = (TextView) convertView.findViewById(R.id.tv_msg_detail_item_person);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each empty field clears its view so a recycled row does not show old text. An empty
            // send date also clears tv_date, though the send-time branch below sets tv_date again.
            if (!TextUtils.isEmpty(list.get(position).getSendDate())) {
                holder.tv_time.setText(list.get(position).getSendDate());
            } else {
                holder.tv_time.setText("");
                holder.tv_date.setText("");
            }
            if (!TextUtils.isEmpty(list.get(position).getTitle())) {
                holder.tv_name.setText("标题: "+list.get(position).getTitle());
            } else {
                holder.tv_name.setText("");
            }

            if (!TextUtils.isEmpty(list.get(position).getSendTime())) {
                holder.tv_date.setText("时间: " + list.get(position).getSendTime());
            } else {
                holder.tv_date.setText("");
            }
            if (!TextUtils.isEmpty(list.get(position).getContent())) {
                holder.tv_content.setText("内容: "+list.get(position).getContent());
            } else {
                holder.tv_content.setText("");
            }
            // The recipient line in the shared row layout is not used here.
            holder.tv_person.setVisibility(View.GONE);
            // position is captured per bind and the row is read from list at click time. The flag
            // "listTeacher" goes along with the row's pid and the row itself.
            holder.rl_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AreadySendListActivity.this, MessageMoreActivity.class);
                    intent.putExtra("pid", list.get(position).getPid());
                    // The row object must implement Serializable to go into the extra.
                    intent.putExtra("hashMapList", list.get(position));
                    intent.putExtra("flag", "listTeacher");
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_brief_review_back:
                finish();
                break;
        }
    }
}
