/*
 * Hosts three tab pages in a NoScrollViewPager that are switched by tapping three header labels.
 * Each page change recolors the labels and shows the matching underline. initView finds the views
 * and then calls initData, which builds the pages and the adapter. The key methods forward the
 * back key to the pages' dismissPop so that a popup open inside a page can be closed.
 */
package valviren.valviren;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import valviren.valviren.teach.AfterFragment;
import valviren.valviren.teach.LectureFragment;
import valviren.valviren.teach.PrepareFragment;

import com.dalbetix.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：教学
 */

public class TeachFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_before, tv_run, tv_after;
    private View line1, line2, line3;
    private NoScrollViewPager vp_teach;
    private MyAdapter adapter;
    /**
     * List order is page order: 0 is PrepareFragment (tv_before), 1 is LectureFragment (tv_run)
     * and 2 is AfterFragment (tv_after).
     */
    private List<Fragment> fragments = new ArrayList<>();
    PrepareFragment preFragment;
    LectureFragment lecFragment;
    AfterFragment afterFragment;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_teach, null);
        tv_before = (TextView) view.findViewById(R.id.tv_teach_before);
        tv_run = (TextView) view.findViewById(R.id.tv_teach_run);
        tv_after = (TextView) view.findViewById(R.id.tv_teach_after);
        vp_teach = (NoScrollViewPager) view.findViewById(R.id.vp_teach);
        line1 = view.findViewById(R.id.line_teach1);
        line2 = view.findViewById(R.id.line_teach2);
        line3 = view.findViewById(R.id.line_teach3);
        tv_before.setOnClickListener(this);
        tv_run.setOnClickListener(this);
        tv_after.setOnClickListener(this);
        // The first tab's underline and, in initData, its label color are set directly here
        // instead of being left to the page listener.
        line1.setVisibility(View.VISIBLE);
        initData();

        return view;
    }

    /**
     * Clears fragments and adds three new pages, so a rebuilt view gets its own three.
     */
    private void initData() {
        getFragmentManager().beginTransaction();
        preFragment = new PrepareFragment();
        lecFragment = new LectureFragment();
        afterFragment = new AfterFragment();
        fragments.clear();
        fragments.add(preFragment);
        fragments.add(lecFragment);
        fragments.add(afterFragment);
        // A limit of 3 keeps every one of the three pages retained once created, which is more
        // than the two neighbours any page has.
        vp_teach.setOffscreenPageLimit(3);
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new MyAdapter(getChildFragmentManager());
        vp_teach.setAdapter(adapter);
        // Page changes from taps go through the listener to changeState, which keeps the labels
        // and underlines in step.
        vp_teach.setOnPageChangeListener(new MyPagerChangeListener());
        vp_teach.setCurrentItem(0);
        tv_before.setTextColor(Color.parseColor("#55acef"));
    }

    /**
     * Asks all three pages to close their popups and returns false for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            preFragment.dismissPop();
            lecFragment.dismissPop();
            afterFragment.dismissPop();
        }
        return handled;
    }

    /**
     * Returns true only for the back key when the lecture page had a popup showing and closed it;
     * it returns false otherwise.
     */
    public boolean onKeyDown_run(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lecFragment.dismissPop()) {
                handled = true;
            } else {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * Same rule as onKeyDown_run, applied to the after page.
     */
    public boolean onKeyDown_after(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (afterFragment.dismissPop()) {
                handled = true;
            } else {
                handled = false;
            }
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_teach_before:
                vp_teach.setCurrentItem(0);
                break;
            case R.id.tv_teach_run:
                vp_teach.setCurrentItem(1);
                break;
            case R.id.tv_teach_after:
                vp_teach.setCurrentItem(2);
                break;
        }
    }

    /**
     * ViewPager的监听器
     * 当Viewpager中页面的状态发生改变时调用
     */
    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            changeState(position);
        }
    }

    /**
     * 改变底部指示栏和title样式
     */
    private void changeState(int position) {

        // The selected tab shows its underline and the first color, and the other two get the
        // second color. A position outside 0–2 changes nothing.
        if (position == 0) {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            tv_before.setTextColor(Color.parseColor("#55acef"));
            tv_run.setTextColor(Color.parseColor("#869aa6"));
            tv_after.setTextColor(Color.parseColor("#869aa6"));
        }
        if (position == 1) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
            tv_before.setTextColor(Color.parseColor("#869aa6"));
            tv_run.setTextColor(Color.parseColor("#55acef"));
            tv_after.setTextColor(Color.parseColor("#869aa6"));
        }
        if (position == 2) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
            tv_before.setTextColor(Color.parseColor("#869aa6"));
            tv_run.setTextColor(Color.parseColor("#869aa6"));
            tv_after.setTextColor(Color.parseColor("#55acef"));
        }
    }

    /**
     * Returns the fragments built in initData instead of creating pages per position, so getCount
     * is the list size, 3.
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
