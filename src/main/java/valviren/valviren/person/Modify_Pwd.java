/*
 * Changes the user's password. The confirm button checks the new and confirmation fields, passes
 * the old and new passwords through MD5Util.MD5, and sends them with the stored token through
 * MyInterfaceIml. The reply comes back to uiHandler under code 1001, and parseJson shows a toast:
 * on resultCode "0" it also closes the screen, and otherwise it shows the server's result text.
 * mContext is assigned in onCreate and used by every toast and request, so it has to be set before
 * any of them run.
 */
package valviren.valviren.person;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import valviren.valviren.R;

import com.dalbetix.bean.BaseNewEntity;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MD5Util;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Modify_Pwd extends Activity {

	EditText et_old, et_new, et_confirmPwd;
	Button bn_confirm;
	ImageView iv_Back;

	String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";

	protected Context mContext;

	/**
	 * Expects values that are already hashed; it adds the stored token and sends the request under
	 * code 1001, which must match the uiHandler case.
	 */
	private void getData(String theOldPwd, String theNewPwd) {
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(mContext, "token", "");// 用户凭据
		map.put("userToken", token);
		map.put("theOldPwd", theOldPwd);
		map.put("theNewPwd", theNewPwd);
		String url = "https://m.campus.example/service/user/updatePwd/0";
		MyInterfaceIml myInterface = new MyInterfaceIml(mContext);
		myInterface.requestData(uiHandler, 1001, url, map);
	}

	Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				parseJson((JSONObject) msg.obj);
				break;
			}

		}

	};

	private void parseJson(JSONObject obj) {
		Log.e("---modtag", obj.toString());
		BaseNewEntity data = GsonUtil.GsonToBean(obj, BaseNewEntity.class);
		// Only the exact string "0" counts as success; any other code leaves the screen open so
		// the user can retry.
		if (data.getResultCode().equals("0")) {

			Toast.makeText(mContext, "修改密码成功", Toast.LENGTH_LONG).show();
			finish();
		} else {
			Toast.makeText(mContext, data.getResult(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change);
		AppManager.getAppManager().addActivity(this);
		et_new = (EditText) findViewById(R.id.et_new);
		et_confirmPwd = (EditText) findViewById(R.id.et_confirmPwd);
		et_old = (EditText) findViewById(R.id.et_old);
		iv_Back = (ImageView) findViewById(R.id.iv_Back);
		bn_confirm = (Button) findViewById(R.id.bn_confirm);

		iv_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.iv_Back:
					Modify_Pwd.this.finish();
					break;
				}
			}
		});

		bn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.bn_confirm:
					
					
					// Every check ends with break on failure, so one tap shows at most one toast.
					// Lengths are taken after trim, so "  abcdefgh  " counts as 8 and passes.
					if(!(et_new.getText().toString().trim().length()>=8&&et_new.getText().toString().trim().length()<=16)){
						Toast.makeText(mContext, "新密码的长度是8-16位", Toast.LENGTH_LONG).show();
						break;
					}
					if(!(et_confirmPwd.getText().toString().trim().length()>=8&&et_confirmPwd.getText().toString().trim().length()<=16)){
						Toast.makeText(mContext, "确认密码的长度是8-16位", Toast.LENGTH_LONG).show();
						break;
					}

					// Runs after the length checks, so a string that fails here is already 8 to 16
					// characters long.
					if (!et_new.getText().toString().trim().matches(regex)) {
						Toast.makeText(mContext, "新密码为数字或者字母", Toast.LENGTH_LONG).show();
						break;
					}

					if (!et_confirmPwd.getText().toString().trim().matches(regex)) {
						Toast.makeText(mContext, "确认密码为数字或者字母", Toast.LENGTH_LONG).show();
						break;
					}

					if (et_new.getText().toString().trim().equals("")) {
						Toast.makeText(mContext, "新密码不能为空", Toast.LENGTH_LONG).show();
						break;
					}
					if (et_confirmPwd.getText().toString().trim().equals("")) {
						Toast.makeText(mContext, "确认密码不能为空", Toast.LENGTH_LONG).show();
						break;
					}
					// The comparison uses trimmed text, so "abcdefgh" and "abcdefgh " count as
					// equal.
					if (!et_new.getText().toString().trim().equals(et_confirmPwd.getText().toString().trim())) {
						Toast.makeText(mContext, "两次密码不一致", Toast.LENGTH_LONG).show();
						break;
					}

					// The old password gets no local validation; it is trimmed and hashed as
					// typed, even when empty.
					String theOldPwd = et_old.getText().toString().trim();
					String theNewPwd = et_new.getText().toString().trim();
					String newPwd = MD5Util.MD5(theNewPwd);
					String oldPwd = MD5Util.MD5(theOldPwd);
					// Only the MD5Util.MD5 outputs are sent; the typed text never goes into the
					// request map.
					getData(oldPwd, newPwd);
					break;
				}

			}
		});
	}
}
