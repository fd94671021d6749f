/*
 * Lets a user who has forgotten a password request a verification code by account and confirm that
 * code before going to the reset screen. Tapping the get-code text sends the trimmed account
 * through requestData and starts a 60-second countdown that blocks repeat taps. The server reply
 * comes back through uiHandler under what 1001 and is shown as a dialog or a toast. The confirm
 * button sends requestCheck only after a get-code tap has captured an account and a code has been
 * typed. That reply arrives under what 1002 and, on result code "0", opens ResetPasswordActivity
 * with both values, which the number and checkNum fields carry between these steps.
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

public class ForgetEmailActivity extends Activity implements View.OnClickListener {

    private ImageView iv_for_bt;
    private TextView tv_get;
    private EditText et_number;
    private EditText et_check;
    private TextView tv_ok;
    /**
     * Set only when the get-code text is tapped, so the confirm button does nothing until a code
     * has been requested at least once.
     */
    private String number;
    /**
     * Refreshed after every edit of the code box; it stays null until the user types, and the
     * confirm handler treats null as empty.
     */
    private String checkNum;
    private TimeCount timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget);
        AppManager.getAppManager().addActivity(this);
        iv_for_bt = (ImageView) findViewById(R.id.iv_for_bt);
        tv_get = (TextView) findViewById(R.id.tv_get);
        et_number = (EditText) findViewById(R.id.et_phone_number);
        et_check = (EditText) findViewById(R.id.et_yanzheng);
        tv_ok = (TextView) findViewById(R.id.tv_for_ok);
        // Counts 60000 ms in 1000 ms ticks; onDestroy cancels it so no tick touches the views of a
        // destroyed screen.
        timer = new TimeCount(60000, 1000);
        iv_for_bt.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // The confirm button starts in the inactive look; the watcher below swaps the background
        // once six characters are entered.
        tv_ok.setBackgroundResource(R.drawable.modify_green_shape);
        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkNum = et_check.getText().toString().trim();
                // Only the background depends on the length; a shorter code is still sent on
                // confirm, e.g. a 4-character code keeps the green shape but requestCheck still
                // runs.
                if (checkNum.length() < 6) {
                    tv_ok.setBackgroundResource(R.drawable.modify_green_shape);
                } else {
                    tv_ok.setBackgroundResource(R.drawable.modify_shape);
                }

            }
        });
        tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number = et_number.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(ForgetEmailActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    requestData();
                    // The countdown starts as soon as the request is sent, whatever the server
                    // later answers.
                    timer.start();
                }
            }
        });
    }

    /**
     * Posts the account to the send-code endpoint; MyInterfaceIml delivers the JSON reply to
     * uiHandler with what 1001, which routes it to parsonrequestData.
     */
    protected void requestData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("accountType", "1001");
        map.put("loginAccount", number);
        map.put("validateType", "2002");//找回密码验证码
        String url = "https://m.classroom.example/service/user/sendVerificationCode/0";
        new MyInterfaceIml(this).requestData(uiHandler, 1001, url, map);
    }

    public void parsonrequestData(JSONObject obj){

        VCode data = GsonUtil.GsonToBean(obj, VCode.class);
        if (data != null) {
            // The isFinishing check keeps a dialog from opening on a screen that is already
            // closing; the dialog shows the server's result field next to the mailbox label, and
            // both of its buttons only dismiss it.
            if ("0".equals(data.getResultCode()) && !isFinishing()){
                String result= data.getResult();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("邮箱号："+result);
                builder.setTitle("验证码已发送");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
            // Error codes are matched apart from the success branch; a code not listed here gives
            // the user no feedback.
            if (data.getResultCode().equals("-11")){
                Toast.makeText(this, "该账户不存在", Toast.LENGTH_SHORT).show();
            }else if (data.getResultCode().equals("-12")){
                Toast.makeText(this, "账户已停用不能重置密码", Toast.LENGTH_SHORT).show();
            }else if (data.getResultCode().equals("-13")){
                Toast.makeText(this, "账户不能为空", Toast.LENGTH_SHORT).show();

            }else if (data.getResultCode().equals("-14")){
                Toast.makeText(this, "账户没有绑定邮箱，请联系院校空间管理员绑定邮箱", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On success the account and the typed code go to ResetPasswordActivity as the extras "number"
     * and "checkNum", and this screen stays open underneath.
     */
    public void parsonrequestCheck(JSONObject obj){

        ConfirmCode data = GsonUtil.GsonToBean(obj, ConfirmCode.class);
        if (data != null) {
            if ("0".equals(data.getResultCode())){
                Intent intent = new Intent(this,ResetPasswordActivity.class);
                intent.putExtra("number",number);
                intent.putExtra("checkNum",checkNum);
                startActivity(intent);
            }
            // A non-zero code outside -22 to -27 shows nothing.
            if (data.getResultCode().equals("-23")){
                Toast.makeText(this, "验证码已过期", Toast.LENGTH_SHORT).show();
            }else if (data.getResultCode().equals("-22")){
                Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
            }else if (data.getResultCode().equals("-24")){
                Toast.makeText(this, "不要频繁获取验证码", Toast.LENGTH_SHORT).show();
            }else if (data.getResultCode().equals("-25")){
                Toast.makeText(this, "验证码发送失败", Toast.LENGTH_SHORT).show();
            }else if (data.getResultCode().equals("-26")){
                Toast.makeText(this, "验证码获取失败", Toast.LENGTH_SHORT).show();
            }else if (data.getResultCode().equals("-27")){
                Toast.makeText(this, "操作已失效，请重新获取验证码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * looper and the parse methods can touch views and show dialogs.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001://获取验证码
                    parsonrequestData((JSONObject) msg.obj);
                    break;
                case 1002://验证验证码
                    parsonrequestCheck((JSONObject) msg.obj);
                    break;
            }
        }
    };


    /**
     * Sends the account and the code as last read by the watcher; the reply comes back under what
     * 1002.
     */
    protected void requestCheck() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("loginAccount", number);
        map.put("verificationCode", checkNum);
        String url = "https://m.classroom.example/service/user/checkVerificationCode/0";
        new MyInterfaceIml(this).requestData(uiHandler, 1002, url, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_for_bt:
                finish();
                break;
            case R.id.tv_for_ok:
                // An empty account means no code has been requested yet, so the tap is ignored
                // without a message.
                if (!TextUtils.isEmpty(number)) {
                    if (TextUtils.isEmpty(checkNum)) {
                        Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        requestCheck();
                    }
                }
                break;
        }
    }

    /**
     * Drives the get-code label: while running it disables the view and shows whole seconds left,
     * e.g. 45500 ms remaining gives 45500 / 1000 = 45.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_get.setClickable(false);
            tv_get.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // The label becomes clickable again only after the full countdown has elapsed.
            tv_get.setText("重新获取验证码");
            tv_get.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
