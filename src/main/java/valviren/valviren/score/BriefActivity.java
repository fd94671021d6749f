/*
 * Shows one task's submissions as an expandable list: each group is a paper entry with its
 * submitter and remark, and its children are student answers that open BriefReviewActivity for
 * playback. onCreate reads courseId, classId, courseNum and taskId from the intent, then runs
 * initView before setClick and initData, since both use the views it finds, and initData creates
 * the adapter before getData's request goes out. The answer comes back asynchronously through
 * uiHandler under code 1001; parseJson copies the groups into list_result and init_adapter_data
 * notifies the adapter. A result code of "-1" paired with a no-login code of "-99" sends the user
 * to login instead.
 */
package valviren.valviren.score;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.bean.FindWorkList;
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

public class BriefActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ExpandableListView listView;
    /**
     * Expandable adapter created in initData; its group and child counts are read straight from
     * list_result.
     */
    private ExpandableListAdapter adapter;
    /**
     * Groups shown by the adapter; replaced as a whole on each successful answer, with no paging.
     */
    private List<FindWorkList.Result> list_result = new ArrayList<>();
    /**
     * Per-group copies of the answer lists keyed by group index, filled in init_adapter_data; the
     * adapter reads list_result, not this map.
     */
    private HashMap<Integer, List<FindWorkList.Result.StudentsGradeslist>> map_studentsGradeslist = new HashMap<>();
    private List<FindWorkList.Result.StudentsGradeslist> list_studentsGradeslist = new ArrayList<>();
    /**
     * The empty defaults are overwritten in onCreate by getStringExtra, which yields null for an
     * extra the intent lacks.
     */
    private String courseId = "";
    private String classId = "";
    private String courseNum = "";
    private String taskId = "";
    private LinearLayout ll_remind;

    /**
     * Code 1001 is the same code getData passes to requestData; any other code is ignored.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    parseJson((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief);
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        classId = intent.getStringExtra("classId");
        courseNum = intent.getStringExtra("courseNum");
        taskId = intent.getStringExtra("taskId");
        // initView must come first: setClick and initData call methods on iv_back and listView,
        // which are null until found here.
        initView();
        setClick();
        initData();
        getData();

    }


    private void initData() {
        adapter = new ExpandableListAdapter();
        listView.setAdapter(adapter);
        // Each scroll-state change makes the list focusable and requests focus for it; onScroll
        // does nothing.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listView.requestFocus();
                listView.setFocusable(true);
                listView.setFocusableInTouchMode(true);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }


    private void setClick() {
        iv_back.setOnClickListener(this);
        // A null indicator removes the default expand arrow from group rows.
        listView.setGroupIndicator(null);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_brief_back);
        listView = (ExpandableListView) findViewById(R.id.lv_brief);
        ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_brief_back:
                finish();
                break;

        }
    }

    public void getData() {


        // Body holds the token and account from shared preferences (empty string when absent) plus
        // the four ids read in onCreate.
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        map.put("classId", classId);
        map.put("courseNum", courseNum);
        map.put("taskId", taskId);
        String url = "https://m.school.example/service/teacher/Grades/findWorkList/0";
        // Nothing is returned here; the answer reaches uiHandler under code 1001.
        new MyInterfaceIml(BriefActivity.this).requestData(uiHandler, 1001, url, map);
    }

    /**
     * For each group with a non-null answer list, copies its entries into a new list stored under
     * the group's index; a group with a null list gets no entry. With three groups whose lists are
     * non-null, null and non-null, keys 0 and 2 are written.
     */
    public void init_adapter_data() {
        for (int i = 0; i < list_result.size(); i++) {

            List<FindWorkList.Result.StudentsGradeslist> temp = new ArrayList<>();
            if (list_result.get(i).getStudentsGradeslist() != null) {
                for (int j = 0; j < list_result.get(i).getStudentsGradeslist().size(); j++) {
                    temp.add(list_result.get(i).getStudentsGradeslist().get(j));
                }

                map_studentsGradeslist.put(i, temp);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void parseJson(JSONObject obj) {
        Log.e("--FindWorkList", obj.toString());
        FindWorkList data = GsonUtil.GsonToBean(obj, FindWorkList.class);
        if (data != null) {
            // Only the result code "0" counts as success; a non-empty result then replaces
            // list_result and refreshes the adapter.
            if ("0".equals(data.getResultCode())) {
                if (data.getResult() != null && data.getResult().size() > 0) {
                    ll_remind.setVisibility(View.GONE);
                    list_result.clear();
                    list_result.addAll(data.getResult());
                    init_adapter_data();
                } else {
                    //提示暂无数据
                    ll_remind.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

            } else if ("-1".equals(data.getResultCode()) && "-99".equals(data.getResultNoLoginCode())) {
                // Only this pair of codes triggers login; a null bean or any other code leaves the
                // screen unchanged.
                GoLogin goLogin = new GoLogin(BriefActivity.this);
                goLogin.goLogin();
            }

        }
    }

    private class ChildHolder {
        private TextView tv_brief_item1_name;
        private TextView tv_name;
        private LinearLayout ll_play;
        private ImageView iv_play;
    }

    private class GroupHolder {
        private TextView tv_name;
        private TextView tv_person;
        private TextView tv_beizhu;
        private ImageView iv_has;
        private RelativeLayout rl_has;
    }

    /**
     * Groups are list_result entries and children are each entry's student answer list, both read
     * by position at bind time.
     */
    private class ExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return list_result.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null answer list counts as zero children, so the list never asks getChildView for
            // that group.
            return list_result.get(groupPosition).getStudentsGradeslist() != null ? list_result.get(groupPosition).getStudentsGradeslist().size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list_result.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Gives null rather than throwing when the group's list is null or childPosition is
            // past its end.
            return list_result.get(groupPosition).getStudentsGradeslist() != null && childPosition < list_result.get(groupPosition).getStudentsGradeslist().size() ? list_result.get(groupPosition).getStudentsGradeslist().get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, for groups here and for children below.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are not selectable; playback starts from the ll_play click listener set
            // in getChildView.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            // A group row is inflated only when none is recycled; its views are cached in a
            // GroupHolder tag.
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = View.inflate(BriefActivity.this, R.layout.activity_brief_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_brief_item_name);
                holder.tv_person = (TextView) convertView.findViewById(R.id.tv_brief_item_person);
                holder.tv_beizhu = (TextView) convertView.findViewById(R.id.tv_brief_item_beizhu);
                holder.iv_has = (ImageView) convertView.findViewById(R.id.iv_brief_item_has);
                holder.rl_has = (RelativeLayout) convertView.findViewById(R.id.rl_brief_item_has);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            if (!TextUtils.isEmpty(list_result.get(groupPosition).getPaperName())) {
                holder.tv_name.setText(list_result.get(groupPosition).getPaperName());
            } else {
                holder.tv_name.setText("");
            }
            if (!TextUtils.isEmpty(list_result.get(groupPosition).getSubmitName())) {
                holder.tv_person.setText(list_result.get(groupPosition).getSubmitName());
            } else {
                holder.tv_person.setText("");
            }
            if (!TextUtils.isEmpty(list_result.get(groupPosition).getDesc())) {
                holder.tv_beizhu.setText(list_result.get(groupPosition).getDesc());
            } else {
                // Name, submitter and remark are cleared when empty, so a recycled row does not
                // show the previous group's values.
                holder.tv_beizhu.setText("");
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder hd;
            if (convertView == null) {
                hd = new ChildHolder();
                convertView = View.inflate(BriefActivity.this, R.layout.activity_brief_item1, null);
                hd.tv_name = (TextView) convertView.findViewById(R.id.tv_brief_item1_person);
                hd.ll_play = (LinearLayout) convertView.findViewById(R.id.ll_brief_item1_bofang);
                hd.iv_play = (ImageView) convertView.findViewById(R.id.iv_brief_item1_has);
                hd.tv_brief_item1_name = (TextView) convertView.findViewById(R.id.tv_brief_item1_name);
                convertView.setTag(hd);
            } else {
                hd = (ChildHolder) convertView.getTag();
            }

            // Indexing the answer list without a null check relies on getChildrenCount giving 0
            // for a group whose list is null. The creator is cleared when empty so a recycled row
            // does not keep old text.
            if (!TextUtils.isEmpty(list_result.get(groupPosition).getStudentsGradeslist().get(childPosition).getCreater())) {
                hd.tv_name.setText(list_result.get(groupPosition).getStudentsGradeslist().get(childPosition).getCreater());
            } else {
                hd.tv_name.setText("");
            }
            // Label numbering starts at 1: the child at position 0 gets 1 appended, position 1
            // gets 2.
            hd.tv_brief_item1_name.setText("答案" + (childPosition + 1));

//观看播放视频
            hd.ll_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is replaced on every bind and captures the final positions, so
                    // a recycled row opens its current child. Values are read from list_result at
                    // click time: video url, pid, evaluation content and video content from the
                    // child, title from the group's paper name.
                    Intent intent = new Intent(BriefActivity.this, BriefReviewActivity.class);
                    intent.putExtra("videoUrl", list_result.get(groupPosition).getStudentsGradeslist().get(childPosition).getVideoUrl());
                    intent.putExtra("pid", list_result.get(groupPosition).getStudentsGradeslist().get(childPosition).getPid());
                    intent.putExtra("content", list_result.get(groupPosition).getStudentsGradeslist().get(childPosition).getEvaluateContent());
                    intent.putExtra("title", list_result.get(groupPosition).getPaperName());
                    intent.putExtra("videoContent", list_result.get(groupPosition).getStudentsGradeslist().get(childPosition).getVideoContent());
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }
}
