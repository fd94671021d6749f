/*
 * Lets the user edit one profile value passed in by the caller and send it to the server. onCreate
 * reads the "hang" extra as the page title and the "change" extra as the editor's starting text.
 * Tapping save runs requestData, whose reply comes back on uiHandler as message 1001 and is
 * handled by parseJson. The same "hang" value also decides which request field carries the edited
 * text, so the caller must pass one of the two labels requestData checks for the edit to be sent
 * at all.
 */
package valviren.valviren.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.R;

import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人信息
 */
public class ChangeDataActivity extends Activity implements View.OnClickListener {

    private TextView tv_title, tv_save;
    private EditText et_change;
    private ImageView iv_cou_dt;

    /**
     * Both hold "" until onCreate overwrites them with the intent extras, which are null if the
     * caller did not supply them.
     */
    String change = "";
    String hang = "";

    /**
     * Runs on the thread that created the activity, so parseJson can show toasts and finish the
     * page directly.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1001://更新结果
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_data);
        AppManager.getAppManager().addActivity(this);

        Intent intent = getIntent();
        change = intent.getStringExtra("change");
        hang = intent.getStringExtra("hang");

        et_change = (EditText) findViewById(R.id.et_change);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_cou_dt = (ImageView) findViewById(R.id.iv_cou_dt);

        tv_title.setText(hang);//显示标题
        et_change.setText(change);//显示此信息

        iv_cou_dt.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    private void requestData() {
        Map<String, Object> map = new HashMap<String, Object>();

        // Credentials come from shared preferences, falling back to "" when a key is absent.
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");

        map.put("userToken", token);
        map.put("loginAccount", acc);

        // Only the email (邮箱) and phone number (手机号) labels add a field; with any other title the
        // request carries just the credentials and the edited text is not sent.
        if ("邮箱".equals(hang)) {
            map.put("email", et_change.getText().toString());
        } else if ("手机号".equals(hang)) {
            map.put("phone", et_change.getText().toString());
        }
        String url = "https://m.cloudclass.example/service/teacher/indexInfo/updateTeacherBaseInfo/0";
        MyInterfaceIml send = new MyInterfaceIml(this);
        send.requestData(uiHandler, 1001, url, map);
    }

    private void parseJson(JSONObject obj) {

        try {
            String resultCode = obj.getString("resultCode");
            // "0" shows a success toast and closes the page; "-1" shows a failure toast and leaves
            // the page open for another try; any other code gives no feedback. A reply without
            // resultCode throws JSONException, which is only printed.
            if ("0".equals(resultCode)) {
                Toast.makeText(ChangeDataActivity.this, "更新学生个人基本信息成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if ("-1".equals(resultCode)) {
                Toast.makeText(ChangeDataActivity.this, "更新学生个人基本信息失败", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // The back icon closes the page without sending anything.
        switch (v.getId()) {
            case R.id.iv_cou_dt:
                finish();
                break;
            case R.id.tv_save:
                requestData();
                break;
            default:
                break;
        }
    }
}
