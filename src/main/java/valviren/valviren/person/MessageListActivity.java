package valviren.valviren.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

/**
 * 此为消息中心活动类
 */
public class MessageListActivity extends AppCompatActivity implements View.OnClickListener{

    private RelativeLayout rl_courseMsg;
    private RelativeLayout rl_systemMsg;
    private RelativeLayout rl_testMsg;
    private RelativeLayout rl_otherMsg;

    /**
     * 顶部点击返回的控件
     */
    private ImageView iv_cou_dt;
    /**
     * Sent as pageIndex. Nothing in this class changes it, so the request always asks for page 1.
     */
    private int start = 1;
    /**
     *     消息总数
     */
    private RelativeLayout rl_course_total;
    private TextView tv_course_total;
    private RelativeLayout rl_system_total;
    private TextView tv_system_total;
    private RelativeLayout rl_test_total;
    private TextView tv_test_total;
    private RelativeLayout rl_other_total;
    private TextView tv_other_total;
    private RelativeLayout rl_already_send;

    private TextView tv_send ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_list);

        AppManager.getAppManager().addActivity(this);

        this.rl_courseMsg = (RelativeLayout) findViewById(R.id.rl_courseMsg);
        this.rl_systemMsg = (RelativeLayout) findViewById(R.id.rl_systemMsg);
        this.rl_testMsg = (RelativeLayout) findViewById(R.id.rl_testMsg);
        this.rl_otherMsg = (RelativeLayout) findViewById(R.id.rl_otherMsg);

        rl_course_total = (RelativeLayout) findViewById(R.id.rl_course_total);
        rl_system_total = (RelativeLayout) findViewById(R.id.rl_system_total);
        rl_test_total = (RelativeLayout) findViewById(R.id.rl_test_total);
        rl_other_total = (RelativeLayout) findViewById(R.id.rl_other_total);
        rl_already_send = (RelativeLayout) findViewById(R.id.rl_already_send);

        tv_course_total = (TextView) findViewById(R.id.tv_course_total);
        tv_system_total = (TextView) findViewById(R.id.tv_system_total);
        tv_other_total = (TextView) findViewById(R.id.tv_other_total);
        tv_test_total = (TextView) findViewById(R.id.tv_test_total);


        /**
         *  顶部控件的ID
         */
        iv_cou_dt = (ImageView) findViewById(R.id.iv_cou_dt);
        tv_send = (TextView) findViewById(R.id.tv_send);

        /**
         * 点击事件
         */
        this.rl_courseMsg.setOnClickListener(this);
        this.rl_systemMsg.setOnClickListener(this);
        this.rl_otherMsg.setOnClickListener(this);
        this.rl_testMsg.setOnClickListener(this);
        iv_cou_dt.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        rl_already_send.setOnClickListener(this);
    }

    /**
     * Runs on every return to this screen, so the badge counts are refreshed after a detail screen
     * is closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        rquesetMsg();
    }

    private void rquesetMsg() {

        Map<String, Object> map = new HashMap<>();

        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("accountSource", "2");
        // This request always uses messageType "0", unlike the per-type codes sent to
        // MessageDetailActivity.
        map.put("messageType","0");

        Map<String,Object> pageMap = new HashMap<>();
        map.put("pageSize",20);
        map.put("pageIndex",start);
        map.put("page",pageMap);

        String url = "https://m.school.example/service/information/informationTypeList/0";

        MyInterfaceIml myInterfaceIml = new MyInterfaceIml(this);
        // 1002 must match the case in uiHandler.
        myInterfaceIml.requestData(uiHandler,1002,url,map);
    }

    Handler uiHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
                case 1002:
                    parseJsonMessage((JSONObject)msg.obj);
                    break;
            }
        }
    };

    /**
     * Expects the four types at positions 0–3 in the order course, system, test, other. A slot
     * that is missing, or whose messageType does not match, leaves that badge unchanged.
     */
    private void parseJsonMessage(JSONObject obj) {
        // Logs the whole response body under tag "tag".
        Log.d("tag",obj.toString());
        SysMsgBean sysMsgBean = GsonUtil.GsonToBean(obj,SysMsgBean.class);
        if (sysMsgBean != null && "0".equals(sysMsgBean.resultCode)) {
            if (sysMsgBean.result != null && sysMsgBean.result.size() > 0) {
                if ("10151001".equals(sysMsgBean.result.get(0).messageType)) {
                    // num is shown as received. An empty or null count hides the badge, so "0"
                    // would still be displayed.
                    if(!TextUtils.isEmpty(sysMsgBean.result.get(0).num)){
                        rl_course_total.setVisibility(View.VISIBLE);
                        tv_course_total.setText(sysMsgBean.result.get(0).num);
                    }else{
                        rl_course_total.setVisibility(View.GONE);
                    }

                }
                // The type codes here must match those sent in onClick, which
                // MessageDetailActivity uses as its database filter.
                if (sysMsgBean.result.size() > 1 && "10151002".equals(sysMsgBean.result.get(1).messageType)) {
                    if(!TextUtils.isEmpty(sysMsgBean.result.get(1).num)){
                        rl_system_total.setVisibility(View.VISIBLE);
                        tv_system_total.setText(sysMsgBean.result.get(1).num);
                    }else{
                        rl_system_total.setVisibility(View.GONE);
                    }
                }
                if (sysMsgBean.result.size() > 2 && "10151003".equals(sysMsgBean.result.get(2).messageType)) {
                    if(!TextUtils.isEmpty(sysMsgBean.result.get(2).num)){
                        rl_test_total.setVisibility(View.VISIBLE);
                        tv_test_total.setText(sysMsgBean.result.get(2).num);
                    }else{
                        rl_test_total.setVisibility(View.GONE);
                    }
                }
                if (sysMsgBean.result.size() > 3 && "10151004".equals(sysMsgBean.result.get(3).messageType)) {
                    if(!TextUtils.isEmpty(sysMsgBean.result.get(3).num)){
                        rl_other_total.setVisibility(View.VISIBLE);
                        tv_other_total.setText(sysMsgBean.result.get(3).num);
                    }else{
                        rl_other_total.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cou_dt:
                finish();
                break;
            case R.id.rl_courseMsg:
                // 课程消息
                Intent intent1 = new Intent(this, MessageDetailActivity.class);
                // Must be the same code checked at position 0 in parseJsonMessage.
                intent1.putExtra("messageType","10151001");
                intent1.putExtra("messageTypeName","课程消息");
                startActivity(intent1);
                break;
            case R.id.rl_systemMsg:
                // 系统消息
                Intent intent2 = new Intent(this, MessageDetailActivity.class);
                intent2.putExtra("messageType","10151002");
                intent2.putExtra("messageTypeName","系统消息");
                startActivity(intent2);
                break;
            case R.id.rl_testMsg:
                // 考试消息
                Intent intent3 = new Intent(this, MessageDetailActivity.class);
                intent3.putExtra("messageType","10151003");
                intent3.putExtra("messageTypeName","考试消息");
                startActivity(intent3);
                break;
            case R.id.rl_otherMsg:
                // 其他消息
                Intent intent4 = new Intent(this, MessageDetailActivity.class);
                intent4.putExtra("messageType","10151004");
                intent4.putExtra("messageTypeName","其他消息");
                startActivity(intent4);
                break;
            case R.id.tv_send:
                // 发送消息
                Intent intent5 = new Intent(this, SendMessageActivity.class);
                startActivity(intent5);
                break;
            case R.id.rl_already_send:
                // 已发送消息
                Intent intent6 = new Intent(this, AreadySendListActivity.class);
                startActivity(intent6);
                break;
        }
    }
}
