/*
 * Hosts a course's detail screen. onCreate reads courseId, courseName and pic from the launching
 * intent, builds the fragment list, wires the pager and tab strips, and shows the title and image.
 * It then requests the course details, whose reply returns on mHandler as message 1002. The order
 * matters: courseId must be read before initFrgData puts it into the arguments bundle, and
 * fragmentsList must be filled before any MyAdapter is set. The ViewPager gets an adapter three
 * times, twice in initView and once in initViewPager, so the last one set, a MyAdapter over
 * fragmentsList, is the one in effect.
 */
package valviren.valviren.source.sdeatil;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.bean.CourseDeatilEntity;
import com.dalbetix.indictor.TabPageIndicator;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.ImageloaderUtils;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.solrovel.longshlibrary.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CourseDetailsActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView tv_title;
    private ImageView iv_back_cou_dt;
    private View view;
    private RelativeLayout rl_title;
    private ViewPager vp ;
    private TabPageIndicator indicator;
    private MyAdapter adapter;
    private List<Fragment>fragmentsList;
    /**
     * Titles read by MyAdapter by position. Its getCount comes from fragmentsList, which holds
     * four entries, so only the first four titles are ever requested.
     */
    private String [] title={"简介","目录","任务","安排","成绩"};

    private ImageView iv_course;
    private NavigationTabStrip mTopNavigationTabStrip;
    private PagerSlidingTabStrip tabs;
    private Context mContext;
    private String courseId;
    private String courseName;
    private String pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_course_details);
        courseId=getIntent().getStringExtra("courseId");
        courseName=getIntent().getStringExtra("courseName");
        pic=getIntent().getStringExtra("pic");
        initFrgData();
        initView();
        initViewPager();
        tv_title.setText(courseName);
        ImageloaderUtils.showImgaeWithPh(pic,iv_course,R.mipmap.back);

        //数据通知
        getData();

        //点击事件
        setClick();
    }
    private void getData() {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(mContext, "token", "");
        String acc = SharedPrefsUtil.getValue(mContext, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
       // Sends the stored token, login account and courseId to the course detail endpoint; the
       // reply is handled as message 1002.
       String url= "https://m.courses.example/service/student/course/getCourseDetail/0";
        new MyInterfaceIml(mContext).requestData(mHandler, 1002,url,map);

    }
    /**
     * Bound to the main thread's looper because the field is set while the activity is
     * constructed. It casts obj to JSONObject for code 1002.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1002:
                    parseJson((JSONObject)msg.obj);
                    break;
            }
        }
    };
    //解析数据
    private void parseJson(JSONObject obj) {
        CourseDeatilEntity data= GsonUtil.GsonToBean(obj,CourseDeatilEntity.class);
        // Only a resultCode of "0" passes result on to init_course_view.
        if (data.resultCode.equals("0")){
            init_course_view(data.result);
        }
    }
    private void setClick() {
        iv_back_cou_dt.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // iv_back_cou_dt is looked up by this id, so tapping it closes the activity.
            case R.id.iv_cou_dt://返回
                finish();
                break;
        }
    }
    private void init_course_view(CourseDeatilEntity.Result result) {
    }

    private void initFrgData() {
        fragmentsList=new ArrayList<>();
        // One Bundle instance serves as the arguments of all four fragments, so each one receives
        // the same courseId.
        Bundle b=new Bundle();
        b.putString("courseId",courseId);
       JianjieFragment  jianjieFragment=new JianjieFragment();
        jianjieFragment.setArguments(b);
        MuluFragment muluFragment=new MuluFragment();
        muluFragment.setArguments(b);
        KnowledgeFragment knowledgeFragment=new KnowledgeFragment();
        knowledgeFragment.setArguments(b);
        MeKnowFragment meKnowFragment=new MeKnowFragment();
        meKnowFragment.setArguments(b);

        fragmentsList.add(jianjieFragment);
        fragmentsList.add(muluFragment);
        fragmentsList.add(knowledgeFragment);
        fragmentsList.add(meKnowFragment);


    }

  /**
   * Returns the prebuilt fragments in fragmentsList by position and takes titles from title, so
   * position i gets fragmentsList.get(i) and title[i].
   */
  public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);

        }
        @Override
        public CharSequence getPageTitle(int position) {
            return CourseDetailsActivity.this.title[position];
        }
        @Override
        public Fragment getItem(int position) {
            return CourseDetailsActivity.this.fragmentsList.get(position);


        }
        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        /**
         * Overridden with an empty body and no super call, so the FragmentPagerAdapter base does
         * not detach pages that leave the pager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }
    private void initViewPager() {
        // Exceptions from setting up the pager and indicator are caught with an empty handler.
        try {
            adapter = new MyAdapter(getSupportFragmentManager());
            vp.setAdapter(adapter);
            // Binds the TabPageIndicator to the MyAdapter set just above; its page-change listener
            // has empty callbacks.
            indicator.setViewPager(vp);
            indicator.setSmoothScrollingEnabled(false);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {


                }

                @Override
                public void onPageScrollStateChanged(final int state) {


                }
            });
        }catch (Exception e){

        }
    }

    public String coursewareDesc;
    public void save(String coursewareDesc){
        this.coursewareDesc=coursewareDesc;
    }


    public void initView (){
        tv_title=(TextView)findViewById(R.id.tv_title);
        iv_back_cou_dt=(ImageView)findViewById(R.id.iv_cou_dt);
        view=findViewById(R.id.view);
        rl_title=(RelativeLayout)findViewById(R.id.rl_title);
        vp=(ViewPager)findViewById(R.id.vp_task);
        indicator=(TabPageIndicator)findViewById(R.id.indicator);
        iv_course=(ImageView)findViewById(R.id.iv_course);
        mTopNavigationTabStrip = (NavigationTabStrip) findViewById(R.id.nts_top);
        //第一种
        adapter = new MyAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        // Binds the navigation strip to the pager while MyAdapter is set, passing index 1.
        mTopNavigationTabStrip.setViewPager(vp,1);
        //第二种
        vp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabs= (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(vp);
        setTabsValue();
    }

    private void setTabsValue() {
        // 底部游标的高度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // applyDimension turns 2.5 dp into pixels for this screen, for example 5 px at a density
        // of 2.0.
        tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        tabs.setIndicatorColorResource(R.color.colorPrimary);
        tabs.setIndicatorinFollowerTv(false);
        tabs.setMsgToastPager(true);
        // 15 sp is scaled by the font density and truncated to int, for example 15 × 2.25 = 33.75
        // becomes 33.
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        tabs.setSelectedTextColorResource(R.color.colorPrimary);
        tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // A value of 0 passes no background resource for the tabs.
        tabs.setTabBackground(0);
        tabs.setShouldExpand(true);
        tabs.setTabsScroll(true);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Four fixed titles; getCount follows this array, so positions run from 0 to 3.
         */
        private final String[] titles = {"简介", "目录","知识点", "个人资源"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
        /**
         * A new Bundle is built on every call. The fragments for positions 0 and 1 are created
         * only once, cached in the activity's fields and returned again on later calls.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle b=new Bundle();
            b.putString("courseId",courseId);
            switch (position) {
                case 0:
                    if (jianjieFragment==null){
                        jianjieFragment=new JianjieFragment();
                        jianjieFragment.setArguments(b);
                    }
                    return jianjieFragment;
                case 1:
                    if (muluFragment==null){
                        muluFragment=new MuluFragment();
                        muluFragment.setArguments(b);
                    }
                    return muluFragment;
                case 2:

                    break;
                case 3:

                    break;
            }
            return null;
        }
    }

    /**
     * Cache for MyPagerAdapter.getItem, kept apart from the instances initFrgData places in
     * fragmentsList.
     */
    JianjieFragment jianjieFragment;
    MuluFragment muluFragment;
    int line_width;
}
