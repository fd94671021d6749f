/*
 * Hosts a two-page pager for one course session. The page at index 0 shows a brief of the session,
 * and the page at index 1 lists tasks that can be assigned. onCreate reads five string extras from
 * the launching intent, finds the views and wires the clicks. It then builds the fragments and
 * hands each one the ids it needs before the pager asks for them. Tab clicks move the pager, and
 * each page selection comes back through the page listener to restyle the two tabs, so the tab
 * look follows the pager rather than the clicks.
 */
package valviren.valviren.teach.after;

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
import com.dalbetix.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class AfterActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private LinearLayout ll_brief;
    private LinearLayout ll_arr;
    private TextView tv_brief;
    private TextView tv_arr;
    private RelativeLayout rl_back;
    private String courseId;
    private String classId;
    private String courseNum;
    private String className;
    private String courseName;
    private NoScrollViewPager viewPager;
    private MyAdapter adapter;
    /**
     * Pager contents in page order; the adapter reads size and entries from this list, so index 0
     * must stay the brief and index 1 the task list to match the tab ids used in onClick and
     * changeState.
     */
    private List<Fragment> fragments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_after);
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        // Any of these extras may be null if the caller left it out; they are passed on unchanged
        // to the fragments, which put them straight into their request maps.
        courseId = intent.getStringExtra("courseId");
        classId = intent.getStringExtra("classId");
        courseNum = intent.getStringExtra("courseNum");
        className = intent.getStringExtra("className");
        courseName = intent.getStringExtra("courseName");
        // Order matters: the views must be found before setClick attaches listeners and before
        // init_data sets the pager adapter.
        init_View();
        setClick();
        init_data();
    }

    private void init_data()
    {
        AfterBrifeFragment afterBrifeFragment = new AfterBrifeFragment();
        // The ids are handed over before the pager creates the fragment's view, because the
        // fragment's first request, made during view creation, reads them.
        afterBrifeFragment.setData(courseId,classId,courseNum);
        AfterArrFragment afterArrFragment = new AfterArrFragment();
        afterArrFragment.setData(courseId,classId,courseNum,className,courseName);
        fragments.add(afterBrifeFragment);
        fragments.add(afterArrFragment);
        // 重建时页面是系统恢复的那些, 不是上面新建的, 也把参数交给它们
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof AfterBrifeFragment) ((AfterBrifeFragment) f).setData(courseId,classId,courseNum);
            if (f instanceof AfterArrFragment) ((AfterArrFragment) f).setData(courseId,classId,courseNum,className,courseName);
        }
        adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyPagerChangeListener());
        // Starts on the brief page, whose highlighted tab look init_View and setClick already set
        // directly rather than through changeState.
        viewPager.setCurrentItem(0);
    }

    private void setClick()
    {
        iv_back.setOnClickListener(this);
        tv_brief.setOnClickListener(this);
        tv_arr.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        // Initial highlight for the brief tab, matching page 0 together with the blue text colour
        // set in init_View.
        ll_brief.setBackgroundResource(R.drawable.course_text_shape);
    }
    private void init_View()
    {
        iv_back = (ImageView)findViewById(R.id.iv_after_back);
        ll_brief = (LinearLayout)findViewById(R.id.ll_after_brief);
        ll_arr = (LinearLayout)findViewById(R.id.ll_after_arr);
        tv_brief = (TextView)findViewById(R.id.tv_after_brief);
        tv_arr = (TextView)findViewById(R.id.tv_after_arr);
        viewPager = (NoScrollViewPager)findViewById(R.id.vp_after);
        tv_brief.setTextColor(Color.parseColor("#55acef"));
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
    }

    @Override
    public void onClick(View v) {
        // The back layout and the back icon both close the screen; the two text tabs only move the
        // pager, and their styling follows through onPageSelected.
        switch (v.getId())
        {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_after_back:
                finish();
                break;
            case R.id.tv_after_brief:
               viewPager.setCurrentItem(0);
               break;
            case R.id.tv_after_arr:
                viewPager.setCurrentItem(1);
                break;
                default:
                    break;
        }
    }
    /**
     * Swaps the highlight between the two tabs: the selected one gets the course_text_shape
     * background and blue text, the other gets the title shape and white text. Any position other
     * than 0 or 1 leaves both tabs as they are.
     */
    private void changeState(int position)
    {
        if(position == 0){
            ll_brief.setBackgroundResource(R.drawable.course_text_shape);
            ll_arr.setBackgroundResource(R.drawable.course_item_title_shape);
            tv_brief.setTextColor(Color.parseColor("#55acef"));
            tv_arr.setTextColor(Color.parseColor("#ffffff"));
        }
        if(position == 1) {
            ll_arr.setBackgroundResource(R.drawable.course_text_shape);
            ll_brief.setBackgroundResource(R.drawable.course_item_title_shape);
            tv_arr.setTextColor(Color.parseColor("#55acef"));
            tv_brief.setTextColor(Color.parseColor("#ffffff"));
        }
    }
    class MyPagerChangeListener implements ViewPager.OnPageChangeListener{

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
     * Serves the prebuilt fragments by index; getCount is 2 after init_data, one page per tab.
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
}
