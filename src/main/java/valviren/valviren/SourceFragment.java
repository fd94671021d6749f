/*
 * Shows six resource pages in a pager beneath six text tabs, each tab paired with an underline
 * view. initView binds the tabs and lines, then setClick wires the clicks and marks the first tab,
 * then initData builds nine child fragments, places six of them in the list the adapter reads and
 * sets page 0. A tab click moves the pager, and the page-change listener passes the new index to
 * changeState to move the underline and colour. onKeyDown, called by the activity on back, reaches
 * the three fragments that are not in the list.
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

import valviren.valviren.source.CurSourceFragment;
import valviren.valviren.source.FrgSjuan;
import valviren.valviren.source.FrgTk;
import valviren.valviren.source.FrgYkt;
import valviren.valviren.source.FrgYuntk;
import valviren.valviren.source.FrgYzy;
import valviren.valviren.source.FrgZlk;
import valviren.valviren.source.PaperSourceFragment;
import valviren.valviren.source.TestSourceFragment;

import com.dalbetix.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class SourceFragment extends BaseFragment implements View.OnClickListener{
    private TextView tv_cur,tv_paper,tv_test,tv_ykt,tv_ytk,tv_source_yzy;
    private  MyAdapter adapter;
    /**
     * vp_source shows pages from fragments through MyAdapter; tab clicks set its current item
     * directly.
     */
    private NoScrollViewPager vp_source;
    //装fragment容器
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * line1–line6 pair by index with the six tabs and pages; changeState makes one visible and
     * hides the other five.
     */
    private View line1,line2,line3,line4,line5,line6;

    /**
     * curSourceFragment, paperSourceFragment and testSourceFragment are used only by onKeyDown;
     * the six Frg fields are what the pager shows.
     */
    CurSourceFragment curSourceFragment=null;
    PaperSourceFragment paperSourceFragment=null;
    TestSourceFragment testSourceFragment=null;
    FrgYkt frgYkt=null;
    FrgYuntk frgYuntk=null;
    FrgZlk frgZlk=null;
    FrgTk frgTk=null;
    FrgSjuan frgSjuan=null;
    FrgYzy frgYzy=null;
    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_source, null);
        tv_cur= (TextView) view.findViewById(R.id.tv_source_cur);
        tv_paper=(TextView)view.findViewById(R.id.tv_source_paper);
        tv_test=(TextView) view.findViewById(R.id.tv_source_test);
        vp_source= (NoScrollViewPager) view.findViewById(R.id.vp_source);
        line1=view.findViewById(R.id.line_source1);
        line2=view.findViewById(R.id.line_source2);
        line3=view.findViewById(R.id.line_source3);

        tv_ykt=(TextView)view.findViewById(R.id.tv_source_ykt);
        tv_ytk= (TextView) view.findViewById(R.id.tv_source_ytk);
        tv_source_yzy= (TextView) view.findViewById(R.id.tv_source_yzy);

        line4=view.findViewById(R.id.line_source4);
        line5=view.findViewById(R.id.line_source5);
        line6=view.findViewById(R.id.line_source6);
        // setClick needs all six tabs and line1 bound, so it follows the lookups, and initData
        // needs vp_source, so it comes last.
        setClick();
        initData();
        return view;
    }

    private void initData() {
        // Built on every initView call, so a recreated view gets fresh instances and the fields
        // always point at the latest set.
        curSourceFragment=new CurSourceFragment();
        paperSourceFragment=new PaperSourceFragment();
        testSourceFragment=new TestSourceFragment();

        frgYkt=new FrgYkt();
        frgYuntk=new FrgYuntk();
        frgZlk=new FrgZlk();
        frgTk=new FrgTk();
        frgSjuan=new FrgSjuan();
        frgYzy=new FrgYzy();
        // List order is the page index: 0 frgZlk, 1 frgTk, 2 frgSjuan, 3 frgYkt, 4 frgYuntk, 5
        // frgYzy. onClick maps tv_cur, tv_paper, tv_test, tv_ykt, tv_ytk and tv_source_yzy to 0–5
        // in that order. A rebuilt view starts from an empty list, so it gets these six alone.
        fragments.clear();
        fragments.add(frgZlk);
        fragments.add(frgTk);
        fragments.add(frgSjuan);

        fragments.add(frgYkt);
        fragments.add(frgYuntk);
        fragments.add(frgYzy);


        // A limit of 6 exceeds the five other pages, so once created none is dropped while moving
        // between tabs; e.g. at page 0, pages 1–5 are all in range.
        vp_source.setOffscreenPageLimit(6);
        // The child manager is used because the pages are nested inside this fragment.
        adapter=new MyAdapter(getChildFragmentManager());
        vp_source.setAdapter(adapter);
        // The listener is set before setCurrentItem, so changeState only hears changes made after
        // this point; the first tab's look comes from setClick.
        vp_source.setOnPageChangeListener(new MyPagerChangeListener());
        vp_source.setCurrentItem(0);
    }

    /**
     * 重写onkeydown方法
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handled is never changed, so the result is always false; MainActivity ignores it anyway.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only these three receive dismissPop; the six pages in the list are not called.
            curSourceFragment.dismissPop();
            paperSourceFragment.dismissPop();
            testSourceFragment.dismissPop();
        }
        return handled;

    }

    private void setClick() {
        tv_cur.setOnClickListener(this);
        tv_paper.setOnClickListener(this);
        tv_test.setOnClickListener(this);
        tv_ykt.setOnClickListener(this);
        tv_ytk.setOnClickListener(this);
        tv_source_yzy.setOnClickListener(this);
        // changeState runs only from the page-change listener, so the first tab's underline and
        // colour are set here to match page 0.
        line1.setVisibility(View.VISIBLE);
        tv_cur.setTextColor(Color.parseColor("#55acef"));
    }

    @Override
    public void onClick(View view) {

        // Only moves the pager; the highlight changes later through onPageSelected. An id not
        // listed leaves the page as is.
        switch (view.getId()) {
            case R.id.tv_source_cur:
                vp_source.setCurrentItem(0);
                break;
            case R.id.tv_source_paper:
                vp_source.setCurrentItem(1);
                break;
            case R.id.tv_source_test:
                vp_source.setCurrentItem(2);
                break;
            case R.id.tv_source_ykt:
                vp_source.setCurrentItem(3);
                break;
            case R.id.tv_source_ytk:
                vp_source.setCurrentItem(4);
                break;
            case R.id.tv_source_yzy:
                vp_source.setCurrentItem(5);
                break;
        }
    }

    /**
     * getItem returns the prebuilt list element rather than building one, so page i is always
     * fragments.get(i); getCount keeps positions within the list size.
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
     * Only onPageSelected acts; the scroll callbacks are empty.
     */
    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            changeState(position);
        }

        public void onPageScrollStateChanged(int state) {
        }

    }
    /**
     * Each of positions 0–5 sets all six lines and all six colours, so the previous selection need
     * not be known; #55acef marks the chosen tab and #869aa6 the rest. Other positions change
     * nothing.
     */
    private void changeState(int position) {
        if (position == 0) {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
            tv_cur.setTextColor(Color.parseColor("#55acef"));
            tv_paper.setTextColor(Color.parseColor("#869aa6"));
            tv_test.setTextColor(Color.parseColor("#869aa6"));
            tv_ykt.setTextColor(Color.parseColor("#869aa6"));
            tv_ytk.setTextColor(Color.parseColor("#869aa6"));
            tv_source_yzy.setTextColor(Color.parseColor("#869aa6"));
        }
        if (position == 1) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
            tv_cur.setTextColor(Color.parseColor("#869aa6"));
            tv_paper.setTextColor(Color.parseColor("#55acef"));
            tv_test.setTextColor(Color.parseColor("#869aa6"));
            tv_ykt.setTextColor(Color.parseColor("#869aa6"));
            tv_ytk.setTextColor(Color.parseColor("#869aa6"));
            tv_source_yzy.setTextColor(Color.parseColor("#869aa6"));
        }
        if (position == 2) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
            tv_cur.setTextColor(Color.parseColor("#869aa6"));
            tv_paper.setTextColor(Color.parseColor("#869aa6"));
            tv_test.setTextColor(Color.parseColor("#55acef"));
            tv_ykt.setTextColor(Color.parseColor("#869aa6"));
            tv_ytk.setTextColor(Color.parseColor("#869aa6"));
            tv_source_yzy.setTextColor(Color.parseColor("#869aa6"));
        }
        if (position == 3) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.VISIBLE);
            line5.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
            tv_cur.setTextColor(Color.parseColor("#869aa6"));
            tv_paper.setTextColor(Color.parseColor("#869aa6"));
            tv_test.setTextColor(Color.parseColor("#869aa6"));
            tv_ykt.setTextColor(Color.parseColor("#55acef"));
            tv_ytk.setTextColor(Color.parseColor("#869aa6"));
            tv_source_yzy.setTextColor(Color.parseColor("#869aa6"));
        }
        // For example, position 4, reached by tv_ytk, shows line5 and colours tv_ytk alone.
        if (position == 4) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.VISIBLE);
            line6.setVisibility(View.GONE);
            tv_cur.setTextColor(Color.parseColor("#869aa6"));
            tv_paper.setTextColor(Color.parseColor("#869aa6"));
            tv_test.setTextColor(Color.parseColor("#869aa6"));
            tv_ykt.setTextColor(Color.parseColor("#869aa6"));
            tv_ytk.setTextColor(Color.parseColor("#55acef"));
            tv_source_yzy.setTextColor(Color.parseColor("#869aa6"));
        }
        // Position 5, reached by tv_source_yzy, is the last page; line6 and tv_source_yzy are the
        // only ones highlighted.
        if (position == 5) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            line6.setVisibility(View.VISIBLE);
            tv_cur.setTextColor(Color.parseColor("#869aa6"));
            tv_paper.setTextColor(Color.parseColor("#869aa6"));
            tv_test.setTextColor(Color.parseColor("#869aa6"));
            tv_ykt.setTextColor(Color.parseColor("#869aa6"));
            tv_ytk.setTextColor(Color.parseColor("#869aa6"));
            tv_source_yzy.setTextColor(Color.parseColor("#55acef"));
        }
    }
}
