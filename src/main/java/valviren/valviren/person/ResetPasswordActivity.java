/*
 * Lets a user set a new password after verification. The account number and verification code
 * arrive as intent extras. The OK button validates the two typed passwords, and a valid pair is
 * sent to the reset service together with the code. The reply comes back through uiHandler as
 * message 1002. parsonJson then reads its result code and either opens LoginActivity and closes
 * this screen, or shows a failure toast.
 */
package valviren.valviren.person;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.R;

import com.dalbetix.bean.ConfirmCode;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MD5Encoder;
import com.dalbetix.utils.MyContains;
import com.dalbetix.utils.MyInterfaceIml;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResetPasswordActivity extends Activity implements View.OnClickListener {
    private TextView tv_ok;
    private ImageView iv_back;
    private EditText et_password, et_enter;
    private SharedPreferences sp;
    /**
     * number and checkNum are filled from the launching intent in onCreate. enterPass holds the
     * encoded password that requestData sends.
     */
    private String checkNum, password, confirmPassword, number, enterPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reset_pass);
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent, and these values go into the
        // request map as they are.
        number = intent.getStringExtra("number");
        checkNum = intent.getStringExtra("checkNum");
        initView();
        setClick();
    }

    private void setClick() {
        tv_ok.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initView() {
        tv_ok = (TextView) this.findViewById(R.id.tv_reset_ok);
        et_password = (EditText) this.findViewById(R.id.et_reset_password);
        et_enter = (EditText) this.findViewById(R.id.et_reset_enter_password);
        // Opens the app's private preference file under the name from MyContains.
        sp = this.getSharedPreferences(MyContains.SP_NAME, Activity.MODE_PRIVATE);
        iv_back = (ImageView) this.findViewById(R.id.iv_reset_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reset_back:
                this.finish();
                break;
            case R.id.tv_reset_ok:
                password = et_password.getText().toString().trim();
                confirmPassword = et_enter.getText().toString().trim();
                // The encoding is computed before any check, so enterPass is refreshed on every
                // press even when validation then rejects the input. requestData reads this field,
                // so it must be set before that call.
                enterPass = MD5Encoder.GetMD5Code(password);
                // Checks run in a fixed order: both non-empty, both at least 8 characters, both at
                // most 16, then equal. The first failing check picks the toast. Because both
                // values are trimmed, leading and trailing spaces do not count toward the length.
                // For example, a 7-character pair shows the too-short message, while "abcdefgh"
                // against "abcdefgi" passes both length checks and shows the mismatch message.
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
                    if (password.length() >= 8 && confirmPassword.length() >= 8) {
                        if (password.length() <= 16 && confirmPassword.length() <= 16) {
                            if (password.equals(confirmPassword)) {
                                requestData();
                            } else {
                                Toast.makeText(ResetPasswordActivity.this, "新密码和确认密码必须相同", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(this,"密码不能超过16位",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(this,"密码不能少于8位",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ResetPasswordActivity.this, "新密码和确认密码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sends the account, the verification code and the encoded new password. The reply is
     * delivered to uiHandler with what = 1002, the only code it handles.
     */
    private void requestData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("loginAccount", number);
        map.put("verificationCode", checkNum);
        map.put("newPwd", enterPass);
        String url = "https://m.school.example/service/user/resetPwd/0";
        new MyInterfaceIml(ResetPasswordActivity.this).requestData(uiHandler, 1002, url, map);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. Field
     * initialisation runs on the thread creating the activity, so handleMessage runs there and may
     * update views and show toasts.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    parsonJson((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Converts the reply into a ConfirmCode bean. A null bean is ignored silently. Result code "0"
     * shows a success toast, opens LoginActivity and finishes this screen. The other codes are
     * tested afterwards: "-34" reports that setting the password failed, and "-23", "-22" and
     * "-27" all ask the user to request a new verification code. Any other code shows nothing.
     */
    public void parsonJson(JSONObject obj) {
        ConfirmCode data = GsonUtil.GsonToBean(obj, ConfirmCode.class);
        if (data != null) {
            if ("0".equals(data.getResultCode())) {
                Toast.makeText(ResetPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                this.finish();
            }
            if (data.getResultCode().equals("-34")) {
                Toast.makeText(ResetPasswordActivity.this, "设置密码失败", Toast.LENGTH_SHORT).show();
            } else if (data.getResultCode().equals("-23")) {
                Toast.makeText(ResetPasswordActivity.this, "操作已失效，请重新获取验证码", Toast.LENGTH_SHORT).show();
            } else if (data.getResultCode().equals("-22")) {
                Toast.makeText(ResetPasswordActivity.this, "操作已失效，请重新获取验证码", Toast.LENGTH_SHORT).show();
            } else if (data.getResultCode().equals("-27")) {
                Toast.makeText(ResetPasswordActivity.this, "操作已失效，请重新获取验证码", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
