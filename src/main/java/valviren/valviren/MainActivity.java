/*
 * Switches five tab fragments inside one frame container and routes event-bus strings and the back
 * key. onCreate registers with AppManager and EventBus, binds the radio buttons, picks up any
 * fragments already held under their tags, then shows tab 0. select opens one transaction, hides
 * every existing fragment, then adds or shows the chosen one. onEventMainThread sets popupOpen,
 * and onKeyDown reads it to choose between passing back to the fragments and the two-press exit.
 */
package valviren.valviren;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GoLogin;

import de.greenrobot.event.EventBus;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    private FrameLayout fl_main;
    private RadioGroup main_radio;
    /**
     * 底部五个
     * 首页 教学 任务 成绩 资源
     */
    private RadioButton bt_home, bt_teach,bt_source, bt_task, bt_score;
    /**
     * Each stays null until its tab is first selected or a tagged instance is found in onCreate;
     * null tells select to add the fragment rather than show it.
     */
    private HomeFragment homeFragment;
    private TeachFragment teachFragment;
    private TaskFragment taskFragment;
    private ScoreFragment scoreFragment;
    private SourceFragment sourceFragment;

    private boolean popupOpen=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this); // 注册
        initViews();
        initEvents();
        // 重建时由FragmentManager恢复的碎片按tag取回，select只显示它们，不再叠加新的
        FragmentManager fm = getSupportFragmentManager();
        homeFragment = (HomeFragment) fm.findFragmentByTag("home");
        teachFragment = (TeachFragment) fm.findFragmentByTag("teach");
        taskFragment = (TaskFragment) fm.findFragmentByTag("task");
        scoreFragment = (ScoreFragment) fm.findFragmentByTag("score");
        sourceFragment = (SourceFragment) fm.findFragmentByTag("source");
        // Runs after the tag lookups, so a rebuilt activity shows its existing HomeFragment and
        // hides the restored others instead of adding copies.
        select(0);
    }

    /**
     * Positions 0–4 follow the onClick mapping; any other value hides everything and commits with
     * no fragment shown.
     */
    private void select(int position) {
        FragmentManager fm = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction ft = fm.beginTransaction();
        // 隐藏所有碎片
        hideFragments(ft);

        switch (position) {
            // 第一页碎片
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // The tag must equal the one onCreate looks up, or a rebuild would stack a
                    // second instance.
                    ft.add(R.id.fl_main, homeFragment, "home");
                } else {
                    ft.show(homeFragment);
                }
                break;
            case 1:
                if (teachFragment == null) {
                    teachFragment = new TeachFragment();
                    ft.add(R.id.fl_main, teachFragment, "teach");
                } else {
                    ft.show(teachFragment);
                }
                break;
            case 2:
                if (taskFragment == null) {
                    taskFragment = new TaskFragment();
                    ft.add(R.id.fl_main, taskFragment, "task");
                } else {
                    ft.show(taskFragment);
                }
                break;
            case 3:
                if (scoreFragment == null) {
                    scoreFragment = new ScoreFragment();
                    ft.add(R.id.fl_main, scoreFragment, "score");
                } else {
                    ft.show(scoreFragment);
                }
                break;
            case 4:
                if (sourceFragment == null) {
                    sourceFragment = new SourceFragment();
                    ft.add(R.id.fl_main, sourceFragment, "source");
                } else {
                    ft.show(sourceFragment);
                }
                break;
        }
        // The field is set before commit runs, so a later call takes the show branch even if this
        // transaction is still pending.
        ft.commit();
    }


    /**
     * Only queues hide operations on the caller's transaction and commits nothing.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (teachFragment!=null) {
            ft.hide(teachFragment);
        }
        if (taskFragment!=null) {
            ft.hide(taskFragment);
        }
        if (scoreFragment!=null) {
            ft.hide(scoreFragment);
        }
        if (sourceFragment!=null) {
            ft.hide(sourceFragment);
        }

    }

    private void initEvents() {
        bt_home.setOnClickListener(this);
        bt_teach.setOnClickListener(this);
        bt_task.setOnClickListener(this);
        bt_score.setOnClickListener(this);
        bt_source.setOnClickListener(this);
    }

    GoLogin goLogin=null;
    private void initViews() {
        main_radio = (RadioGroup) findViewById(R.id.main_radio);
        fl_main= (FrameLayout) findViewById(R.id.fl_main);
        bt_home= (RadioButton) findViewById(R.id.rb_function);
        bt_teach= (RadioButton) findViewById(R.id.rb_teach);
        bt_task= (RadioButton) findViewById(R.id.rb_task);
        bt_score= (RadioButton) findViewById(R.id.rb_score);
        bt_source= (RadioButton) findViewById(R.id.rb_source);
        goLogin= new GoLogin(this);
    }
    /**
     * EventBus delivers every posted String here on the main thread: "popdiss" sets popupOpen,
     * "exit" finishes this activity alone, "teachLogin" hands off to goLogin, and any other string
     * is only logged.
     */
    public void onEventMainThread(String str) {
        Log.e("--eventmain",str);
        if (str.equals("popdiss")) {
            popupOpen=true;
        }else if(str.equals("exit")){

            finish();
        }else if ("teachLogin".equals(str)) {
            goLogin.goLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this); // 注销
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_function:
                select(0);
                break;
            case R.id.rb_teach:
                select(1);
                break;
            case R.id.rb_task:
                select(2);
                break;
            case R.id.rb_score:
                select(3);
                break;
            case R.id.rb_source:
                select(4);
                break;
        }
    }


    /**
     * 重写onkeydown方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // popupOpen is cleared first, then back goes to each existing fragment except
            // HomeFragment; their return values are ignored and this method still returns false.
            if (popupOpen) {
                popupOpen=false;
                if (teachFragment!=null) {
                    teachFragment.onKeyDown(keyCode, event);
                }
                if (taskFragment!=null) {
                    taskFragment.onKeyDown(keyCode, event);
                }

                if (scoreFragment!=null) {
                    scoreFragment.onKeyDown(keyCode, event);
                }
                if (sourceFragment!=null) {
                    sourceFragment.onKeyDown(keyCode, event);
                }

            }else {
                exit();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }
    /**
     * Because this starts at 0, the first back press always shows the toast, since any current
     * time minus 0 exceeds 2000.
     */
    private long exitTime = 0;
    /**
     * 退出程序
     */
    private void exit() {
        // Presses at t and t+1500 ms exit; at t and t+2500 the second press shows the toast again
        // and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // After this activity's finish, every activity tracked by AppManager is closed before
            // the process is killed.
            AppManager.getAppManager().finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
