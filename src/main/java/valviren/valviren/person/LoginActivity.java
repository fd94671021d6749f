/*
 * Signs a user in with an account and password, and remembers the account, and optionally the
 * password, between launches. PermissonAct drives the screen through setContentView, initView and
 * initData. A login tap first asks for the phone-state permission, and only the grant callback
 * reads the device id and calls goLogin. goLogin checks the fields, shows a spinner, hashes the
 * password with MD5 and sends the request; the reply returns to uiHandler under what 8001 and is
 * saved to preferences before MainActivity opens. The forgot-password text opens a bottom popup
 * leading to phone or email recovery, and the back key needs a double press to quit.
 */
package valviren.valviren.person;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.MainActivity;
import valviren.valviren.R;
import valviren.valviren.base.PermissonAct;

import com.dalbetix.bean.LoginData;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.LogTools;
import com.dalbetix.utils.MD5Util;
import com.dalbetix.utils.MyContains;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.NetWorkUtils;
import com.dalbetix.utils.SharedPrefsUtil;
import com.dalbetix.utils.StringUtils;
import com.dalbetix.utils.ToastUtils;
import com.dalbetix.utils.Uiutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登陆页
 */
public class LoginActivity extends PermissonAct implements View.OnClickListener {

    public static final int SUCCESSED = 0;
    private EditText et_name, et_password;
    /**
     * deviceId is assigned only in onSucceedBack, just before each login request.
     */
    private String username, pwd, deviceId, deviceModelId, lastOsVersion;
    /**
     * showProgress creates it on first use and cancleProgress sets it back to null, so each
     * request gets a new dialog.
     */
    private ProgressDialog pb;
    private TextView tv_forget, tv_enter;
    private SharedPreferences sp;
    private CheckBox cb_remember;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
        AppManager.getAppManager().addActivity(this);
    }

    private void setClick() {
        tv_enter.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
    }

    /**
     * Called by the permission base class after READ_PHONE_STATE is granted; the device id is read
     * on every login so it is current for the request map.
     */
    @Override
    protected void onSucceedBack(int requestCode) {
        deviceId = readDeviceId();
        goLogin();
    }


    /**
     * Uses the telephony device id and falls back to Secure.ANDROID_ID when that call returns null
     * or throws.
     */
    private String readDeviceId() {

        String id;
        try {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
            if (id == null )
                id = Secure.getString(getApplicationContext().getContentResolver(), Secure.ANDROID_ID);
        } catch (Exception e) {
            id = Secure.getString(getApplicationContext().getContentResolver(), Secure.ANDROID_ID);
            e.printStackTrace();
        }

        Log.d("van", "------" + id);
        return id;
    }

    @Override
    protected void onFailedBack(int requestCode) {
        // A denied permission stops the login; no request is sent.
        ShowToast("请允许权限");
    }

    private void goLogin() {
        username = et_name.getText().toString().trim();
        pwd = et_password.getText().toString().trim();
        // The username is checked before the password, so when both are empty only the username
        // message appears.
        if (StringUtils.isStrEmpty(username)) {
            ShowToast("用户名不能为空");
        } else if (StringUtils.isStrEmpty(pwd)) {
            ShowToast("密码不能为空");
        } else {
            // 调用登录接口
            if (NetWorkUtils.isNetworkConnected(this)) {
                showProgress();
                // The request map carries only the hash of the trimmed password.
                String result = MD5Util.MD5(pwd);
                String url = "https://m.classroom.example/service/user/login/1";
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("loginAccount", username);
                map.put("password", result);
                map.put("accountSource", "1");
                map.put("deviceId", deviceId);
                map.put("loginChannel", "1");
                map.put("type", "4");
                Log.d("van", url);
                // The reply reaches uiHandler with what 8001, which dismisses the spinner before
                // parsing.
                new MyInterfaceIml(this).requestData(uiHandler, 8001, url, map);
            } else {
                Toast.makeText(LoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void initView() {
        sp = getSharedPreferences(MyContains.SP_NAME, Context.MODE_PRIVATE);
        et_name = (EditText) findViewById(R.id.et_userName);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_enter = (TextView) findViewById(R.id.tv_login_enter);
        cb_remember = (CheckBox) findViewById(R.id.cb_remember);
        // 填入上次登录的账号
        if (SharedPrefsUtil.getValue(this, "loginAccount", "").trim().isEmpty()) {
            et_name.setText("");
        } else {
            et_name.setText(SharedPrefsUtil.getValue(this, "loginAccount", ""));
        }
        cb_remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking also wipes the saved password and token, so a later launch neither
                // fills in the password nor keeps the earlier token.
                if (cb_remember.isChecked()) {
                    SharedPrefsUtil.putValue(LoginActivity.this, "ISCHECK", true);
                } else {
                    SharedPrefsUtil.putValue(LoginActivity.this, "ISCHECK", false);
                    SharedPrefsUtil.putValue(LoginActivity.this, "PWD", "");
                    SharedPrefsUtil.putValue(LoginActivity.this, "token", "");
                }
            }
        });

        // setChecked(true) fires the listener above, which writes ISCHECK as true again; the
        // password is filled in only in this branch.
        if (SharedPrefsUtil.getValue(this, "ISCHECK", false)) {
            cb_remember.setChecked(true);
            if (SharedPrefsUtil.getValue(this, "PWD", "").trim().isEmpty()) {
                et_password.setText("");
            } else {
                et_password.setText(SharedPrefsUtil.getValue(this, "PWD", ""));
            }
        } else {
            cb_remember.setChecked(false);
        }

        setClick();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget:
                showPopwindow();

                break;

            case R.id.tv_login_enter:
                // isFastClick drops rapid repeat taps so one burst of presses cannot queue several
                // permission requests and logins.
                if (!Uiutils.isFastClick()) {
                    setMultiPermission(Manifest.permission.READ_PHONE_STATE);
                }
                break;

            default:
                break;
        }
    }

    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Posted by showProgress, so the dialog is shown from the handler rather than
                // inside the call that creates it; a failure to show is caught and printed.
                case 2:
                    try {
                        if (pb != null)
                            pb.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 8001://登陆
                    cancleProgress();
                    parseJson((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**
     * Reply codes: "-1" shows the server's result text, "0" stores the session and opens
     * MainActivity, and any other code does nothing. A missing resultCode or result key makes
     * getString throw, which lands in the catch and shows the wrong-password toast.
     */
    private void parseJson(JSONObject obj) {
        Log.e("van", obj.optString("resultCode"));
        try {
            LogTools.logWb(obj.toString());
            String resultCode = obj.getString("resultCode");
            if ("-1".equals(resultCode)) {
                if (obj.getString("result") != null) {
                    Toast.makeText(this, obj.getString("result"), Toast.LENGTH_SHORT).show();
                }
            } else if ("0".equals(resultCode)) {
                LoginData data = GsonUtil.GsonToBean(obj, LoginData.class);
                if (data != null) {
                    if (data.getResult() != null) {

                        // The token and the account name are each stored only when present, so a
                        // null leaves the saved value as it was.
                        if (data.getResult().getUserToken() != null) {
                            SharedPrefsUtil.putValue(this, "token", data.getResult().getUserToken());

                        }

                        if (data.getResult().getAccountName() != null) {
                            SharedPrefsUtil.putValue(this, "loginAccount", data.getResult().getAccountName());

                        }
                    }

                    // 只有勾选了记住密码才保存密码, 否则清掉
                    SharedPrefsUtil.putValue(this, "PWD", cb_remember.isChecked() ? et_password.getText().toString().trim() : "");
                    // Finishing takes the login screen off the back stack once MainActivity
                    // starts.
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

        } catch (Exception e1) {
            ToastUtils.show(this, "用户密码不正确");
            e1.printStackTrace();
        }
    }

    // 显示进度条
    @Override
    protected void showProgress() {
        // The null check stops a second dialog from being created while one is still showing.
        if (pb == null) {
            pb = new ProgressDialog(this);
            pb.setMessage("正在加载，请稍后...");
            pb.setCancelable(true);
            pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pb.setIndeterminate(true);
            uiHandler.sendEmptyMessage(2);
        }

    }

    // 关闭进度条
    @Override
    protected void cancleProgress() {
        if (pb != null) {
            pb.dismiss();
            pb = null;
        }
    }

    // start 双击退出应用
    private long exitTime = 0;
    // end 双击退出应用

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown, so the default close does not happen; exit()
        // decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // exitTime starts at 0, so the first press always shows the hint. A second press within
        // 2000 ms, e.g. 1500 ms later, finishes every activity tracked by AppManager and then
        // kills the process.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            AppManager.getAppManager().finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());

        }
    }
    //忘记密码弹框
    private void showPopwindow() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        //获取弹出的布局
        View view = inflater.inflate(R.layout.popwindow_layout, null);
        //弹框
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and having a background drawable lets the popup close on outside touches
        // and on the back key.
        window.setFocusable(true);
        //设置灰色背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        // The forgot-password text serves as the anchor that supplies the window; Gravity.BOTTOM
        // puts the popup at the bottom of the screen whatever the anchor's position.
        window.showAtLocation((View) findViewById(R.id.tv_forget), Gravity.BOTTOM, 0, 0);

        //弹出布局中的 id
        TextView first = (TextView) view.findViewById(R.id.first);
        TextView second = (TextView) view.findViewById(R.id.second);
        TextView third = (TextView) view.findViewById(R.id.third);
        first.setText("手机找回");
        second.setText("邮箱找回");
        third.setText("取消");
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击的事件
                Intent intent = new Intent(LoginActivity.this, ForgetActivity.class);
                startActivity(intent);
                window.dismiss();
            }
        });

        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetEmailActivity.class);
                startActivity(intent);
                window.dismiss();
            }
        });

        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }
}
