/*
 * Lists tasks with a different fixed status code for the course and class given to setData, using
 * the same paging and pull-to-refresh flow, and lets the user close a task after seeing how many
 * have handed it in. Tapping a row's button stores its position in po and requests the submission
 * counts (what 1003); that reply opens a dialog with proportional bars, whose confirm button sends
 * the close request for po (what 1002). A successful close shows a toast, posts "select" on
 * EventBus so the other list reloads, and reloads this list from page 1. All three replies come
 * back through uiHandler, keyed by their what codes.
 */
package valviren.valviren.task;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.BaseFragment;
import valviren.valviren.R;

import com.dalbetix.bean.TaskList;
import com.dalbetix.bean.TaskResult;
import com.dalbetix.bean.UnCommitted;
import com.dalbetix.pullableview.PullToRefreshLayout;
import com.dalbetix.utils.GoLogin;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SendFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    private AlertDialog myDialog = null;
    private ListView listView;
    private PullToRefreshLayout ptrl;
    /**
     * Default to empty strings rather than null, so a request sent before setData carries empty
     * ids.
     */
    private String courseId = "";
    private String classId = "";
    private String courseNum = "";
    /**
     * Page index; 1 means the reply replaces the rows, larger values append to them.
     */
    private int start = 1;
    private TaskList data;
    /**
     * Rows bound by MyAdapter; positions in it are what po, sendData and getComitData index.
     */
    private List<TaskList.Result.TaskListList> list = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Position of the row tapped last; kept between the counts request and the dialog's confirm
     * tap, which closes the task at this position.
     */
    private int po;
    private LinearLayout ll_remind;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_arrange, null);
        listView = (ListView) view.findViewById(R.id.content_view);
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        ll_remind = (LinearLayout) view.findViewById(R.id.ll_remind);
        //创建下拉刷新和上啦加载自定义监听事件
        setClick();
        //初始化listView
        initData();
        //获取数据
        getData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    //创建下拉刷新和上啦加载自定义监听事件
    private void setClick() {
        ptrl.setOnRefreshListener(this);
    }

    //保存传入的三个参数
    public void setData(String courseId, String classId, String courseNum) {
        // These must be set before initView, whose getData call sends them; otherwise the first
        // request carries the empty defaults.
        this.courseId = courseId;
        this.classId = classId;
        this.courseNum = courseNum;
    }

    //数据适配
    private void initData() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter); //设置适配器
    }

    /**
     * 获取请求数据
     */
    public void getData() {
        // Same body shape as the other task list request, differing only in the status value; e.g.
        // page 3 sends {pageIndex: 3, pageSize: 20}.
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        map.put("classId", classId);
        map.put("courseNum", courseNum);
        String[] strs = {"10100002"};
        map.put("status", strs);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("pageIndex", start);
        map1.put("pageSize", 20);
        map.put("page", map1);
        String url = "https://m.cloudclass.example/service/teacher/task/taskList/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1001, url, map);
    }

    /**
     * Routes replies by what: 1001 for a task list page, 1002 for the close result and 1003 for
     * the submission counts. Only 1001 closes a refresh or load-more indicator.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (start == 1) {
                        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    parseJson((JSONObject) msg.obj);
                    break;
                case 1002:
                    parseJsonSend((JSONObject) msg.obj);
                    break;
                case 1003:
                    Log.e("--msg", msg.toString());
                    parseJsonComit((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 未交人数json数据解析
     */
    public void parseJsonComit(JSONObject obj) {
        // The local data hides the data field, so this reply leaves paging state untouched.
        UnCommitted data = GsonUtil.GsonToBean(obj, UnCommitted.class);
        if (data != null) {
            // Only code "0" with a result opens the dialog; any other reply leaves the screen as
            // it was.
            if (data.getResultCode().equals("0")) {
                if (data.getResult() != null) {
                    initViewData(data.getResult());
                }
            }
        }
    }

    /**
     * 收任务返回数据json数据解析
     */
    public void parseJsonSend(JSONObject obj) {
        // Also a local bean, so a close reply does not replace the paged data field.
        TaskResult data = GsonUtil.GsonToBean(obj, TaskResult.class);
        if (data != null) {
            if (data.getResultCode().equals("0")) {
                Toast.makeText(getActivity(), "收任务成功", Toast.LENGTH_SHORT).show();
                // Tells subscribers of String events, such as the other task list, to reload after
                // the close.
                EventBus.getDefault().post("select");
                // Reset to page 1 so the reloaded reply replaces the rows rather than appending.
                start = 1;
                getData();
            }
        }
    }

    /**
     * json数据解析
     */
    public void parseJson(JSONObject obj) {
        Log.e("---TaskList", "" + obj.toString());
        data = GsonUtil.GsonToBean(obj, TaskList.class);
        if (data != null) {
            if ("0".equals(data.getResultCode())) {
                if (data.getResult() != null) {
                    // Only a null task list shows the empty-state panel; an empty one keeps the
                    // list visible, and on page 1 leaves it with no rows.
                    if (data.getResult().getTaskListList() != null) {
                        ll_remind.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        ptrl.setVisibility(View.VISIBLE);
                        if (start == 1) {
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
                // Within code -1, a no-login code of -99 hands off to GoLogin; other -1 replies
                // are ignored.
                if ("-99".equals(data.getResultNoLoginCode())) {
                    GoLogin goLogin = new GoLogin(getActivity());
                    goLogin.goLogin();
                }

            }
        }
    }

    /**
     * Builds and shows the close-task dialog: yesNo feeds the handed-in bar and count, noNo the
     * not-handed-in ones.
     */
    public void initViewData(UnCommitted.Result result) {

        int yesNo = result.getYesNo();
        int noNo = result.getNoNo();
        //获取对话框布局文件
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View viewDialog = inflater.inflate(R.layout.mydialog, null);

        myDialog = new AlertDialog.Builder(getActivity()).create();
        // 给对话框设置布局
        myDialog.setView(viewDialog);

        TextView tv_send = (TextView) viewDialog.findViewById(R.id.tv_send);
        TextView tv_noSend = (TextView) viewDialog.findViewById(R.id.tv_noSend);
        //当两个参数都为0时
        if (yesNo == 0 && noNo == 0) {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, 50, 1.0f);
            tv_send.setLayoutParams(params1);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, 50, 1.0f);
            tv_noSend.setLayoutParams(params2);
        } else {
            // The smaller side's bar text is blanked, e.g. yesNo 3 and noNo 5 clears tv_send; a
            // tie also clears tv_send.
            if (yesNo > noNo) {
                tv_noSend.setText("");
            } else {
                tv_send.setText("");
            }
            // Weights are the raw counts, so 3 and 5 give the bars 3/8 and 5/8 of the width; the
            // height is a fixed 50 pixels.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, 50, yesNo);
            tv_send.setLayoutParams(params1);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, 50, noNo);
            tv_noSend.setLayoutParams(params2);
        }

        //已交人数
        TextView tv_send_num = (TextView) viewDialog.findViewById(R.id.tv_send_num);
        tv_send_num.setText(yesNo + "人");
        //未交人数
        TextView tv_noSend_num = (TextView) viewDialog.findViewById(R.id.tv_noSend_num);
        tv_noSend_num.setText(noNo + "人");

        TextView dia_send = (TextView) viewDialog.findViewById(R.id.dia_send);
        dia_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the task at po, the row tapped before the counts request, then dismisses
                // the dialog.
                sendData(po);
                myDialog.dismiss();
            }
        });
        TextView dia_cancel = (TextView) viewDialog.findViewById(R.id.dia_cancel);
        dia_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        myDialog.show();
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
        if (data != null) {
            if (data.getResult() != null) {
                if (data.getResult().getPage() != null) {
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
     * Closes the task at position by sending its pid; the reply arrives as what 1002. position
     * must be a valid index into list.
     */
    public void sendData(int position) {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        String pid = list.get(position).getPid();
        map.put("pid", pid);
        String url = "https://m.cloudclass.example/service/teacher/task/closeTask/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1002, url, map);
    }

    /**
     * Requests submission counts for the task at position; the what 1003 reply reaches
     * initViewData through parseJsonComit.
     */
    public void getComitData(int position) {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        String pid = list.get(position).getPid();
        map.put("pid", pid);
        String url = "https://m.cloudclass.example/service/teacher/task//uncommitted/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1003, url, map);
    }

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
            if (convertView == null) {
                holder = new ViewHolder();
                // Rows use a layout with name, type and one action button; recycled rows reuse the
                // holder stored in their tag.
                convertView = View.inflate(getActivity(), R.layout.fragment_arrange_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_pre_name);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_pre_type);
                holder.tv_arr = (TextView) convertView.findViewById(R.id.tv_pre_arr);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //名称
            if (!TextUtils.isEmpty(list.get(position).getPaperName())) {
                holder.tv_name.setText(list.get(position).getPaperName());
            }
            //题目类型
            if (!(TextUtils.isEmpty(list.get(position).getQuestionType()))) {
                holder.tv_type.setText(list.get(position).getQuestionType());
            }
            holder.tv_arr.setText("收任务");
            //对应的点击事件处理
            holder.tv_arr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // po records the row so the dialog's confirm button closes the same task once
                    // the counts arrive.
                    po = position;
                    Log.e("--po", po + "");
                    getComitData(position);
                }
            });

            return convertView;
        }

    }

    /**
     * Holds the three row views found once when the row is inflated.
     */
    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_type;
        private TextView tv_arr;
    }
}
