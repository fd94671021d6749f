/*
 * Shows a paged list of courseware filtered by the type, name and knowledge id passed in the
 * launching intent, and opens each item in a viewer or player. onCreate reads the extras, binds
 * views and listeners, attaches the adapter and requests page 1. The reply comes back through
 * uiHandler to parseJsonCourseList, which fills list_courseList and tells MyAdapter to redraw.
 * Pull-to-refresh resets start to 1 and fetches again, while load-more advances start against the
 * page count of the last reply. intFlag picks both the request endpoint and which list field of
 * the reply is read, so these two stay paired.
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
import valviren.valviren.base.PDFAct;
import valviren.valviren.TxVideoAct;

import com.dalbetix.bean.GetCoursewareList;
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
 * 当前各种资源展示
 */

public class CurSourceActivity extends AppCompatActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{

    //资源类型
    private String dicCode;



    /**
     * 1-based page index sent as pageIndex. Refresh resets it to 1 and load-more raises it; a
     * reply for page 1 replaces the rows, and a reply for any later page appends to them.
     */
    private int start=1;

    private ListView listView;
    private MyAdapter adapter;
    private PullToRefreshLayout ptrl;
    /**
     * Last parsed reply, replaced on every response. onLoadMore reads its page count; it stays
     * null until the first reply arrives, so load-more reports FAIL until then.
     */
    private GetCoursewareList data;

    private ImageView iv_back;

    /**
     * Rows drawn by MyAdapter. A page-1 reply with items clears them first; replies for later
     * pages append to them.
     */
    private List<GetCoursewareList.Result.CoursewareList> list_courseList=new ArrayList<>();

    private String name;
    private String knowledgeId;
    /**
     * 0 selects the private resource request and reads getCoursewareList; any other value selects
     * the general list request and reads getCoursewareListY.
     */
    private int intFlag=0;
    /**
     * Empty-result notice, shown in place of the list and the refresh layout.
     */
    private LinearLayout ll_remind;


    /**
     * The order matters: extras are read before the request that uses them, views are found before
     * listeners and the adapter are attached, and the adapter exists before any reply can call
     * notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ziyuan);
        AppManager.getAppManager().addActivity(this);
        readExtras();
        initView();
        setClick();
        initData();
        getDataCourseList();
    }

    private void setClick() {
        iv_back.setOnClickListener(this);
        ptrl.setOnRefreshListener(this);
    }

    private void initData() {
        adapter=new MyAdapter();
        listView.setAdapter(adapter);
    }

    private void readExtras() {
        Intent intent=getIntent();
        dicCode=intent.getStringExtra("type");
        name=intent.getStringExtra("name");
        knowledgeId=intent.getStringExtra("knowledgeId");
        intFlag=intent.getIntExtra("intFlag",0);
    }

    private void initView() {
        listView= (ListView) findViewById(R.id.content_view);
        iv_back= (ImageView) findViewById(R.id.iv_ziyuan_back);
        ptrl= (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ll_remind= (LinearLayout) findViewById(R.id.ll_remind);
    }

    /**
     * Sends the token and account saved in shared preferences, with an empty string if one is
     * missing, plus the filters and a nested page map. For example, start=3 asks for pageIndex 3
     * with pageSize 20. The reply arrives at uiHandler under code 1007.
     */
    private void getDataCourseList() {

        Map<String, Object> map = new HashMap<>();
        String token= SharedPrefsUtil.getValue(this,"token","");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken",token);
        map.put("loginAccount",acc);
        String url;
        // The endpoint and the key that carries dicCode change together: coursewareState for the
        // private list, type for the general list.
        if(intFlag==0){
            url = "https://m.courseware.example/service/teacher/resource/privateResourcelist";
            map.put("coursewareState", dicCode);
        }else {
            map.put("type", dicCode);
            url="https://m.courseware.example/service/teacher/resource/getCoursewareList/0";
        }
        map.put("coursewareName",name);
        map.put("knowledgeId", knowledgeId);


        Map<String,Object>pageMap=new HashMap<>();
        pageMap.put("pageIndex",start);
        pageMap.put("pageSize",20);
        map.put("page",pageMap);

        Log.d("van","type:"+dicCode+"---"+ knowledgeId);

        // The 1007 code links this request to the case in uiHandler. Changing one without the
        // other means the reply is never handled.
        new MyInterfaceIml(this).requestData(uiHandler,1007,url, map);
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * can update views directly.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1007:

                    //上拉加載接口刷新
                    if(start==1){
                        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }else{
                        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    // msg.obj is cast to JSONObject, so the 1007 message must carry the JSON
                    // reply.
                    parseJsonCourseList((JSONObject) msg.obj);

                    break;

            }
        }

    };

    /**
     * Maps the reply into data with Gson. Result code "0" with a non-empty list shows the rows.
     * "0" with a null result or an empty list shows the notice. "-1" with no-login code "-99"
     * starts the login flow. Any other code leaves the screen unchanged.
     */
    public void parseJsonCourseList(JSONObject obj) {
        Log.e("van", obj.toString());
        data = GsonUtil.GsonToBean(obj, GetCoursewareList.class);
        if(data!=null){
            if("0".equals(data.getResultCode())) {

                if(data.getResult()!=null) {
                    if(intFlag==0){

                        if(data.getResult().getCoursewareList()!=null&&data.getResult().getCoursewareList().size()>0) {
                            ll_remind.setVisibility(View.GONE);

                            // Clearing on page 1 makes a refresh replace the rows rather than
                            // duplicate them. For example, after three pages of 20 rows, a refresh
                            // leaves 20 rows, not 80.
                            if(start==1) {
                                list_courseList.clear();
                            }

                            list_courseList.addAll(data.getResult().getCoursewareList());
                            adapter.notifyDataSetChanged();

                        }else{
                            // With nothing to show, the notice replaces both the list and the
                            // pull-to-refresh layout.
                            ll_remind.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            ptrl.setVisibility(View.GONE);
                        }
                    }else{
                        // This is the same handling as above, but a reply for a non-zero intFlag
                        // carries its items in getCoursewareListY.
                        if(data.getResult().getCoursewareListY()!=null&&data.getResult().getCoursewareListY().size()>0) {
                            ll_remind.setVisibility(View.GONE);

                            if(start==1) {
                                list_courseList.clear();
                            }

                            list_courseList.addAll(data.getResult().getCoursewareListY());
                            adapter.notifyDataSetChanged();

                        }else{
                            ll_remind.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            ptrl.setVisibility(View.GONE);
                        }
                    }

                }else{
                    ll_remind.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    ptrl.setVisibility(View.GONE);
                }

            }else if("-1".equals(data.getResultCode())){
                // Only a -1 reply whose no-login code is -99 starts the GoLogin flow. Other -1
                // replies are ignored.
                if("-99".equals(data.getResultNoLoginCode())){
                    final GoLogin goLogin = new GoLogin(this);
                    goLogin.goLogin();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_ziyuan_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Back to page 1, so the reply finishes the refresh indicator and replaces the rows.
        start = 1;
        getDataCourseList();
    }

    /**
     * Uses the page count of the most recent reply. Example: pages is 3 and start is 3; the next
     * pull makes start 4, which exceeds 3, so NO_MORE is reported and no request is sent. A
     * missing result or page also reports NO_MORE, and if no reply has arrived yet, FAIL is
     * reported.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        //上拉加载其他页接口刷新
        if(data!=null){
            if(data.getResult()!=null){
                if(data.getResult().getPage()!=null){
                    start++;
                    if(start<=data.getResult().getPage().getPages()){
                        getDataCourseList();
                    }else {
                        ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                    }
                }else {
                    ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }

            }else {
                ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
            }
        }else {
            ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * Draws list_courseList directly, and uses the row position as the item id.
     */
    private class MyAdapter extends BaseAdapter{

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

        /**
         * Reuses convertView through the ViewHolder stored in its tag. The courseware type code
         * chooses the type label and the action text. Codes 10060001, 10060003 and 10060005 open
         * PDFAct, and 10060002 plays video. Code 10060004 gets a label and a background but no
         * click action.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                holder=new ViewHolder();
                convertView=View.inflate(CurSourceActivity.this,R.layout.fragment_cur_item,null);
                holder.tv_ser= (TextView) convertView.findViewById(R.id.tv_cur_item_ser);
                holder.tv_name= (TextView) convertView.findViewById(R.id.tv_cur_item_name);
                holder.tv_type= (TextView) convertView.findViewById(R.id.tv_cur_item_type);
                holder.tv_control= (TextView) convertView.findViewById(R.id.tv_cur_item_control);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            // The number is concatenated into a String because setText(int) would treat it as a
            // resource id.
            holder.tv_ser.setText(""+(position+1));
            // 复用的行不能留着上一行的"预览/播放"点击
            holder.tv_control.setOnClickListener(null);
            // A null or empty name renders as blank, so a recycled row does not show the previous
            // row's name.
            if(!TextUtils.isEmpty(list_courseList.get(position).getCoursewareName())){
                holder.tv_name.setText(list_courseList.get(position).getCoursewareName());
            }else {
                holder.tv_name.setText("");
            }

            if(!TextUtils.isEmpty(list_courseList.get(position).getCoursewareType())) {
                if(list_courseList.get(position).getCoursewareType().equals("10060001")) {
                    holder.tv_type.setText("PPT");
                    holder.tv_control.setText("预览");
                }
                if(list_courseList.get(position).getCoursewareType().equals("10060002")) {
                    holder.tv_type.setText("视频");
                    holder.tv_control.setText("播放");
                }
                if(list_courseList.get(position).getCoursewareType().equals("10060003")) {
                    holder.tv_type.setText("PDF");
                    holder.tv_control.setText("预览");
                }
                if(list_courseList.get(position).getCoursewareType().equals("10060004")) {
                    holder.tv_type.setText("其他");
                    holder.tv_control.setText("预览");
                    holder.tv_control.setBackgroundResource(R.drawable.course_item_title_shape1);
                }
                if(list_courseList.get(position).getCoursewareType().equals("10060005")) {
                    holder.tv_type.setText("WORD");
                    holder.tv_control.setText("预览");
                }
                // These three types share PDFAct, which receives the item's url as coursewareUrl.
                if(list_courseList.get(position).getCoursewareType().equals("10060001")
                        ||list_courseList.get(position).getCoursewareType().equals("10060003")
                        ||list_courseList.get(position).getCoursewareType().equals("10060005")){
                    holder.tv_control.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(CurSourceActivity.this, PDFAct.class);
                            intent.putExtra("coursewareUrl",list_courseList.get(position).getUrl());
                            startActivity(intent);
                        }
                    });
                }
                if(list_courseList.get(position).getCoursewareType().equals("10060002")) {
                    holder.tv_control.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A video with isEncryption "1" and a file id goes to TxVideoAct by
                            // that id. Any other video goes to ViewoViewActivity with its plain
                            // url.
                            if(list_courseList.get(position).getIsEncryption()!=null&&list_courseList.get(position).getIsEncryption().equals("1")&&list_courseList.get(position).getEncryptionFileId()!=null){
                                Intent intent = new Intent(CurSourceActivity.this, TxVideoAct.class);
                                intent.putExtra("FileId",list_courseList.get(position).getEncryptionFileId());
                                startActivity(intent);
                            }else {
                                Intent intent=new Intent(CurSourceActivity.this, ViewoViewActivity.class);
                                intent.putExtra("url",list_courseList.get(position).getUrl());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            return convertView;
        }
    }

    /**
     * Holds the four row views in the row's tag, so reused rows skip findViewById.
     */
    private class ViewHolder{
        //序号 - 资源名- 类型 - 操作
        private TextView tv_ser,tv_name,tv_type,tv_control;

    }
}
