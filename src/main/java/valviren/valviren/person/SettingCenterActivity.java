/*
 * A settings screen that sends taps on its rows to other screens and shows the app version and the
 * cache size. onCreate calls intiView to find the views and fill in the version label, then
 * setClick to attach the shared listener and show the cache size. onClick switches on the view id.
 * The cache row clears the cache through DataCleanManager and then reads the size again, so the
 * label shows what remains.
 */
package valviren.valviren.person;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.DataCleanManager;

public class SettingCenterActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_back;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_del_cache;
    private TextView tv_del_cache_size;
    private RelativeLayout rl_send_setting;
    private RelativeLayout rl_about;
    private TextView tv_version_name;
    private RelativeLayout rl_network_access;
    private String version;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_center);
        AppManager.getAppManager().addActivity(SettingCenterActivity.this);
        // intiView must run first, because setClick uses the views it assigns.
        intiView();
        setClick();

    }

    private void setClick() {
        iv_back.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_del_cache.setOnClickListener(this);
        rl_network_access.setOnClickListener(this);
        try {
            // If the size lookup throws, the label keeps its layout text and the stack trace is
            // printed.
            tv_del_cache_size.setText(DataCleanManager.getTotalCacheSize(SettingCenterActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl_send_setting.setOnClickListener(this);
        rl_about.setOnClickListener(this);
    }

    private void intiView() {
        iv_back = (ImageView) findViewById(R.id.iv_setting_back);

        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);

        rl_del_cache = (RelativeLayout) findViewById(R.id.rl_del_cache);

        tv_del_cache_size = (TextView) findViewById(R.id.tv_del_cache_size);

        rl_send_setting = (RelativeLayout) findViewById(R.id.rl_send_setting);

        rl_about = (RelativeLayout) findViewById(R.id.rl_about);

        tv_version_name = (TextView) findViewById(R.id.tv_version_name);

        rl_network_access = (RelativeLayout) findViewById(R.id.rl_network_access);

        // If the package info cannot be read, the version label is left unchanged and the trace is
        // printed.
        try {
            getVersionName();
            // The label is the app name, then the literal "android版 ", then versionName; version
            // 1.2 gives the app name followed by "android版 1.2".
            tv_version_name.setText(getResources().getString(R.string.app_name)+"android版 "+getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获得版本号
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // Flags of 0 request only the basic PackageInfo. getPackageInfo throws
        // NameNotFoundException if the package is not found, and the caller's catch absorbs it.
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        // Also stored in the version field as a side effect of each call.
        version = packInfo.versionName;
        return version;
    }

    @Override
    public void onClick(View v) {
        // Each listed row id maps to a single action; any other id falls through to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_setting_back:
                finish();
                break;
            case R.id.rl_send_setting:
                Intent intent5 = new Intent(this, PushActivity.class);
                startActivity(intent5);
                break;
            case R.id.rl_setting:
                Intent intent4 = new Intent(this, Modify_Pwd.class);
                startActivity(intent4);
                break;
            case R.id.rl_network_access:
                Intent intent6 = new Intent(this, NetWorkAcessActivity.class);
                startActivity(intent6);
                break;

            case R.id.rl_about:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_del_cache:
                // The cache is cleared before the size is read, so the label reflects the cache
                // after deletion.
                DataCleanManager.clearAllCache(SettingCenterActivity.this);
                try {
                    tv_del_cache_size.setText(DataCleanManager.getTotalCacheSize(SettingCenterActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }


}
