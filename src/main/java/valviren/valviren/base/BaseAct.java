/*
 * Activity base that fixes the setup order in onCreate, keeps at most one progress dialog in pb,
 * and offers a short toast helper.
 */
package valviren.valviren.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Activity基类: onCreate 里依次调用 setContentView(), initView(), initData()
 */
public abstract class BaseAct extends AppCompatActivity {

    private ProgressDialog pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set first so initView can find its views, and initData runs last so it can
        // fill them.
        setContentView();
        initView();
        initData();
    }

    public abstract void setContentView();

    public abstract void initView();

    public abstract void initData();

    protected void showProgress() {
        // While pb is set, repeat calls show nothing; because the dialog is cancelable, pb also
        // stays set after a back-press until cancleProgress clears it.
        if (pb == null) {
            pb = new ProgressDialog(this);
            pb.setMessage("正在加载，请稍后...");
            pb.setCancelable(true);
            pb.show();
        }
    }

    protected void cancleProgress() {
        if (pb != null) {
            pb.dismiss();
            pb = null;
        }
    }

    public void ShowToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
