/*
 * Shows a single toggle that mirrors a boolean preference stored under the key "bt_play". onCreate
 * restores the toggle from SharedPrefsUtil, with false as the default, and every change reported
 * through onChange writes the new state back under the same key.
 */
package valviren.valviren.person;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import valviren.valviren.R;

import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.MyToggleBtn;
import com.dalbetix.utils.SharedPrefsUtil;

public class PushActivity extends AppCompatActivity implements MyToggleBtn.OnChangeListener{


    private MyToggleBtn bt_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_push);
        AppManager.getAppManager().addActivity(this);
        bt_play = (MyToggleBtn) findViewById(R.id.bt_play);
        bt_play.setOnChangeListener(this);
        getState();
        AppManager.getAppManager().addActivity(this);
    }

    private void getState() {
        // False when nothing has been stored yet, so the toggle starts off on first use.
        boolean flag_play = SharedPrefsUtil.getValue(this, "bt_play", false);
        if (flag_play) {
            bt_play.setCurrState(true);
        } else {
            bt_play.setCurrState(false);
        }

    }

    @Override
    public void onChange(MyToggleBtn toggleBtn, boolean state) {

        // Only the bt_play toggle is saved; changes from any other id are ignored.
        switch (toggleBtn.getId()) {
            case R.id.bt_play:
                SharedPrefsUtil.putValue(this, "bt_play", state);
                break;
            default:
                break;

        }

    }
}
