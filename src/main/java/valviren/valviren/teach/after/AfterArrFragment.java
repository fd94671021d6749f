/*
 * Shows a paged, pull-to-refresh list of tasks for one course session, with a button on each row
 * that opens AssignmentActivity for that task. The host supplies the course and class ids through
 * setData, and each time the fragment resumes it resets to page 1 and requests the list. getData
 * posts the ids, the stored token and account, and the page index to the task list endpoint. The
 * reply arrives on uiHandler, which closes the refresh or load-more spinner and hands the JSON to
 * parseJson. parseJson replaces the list on page 1 and appends on later pages, and it keeps the
 * last reply so onLoadMore can compare the next page index with the page count.
 */
package valviren.valviren.teach.after;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import valviren.valviren.BaseFragment;
import valviren.valviren.R;
import valviren.valviren.person.AssignmentActivity;

import com.dalbetix.bean.TaskList;
import com.dalbetix.pullableview.PullToRefreshLayout;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AfterArrFragment extends BaseFragment implements
        PullToRefreshLayout.OnRefreshListener {
    private ListView listView;
    private PullToRefreshLayout ptrl;
    private String courseId;
    private String classId;
    private String courseNum;
    private String className;
    private String courseName;
    private LinearLayout ll_remind;
    /**
     * One-based index of the page last requested. A value of 1 means a fresh load, so the handler
     * and parseJson use it to choose refresh versus load-more handling and replace versus append.
     */
    private int start = 1;
    /**
     * Rows shown by the adapter, accumulated across pages.
     */
    private List<TaskList.Result.TaskListList> list = new ArrayList<>();
    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_arrange, null);
        listView = (ListView)view.findViewById(R.id.content_view);
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        ll_remind = (LinearLayout)view.findViewById(R.id.ll_remind);
        setClick();
        // The adapter is attached here with an empty list; rows appear only after the request made
        // in onResume returns.
        init_data();
        return view;
    }
    private void setClick()
    {
        ptrl.setOnRefreshListener(this);
    }
    /**
     * Must be called before the view is created and before resume, because getData copies these
     * fields into every request and the row click passes them on to AssignmentActivity.
     */
    public void setData(String courseId,String classId,String courseNum,String className,String courseName)
    {
        this.courseId = courseId;
        this.classId = classId;
        this.courseNum = courseNum;
        this.className = className;
        this.courseName = courseName;
    }

    private MyAdapter adapter;
    private void init_data()
    {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    public void getData()
    {
        Map<String,Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(),"token","");
        String acc = SharedPrefsUtil.getValue(getActivity(),"loginAccount","");
        map.put("userToken",token);
        map.put("loginAccount",acc);
        map.put("courseId",courseId);
        map.put("classId",classId);
        map.put("courseNum",courseNum);
        // Status filter sent as a one-element array; its value is taken as given.
        map.put("status",new String[]{"10100001"});

        Map<String,Object> pageMap = new HashMap<>();
        // Requests 20 rows per page at the current index; for example, start 3 asks for rows 41 to
        // 60.
        pageMap.put("pageIndex",start);
        pageMap.put("pageSize",20);
        map.put("page",pageMap);
        String url = "https://m.api.example/service/teacher/task/taskList/0";
        // Request code 1001 comes back as msg.what in uiHandler, with the parsed JSONObject in
        // msg.obj.
        new MyInterfaceIml(getActivity()).requestData(uiHandler,1001,url,map);
    }
    /**
     * Bound to the looper of the thread that builds the fragment, so replies are handled where the
     * views may be touched; messages other than 1001 are ignored.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1001:
                    // start still holds the page that was requested, so it tells which spinner to
                    // close; the spinner closes with SUCCEED before the reply is checked.
                    if (start == 1) {
                        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    parseJson((JSONObject) msg.obj);
                    break;
            }
        }
    };
    /**
     * Last parsed reply, kept for onLoadMore; null until the first reply arrives.
     */
    private TaskList data;
    public void parseJson(JSONObject obj)
    {
        Log.e("---TaskListbuzhi1",obj.toString());
         data = GsonUtil.GsonToBean(obj,TaskList.class);
        // A reply whose result code is not "0" changes nothing on screen.
        if (data != null &&
                data.getResultCode().equals("0")){
            if (data.getResult() != null) {
                if (data.getResult().getTaskListList() != null){
                    ll_remind.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    ptrl.setVisibility(View.VISIBLE);
                    // A first-page reply replaces the old rows, so pull-to-refresh does not
                    // duplicate them; later pages are appended.
                    if (start == 1){
                        list.clear();
                    }
                    list.addAll(data.getResult().getTaskListList());
                    adapter.notifyDataSetChanged();
                } else {
                    // A reply without a task list hides the list and its refresh layout and shows
                    // the reminder view instead.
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
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        start = 1;
        getData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // A reply without a result fails the load-more at once; with no reply yet, or no page
        // info, it reports that there are no more pages.
        if (data != null && data.getResult() == null){
            ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
        } else {
            if (data != null) {
                if (data.getResult().getPage() != null) {
                    // The index is advanced before the check. With 3 pages and start 3, it becomes
                    // 4, exceeds the count and reports NO_MORE; start then stays at 4 until a
                    // refresh or resume sets it back to 1.
                    start++;
                    if (start <= data.getResult().getPage().getPages()) {
                        getData();
                    } else {
                        ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                    }
                }  else{
                    ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }
            } else {
                ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onStart();
        // Each return to this fragment reloads from page 1, which also clears the old rows once
        // the reply arrives.
        start = 1;
        getData();
    }

    /**
     * Caches the three row views on the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder
    {
        private TextView tv_name;
        private TextView tv_type;
        private TextView tv_arr;
    }
    private class MyAdapter extends BaseAdapter{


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
            if (convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(),R.layout.fragment_arrange_item,null);
                holder.tv_name = (TextView)convertView.findViewById(R.id.tv_pre_name);
                holder.tv_type = (TextView)convertView.findViewById(R.id.tv_pre_type);
                holder.tv_arr = (TextView)convertView.findViewById(R.id.tv_pre_arr);
                convertView.setTag(holder);
            } else{
                holder = (ViewHolder)convertView.getTag();
            }
            // Name and type are written only when non-empty.
            if (!TextUtils.isEmpty(list.get(position).getPaperName())){
                holder.tv_name.setText(list.get(position).getPaperName());
            }
            if (!TextUtils.isEmpty(list.get(position).getQuestionType())){
                holder.tv_type.setText(list.get(position).getQuestionType());
            }
            holder.tv_arr.setText("布置");
            // A new listener is set on each bind. It captures this position, reads the row from
            // list when clicked, and passes the task's paper fields and the session ids to
            // AssignmentActivity.
            holder.tv_arr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),AssignmentActivity.class);
                    intent.putExtra("textPaperId",list.get(position).getTextPaperId());
                    intent.putExtra("assessment",list.get(position).getAssesment());
                    intent.putExtra("paperName",list.get(position).getPaperName());
                    intent.putExtra("paperType",list.get(position).getPaperType());
                    intent.putExtra("courseId",courseId);
                    intent.putExtra("classId",classId);
                    intent.putExtra("courseNum",courseNum);
                    intent.putExtra("courseName",courseName);
                    intent.putExtra("className",className);
                    getActivity().startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
