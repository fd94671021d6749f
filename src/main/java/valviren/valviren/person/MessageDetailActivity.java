package valviren.valviren.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.bean.MessageDb;
import com.dalbetix.bean.MsQeeBean;
import com.dalbetix.bean.Result;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists the messages of one messageType for the logged-in account. Each server response is written
 * to the local database, and the list is always rebuilt from the database, so it shows every
 * cached message of this type and not just the 20 fetched.
 */
public class MessageDetailActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_detail;
    private ListView listView;
    private MyAdapter adapter;
    private  List<Result> list = new ArrayList<>();
    private String resultJson;
    private String accid;
    DbUtils db;

    private MsQeeBean msQeeBean;
    private String messageType;
    private String messageTypeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消显示系统的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_detail);
        AppManager.getAppManager().addActivity(this);
        // 获得传递过来的值
        Intent intent = getIntent();
        messageType = intent.getStringExtra("messageType");
        messageTypeName = intent.getStringExtra("messageTypeName");

        // initData() runs before accid and db are set and before the adapter exists. parseJson
        // needs all three, so this order relies on the response reaching the handler only after
        // onCreate has returned.
        initView();
        setClick();
        initData();
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        // Stamped on every cached row and used as a query filter, so accounts sharing the table
        // never see each other's messages.
        accid = SharedPrefsUtil.getValue(this,"loginAccount","");// 获取拥有权的账号
        // 获取存放数据库的表 的实例
        creatDB();
    }

    /**
     * 创建数据表
     */
    private void creatDB() {
        db = DbUtils.create(this);
    }

    /**
     * Acts only when resultCode is "0". A null bean or any other code leaves the list and the
     * empty-state image as they were. Database errors are caught below and also leave the screen
     * unchanged.
     */
    private void parseJson(JSONObject obj) {
        msQeeBean = GsonUtil.GsonToBean(obj,MsQeeBean.class);
        try {
            if (msQeeBean != null && "0".equals(msQeeBean.resultCode)) {
                if (msQeeBean.result != null && msQeeBean.result.size() > 0) {
                    // Cleared only when the server sent items. The else branch appends to list,
                    // which is still empty when no earlier response filled it.
                    list.clear();
                    for (int i = 0; i < msQeeBean.result.size(); i++) {
                        // 将数据存入数据表中
                        MessageDb r = new MessageDb();
                        r.setSendTimeTime(msQeeBean.result.get(i).sendTimeTime);
                        r.setTitle(msQeeBean.result.get(i).title);
                        r.setSendTimeDate(msQeeBean.result.get(i).sendTimeDate);
                        r.setEnterpriseIds(msQeeBean.result.get(i).enterpriseIds);
                        r.setInformationState(msQeeBean.result.get(i).informationState);
                        r.setPid(msQeeBean.result.get(i).pid);
                        r.setContent(msQeeBean.result.get(i).content);
                        r.setMessageType(msQeeBean.result.get(i).messageType);
                        r.setSendBy(msQeeBean.result.get(i).sendBy);
                        // Saved with the current account so the findAll filters below can match
                        // these rows.
                        r.setAccid(accid);
                        db.saveOrUpdate(r);
                    }
                    // Rows are filtered by this screen's messageType and account, ordered by id
                    // with desc = true, so higher ids come first.
                    List<MessageDb> rows = db.findAll(Selector.from(MessageDb.class).
                            where("messageType","=",messageType).and(WhereBuilder.b("accid","=",accid)).orderBy("id", true));
                    for (int i = 0; i < rows.size(); i++) {
                        Result r = new Result();
                        r.sendTimeTime = rows.get(i).getSendTimeTime();
                        r.title = rows.get(i).getTitle();
                        r.sendTimeDate = rows.get(i).getSendTimeDate();
                        r.enterpriseIds = rows.get(i).getEnterpriseIds();
                        r.informationState = rows.get(i).getInformationState();
                        r.pid = rows.get(i).getPid();
                        r.content = rows.get(i).getContent();
                        r.messageType = rows.get(i).getMessageType();
                        r.sendBy = rows.get(i).getSendBy();
                        list.add(r);
                    }
                    // Can still be empty when the server items carry a different messageType than
                    // the one requested.
                    if (list.size() == 0) {
                        iv_detail.setVisibility(View.VISIBLE);
                        iv_detail.setBackgroundResource(R.mipmap.jiazai);
                    } else {
                        iv_detail.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // The server returned no items, so fall back to whatever is already cached for
                    // this type and account.
                    List<MessageDb> rows = db.findAll(Selector.from(MessageDb.class).
                            where("messageType", "=", messageType).and(WhereBuilder.b("accid", "=", accid)).orderBy("id", true));
                    if (rows != null && rows.size() > 0) {
                        for (int i = 0; i < rows.size(); i++) {
                            Result r = new Result();
                            r.sendTimeTime = rows.get(i).getSendTimeTime();
                            r.title = rows.get(i).getTitle();
                            r.sendTimeDate = rows.get(i).getSendTimeDate();
                            r.enterpriseIds = rows.get(i).getEnterpriseIds();
                            r.informationState = rows.get(i).getInformationState();
                            r.pid = rows.get(i).getPid();
                            r.content = rows.get(i).getContent();
                            r.messageType = rows.get(i).getMessageType();
                            r.sendBy = rows.get(i).getSendBy();

                            list.add(r);
                        }
                        if (list.size() == 0) {
                            iv_detail.setVisibility(View.VISIBLE);
                            iv_detail.setBackgroundResource(R.mipmap.jiazai);
                        } else {
                            iv_detail.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        iv_detail.setVisibility(View.VISIBLE);
                        iv_detail.setBackgroundResource(R.mipmap.jiazai);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * 请求数据
     */
    private void initData() {

        // Always requests page 1 with 20 items. pageSize and pageIndex sit in the top-level map,
        // and "page" is sent as an empty map.
        Map<String, Object> map = new HashMap<>();

        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("accountSource", "2");
        map.put("messageType",messageType);

        Map<String,Object> pageMap = new HashMap<>();
        map.put("pageSize",20);
        map.put("pageIndex",1);
        map.put("page",pageMap);

        String url = "https://m.school.example/service/information/informationListByType/0";

        MyInterfaceIml myInterfaceIml = new MyInterfaceIml(this);
        // 100 must match the case in handler, which casts msg.obj to JSONObject.
        myInterfaceIml.requestData(handler,100,url,map);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:

                    parseJson((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**
     * 设置 UI点击事件
     */

    private void setClick() {
        iv_back.setOnClickListener(this);

        // The empty-state image stays visible until parseJson finds rows to show.
        iv_detail.setVisibility(View.VISIBLE);
        tv_title.setText(messageTypeName);

    }

    /**
     *  获取 UI控件的 id以及控件实例化
     */

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_detail_msg_back);
        listView = (ListView) findViewById(R.id.lv_detail_msg);
        iv_detail = (ImageView)findViewById(R.id.iv_detail_msg);
        tv_title = (TextView)findViewById(R.id.tv_detail_msg_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_detail_msg_back:
                finish();
                break;
        }
    }
    /**
     * Rows read list directly by position, so getItem and getItemId are not used by this screen.
     */
    private class MyAdapter extends BaseAdapter{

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
            // Recycled rows keep their old text. Every field below is set in both branches so
            // stale values never show.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(MessageDetailActivity.this,R.layout.activity_message_detail_item,null);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_message_detail_item_time);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_msg_detail_item_name);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_msg_detail_item_date);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_msg_detail_item_content);
                holder.rl_detail  = (RelativeLayout)convertView.findViewById(R.id.rl_message_detail_item_xiangqing);
                holder.tv_person = (TextView)convertView.findViewById(R.id.tv_msg_detail_item_person);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            if(!TextUtils.isEmpty(list.get(position).sendTimeDate)){
                holder.tv_time.setText(list.get(position).sendTimeDate);
            }else {
                holder.tv_time.setText("");
            }
            if(!TextUtils.isEmpty(list.get(position).title)){
                holder.tv_name.setText("标题: "+list.get(position).title);
            }else{
                holder.tv_name.setText("");
            }
            // The time is shown only when the date is also present.
            if(!TextUtils.isEmpty(list.get(position).sendTimeTime) && !TextUtils.isEmpty(list.get(position).sendTimeDate)){
                holder.tv_date.setText("时间: "+list.get(position).sendTimeTime);
            }else{
                holder.tv_date.setText("");
            }
            if(!TextUtils.isEmpty(list.get(position).content)){
                holder.tv_content.setText("内容: "+list.get(position).content);
            }else{
                holder.tv_content.setText("");
            }
            if(!TextUtils.isEmpty(list.get(position).sendBy)){
                holder.tv_person.setText("发件人: "+list.get(position).sendBy);
            }else{
                holder.tv_person.setText("");
            }
            // Set on every bind so the listener uses this row's position, not the one the recycled
            // view had before.
            holder.rl_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MessageDetailActivity.this, MessageMoreActivity.class);
                    // Sent as a String because MessageMoreActivity reads it with getStringExtra.
                    intent.putExtra("pid",""+list.get(position).pid);
                    intent.putExtra("messageTypeName",messageTypeName);
                    // Result must be Serializable. MessageMoreActivity reads it back with
                    // getSerializableExtra.
                    intent.putExtra("result",list.get(position));
                    // "detail" selects the branch in MessageMoreActivity that fills the view from
                    // this Result.
                    intent.putExtra("flag","detail");
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }
    private class ViewHolder{
        private TextView tv_time;
        private TextView tv_name;
        private TextView tv_date;
        private TextView tv_content;
        private TextView tv_person;
        private RelativeLayout rl_detail;
    }
}
