/*
 * Lists test papers for a filter taken from the launching intent and opens a paper's questions on
 * demand. getDataCourseList sends requests with the 1-based page index held in start. uiHandler
 * first ends the refresh or load-more animation, choosing by start, then passes the JSON to
 * parseJsonCourseList. Pull to refresh resets start to 1 so the next reply replaces the list,
 * while load more raises start only while it stays within the page count from the last reply, kept
 * in data. Each row's preview button launches PaperQuestionDetailActivity with the paper's pid and
 * name.
 */
package valviren.valviren.source;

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

import com.dalbetix.bean.GetTextPaperList;
import com.dalbetix.pullableview.PullToRefreshLayout;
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
 * 试卷列表界面
 */
public class PaperSourceActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_name, tv_type;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    /**
     * A 1-based page index sent as pageIndex. uiHandler and parseJsonCourseList treat 1 as a fresh
     * load and any larger value as an appended page.
     */
    private int start = 1;// 起始页
    private String dicCode, name, knowledgeId;
    private MyAdapter adapter;
    private List<GetTextPaperList.Result.TextPaperList> list_courseList = new ArrayList<>();
    private LinearLayout ll_remind;
    /**
     * The last parsed reply, which onLoadMore reads for its page count; it stays null until the
     * first reply has been parsed.
     */
    private GetTextPaperList data;
    private String industry, profession, first, second, third;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ziyuan);
        //添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        // Order matters. The extras must be read before the first request sends them, and initData
        // must attach the adapter before any reply calls notifyDataSetChanged on it.
        readExtras();
        initView();
        setClick();
        initData();
        getDataCourseList();
    }

    private void readExtras() {
        Intent intent = getIntent();
        // The "status" extra is kept in dicCode and sent back under the same key; any extra
        // missing from the intent is stored as null.
        dicCode = intent.getStringExtra("status");
        name = intent.getStringExtra("name");
        knowledgeId = intent.getStringExtra("knowledgeId");
    }

    // 设置监听
    private void setClick() {
        iv_back.setOnClickListener(this);
        tv_title.setText("试卷列表");
        tv_name.setText("试卷名称");
        tv_type.setText("试卷类型");
        ptrl.setOnRefreshListener(this);
    }

    // 初始化控件
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_ziyuan_back);
        tv_title = (TextView) findViewById(R.id.tv_paper_title);
        tv_name = (TextView) findViewById(R.id.tv_paper_name);
        tv_type = (TextView) findViewById(R.id.tv_paper_type);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = ((ListView) findViewById(R.id.content_view));
        ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ziyuan_back:
                finish();
                break;
        }
    }

    /**
     * 试卷列表请求
     */
    private void getDataCourseList() {
        // 组织参数，准备发送网络请求。
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("status", dicCode);
        map.put("name", name);
        map.put("knowledgeId", knowledgeId);
        // Paging is a nested map inside the body, with a fixed size of 20 and pageIndex taken from
        // start.
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageIndex", start);
        pageMap.put("pageSize", 20);
        map.put("page", pageMap);
        String url = "https://m.eduhost.example/service/teacher/resource/getTextPaperList/0";
        new MyInterfaceIml(this).requestData(uiHandler,
                1007, url, map);
    }

    /**
     * 更新UI
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1007:// 试卷列表
                    // start still holds the page just requested, so a reply for page 1 closes the
                    // refresh header and any later page closes the load-more footer. Both report
                    // SUCCEED whatever the reply contains.
                    if (start == 1) {
                        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    parseJsonCourseList((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**
     * 初始化数据
     */
    private void initData() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting to page 1 makes the reply clear the list before adding, so a refresh replaces
        // rather than appends.
        start = 1;
        getDataCourseList();

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // With no reply yet, the result is FAIL. A reply without result or page info gives
        // NO_MORE. Otherwise start is raised first and then compared with the page count: with
        // pages = 3 and start = 3, start becomes 4 and NO_MORE is reported without a request; with
        // start = 2 it becomes 3 and page 3 is requested.
        if (data != null) {
            if (data.getResult() != null) {
                if (data.getResult().getPage() != null) {
                    start = start + 1;
                    if (start <= data.getResult().getPage().getPages()) {
                        getDataCourseList();
                    } else {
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

    /**
     * 解析试卷列表并刷新UI
     */
    public void parseJsonCourseList(JSONObject obj) {
        Log.e("--GetTextPaperList--", obj.toString());
        // The reply is stored before any check, so onLoadMore sees the latest page count even when
        // the reply has no papers.
        data = GsonUtil.GsonToBean(obj, GetTextPaperList.class);
        if (data != null) {
            if ("0".equals(data.getResultCode())) {
                if (data.getResult() != null) {
                    if (data.getResult().getTextPaperList() != null
                            && data.getResult().getTextPaperList().size() > 0) {
                        ll_remind.setVisibility(View.GONE);
                        // Page 1 replaces the list; later pages append to it.
                        if (start == 1) {
                            list_courseList.clear();
                        }
                        list_courseList.addAll(data.getResult().getTextPaperList());
                        adapter.notifyDataSetChanged();
                    }else {
                        // An empty or missing paper list shows the reminder view and hides both
                        // the list and the pull layout.
                        ll_remind.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        ptrl.setVisibility(View.GONE);
                    }
                }else {
                    ll_remind.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    ptrl.setVisibility(View.GONE);
                }
            }
            else if ("-1".equals(data.getResultCode())
                    && "-99".equals(data.getResultNoLoginCode())) {
                GoLogin goLogin = new GoLogin(PaperSourceActivity.this);
                goLogin.goLogin();
            }
        }
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_courseList.size();
        }

        @Override
        public Object getItem(int position) {
            return list_courseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(PaperSourceActivity.this,
                        R.layout.fragment_cur_item, null);
                holder.tv_ser = ((TextView) convertView.findViewById(R.id.tv_cur_item_ser));
                holder.tv_name = ((TextView) convertView.findViewById(R.id.tv_cur_item_name));
                holder.tv_type = ((TextView) convertView.findViewById(R.id.tv_cur_item_type));
                holder.tv_control = ((TextView) convertView.findViewById(R.id.tv_cur_item_control));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Serial numbers are positions across all loaded pages, so with 20 rows from page 1
            // the first row of page 2 shows 21.
            holder.tv_ser.setText((position + 1) + "");
            if (!TextUtils.isEmpty(list_courseList.get(position).getPaperName())) {
                // Names longer than six characters are cut to their first six, so "ABCDEFGH" shows
                // as "ABCDEF"; the full name still goes to the detail screen.
                if (list_courseList.get(position).getPaperName().length() > 6) {
                    holder.tv_name.setText(list_courseList.get(position).getPaperName().substring(0, 6));
                } else {
                    holder.tv_name.setText(list_courseList.get(position).getPaperName());
                }
            }
            if (!TextUtils.isEmpty(list_courseList.get(position).getQuestionType())) {
                holder.tv_type.setText(list_courseList.get(position).getQuestionType());
            }
            holder.tv_control.setText("预览");

            // A new listener is set on every bind so it captures this row's position. pid and
            // paperName are the extras PaperQuestionDetailActivity reads.
            holder.tv_control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PaperSourceActivity.this, PaperQuestionDetailActivity.class);
                    intent.putExtra("pid",list_courseList.get(position).getPid());
                    intent.putExtra("paperName",list_courseList.get(position).getPaperName());
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }

    private class ViewHolder {
        private TextView tv_ser, tv_name, tv_type, tv_control;
    }

}
