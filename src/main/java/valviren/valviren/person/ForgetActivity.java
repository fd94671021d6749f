/*
 * Handles the first step of password recovery: requesting a verification code for an account and
 * checking the code the user types. Tapping tv_get reads the account, calls requestData (reply as
 * message 1001 to parsonrequestData) and starts TimeCount, which keeps tv_get unclickable for 60
 * seconds. Tapping tv_ok, once an account has been captured and a code typed, calls requestCheck
 * (reply as message 1002 to parsonrequestCheck), and a "0" reply opens ResetPasswordActivity with
 * both values. number and checkNum are fields shared by the click handlers and both requests, so
 * the check uses the account captured at the last code request, not whatever the field shows
 * later.
 */
package valviren.valviren.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.R;

import com.dalbetix.bean.ConfirmCode;
import com.dalbetix.bean.VCode;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回密码页面
 */
public class ForgetActivity extends Activity implements View.OnClickListener {
    private EditText et_number, et_check;
    private ImageView iv_for_bt;
    private TextView tv_get, tv_ok;
    /**
     * number is set only when tv_get is tapped with non-empty text, checkNum on every edit of the
     * code box; both stay null until then.
     */
    private String number, checkNum;
    /**
     * Created once in onCreate and cancelled in onDestroy so its callbacks stop updating tv_get
     * after the page is gone.
     */
    private TimeCount timer;

    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1001://发送验证码结果
                    parsonrequestData((JSONObject) msg.obj);
                    break;
                case 1002://校验验证码结果
                    parsonrequestCheck((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget);
        AppManager.getAppManager().addActivity(this);

        iv_for_bt = (ImageView) findViewById(R.id.iv_for_bt);//返回按钮
        tv_get = (TextView) findViewById(R.id.tv_get);//获取验证码
        et_number = (EditText) findViewById(R.id.et_phone_number);//基于网络请求的手机号码
        et_check = (EditText) findViewById(R.id.et_yanzheng);//基于网络请求的验证码
        tv_ok = (TextView) findViewById(R.id.tv_for_ok);//提交按钮

        timer=new TimeCount(60000, 1000);

        iv_for_bt.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        // Starts in the same look the watcher gives a code shorter than six characters.
        tv_ok.setBackgroundResource(R.drawable.modify_green_shape);

        //验证码输入背景变更
        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a code of only spaces counts as empty when tv_ok is tapped.
                checkNum = et_check.getText().toString().trim();

                // Only the button's look changes here: "12345" keeps the green shape and "123456"
                // switches to the other one, while tv_ok stays clickable at any length and onClick
                // checks only for emptiness.
                if (checkNum.length() < 6) {
                    tv_ok.setBackgroundResource(R.drawable.modify_green_shape);
                } else {
                    tv_ok.setBackgroundResource(R.drawable.modify_shape);
                }
            }
        });


        //获取验证码
        tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                number = et_number.getText().toString().trim();

                // An empty account shows a toast and neither sends a request nor starts the
                // countdown.
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(ForgetActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                   requestData();
                   // The countdown starts right after the request is sent, whatever the reply, so
                   // a rejected account still locks tv_get for the full minute.
                   timer.start();
                }

            }
        });

    }

    protected void requestData() {
        Map<String, Object> map = new HashMap<String, Object>();

        new Thread() {
            @Override
            public void run() {

            }
        }.start();

        // accountType and validateType are fixed values; only loginAccount changes between
        // requests.
        map.put("accountType", "1001");//账号类型
        map.put("loginAccount", number);//账号
        map.put("validateType", "2001");//验证类型
        String url = "https://m.cloudclass.example/service/user/sendVerificationCode/0";
        MyInterfaceIml send = new MyInterfaceIml(this);
        send.requestData(uiHandler, 1001, url, map);
    }

    /**
     * On "0" the result is shown as the phone number the code went to, unless the page has been
     * closed meanwhile. Codes -11 to -14 each get a toast, and any other code shows nothing.
     */
    public void parsonrequestData(JSONObject obj) {
        VCode data = GsonUtil.GsonToBean(obj, VCode.class);
        if(data!=null) {
            // The isFinishing check keeps the dialog from being shown on a page that is already
            // closing; both of its buttons only dismiss it.
            if ("0".equals(data.getResultCode()) && !isFinishing()) {
                String result = data.getResult();
                AlertDialog.Builder builder = new AlertDialog.Builder(ForgetActivity.this);
                builder.setMessage("手机号：" + result);
                builder.setTitle("验证码已发送");

                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
            if (data.getResultCode().equals("-11")) {
                Toast.makeText(ForgetActivity.this, "该账户不存在", Toast.LENGTH_SHORT).show();
            } else if (data.getResultCode().equals("-12")) {
                Toast.makeText(ForgetActivity.this, "账户已停用不能重置密码", Toast.LENGTH_SHORT).show();
            } else if (data.getResultCode().equals("-13")) {
                Toast.makeText(ForgetActivity.this, "账户不能为空", Toast.LENGTH_SHORT).show();
            } else if (data.getResultCode().equals("-14")) {
                Toast.makeText(ForgetActivity.this, "账户没有绑定手机号，请联系院校空间管理员绑定手机号码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void parsonrequestCheck(JSONObject obj) {
        ConfirmCode data = GsonUtil.GsonToBean(obj, ConfirmCode.class);
        if (data != null) {
            // On "0" the reset page is started without finishing this one, so going back from it
            // returns here. Each of the error codes below shows its own toast, and any other code
            // shows nothing.
            if ("0".equals(data.getResultCode())) {
                //如果验证码验证成功-将用户名和验证码传递给第3个界面
                Intent intent = new Intent(ForgetActivity.this, ResetPasswordActivity.class);
                // These are the account captured at the last code request and the code as last
                // typed.
                intent.putExtra("number", number);
                intent.putExtra("checkNum", checkNum);
                startActivity(intent);

            }
            if (data.getResultCode().equals("-23")) {
                Toast.makeText(ForgetActivity.this, "验证码已过期", Toast.LENGTH_SHORT).show();
            } else if (data.getResultCode().equals("-22")) {
                Toast.makeText(ForgetActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
            } else if (data.getResultCode().equals("-24")) {
                Toast.makeText(ForgetActivity.this, "不要频繁获取验证码", Toast.LENGTH_SHORT).show();
            } else if (data.getResultCode().equals("-25")) {
                Toast.makeText(ForgetActivity.this, "信息发送失败", Toast.LENGTH_SHORT).show();
            } else if (data.getResultCode().equals("-26")) {
                Toast.makeText(ForgetActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
            } else if (data.getResultCode().equals("-27")) {
                Toast.makeText(ForgetActivity.this, "操作已失效，请重新获取验证码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void requestCheck() {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("loginAccount", number);//账号
        // Sends the trimmed code exactly as typed; its length is not checked first.
        map.put("verificationCode", checkNum);

        String url = "https://m.cloudclass.example/service/user/checkVerificationCode/0";
        MyInterfaceIml send = new MyInterfaceIml(this);
        send.requestData(uiHandler, 1002, url, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_for_bt:
                finish();
                break;
            case R.id.tv_for_ok:
                // With number still null, because no code was requested yet, the tap does nothing
                // and shows no message.
                if (!TextUtils.isEmpty(number)) {
                    if (TextUtils.isEmpty(checkNum)) {
                        Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                   requestCheck();
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer run against this page's views.
        timer.cancel();
    }
    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onTick(long millisUntilFinished) {   // 计时过程中每个间隔触发
            // 防止计时过程中重复点击
            tv_get.setClickable(false);
            // Integer division shows whole seconds left, e.g. 42500 ms remaining reads as 42.
            tv_get.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
        @Override
        public void onFinish() {   // 超过计时时间触发
            tv_get.setText("重新获取验证码");
            // Re-enabling only here means the countdown alone controls when another code can be
            // requested.
            tv_get.setClickable(true);
        }
    }
}
