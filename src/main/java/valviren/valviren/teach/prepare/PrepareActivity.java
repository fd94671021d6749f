/*
 * Hosts a two-page course preparation screen. It reads the course, class and name extras from the
 * launching intent, gives them to a PlanFragment and an ArrangeFragment, and shows both in a
 * ViewPager switched by two tab labels. It also calls the same backup-info service as
 * PlanFragment, but uses only the summary block of the reply to fill the header totals. Replies
 * arrive on uiHandler as message 1001, and a "-1" result with the "-99" no-login code starts the
 * login flow. onCreate's order matters: views must be found before listeners and the pager are set
 * up, and each fragment must get its data before the adapter builds its view.
 */
package valviren.valviren.teach.prepare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.bean.SelectCourseBackUpInfo;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GoLogin;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PrepareActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView tv_plan;
    private TextView tv_arrange;
    private ViewPager viewPager;
    /**
     * Pages in pager order: index 0 is the plan page and index 1 the arrangement page. onClick and
     * changeState both rely on these positions.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private MyAdapter adapter;
    private ImageView iv_back;
    private TextView tv_totalTime;
    private TextView tv_courseNum;
    private TextView tv_courseNature;
    private TextView tv_assessment;
    private String courseId;
    private String classId;
    private String courseNum;
    private String className;
    private String courseName;


    private RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_prepare);
        // Registers this activity with the app-wide AppManager.
        AppManager.getAppManager().addActivity(this);

        // Missing extras leave these fields null, and the nulls are passed unchanged to both
        // fragments and to the request.
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        classId = intent.getStringExtra("classId");
        courseNum = intent.getStringExtra("courseNum");

        className = intent.getStringExtra("className");
        courseName = intent.getStringExtra("courseName");


        initView();
        setClick();
        initData();
        getData();

    }

    private void setClick() {
        tv_plan.setOnClickListener(this);
        tv_arrange.setOnClickListener(this);
        rl_back.setOnClickListener(this);

    }

    private void initView() {
        tv_plan = (TextView) this.findViewById(R.id.tv_pre_plan);
        tv_arrange = (TextView) this.findViewById(R.id.tv_pre_arrange);
        viewPager = (ViewPager) this.findViewById(R.id.vp_pre);
        iv_back = (ImageView) this.findViewById(R.id.iv_pre_back);

        tv_totalTime = (TextView) this.findViewById(R.id.tv_totalTime);
        tv_courseNum = (TextView) this.findViewById(R.id.tv_courseNum);
        tv_courseNature = (TextView) this.findViewById(R.id.tv_courseNature);
        tv_assessment = (TextView) this.findViewById(R.id.tv_assessment);

        rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);


    }

    private void initData() {
        PlanFragment planFragment = new PlanFragment();
        planFragment.setData(courseId, classId, courseNum);
        ArrangeFragment arrangeFragment = new ArrangeFragment();
        arrangeFragment.setData(courseId, classId, courseNum, className, courseName);
        fragments.add(planFragment);
        fragments.add(arrangeFragment);
        // 重建时页面是系统恢复的那些, 不是上面新建的, 也把参数交给它们
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof PlanFragment) ((PlanFragment) f).setData(courseId, classId, courseNum);
            if (f instanceof ArrangeFragment) ((ArrangeFragment) f).setData(courseId, classId, courseNum, className, courseName);
        }

        // FragmentStatePagerAdapter calls getItem only for pages it has no saved fragment for.
        // That is why fragments restored by the system need the loop above to get their data.
        adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        viewPager.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        // Both back controls close the activity. The tab labels jump to page 0 or 1, and the
        // page-change listener then updates the tab backgrounds.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_pre_back:
                finish();
                break;

            case R.id.tv_pre_plan:
                viewPager.setCurrentItem(0);
                break;

            case R.id.tv_pre_arrange:
                viewPager.setCurrentItem(1);
                break;
        }

    }


    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            changeState(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Swaps the two tab backgrounds so that the selected page's label is drawn with its own
     * drawable pair. Any position other than 0 or 1 leaves them unchanged.
     */
    private void changeState(int position) {
        if (position == 0) {
            tv_plan.setBackgroundResource(R.drawable.pre_left1);
            tv_arrange.setBackgroundResource(R.drawable.pre_right1);
        }

        if (position == 1) {
            tv_plan.setBackgroundResource(R.drawable.pre_left);
            tv_arrange.setBackgroundResource(R.drawable.pre_right);
        }
    }


    /**
     * Pages come straight from the fragments list, so the count is fixed at the two fragments
     * added in initData.
     */
    private class MyAdapter extends FragmentStatePagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    /**
     * Sends the same request as PlanFragment, again with empty strings for missing login values.
     * The reply here is used only for the header summary.
     */
    public void getData() {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(PrepareActivity.this,
                "token", "");
        String acc = SharedPrefsUtil.getValue(PrepareActivity.this,
                "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        map.put("classId", classId);
        map.put("courseNum", courseNum);


        String url = "https://m.course-service.example/service/teacher/teaching/selectCourseBackUpInfo/0";
        new MyInterfaceIml(PrepareActivity.this).requestData(uiHandler,
                1001, url, map);
    }

    Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1001:
                    parseJson((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**
     * Comparing against the string literal means a null result code falls through instead of
     * throwing. Any outcome other than the two codes handled here is ignored.
     */
    public void parseJson(JSONObject obj) {
        Log.e("---courseInfo", obj.toString());
        SelectCourseBackUpInfo data = GsonUtil.GsonToBean(obj, SelectCourseBackUpInfo.class);
        if (data != null) {
            if ("0".equals(data.getResultCode())) {
                if (data.getResult() != null) {
                    init_data(data.getResult());
                }
            } else if ("-1".equals(data.getResultCode())) {
                // session expired: send the user back to the login screen
                if ("-99".equals(data.getResultNoLoginCode())) {
                    GoLogin goLogin = new GoLogin(this);
                    goLogin.goLogin();
                }

            }

        }
    }


    /**
     * Only the basic summary block is read, and nothing changes when it is null. A zero count or
     * an empty string leaves the view's existing text, so a totalTime of 32 shows 总课时:32 while a
     * totalTime of 0 leaves the view untouched.
     */
    public void init_data(SelectCourseBackUpInfo.Result result) {

        if (result.getCourseBackupBasicVO() != null) {

            if (result.getCourseBackupBasicVO().getTotalTime() != 0) {
                tv_totalTime.setText("总课时:" + result.getCourseBackupBasicVO().getTotalTime());
            }

            if (result.getCourseBackupBasicVO().getCourseNum() != 0) {
                tv_courseNum.setText("总课次:" + result.getCourseBackupBasicVO().getCourseNum());
            }

            if (!TextUtils.isEmpty(result.getCourseBackupBasicVO().getCourseNature())) {
                tv_courseNature.setText("课程性质:" + result.getCourseBackupBasicVO().getCourseNature());
            }

            if (!TextUtils.isEmpty(result.getCourseBackupBasicVO().getAssessment())) {
                tv_assessment.setText("考核方式:" + result.getCourseBackupBasicVO().getAssessment());
            }

        }
    }
}
