/*
 * Shows four score pages in a pager beneath four text tabs, each tab paired with an underline
 * view. initView binds the views, wires clicks, underlines the first tab and calls initData, which
 * builds the four child fragments, fills the list the adapter reads and sets page 0. A tab click
 * moves the pager; the page-change listener then calls changeState to move the underline and
 * colour. onKeyDown, called by the activity on back, dismisses pop-ups in all four child
 * fragments.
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

import valviren.valviren.score.BriefScoreFragment;
import valviren.valviren.score.SubjectScoreFragment;
import valviren.valviren.score.TestScoreFragment;
import valviren.valviren.score.ToatalScoreFragment;

import com.dalbetix.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ScoreFragment extends BaseFragment implements View.OnClickListener{

    private NoScrollViewPager vp_score;
    private TextView tv_score_chengji,tv_score_shixun,tv_score_total,tv_score_zhuguan;
    private View line1,line2,line3,line4;
    private MyAdapter adapter;
    /**
     * Kept as fields besides the list so onKeyDown can reach each one; they are null until
     * initView has run.
     */
    TestScoreFragment testScoreFragment=null;
    ToatalScoreFragment toatalScoreFragment=null;
    BriefScoreFragment briefScoreFragment=null;
    SubjectScoreFragment subjectScoreFragment=null;
    //装fragment容器
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_score, null);
        vp_score= (NoScrollViewPager) view.findViewById(R.id.vp_score);
        tv_score_chengji= (TextView) view.findViewById(R.id.tv_score_chengji);
        tv_score_shixun= (TextView) view.findViewById(R.id.tv_score_shixun);
        tv_score_total= (TextView) view.findViewById(R.id.tv_score_total);
        tv_score_zhuguan= (TextView) view.findViewById(R.id.tv_score_zhuguan);

        line1=view.findViewById(R.id.line_score1);
        line2=view.findViewById(R.id.line_score2);
        line3=view.findViewById(R.id.line_score3);
        line4=view.findViewById(R.id.line_score4);
        setClick();
        // changeState runs only from the page-change listener, so the first tab's underline is set
        // here and its colour in initData.
        line1.setVisibility(View.VISIBLE);
        initData();
        return view;
    }

    private void initData() {
        testScoreFragment=new TestScoreFragment();
        toatalScoreFragment=new ToatalScoreFragment();
        briefScoreFragment=new BriefScoreFragment();
        subjectScoreFragment=new SubjectScoreFragment();
        // List order is the page index: 0 testScoreFragment, 1 briefScoreFragment, 2
        // toatalScoreFragment, 3 subjectScoreFragment; onClick and changeState use the same
        // indices.
        fragments.add(testScoreFragment);
        fragments.add(briefScoreFragment);
        fragments.add(toatalScoreFragment);
        fragments.add(subjectScoreFragment);

        // A limit of 3 with four pages keeps every page alive from any current one, e.g. at page 0
        // pages 1–3 stay, so switching tabs does not rebuild pages.
        vp_score.setOffscreenPageLimit(3);
        // The child manager is used because the pages are nested inside this fragment.
        adapter=new MyAdapter(getChildFragmentManager());
        vp_score.setAdapter(adapter);
        // The listener is set before setCurrentItem so later page changes reach changeState.
        vp_score.setOnPageChangeListener(new MyPagerChangeListener());
        vp_score.setCurrentItem(0);
        tv_score_chengji.setTextColor(Color.parseColor("#55acef"));
    }
    /**
     * 重写onkeydown方法
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handled is never changed, so the result is always false.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // All four are dismissed whatever page is showing.
            briefScoreFragment.dismissPop();
            testScoreFragment.dismissPop();
            toatalScoreFragment.dismissPop();
            subjectScoreFragment.dismissPop();
        }
        return handled;

    }

    private void setClick() {
        tv_score_chengji.setOnClickListener(this);
        tv_score_shixun.setOnClickListener(this);
        tv_score_total.setOnClickListener(this);
        tv_score_zhuguan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // For example, tv_score_chengji opens page 0, testScoreFragment, and tv_score_zhuguan
        // opens page 3, subjectScoreFragment; the highlight then follows from onPageSelected.
        switch (view.getId()) {
            case R.id.tv_score_chengji:
                vp_score.setCurrentItem(0);
                break;
            case R.id.tv_score_shixun:
                vp_score.setCurrentItem(1);
                break;
            case R.id.tv_score_total:
                vp_score.setCurrentItem(2);
                break;
            case R.id.tv_score_zhuguan:
                vp_score.setCurrentItem(3);
                break;
        }
    }


    /**
     * getItem returns the prebuilt list element rather than a new instance, and getCount bounds
     * positions to the list size.
     */
    private class MyAdapter extends FragmentStatePagerAdapter{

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
    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * This is the only callback used; the scroll callbacks are empty.
         */
        public void onPageSelected(int position) {
            changeState(position);
        }

        public void onPageScrollStateChanged(int state) {
        }

    }

    /**
     * Each branch sets all four underlines and all four colours, so no previous selection is
     * tracked; #55acef marks the chosen tab and #869aa6 the rest. For example, position 2 shows
     * line3 and colours tv_score_total. Positions outside 0–3 change nothing.
     */
    private void changeState(int position) {
        if (position == 0) {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            tv_score_chengji.setTextColor(Color.parseColor("#55acef"));
            tv_score_shixun.setTextColor(Color.parseColor("#869aa6"));
            tv_score_total.setTextColor(Color.parseColor("#869aa6"));
            tv_score_zhuguan.setTextColor(Color.parseColor("#869aa6"));
        }
        if (position == 1) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            tv_score_shixun.setTextColor(Color.parseColor("#55acef"));
            tv_score_chengji.setTextColor(Color.parseColor("#869aa6"));
            tv_score_total.setTextColor(Color.parseColor("#869aa6"));
            tv_score_zhuguan.setTextColor(Color.parseColor("#869aa6"));
        }
        if (position == 2) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
            line4.setVisibility(View.GONE);
            tv_score_total.setTextColor(Color.parseColor("#55acef"));
            tv_score_chengji.setTextColor(Color.parseColor("#869aa6"));
            tv_score_shixun.setTextColor(Color.parseColor("#869aa6"));
            tv_score_zhuguan.setTextColor(Color.parseColor("#869aa6"));
        }
        if (position == 3) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.VISIBLE);
            tv_score_zhuguan.setTextColor(Color.parseColor("#55acef"));
            tv_score_chengji.setTextColor(Color.parseColor("#869aa6"));
            tv_score_shixun.setTextColor(Color.parseColor("#869aa6"));
            tv_score_total.setTextColor(Color.parseColor("#869aa6"));
        }

    }

}
