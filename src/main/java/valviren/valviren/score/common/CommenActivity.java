/*
 * Hosts two pages in a ViewPager, a score page and an analysis page, and hands both the course id,
 * class id, course number and task id read from the launching intent. Two tab labels switch pages
 * on tap, and a page-change listener restyles the tabs, so the highlight follows both taps and
 * swipes. initView must run before setClick and initData because both use the views it finds. The
 * first tab is styled directly in onCreate because changeState runs only from the listener.
 */
package valviren.valviren.score.common;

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

import com.dalbetix.bean.GetGradesList;
import com.dalbetix.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

public class CommenActivity extends AppCompatActivity implements View.OnClickListener {

	private List<Fragment> fragments = new ArrayList<>();
	private ViewPager viewPager;
	private MyAdapter adapter;
	private TextView tv_see, tv_arr;
	private ImageView iv_back;
	private LinearLayout line1, line2;
	private RelativeLayout rl_back;
	private String courseId, classId, courseNum, taskId;
	private GetGradesList.Result result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commen);
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		// Missing extras come back as null and are passed on to the fragments unchanged.
		courseId = intent.getStringExtra("courseId");
		classId = intent.getStringExtra("classId");
		courseNum = intent.getStringExtra("courseNum");
		taskId = intent.getStringExtra("taskId");
		initView();
		setClick();
		line1.setBackgroundResource(R.drawable.course_text_shape);
		tv_see.setTextColor(Color.parseColor("#55acef"));
		initData();
	}


	private void initData() {
		CommenScoreFragment commenScoreFragment = new CommenScoreFragment();
		commenScoreFragment.setData(courseId, classId, courseNum, taskId);
		CommenAnalyFragment commenAnalyFragment = new CommenAnalyFragment();
		commenAnalyFragment.setData(courseId, classId, courseNum, taskId);
		// 旋转或重建后ViewPager显示的是恢复出来的页面，ID不随页面恢复，要重新设置
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			if (f instanceof CommenScoreFragment) {
				((CommenScoreFragment) f).setData(courseId, classId, courseNum, taskId);
			} else if (f instanceof CommenAnalyFragment) {
				((CommenAnalyFragment) f).setData(courseId, classId, courseNum, taskId);
			}
		}
		// List order fixes the page indexes: 0 is the score page and 1 the analysis page, matching
		// the tab taps and changeState.
		fragments.add(commenScoreFragment);
		fragments.add(commenAnalyFragment);
		adapter = new MyAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyPagerChangeListener());
		viewPager.setCurrentItem(0);
	}

	private void setClick() {
		tv_see.setOnClickListener(this);
		tv_arr.setOnClickListener(this);
		rl_back.setOnClickListener(this);
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.vp_commen);
		tv_see = (TextView) findViewById(R.id.tv_commen_see);
		tv_arr = (TextView) findViewById(R.id.tv_commen_arr);
		iv_back = (ImageView) findViewById(R.id.iv_commen_back);
		line1 = (LinearLayout) findViewById(R.id.ll_commen_send);
		line2 = (LinearLayout) findViewById(R.id.ll_commen_see);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.iv_commen_back:
				finish();
				break;
			case R.id.tv_commen_see:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tv_commen_arr:
				viewPager.setCurrentItem(1);
				break;
		}
	}

	/**
	 * Pages come straight from the fragments list, so getCount is 2 here and position indexes that
	 * list.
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

	//标签背景变化
	private void changeState(int position) {
		// Two separate checks: any position other than 0 or 1 leaves the tabs unchanged.
		if (position == 0) {
			line1.setBackgroundResource(R.drawable.course_text_shape);
			line2.setBackgroundResource(R.drawable.course_item_title_shape);
			tv_see.setTextColor(Color.parseColor("#55acef"));
			tv_arr.setTextColor(Color.WHITE);
		}
		if (position == 1) {
			line2.setBackgroundResource(R.drawable.course_text_shape);
			line1.setBackgroundResource(R.drawable.course_item_title_shape);
			tv_arr.setTextColor(Color.parseColor("#55acef"));
			tv_see.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Only onPageSelected acts; it restyles the tabs to the newly selected page.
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
