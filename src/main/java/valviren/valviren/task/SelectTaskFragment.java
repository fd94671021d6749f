/*
 * Shows a paged, pull-to-refresh list of tasks filtered by one fixed status code for the course
 * and class given to setData, and from each row opens a score screen or a paper preview. initView
 * wires the list and refresh listener and then sends the first request. Each reply arrives on
 * uiHandler as what 1001, which closes the matching refresh or load-more indicator and hands the
 * JSON to parseJson. The shared start field is the page index: 1 means replace the rows, larger
 * values append them. An EventBus "select" string resets to page 1 and reloads.
 */
package valviren.valviren.task;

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
import valviren.valviren.score.common.CommenActivity;
import valviren.valviren.source.PaperQuestionDetailActivity;

import com.dalbetix.bean.TaskList;
import com.dalbetix.pullableview.PullToRefreshLayout;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectTaskFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    private ListView listView;
    private String courseId;
    private String classId;
    private String courseNum;
    private PullToRefreshLayout ptrl;
    /**
     * Page index sent as pageIndex; 1 marks a fresh load whose reply clears the rows, and each
     * load-more raises it by one.
     */
    private int start = 1;
    /**
     * Rows bound by MyAdapter; cleared only when a page-1 reply arrives, otherwise each page is
     * appended.
     */
    private List<TaskList.Result.TaskListList> list = new ArrayList<>();
    /**
     * Last parsed reply; onLoadMore reads its page count, and a null here makes the next load-more
     * report FAIL.
     */
    private TaskList data;
    private MyAdapter adapter;
    /**
     * Empty-state panel, shown in place of the list and refresh layout when a successful reply has
     * no tasks.
     */
    private LinearLayout ll_remind;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_arrange, null);
        listView = (ListView) view.findViewById(R.id.content_view);
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        ll_remind = (LinearLayout) view.findViewById(R.id.ll_remind);
        //创建下拉刷新和上啦加载自定义监听事件
        setClick();
        // initData runs before getData because parseJson calls notifyDataSetChanged on the adapter
        // it creates.
        initData();
        getData();
        //注册eventbus
        EventBus.getDefault().register(this);
        return view;

    }

    /**
     * EventBus delivers posted Strings here on the main thread; only "select" triggers a reload
     * from page 1, and other strings are just logged.
     */
    public void onEventMainThread(String event) {
        Log.e("--event", event);
        //刷新数据
        if (event.equals("select")) {
            start = 1;
            getData();
        }
    }

    /**
     * Unregistering matches the register in initView, so EventBus stops holding and calling this
     * fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册eventbus
        EventBus.getDefault().unregister(this);
    }

    //创建下拉刷新和上啦加载自定义监听事件
    private void setClick() {
        ptrl.setOnRefreshListener(this);
    }

    /**
     * Stores the ids that every later request and the score screen use; getData reads them, so
     * they must be set before initView for the first request to carry them.
     */
    public void setData(String courseId, String classId, String courseNum) {
        this.courseId = courseId;
        this.classId = classId;
        this.courseNum = courseNum;
    }

    /**
     * 获取请求数据
     */
    public void getData() {
        // Request body: credentials from shared preferences (empty strings when absent), the three
        // ids, a one-element status array and a nested page map, e.g. {pageIndex: 2, pageSize: 20}
        // for the second page.
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        map.put("classId", classId);
        map.put("courseNum", courseNum);
        String[] strs = {"10100003"};
        map.put("status", strs);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("pageIndex", start);
        map1.put("pageSize", 20);
        map.put("page", map1);
        String url = "https://m.cloudclass.example/service/teacher/task/taskList/0";
        // The reply is delivered to uiHandler with what 1001.
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1001, url, map);
    }

    //handler创建
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // start picks the indicator to close: page 1 comes from the first load, a
                    // pull-down or the event, higher pages from load-more.
                    if (start == 1) {
                        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    parseJson((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * json数据解析
     */
    public void parseJson(JSONObject obj) {
        Log.e("---TaskList2", obj.toString());
        // data is replaced on every reply, so onLoadMore always reads the latest page count, and a
        // bean that fails to parse leaves it null.
        data = GsonUtil.GsonToBean(obj, TaskList.class);
        if (data != null) {
            if ("0".equals(data.getResultCode())) {
                if (data.getResult() != null) {
                    // A null or empty task list on any page swaps the list for the empty-state
                    // panel; the rows already in list are kept.
                    if (data.getResult().getTaskListList() != null && data.getResult().getTaskListList().size() > 0) {
                        ll_remind.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        ptrl.setVisibility(View.VISIBLE);
                        if (start == 1) {
                            // Page 1 replaces the existing rows so a refresh does not show them
                            // twice.
                            list.clear();
                        }
                        list.addAll(data.getResult().getTaskListList());
                        adapter.notifyDataSetChanged();
                    } else {
                        ll_remind.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        ptrl.setVisibility(View.GONE);
                    }
                } else {
                    ll_remind.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    ptrl.setVisibility(View.GONE);
                }
            } else if ("-1".equals(data.getResultCode())) {
            }
        }
    }

    /**
     * 数据适配器
     */
    private void initData() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter); //设置适配器
    }

    //下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        start = 1;
        getData();
    }

    //上啦加载
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Only a missing reply counts as a failure; a reply without result or page info is treated
        // as having no more data.
        if (data != null) {
            if (data.getResult() != null) {
                if (data.getResult().getPage() != null) {
                    // start rises before the check, e.g. with pages 3 and start 3 it becomes 4, 4
                    // > 3, and NO_MORE is reported without a request.
                    start++;
                    if (start <= data.getResult().getPage().getPages()) {
                        getData();
                    } else {
                        // 没有可加载的数据
                        ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                    }
                } else {
                    // 没有可加载的数据
                    ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }
            } else {
                // 没有可加载的数据
                ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
            }

        } else {
            // 加载失败
            ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * Binds list rows; the count follows list size and each item id is its position.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.fragment_task_select_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_task_item_name);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_task_item_type);
                holder.tv_before = (TextView) convertView.findViewById(R.id.tv_task_item_yulan);
                holder.tv_arr = (TextView) convertView.findViewById(R.id.tv_task_item_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //试卷名称，最多显示9个字
            if (!TextUtils.isEmpty(list.get(position).getPaperName())) {
                if (list.get(position).getPaperName().length() > 9) {
                    holder.tv_name.setText(list.get(position).getPaperName().substring(0, 9));
                } else {
                    holder.tv_name.setText(list.get(position).getPaperName());
                }
            }
            //题目类型
            if (!(TextUtils.isEmpty(list.get(position).getQuestionType()))) {
                holder.tv_type.setText(list.get(position).getQuestionType());
            }
            //填上对应的数据
            holder.tv_before.setText("预览");
            holder.tv_arr.setText("查看成绩");
            //跳转
            holder.tv_arr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The score screen gets the three ids from setData plus the row's pid as
                    // taskId.
                    Intent intent = new Intent(getActivity(), CommenActivity.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("courseNum", courseNum);
                    intent.putExtra("taskId", list.get(position).getPid());
                    getActivity().startActivity(intent);
                }
            });
            //预览
            holder.tv_before.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview gets the row's text paper id as pid and its full, uncut name.
                    Intent intent = new Intent(getActivity(), PaperQuestionDetailActivity.class);
                    intent.putExtra("pid", list.get(position).getTextPaperId());
                    intent.putExtra("paperName", list.get(position).getPaperName());
                    startActivity(intent);
                }
            });

            return convertView;
        }

    }

    /**
     * Holds the four row views found once when the row is inflated.
     */
    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_type;
        private TextView tv_before;
        private TextView tv_arr;
    }
}
