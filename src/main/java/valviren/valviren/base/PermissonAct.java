/*
 * Requests runtime permissions for a subclass and reports the outcome through two abstract
 * callbacks. setMultiPermission asks the system only for permissions not yet granted, using
 * request code 100. onRequestPermissionsResult then turns the system's answer into onSucceedBack
 * or onFailedBack.
 */
package valviren.valviren.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: setMultiPermission 申请, 全部允许时回调 onSucceedBack, 否则 onFailedBack
 */
public abstract class PermissonAct extends BaseAct implements ConstastPermissonI {

    private static final int PERMISSION_REQUEST_CODE = 100;

    protected void setMultiPermission(String... permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When nothing needs asking, including a call with no permissions, success is reported at
        // once, before this method returns.
        if (denied.isEmpty()) {
            onSucceedBack(PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onFailedBack(requestCode);
                return;
            }
        }
        onSucceedBack(requestCode);
    }

    protected abstract void onSucceedBack(int requestCode);

    protected abstract void onFailedBack(int requestCode);
}
