/*
 * Shows a paged list of tasks for one course and class, loaded from the teacher task-list service,
 * where each row has a button that opens AssignmentActivity for that task. setData must supply the
 * course fields before the fragment starts, because getData sends them with every request. The
 * page number in start is shared by getData, uiHandler, parseJson and onLoadMore. onStart and
 * refresh reset it to 1 and load-more raises it. The reply reads it to choose between ending a
 * refresh or a load-more, and between replacing or appending rows.
 */
package valviren.valviren.teach.lec;

import android.app.ProgressDialog;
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

/**
 * 布置课堂次数
 */

public class ArrLecFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener{

    /**
     * Course identifiers set by setData; each request sends them, and each row's button passes
     * them to AssignmentActivity.
     */
    private String courseId;
    private String classId;
    private String courseNum;
    private String courseName;
    private String className;

    private String assessment;
    private String textPaperId;
    private String paperName;
    private String paperType;


    private ListView listView;
    private PullToRefreshLayout ptrl;
    private ProgressDialog pb;
    private MyAdapter adapter;
    private LinearLayout ll_remind;      //内容为空的布局提示

    /**
     * Rows the adapter shows; page 1 replaces its contents and later pages append to it.
     */
    private List<TaskList.Result.TaskListList> list = new ArrayList<>();
    /**
     * 1-based page index sent as pageIndex; with a page size of 20, start = 3 asks for the 41st to
     * 60th tasks.
     */
    private int start = 1;
    /**
     * Last parsed reply, whatever its result code; onLoadMore reads its page count, and while it
     * is null load-more ends as FAIL.
     */
    private TaskList data;

    @Override
    public View initView() {
        // Builds the layout and wires the refresh listener and adapter; loading waits for onStart.
        View view = View.inflate(getActivity(), R.layout.fragment_arrange,null);
        listView = (ListView) view.findViewById(R.id.content_view);
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        ll_remind = (LinearLayout) view.findViewById(R.id.ll_remind);
        setClick();
        initData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, the list is reloaded from page 1 behind a loading dialog.
        start = 1;
        showProgress();
        getData();
    }

    private void setClick() {
        ptrl.setOnRefreshListener(this);
    }

    /**
     * Must run before the fragment starts; LecActivity also calls it on fragments the system
     * restores.
     */
    public void setData(String courseId, String classId, String courseNum, String courseName, String className) {
        this.courseId = courseId;
        this.classId = classId;
        this.courseNum = courseNum;
        this.courseName = courseName;
        this.className = className;
    }

    private void initData() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    public void getData(){
        // Builds the request body from stored credentials, course identifiers, a fixed status
        // filter and a page object, then sends it; the reply comes back to uiHandler as message
        // 1001.
        Map<String,Object> map = new HashMap<>();
        // Missing stored credentials fall back to empty strings and are sent as such.
        String token = SharedPrefsUtil.getValue(getActivity(),"token","");
        String acc = SharedPrefsUtil.getValue(getActivity(),"loginAccount","");
        map.put("userToken",token);
        map.put("loginAccount",acc);

        map.put("courseId",courseId);
        map.put("classId",classId);
        map.put("courseNum",courseNum);

        //传递状态
        map.put("status",new String[]{"10100001"});

        //设置页面值
        Map<String,Object> pageMap = new HashMap<>();
        pageMap.put("pageIndex",start);
        pageMap.put("pageSize",20);
        map.put("page",pageMap);

        String url = "https://m.school.example/service/teacher/task/taskList/0";
        // 1001 is the only message code uiHandler acts on.
        new MyInterfaceIml(getActivity()).requestData(uiHandler,1001,url,map);
    }

    /**
     * 实现获取数据之后 的回调
     */
    Handler uiHandler = new Handler(){
        // Dismisses the dialog and closes the matching pull gesture before parsing, using start to
        // tell a refresh from a load-more.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    cancleProgress();
                    //刷新
                    if(start == 1){
                        //刷新
                        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }else {
                        //加载更多
                        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    parseJson((JSONObject) msg.obj);
                    break;
            }
        };
    };

    /**
     * 显示进度条动画
     */
    protected void showProgress() {
        // The null check keeps a second call from stacking another dialog; cancleProgress clears
        // pb so the next load can show one again.
        if (pb == null) {
            pb = new ProgressDialog(getActivity());
            pb.setMessage("正在加载，请稍后...");
            pb.setCancelable(true);
            pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pb.setIndeterminate(true);
            pb.show();
        }
    }

    /**
     * 销毁进度条动画
     */
    protected void cancleProgress() {
        if (pb != null) {
            pb.dismiss();
            pb = null;
        }
    }

    /**
     * 解析Json数据源
     * @param obj
     */
    public void parseJson(JSONObject obj){
        Log.e("---TaskListbuzhi", obj.toString());

        // Stored before the result-code check, so onLoadMore always works from the latest reply.
        data = GsonUtil.GsonToBean(obj, TaskList.class);
        // Replies with any other result code change nothing on screen, not even the adapter.
        if (data != null && data.getResultCode().equals("0")) { // 成功
            if (data.getResult() != null){
                if(data.getResult().getTaskListList() != null && data.getResult().getTaskListList().size() > 0){
                    //隐藏提示
                    ll_remind.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    ptrl.setVisibility(View.VISIBLE);
                    //添加数据
                    if(start == 1){
                        list.clear();
                    }
                    list.addAll(data.getResult().getTaskListList());
                }else {
                    //没数据的时候显示空提示
                    ll_remind.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    ptrl.setVisibility(View.GONE);
                }
            }else {
                //没数据的时候显示空提示
                ll_remind.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                ptrl.setVisibility(View.GONE);
            }
            // Runs for both the filled and the empty case so the view matches list.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down restarts at page 1; parseJson then clears the old rows.
        start = 1;
        getData();
    }

    /**
     * 加载更多
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉加载更多
        if(data != null){
            if(data.getResult() != null){
                if(data.getResult().getPage() != null){
                    // 执行加载更多的操作这里是++
                    start++;
                    // start is raised before the check and never rolled back: with 3 pages and
                    // start at 3 it becomes 4, exceeds 3 and ends as NO_MORE; another pull makes
                    // it 5 and ends the same way until a refresh resets it.
                    if (start <= data.getResult().getPage().getPages()) {
                        getData();
                    } else {
                        // 没有更多页
                        ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                    }
                }else {
                    ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }
            }else {
                ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
            }
        }else {
            // No reply parsed yet, so the page count is unknown and the gesture ends as FAIL.
            ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
    }




    /**
     * Binds list to rows; each row shows paper name, question type and an assign button.
     */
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
        public View getView( final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new rows inflate the layout and look up their three text views; recycled rows
            // reuse the holder stored as their tag.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.fragment_arrange_item,null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_pre_name);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_pre_type);
                holder.tv_arr = (TextView) convertView.findViewById(R.id.tv_pre_arr);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 给控件赋值
            if (!TextUtils.isEmpty(list.get(position).getPaperName())){
                holder.tv_name.setText(list.get(position).getPaperName());
            }
            if (!TextUtils.isEmpty(list.get(position).getQuestionType())){
                holder.tv_type.setText(list.get(position).getQuestionType());
            }
            holder.tv_arr.setText("布置");
            // A new listener is attached on every bind, so a recycled row opens the task now at
            // its position rather than the one it showed before.
            holder.tv_arr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target screen gets the fragment's course identifiers plus this row's
                    // paper fields.
                    Intent intent = new Intent(getActivity(), AssignmentActivity.class);
                    intent.putExtra("courseId",courseId);
                    intent.putExtra("classId",classId);
                    intent.putExtra("courseNum",courseNum);
                    intent.putExtra("courseName",courseName);
                    intent.putExtra("className",className);

                    intent.putExtra("assessment",list.get(position).getAssesment());
                    intent.putExtra("textPaperId",list.get(position).getTextPaperId());
                    intent.putExtra("paperName",list.get(position).getPaperName());
                    intent.putExtra("paperType",list.get(position).getPaperType());


                    getActivity().startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Holds a row's views found once in getView, so later binds skip findViewById.
     */
    private class ViewHolder{
        private TextView tv_name;
        private TextView tv_type;
        private TextView tv_arr;
    }
}
