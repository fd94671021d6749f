/*
 * Shows the paged list of people who received one message, picked by the "messageId" intent extra,
 * inside a pull-to-refresh layout. onCreate wires the views and asks for page 1. getData posts a
 * request for the page held in start, and the answer comes back asynchronously through uiHandler
 * as a JSONObject under code 1001. The handler first closes the pull-down or load-more spinner,
 * then parseJson either replaces the rows (page 1) or appends them and notifies the adapter.
 * onRefresh resets start to 1, while onLoadMore advances it only while the last parsed page info
 * allows.
 */
package valviren.valviren.person;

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

import com.dalbetix.bean.TeacherReceiverPersonList;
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

public class TeacherMessgeReceiverListActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private String messageId;
    private ListView listView;
    private MyAdapter adapter;
    private PullToRefreshLayout ptrl;
    private ImageView iv_about_back;
    /**
     * 1-based page index sent as pageIndex; getData, the handler and parseJson all read it to tell
     * a refresh from a load-more.
     */
    private int start = 1;
    /**
     * Last parsed response, kept so onLoadMore can read the total page count; it stays null until
     * a first answer parses.
     */
    private TeacherReceiverPersonList data;
    private LinearLayout ll_remind;

    /**
     * Rows shown by MyAdapter; cleared only when page 1 arrives, so later pages accumulate after
     * it.
     */
    private List<TeacherReceiverPersonList.Result.HashMapList> list = new ArrayList<>();

    /**
     * Code 1001 is the same code getData passes to requestData; any other code is ignored.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // start still holds the page just requested, so page 1 closes the pull-down
                    // header and any later page closes the load-more footer.
                    if (start == 1) {
                        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    parseJson((JSONObject)msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_message_receiver_list);
        AppManager.getAppManager().addActivity(this);
        messageId = getIntent().getStringExtra("messageId");

        listView = (ListView) findViewById(R.id.content_view);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
        iv_about_back = (ImageView) findViewById(R.id.iv_about_back);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        iv_about_back.setOnClickListener(this);
        ptrl.setOnRefreshListener(this);

        getData();
    }
    public void getData(){

        // Body holds the token and account from shared preferences (empty string when absent), the
        // message id, and a nested page object with a fixed size of 20; the second load-more sends
        // pageIndex 3, pageSize 20.
        Map<String,Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken",token);
        map.put("loginAccount",acc);
        map.put("messageId",messageId);
        Map<String,Object> pageMap = new HashMap<>();
        pageMap.put("pageIndex",start);
        pageMap.put("pageSize",20);

        map.put("page",pageMap);
        String url = "https://m.school.example/service/information/teacherMessageReceiverList/0";
        // Nothing is returned here; the answer reaches uiHandler under code 1001.
        new MyInterfaceIml(TeacherMessgeReceiverListActivity.this).requestData(uiHandler, 1001, url, map);
    }
    public void parseJson(JSONObject obj){
        Log.e("---TaskList2", obj.toString());
        // A null bean, a null result or an empty row list all end in the same state: list and
        // refresh layout hidden, reminder shown.
        data = GsonUtil.GsonToBean(obj, TeacherReceiverPersonList.class);
        if(data!=null){
            if(data.getResult()!=null){
                if(data.getResult().getHashMapList()!=null&&data.getResult().getHashMapList().size()>0){
                    ll_remind.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    ptrl.setVisibility(View.VISIBLE);
                    // Page 1 replaces the rows and later pages append: a first page of 20 followed
                    // by a second page of 5 leaves 25 rows.
                    if(start == 1){
                        list.clear();
                    }
                    list.addAll(data.getResult().getHashMapList());
                    adapter.notifyDataSetChanged();
                }else{
                    listView.setVisibility(View.GONE);
                    ll_remind.setVisibility(View.VISIBLE);
                    ptrl.setVisibility(View.GONE);
                }
            }else{
                listView.setVisibility(View.GONE);
                ll_remind.setVisibility(View.VISIBLE);
                ptrl.setVisibility(View.GONE);
            }
        }else{
            listView.setVisibility(View.GONE);
            ll_remind.setVisibility(View.VISIBLE);
            ptrl.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_about_back:
                finish();
                break;
        }
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        start = 1;
        getData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // start is advanced before the check: with 3 pages and start at 3, start becomes 4, 4 > 3,
        // so the footer reports NO_MORE and no request is sent. A null bean reports FAIL, a
        // missing result or page object NO_MORE.
        if (data != null) {

            if (data.getResult() != null) {
                if(data.getResult().getPage()!=null){
                    start++;
                    if(start<=data.getResult().getPage().getPages()){
                        getData();
                    }else{
                        ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                    }
                } else {
                    ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }
            } else {
                ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
            }

        } else {
            ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
    }
    private class ViewHolder{
        private TextView tv_name;
        private TextView tv_tel;
    }


    /**
     * Reads the activity's list directly, so each change to it must be followed by
     * notifyDataSetChanged, as parseJson does.
     */
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated only when none is recycled; its two text views are cached in a
            // ViewHolder tag and reused later.
            if(view==null){
                holder = new ViewHolder();
                view = View.inflate(TeacherMessgeReceiverListActivity.this,R.layout.receiver_message_person_item,null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_tel = (TextView) view.findViewById(R.id.tv_tel);


                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            // Name and account are written only when non-empty.
            if(!TextUtils.isEmpty(list.get(i).getName())){
                holder.tv_name.setText(list.get(i).getName());
            }
            if(!TextUtils.isEmpty(list.get(i).getAccount())){
                holder.tv_tel.setText(list.get(i).getAccount());
            }



            return view;
        }
    }

}
