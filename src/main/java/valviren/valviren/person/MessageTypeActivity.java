/*
 * Shows four message categories with unread-count badges and opens a detail screen for the one
 * tapped. Every onResume sends one request for the counts of all categories through
 * MyInterfaceIml, handing it uiHandler and the code 1002. uiHandler routes that reply into
 * parseJsonMessage, which maps result entries to the four badges by position. onClick sends
 * MessageDetailActivity the same type codes that parseJsonMessage checks for each row. Because the
 * request runs on resume rather than on create, coming back from the detail screen refreshes the
 * badges.
 */
package valviren.valviren.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.bean.SysMsgBean;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageTypeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tappable category rows; these are the only views that get this activity as their click
     * listener.
     */
    private RelativeLayout rl_courseMsg;
    private RelativeLayout rl_systemMsg;
    private RelativeLayout rl_testMsg;
    private RelativeLayout rl_otherMsg;
    /**
     * Badge containers, one per category, shown or hidden by parseJsonMessage from the matching
     * result entry.
     */
    private RelativeLayout rl_course_total;
    private RelativeLayout rl_system_total;
    private RelativeLayout rl_test_total;
    private RelativeLayout rl_other_total;
    /**
     * Badge texts; each is set only when its result entry carries a non-empty num.
     */
    private TextView tv_course_total;
    private TextView tv_system_total;
    private TextView tv_other_total;
    private TextView tv_test_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_type);
        AppManager.getAppManager().addActivity(this);
        rl_courseMsg = (RelativeLayout) findViewById(R.id.rl_courseMsg);
        rl_systemMsg = (RelativeLayout) findViewById(R.id.rl_systemMsg);
        rl_testMsg = (RelativeLayout) findViewById(R.id.rl_testMsg);
        rl_otherMsg = (RelativeLayout) findViewById(R.id.rl_otherMsg);
        rl_course_total = (RelativeLayout) findViewById(R.id.rl_course_total);
        rl_system_total = (RelativeLayout) findViewById(R.id.rl_system_total);
        rl_test_total = (RelativeLayout) findViewById(R.id.rl_test_total);
        rl_other_total = (RelativeLayout) findViewById(R.id.rl_other_total);
        tv_course_total = (TextView) findViewById(R.id.tv_course_total);
        tv_system_total = (TextView) findViewById(R.id.tv_system_total);
        tv_other_total = (TextView) findViewById(R.id.tv_other_total);
        tv_test_total = (TextView) findViewById(R.id.tv_test_total);

        // Only these four rows are registered, so onClick only ever receives their ids.
        rl_courseMsg.setOnClickListener(this);
        rl_systemMsg.setOnClickListener(this);
        rl_otherMsg.setOnClickListener(this);
        rl_testMsg.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so badge counts follow reads made in the detail
        // screen.
        rquesetMsg();
    }

    /**
     * Page index sent with the request; nothing in this class changes it, so every request asks
     * for page 1.
     */
    private int start = 1;

    private void rquesetMsg() {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(this, "token", "");//用户凭据
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");//登录账号
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("accountSource", "2");//账号来源
        map.put("messageType", "0");//通知消息类型，0为查询全部类型
        Map<String, Object> pageMap = new HashMap<String, Object>();
        map.put("pageSize", 10);
        map.put("pageIndex", start);
        map.put("page", pageMap);
        String url = "https://m.campus.example/service/information/informationTypeList/0";

        MyInterfaceIml myInterface = new MyInterfaceIml(this);
        // The code 1002 passed here must match the case in uiHandler, or the reply is never
        // parsed.
        myInterface.requestData(uiHandler, 1002, url, map);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage may touch views.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    // The cast assumes the request layer puts a JSONObject in msg.obj for this
                    // code.
                    parseJsonMessage((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**
     * Reads the reply by position: entry 0 drives the course badge, 1 system, 2 test and 3 other,
     * each only if its messageType equals that row's code. For example, [{messageType 10151001,
     * num "3"}, {messageType 10151002, num ""}] shows "3" on the course badge and hides the system
     * badge; test and other keep their current state because size is 2. If entries arrive in
     * another order, a mismatched entry is skipped and its badge is left as it was.
     */
    private void parseJsonMessage(JSONObject obj) {
        Log.d("tag", obj.toString());
        SysMsgBean sysMsgBean = GsonUtil.GsonToBean(obj, SysMsgBean.class);
        if (sysMsgBean != null) {
            // A nonzero resultCode, or a null or empty result, leaves every badge unchanged.
            if ("0".equals(sysMsgBean.resultCode) && sysMsgBean.result != null && sysMsgBean.result.size() > 0) {
                if ("10151001".equals(sysMsgBean.result.get(0).messageType)) {
                    if (!TextUtils.isEmpty(sysMsgBean.result.get(0).num)) {
                        rl_course_total.setVisibility(View.VISIBLE);
                        tv_course_total.setText(sysMsgBean.result.get(0).num);
                    } else {
                        rl_course_total.setVisibility(View.GONE);
                    }
                }
                // The size guards keep a shorter list from going past its end; the missing
                // positions are simply skipped.
                if (sysMsgBean.result.size() > 1 && "10151002".equals(sysMsgBean.result.get(1).messageType)) {
                    if (!TextUtils.isEmpty(sysMsgBean.result.get(1).num)) {
                        rl_system_total.setVisibility(View.VISIBLE);
                        tv_system_total.setText(sysMsgBean.result.get(1).num);
                    } else {
                        rl_system_total.setVisibility(View.GONE);
                    }
                }
                if (sysMsgBean.result.size() > 2 && "10151003".equals(sysMsgBean.result.get(2).messageType)) {
                    if (!TextUtils.isEmpty(sysMsgBean.result.get(2).num)) {
                        rl_test_total.setVisibility(View.VISIBLE);
                        tv_test_total.setText(sysMsgBean.result.get(2).num);
                    } else {
                        rl_test_total.setVisibility(View.GONE);
                    }
                }
                if (sysMsgBean.result.size() > 3 && "10151004".equals(sysMsgBean.result.get(3).messageType)) {
                    if (!TextUtils.isEmpty(sysMsgBean.result.get(3).num)) {
                        rl_other_total.setVisibility(View.VISIBLE);
                        tv_other_total.setText(sysMsgBean.result.get(3).num);
                    } else {
                        rl_other_total.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case sends the type code that parseJsonMessage expects for that row, together with
        // a display title, under the extras keys messageType and messageTypeName.
        switch (v.getId()) {
            case R.id.rl_courseMsg:// 课程消息
                Intent intent1 = new Intent(this, MessageDetailActivity.class);
                intent1.putExtra("messageType", "10151001");
                intent1.putExtra("messageTypeName", "课程消息");
                startActivity(intent1);
                break;
            case R.id.rl_systemMsg:// 系统消息
                Intent intent2 = new Intent(this, MessageDetailActivity.class);
                intent2.putExtra("messageType", "10151002");
                intent2.putExtra("messageTypeName", "系统消息");
                startActivity(intent2);
                break;
            case R.id.rl_testMsg:// 考试消息
                Intent intent3 = new Intent(this, MessageDetailActivity.class);
                intent3.putExtra("messageType", "10151003");
                intent3.putExtra("messageTypeName", "考试消息");
                startActivity(intent3);
                break;
            case R.id.rl_otherMsg:// 其他消息
                Intent intent4 = new Intent(this, MessageDetailActivity.class);
                intent4.putExtra("messageType", "10151004");
                intent4.putExtra("messageTypeName", "其他消息");
                startActivity(intent4);
                break;
            default:
                break;

        }
    }
}
