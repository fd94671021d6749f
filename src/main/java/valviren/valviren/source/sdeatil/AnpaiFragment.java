/*
 * Shows a course's paged schedule list. getData posts the stored token, login account, courseId
 * and a page map to the schedule endpoint, and the reply comes back on mHandler as message 1002.
 * parseJson then appends the reply's rows to list, which the adapter reads directly.
 * Pull-to-refresh and load-more both wait two seconds on the same handler, then reset or advance
 * start before calling getData. pagesCount, taken from each reply, bounds how far load-more goes.
 * The empty-state image replaces the list when a parsed reply has no rows, no result or a
 * resultCode other than "0".
 */
package valviren.valviren.source.sdeatil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valviren.valviren.R;
import valviren.valviren.base.BaseNewFragment;

import com.dalbetix.bean.CourseKe;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;
import com.dalbetix.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AnpaiFragment extends BaseNewFragment implements XListView.IXListViewListener {

    public final String tag2="resultCode";
    public final String tag4="(JSONObject) msg.obj";
    private XListView lv_anpai;
    private CouresItemAdapter adapter;
    public Context mContext=null;
    private String courseName="";
    String courseId;

    private List<CourseKe.HashMapList> list=new ArrayList<>();

    /**
     * 1-based page index sent as pageIndex; refresh resets it to 1 and load-more increments it.
     */
    private int start=1;
    /**
     * Total page count from the last reply's page object. It stays 0 until a reply carries one, so
     * until then load-more sends nothing (start 2 is not <= 0).
     */
    private int  pagesCount=0;
    /**
     * Rows requested per page; a reply with fewer rows than this is treated as the last page.
     */
    public final int PAGESIZE=20;

    /**
     * Empty-state image, shown in place of the list when a reply brings no rows or a non-"0" code.
     */
    private ImageView iv_remind_re;//空

    @Override
    public View initView() {
        View view= View.inflate(getActivity(), R.layout.fragment_anpai,null);
        // The fragment must be given an arguments bundle; this courseId is sent with every page
        // request.
        courseId= (String) getArguments().get("courseId");
        lv_anpai= (XListView) view.findViewById(R.id.lv_anpai);
        iv_remind_re= (ImageView) view.findViewById(R.id.iv_remind_re);
        lv_anpai.setXListViewListener(this);
        // Load-more starts enabled; parseJson turns it off once the page count or a short page
        // shows there is nothing further.
        lv_anpai.setPullLoadEnable(true);
        mContext=getActivity();
        return view;
    }

    @Override
    public void initData() {
        adapter=new CouresItemAdapter();
        // The adapter holds this same list instance, so the later addAll and clear calls appear
        // after notifyDataSetChanged without passing it a new list.
        adapter.setData(list);
        lv_anpai.setAdapter(adapter);
        //数据请求
        getData();
    }

    /**
     * Created on the fragment's thread, so handleMessage and the delayed refresh and load-more
     * runnables run on that thread's looper. Only what 1002, the code given to requestData, is
     * handled, with obj cast to JSONObject.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1002:
                    parseJson((JSONObject)msg.obj);
                    break;
            }
        }
    };

    private void getData() {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(mContext, "token", "");
        String acc = SharedPrefsUtil.getValue(mContext, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        Map<String, String> pageMap=new HashMap<String, String>();
        // Page values go as strings inside a nested map under the key page.
        pageMap.put("pageIndex",start+"");
        pageMap.put("pageSize",PAGESIZE+"");
        map.put("page", pageMap);
        String url= "https://m.courses.example/service/student/course/getCourseSchedule/1";
        new MyInterfaceIml(mContext).requestData(mHandler, 1002,url,map);

    }
    //解析数据
    private void parseJson(JSONObject obj) {//显示
        try {
            // Any exception during conversion or the checks below, such as a null resultCode, is
            // caught and only printed.
            CourseKe data= GsonUtil.GsonToBean(obj,CourseKe.class);
            if (data!=null){
                if (data.getResultCode().equals("0")){
                    if (data.getResult()!=null){
                        if (!TextUtils.isEmpty(data.getResult().getCourseName())){
                            courseName=data.getResult().getCourseName();
                        }
                        if (data.getResult().getPage()!=null){
                            // Refreshed from every reply that has a page object, so onLoadMore
                            // always compares against the newest total.
                            pagesCount=data.getResult().getPage().getPages();
                        }
                        if (data.getResult().getHashMapList()!=null&&data.getResult().getHashMapList().size()>0){
                            lv_anpai.setVisibility(View.VISIBLE);
                            iv_remind_re.setVisibility(View.GONE);

                            // With pagesCount 1, load-more is disabled whatever the row count.
                            // With pagesCount 3, a full page of 20 rows keeps it on, and a final
                            // page of 7 rows turns it off.
                            if (pagesCount==1){
                                lv_anpai.setPullLoadEnable(false);
                            }else{
                                //如果当前获取的数据等于pageSize说明应该，允许加载更多,如果当前数据返回小于pageSize。说明加载到了最后一页，不需要加载更多
                                int listCount=data.getResult().getHashMapList().size();
                                if (listCount>=PAGESIZE){
                                    lv_anpai.setPullLoadEnable(true);
                                }else{
                                    lv_anpai.setPullLoadEnable(false);
                                }
                            }

                            // Rows are appended, not replaced, so pages accumulate; refresh clears
                            // the list first so it starts over at page 1.
                            list.addAll(data.getResult().getHashMapList());

                            adapter.notifyDataSetChanged();
                        }else{
                            lv_anpai.setVisibility(View.GONE);
                            iv_remind_re.setVisibility(View.VISIBLE);
                        }
                    }else{
                        lv_anpai.setVisibility(View.GONE);
                        iv_remind_re.setVisibility(View.VISIBLE);
                    }
                }else{
                    lv_anpai.setVisibility(View.GONE);
                    iv_remind_re.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Ends both the refresh header and the load-more footer animation, then sets the fixed
     * refresh-time label.
     */
    private void onLoad() {
        lv_anpai.stopRefresh();
        lv_anpai.stopLoadMore();
        lv_anpai.setRefreshTime("刚刚");
    }
    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // After two seconds the list is emptied and redrawn before the page-1 request goes out, so
        // the new rows are not appended after stale ones.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                start = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                onLoad();
                getData();
            }
        }, 2000);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // start advances before the check, so it keeps rising past pagesCount on repeated
                // pulls. With pagesCount 2, the first pull requests page 2; later pulls send
                // nothing but still stop the footer.
                start++;
                if (start <= pagesCount) {
                    getData();
                }
                onLoad();
            }
        }, 2000);
    }

    /**
     * Reads the list passed to setData without copying it; setData must run before the ListView
     * asks for getCount.
     */
    public class CouresItemAdapter extends BaseAdapter {

        private List<CourseKe.HashMapList> data;

        public void setData(List<CourseKe.HashMapList> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row view is inflated once, its child views are cached in a ViewHolder tag, and
            // the view is then reused for later positions.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.anpai_child, null);
                initConverView(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (data.size() > 0) {
                CourseKe.HashMapList course = data.get(position);
                setConverView(course, holder, position);
            }
            return convertView;
        }

        private void setConverView(CourseKe.HashMapList course, ViewHolder holder, int pos) {
            // Each text is set only when the row's value is non-empty; otherwise the recycled view
            // keeps the text it already had.
            if (!TextUtils.isEmpty(course.getCourseAddress())) {
                holder.tv_address.setText(course.getCourseAddress());
            }
            if (!TextUtils.isEmpty(course.getCourseTime())) {
                holder.class_time.setText(course.getCourseTime());
            }
            if (!TextUtils.isEmpty(course.getCourseNumCode())) {
                // The course number code is wrapped in a fixed prefix and suffix to form the row
                // title.
                holder.class_name.setText("本学期第"+course.getCourseNumCode()+"节课");
            }
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        private void initConverView(View convertView, final ViewHolder holder) {
            holder.class_name = (TextView) convertView.findViewById(R.id.class_name);
            holder.class_time = (TextView) convertView.findViewById(R.id.class_time);
            holder.tv_address= (TextView) convertView.findViewById(R.id.tv_address);
            holder.ll= (LinearLayout) convertView.findViewById(R.id.ll);
        }

        class ViewHolder{
            private TextView class_name;
            private TextView class_time;
            private TextView tv_address;
            private LinearLayout ll;

        }
    }

}
