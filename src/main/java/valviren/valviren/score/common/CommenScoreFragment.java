/*
 * Fetches the ordinary grade list for one course task and shows one row per student, or a reminder
 * panel when the reply holds no score list. setData must be called before initView, because
 * getData reads the four ids while the view is being built; without that, null ids go into the
 * request. getData hands uiHandler and code 1001 to MyInterfaceIml. handleMessage routes that code
 * to parseJson, which fills the list that MyAdapter reads. A "-1" result carrying the "-99"
 * no-login code sends the user to the login screen instead.
 */
package valviren.valviren.score.common;

import android.graphics.Color;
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

import com.dalbetix.bean.GetGradesList;
import com.dalbetix.utils.GoLogin;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommenScoreFragment extends BaseFragment {

    private String courseId;
    private String classId;
    private String courseNum;
    private String taskId;
    /**
     * Shared by parseJson and MyAdapter. It is only appended to and never cleared, so a second
     * reply would add its rows after the first reply's rows.
     */
    private List<GetGradesList.ScoreList> list = new ArrayList<>();
    private MyAdapter adapter;
    private ListView listView;
    private LinearLayout ll_remind;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_commen_score, null);
        listView = (ListView) view.findViewById(R.id.lv_commmen_score);
        ll_remind = (LinearLayout) view.findViewById(R.id.ll_remind);
        // initData has to run before getData so the adapter already exists when a reply calls
        // notifyDataSetChanged.
        initData();
        getData();
        return view;
    }

    /**
     * Only stores the ids; they take effect when initView calls getData, so this must come first.
     */
    public void setData(String courseId, String classId, String courseNum, String taskId) {
        this.courseId = courseId;
        this.classId = classId;
        this.courseNum = courseNum;
        this.taskId = taskId;
    }

    private void initData() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * The token and login account come from shared preferences and default to an empty string when
     * none is saved; the four ids are sent as they were set.
     */
    private void getData() {
        //请求普通成绩
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        map.put("classId", classId);
        map.put("courseNum", courseNum);
        map.put("taskId", taskId);
        String url = "https://m.campus.example/service/teacher/Grades/getGradesList/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1001, url, map);
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates the
     * fragment. Only code 1001 is handled and any other message is ignored.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    parseJson((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**
     * Shows the reminder and hides the list when the result or its score list is null. A non-null
     * score list hides the reminder and appends its rows.
     */
    public void parseJson(JSONObject obj) {
        Log.e("--getGradesList", obj.toString());
        GetGradesList data = GsonUtil.GsonToBean(obj, GetGradesList.class);
        if (data != null) {
            String resultCode = data.getResultCode();
            if ("0".equals(resultCode)) {
                if (data.getResult() != null) {
                    if (data.getResult().getScoreList() != null) {
                        ll_remind.setVisibility(View.GONE);
                        list.addAll(data.getResult().getScoreList());
                        adapter.notifyDataSetChanged();
                    } else {
                        ll_remind.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    ll_remind.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

            } else if ("-1".equals(resultCode)) {
                // Any other result code, or "-1" without "-99", leaves the screen as it is.
                if ("-99".equals(data.getResultNoLoginCode())) {
                    GoLogin goLogin = new GoLogin(getActivity());
                    goLogin.goLogin();
                }
            }
        }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.fragment_cur_item, null);
                holder.tv_ser = (TextView) convertView.findViewById(R.id.tv_cur_item_ser);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_cur_item_name);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_cur_item_type);
                holder.tv_control = (TextView) convertView.findViewById(R.id.tv_cur_item_control);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Serial numbers start at 1, so position 0 shows "1".
            holder.tv_ser.setText("" + (position + 1));//序号

            // An empty value clears the field, so a recycled row does not keep the text it showed
            // before.
            if (!TextUtils.isEmpty(list.get(position).getName())) {
                holder.tv_name.setText(list.get(position).getName());//姓名
            } else {
                holder.tv_name.setText("");
            }

            if (!TextUtils.isEmpty(list.get(position).getStudentId())) {
                holder.tv_type.setText(list.get(position).getStudentId());//学号
            } else {
                holder.tv_type.setText("");
            }

            if (!TextUtils.isEmpty(list.get(position).getScore())) {
                holder.tv_control.setText(list.get(position).getScore());//成绩
                holder.tv_control.setBackgroundColor(15);
                holder.tv_control.setTextColor(Color.parseColor("#55acef"));
            } else {
                holder.tv_control.setText("");
            }
            return convertView;
        }
    }

    /**
     * Holds a row's four text views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    private class ViewHolder {
        private TextView tv_ser;//序号
        private TextView tv_name;//姓名
        private TextView tv_type;//学号
        private TextView tv_control;//成绩
    }
}
