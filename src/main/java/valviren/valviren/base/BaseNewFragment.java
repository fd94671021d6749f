/*
 * Base fragment for screens that build their own view and then load their data. The fragment
 * framework calls initView from onCreateView and initData from onActivityCreated, so a subclass's
 * views already exist when its loading starts. It also gives subclasses a spinner progress dialog
 * and short toasts; the dialog is built by showProgress, shown through the handler below, and
 * dropped by cancleProgress.
 */
package valviren.valviren.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment基类
 *
 */
public abstract class BaseNewFragment extends Fragment {

    public Context mCotext;

    public BaseNewFragment() {
        mCotext = getActivity();
    }

    private ProgressDialog pb;

    /**
     * Message 1 shows the pending dialog on the next pass of this handler's looper rather than
     * inside showProgress; if cancleProgress has run first, pb is null and nothing is shown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (pb != null)
                        pb.show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(getActivity());
    }

    /**
     * Builds the dialog only when none exists, so calling this again while one is open does
     * nothing; it can be cancelled by the back key.
     */
    protected void showProgress(Context mContext) {
        if (pb == null) {
            pb = new ProgressDialog(mContext);
            pb.setMessage("正在加载，请稍后...");
            pb.setCancelable(true);
            pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pb.setIndeterminate(true);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Clearing pb after dismissing lets the next showProgress build a fresh dialog.
     */
    protected void cancleProgress() {
        if (pb != null) {
            pb.dismiss();
            pb = null;
        }
    }

    public abstract View initView();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    protected void showTip(String tip) {
        Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
    }
}
