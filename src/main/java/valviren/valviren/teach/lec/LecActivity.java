/*
 * Shows a two-page ViewPager for one course and class, with SeeLecFragment as page 0 and
 * ArrLecFragment as page 1. onCreate reads the course identifiers from the launching intent, binds
 * the views, then hands the identifiers to both new fragments and to any fragments the manager
 * restored. Tapping either tab text moves the pager. Each page change recolors the two tabs
 * through changeState.
 */
package valviren.valviren.teach.lec;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂
 */

public class LecActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Read from the launching intent's extras; a missing extra stays null and is passed on as
     * null.
     */
    private String courseId;
    private String classId;
    private String courseNum;
    private String courseName;
    private String className;



    private TextView tv_see;
    private TextView tv_arr;
    private ImageView iv_back;
    private LinearLayout ll_see,ll_arr;
    private RelativeLayout rl_back;

    private ViewPager viewPager;
    /**
     * Fixed order: index 0 is SeeLecFragment and index 1 is ArrLecFragment; onClick and
     * changeState rely on these indexes.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lec);
        AppManager.getAppManager().addActivity(this);

        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        classId = intent.getStringExtra("classId");
        courseNum = intent.getStringExtra("courseNum");
        courseName = intent.getStringExtra("courseName");
        className = intent.getStringExtra("className");


        initView();
        setClick();
        // Highlights tab 0 directly, because initData's setCurrentItem(0) does not change the page
        // and so does not trigger onPageSelected.
        ll_see.setBackgroundResource(R.drawable.course_text_shape);
        tv_see.setTextColor(Color.parseColor("#55acef"));
        initData();
    }

    //设置点击
    private void setClick() {
        tv_see.setOnClickListener(this);
        tv_arr.setOnClickListener(this);
        rl_back.setOnClickListener(this);
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_lec);
        tv_see = (TextView) findViewById(R.id.tv_lec_see);
        tv_arr = (TextView) findViewById(R.id.tv_lec_arr);
        iv_back = (ImageView) findViewById(R.id.iv_lec_back);
        ll_see = (LinearLayout) findViewById(R.id.ll_lec_send);
        ll_arr = (LinearLayout) findViewById(R.id.ll_lec_see);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
    }

    private void initData() {
        SeeLecFragment seeLecFragment = new SeeLecFragment();
        // SeeLecFragment takes only the three identifiers; ArrLecFragment also needs the names to
        // pass on to the assignment screen.
        seeLecFragment.setData(courseId,classId,courseNum);
        ArrLecFragment arrLecFragment = new ArrLecFragment();
        arrLecFragment.setData(courseId,classId,courseNum,courseName,className);
        fragments.add(seeLecFragment);
        fragments.add(arrLecFragment);
        // 重建时页面是系统恢复的那些, 不是上面新建的, 也把参数交给它们
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof SeeLecFragment) ((SeeLecFragment) f).setData(courseId,classId,courseNum);
            if (f instanceof ArrLecFragment) ((ArrLecFragment) f).setData(courseId,classId,courseNum,courseName,className);
        }
        // getItem serves pages straight from fragments, so that list is filled before the adapter
        // is set.
        adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_lec_back:
                finish();
                break;
            case R.id.tv_lec_see:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_lec_arr:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 状态变化
     * @param position
     */
    private void changeState(int position) {
        // Swaps the highlight and text colors between the two tabs; positions other than 0 and 1
        // leave them unchanged.
        if(position == 0){
            ll_see.setBackgroundResource(R.drawable.course_text_shape);
            ll_arr.setBackgroundResource(R.drawable.course_item_title_shape);
            tv_see.setTextColor(Color.parseColor("#55acef"));
            tv_arr.setTextColor(Color.WHITE);
        }
        if(position == 1){
            ll_arr.setBackgroundResource(R.drawable.course_text_shape);
            ll_see.setBackgroundResource(R.drawable.course_item_title_shape);
            tv_arr.setTextColor(Color.parseColor("#55acef"));
            tv_see.setTextColor(Color.WHITE);
        }
    }

    /**
     * Only selection is acted on; the scroll callbacks are left empty.
     */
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
     * Pages come straight from the fragments list, so its size, 2, is the page count.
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
}
