/*
 * Lets the user choose between two network access modes, held in commOrQuick as "1" for normal or
 * "2" for quick. onCreate first queries the current mode under code 1003, and parseQueryJson moves
 * the check mark and commOrQuick to match it. Tapping a row changes both of them locally. The
 * confirm view then sends commOrQuick under code 1002, and parseJson closes the screen on success
 * or shows a retry toast. Both requests hand mHandler to MyInterfaceIml, and mHandler dispatches
 * on those two codes.
 */
package valviren.valviren.person;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.R;

import com.dalbetix.bean.QueryUserAccessMode;
import com.dalbetix.bean.UserAcessMode;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetWorkAcessActivity extends Activity implements View.OnClickListener {

    private ImageView iv_result_back;
    // 获取与设置服务器网络接入方式
    private TextView tv_determine;
    private LinearLayout ll_market_common;
    private LinearLayout ll_market_quick;
    /**
     * Check marks; every path that sets the mode shows one of these and hides the other.
     */
    private ImageView img_market_quick;
    private ImageView img_market_common;
    //1:普通模式 2:极速模式
    private String commOrQuick = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_acess);
        ll_market_common = (LinearLayout) findViewById(R.id.ll_market_common);
        ll_market_quick = (LinearLayout) findViewById(R.id.ll_market_quick);
        img_market_quick = (ImageView) findViewById(R.id.img_market_quick);
        img_market_common = (ImageView) findViewById(R.id.img_market_common);
        tv_determine = (TextView) findViewById(R.id.tv_determine);
        iv_result_back = (ImageView) findViewById(R.id.iv_result_back);

        // Runs once per creation, not on resume, so the server's mode is read only when the screen
        // opens.
        getQurryData();

        tv_determine.setOnClickListener(this);
        ll_market_common.setOnClickListener(this);
        ll_market_quick.setOnClickListener(this);
        iv_result_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_result_back:
                finish();
                break;
            case R.id.tv_determine://确定
                getData();
                break;
            // Selecting a row only changes local state; nothing is sent until the confirm view is
            // tapped.
            case R.id.ll_market_common://普通
                commOrQuick = "1";
                img_market_quick.setVisibility(View.GONE);
                img_market_common.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_market_quick://极速
                commOrQuick = "2";
                img_market_quick.setVisibility(View.VISIBLE);
                img_market_common.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void getData() {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(this, "token", "");//用户凭据
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");//登录账号
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("accessMode", commOrQuick);//接入模式 1:普通模式 2:极速模式
        map.put("loginChannel", "1");//登录渠道
        map.put("accountSource", "1");//账号来源
        String url = "https://m.campus.example/service/user/setUserAccessMode/0";//设置用户网络接入方式

        MyInterfaceIml myInterface = new MyInterfaceIml(this);
        // Code 1002 routes the reply to parseJson through mHandler.
        myInterface.requestData(mHandler, 1002, url, map);
    }

    private void getQurryData() {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(this, "token", "");//用户凭据
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");//登录账号
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("loginChannel", "1");//登录渠道
        map.put("accountSource", "1");//账号来源
        String url = "https://m.campus.example/service/user/queryUserAccessMode/0";

        MyInterfaceIml myInterface = new MyInterfaceIml(this);
        // Code 1003 routes the reply to parseQueryJson, keeping it apart from the set request's
        // reply.
        myInterface.requestData(mHandler, 1003, url, map);
    }


    /**
     * Built during construction on the main thread, so both parse methods run there and may update
     * views.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1002:
                    parseJson((JSONObject) msg.obj);
                    break;
                case 1003:
                    parseQueryJson((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**
     * 设置服务器网络接入方式的结果
     */
    private void parseJson(JSONObject obj) {
        Log.d("s", obj.toString());
        // A null parse result does nothing at all: there is no toast and the screen stays open.
        UserAcessMode userAcessMode = GsonUtil.GsonToBean(obj, UserAcessMode.class);
        if (userAcessMode != null) {
            if ("0".equals(userAcessMode.getResultCode())) {
                finish();
            } else {
                Toast.makeText(this, "设置失败，请稍后重试。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 查询用户网络接入方式
     */
    private void parseQueryJson(JSONObject obj) {
        Log.d("s", obj.toString());
        QueryUserAccessMode queryUserAccessMode = GsonUtil.GsonToBean(obj, QueryUserAccessMode.class);
        if (queryUserAccessMode != null) {
            // All three checks must pass; on any failure the local selection and commOrQuick stay
            // as they were.
            if ("0".equals(queryUserAccessMode.getResultCode()) && queryUserAccessMode.getResult() != null && queryUserAccessMode.getResult().getAccessMode() != null) {
                // 接入模式 1:普通模式 2:极速模式
                if ("1".equals(queryUserAccessMode.getResult().getAccessMode())) {//普通
                    img_market_quick.setVisibility(View.GONE);
                    img_market_common.setVisibility(View.VISIBLE);
                    commOrQuick = queryUserAccessMode.getResult().getAccessMode();
                } else if ("2".equals(queryUserAccessMode.getResult().getAccessMode())) {//极速模式
                    img_market_quick.setVisibility(View.VISIBLE);
                    img_market_common.setVisibility(View.GONE);
                    commOrQuick = queryUserAccessMode.getResult().getAccessMode();
                }
            }
        }
    }
}
