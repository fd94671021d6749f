/*
 * Hosts a two-page task screen for one course, class and lesson, whose ids arrive as intent extras
 * and are handed to both pages. onCreate binds the views, sets up the tab look and click handlers,
 * then builds the pages and the pager adapter. Tapping a tab text moves the pager, and the
 * page-change listener then restyles the two tabs through changeState, so the highlight follows
 * the selected page rather than the tap itself.
 */
package valviren.valviren.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GoLogin;
import com.dalbetix.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends AppCompatActivity implements View.OnClickListener {

    private NoScrollViewPager vp_task;
    private LinearLayout ll_send;
    private TextView tv_send, tv_select;
    private MyAdapter adapter;
    private LinearLayout ll_select;
    private List<Fragment> fragments = new ArrayList<>();
    private ImageView imageView;
    private RelativeLayout rl_back;
    /**
     * Read from the launching intent in onCreate; each stays null if its extra is missing and is
     * passed on unchanged to both pages.
     */
    private String courseId, classId, courseNum;

    GoLogin goLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        classId = intent.getStringExtra("classId");
        courseNum = intent.getStringExtra("courseNum");
        // init must run first, since setClick and initData use the views it looks up.
        init();
        setClick();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the send page at index 0 and the select page at index 1; that order is what the tab
     * clicks and changeState rely on.
     */
    private void initData() {
        SendFragment sendFragment = new SendFragment();
        sendFragment.setData(courseId, classId, courseNum);
        SelectTaskFragment selectTaskFragment = new SelectTaskFragment();
        selectTaskFragment.setData(courseId, classId, courseNum);
        fragments.add(sendFragment);
        fragments.add(selectTaskFragment);
        // 重建时页面是系统恢复的那些, 不是上面新建的, 也把参数交给它们
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof SendFragment) ((SendFragment) f).setData(courseId, classId, courseNum);
            if (f instanceof SelectTaskFragment) ((SelectTaskFragment) f).setData(courseId, classId, courseNum);
        }
        // The adapter reads the fragments list directly, so the list must be filled before the
        // pager gets the adapter.
        adapter = new MyAdapter(getSupportFragmentManager());
        vp_task.setAdapter(adapter);
        vp_task.setOnPageChangeListener(new MyPagerChangeListener());
        // Selecting page 0 while the pager already sits on 0 does not fire onPageSelected, so the
        // first-page tab look comes from setClick instead of from the listener.
        vp_task.setCurrentItem(0);
    }

    private void setClick() {
        // Start with the send tab highlighted to match page 0; later changes go through
        // changeState.
        ll_send.setBackgroundResource(R.drawable.course_text_shape);
        tv_send.setTextColor(Color.parseColor("#55acef"));
        tv_select.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        rl_back.setOnClickListener(this);
    }

    private void init() {
        imageView = (ImageView) findViewById(R.id.iv_task_back);
        tv_send = (TextView) findViewById(R.id.tv_task_send);
        tv_select = (TextView) findViewById(R.id.tv_task_see);
        ll_send = (LinearLayout) findViewById(R.id.ll_task_send);
        ll_select = (LinearLayout) findViewById(R.id.ll_task_see);
        vp_task = (NoScrollViewPager) findViewById(R.id.vp_task);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
    }

    @Override
    public void onClick(View v) {
        // Tab taps only move the pager; the tab styling is updated afterwards by
        // MyPagerChangeListener once the page changes.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_task_back:
                finish();
                break;
            case R.id.tv_task_send:
                vp_task.setCurrentItem(0);
                break;
            case R.id.tv_task_see:
                vp_task.setCurrentItem(1);
                break;
        }
    }

    /**
     * Swaps the highlighted background and text color between the two tabs; positions other than 0
     * and 1 leave both unchanged.
     */
    private void changeState(int position) {
        if (0 == position) {
            ll_send.setBackgroundResource(R.drawable.course_text_shape);
            ll_select.setBackgroundResource(R.drawable.course_item_title_shape);
            tv_send.setTextColor(Color.parseColor("#55acef"));
            tv_select.setTextColor(Color.WHITE);
        }
        if (1 == position) {
            ll_select.setBackgroundResource(R.drawable.course_text_shape);
            ll_send.setBackgroundResource(R.drawable.course_item_title_shape);
            tv_select.setTextColor(Color.parseColor("#55acef"));
            tv_send.setTextColor(Color.WHITE);
        }
    }

    /**
     * Serves the prebuilt fragments by index, so getCount is the list size, two after initData.
     */
    private class MyAdapter extends FragmentStatePagerAdapter {
        public FragmentManager fm;

        public MyAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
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
     * viewpager 切换页面时更新标签状态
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


}
