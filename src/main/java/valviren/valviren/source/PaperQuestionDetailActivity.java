/*
 * Shows every question of one paper as a swipeable page. onCreate reads the paper id and name from
 * the launching intent and posts a detail request keyed by that id. uiHandler hands the JSON reply
 * to parseJson. parseJson turns each returned question into a PaperQuestionFragment, primed
 * through setData with its 1-based position and the total count, and only then attaches MyAdapter
 * to the ViewPager, so the pager stays empty until the reply arrives. The fragments list is shared
 * by the activity and the adapter.
 */
package valviren.valviren.source;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.bean.GetPaperQuestionDetail;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaperQuestionDetailActivity extends FragmentActivity implements View.OnClickListener {
    private String pid;
    public List<GetPaperQuestionDetail.Result> list=new ArrayList<>();
    private ViewPager vp_test;
    private String paperName;
    private TextView tv_paper_title;
    private ImageView iv_ziyuan_back;
    private RelativeLayout rl_back;
    private MyAdapter adapter;
    private PaperQuestionFragment questionFragment;
    private List<PaperQuestionFragment> fragments=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //不恢复旧的题目页：它们没有setData的题目，题目页在请求回来后重建
        super.onCreate(null);
        setContentView(R.layout.activity_paper_question_detail);
        AppManager.getAppManager().addActivity(this);
        vp_test = (ViewPager) findViewById(R.id.vp_test);
        tv_paper_title = (TextView) findViewById(R.id.tv_paper_title);
        iv_ziyuan_back = (ImageView) findViewById(R.id.iv_ziyuan_back);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        Intent intent=getIntent();
        // Both extras are put by the preview button of the paper list; pid selects the paper in
        // the request, and paperName only fills the title.
        pid=intent.getStringExtra("pid");
        paperName=intent.getStringExtra("paperName");
        // The question pages are built only when uiHandler receives the reply, so none exist yet
        // when onCreate returns.
        getData();
        vp_test.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_paper_title.setText(paperName);
        rl_back.setOnClickListener(this);
    }
    /**
     * 获取Data
     */
    private void getData() {
        // The request body carries the stored token and account from shared preferences, which
        // fall back to empty strings when absent, plus the paper id.
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("pid", pid);
        String url = "https://m.eduhost.example/service/teacher/resource/getPaperQuestionDetail/0";
        Log.e("---token","loginAccount"+acc+"pid"+pid+"url"+url);
        // The code 1001 passed here together with uiHandler is the value handleMessage switches
        // on; a different code would leave the reply unhandled.
        new MyInterfaceIml(this).requestData(uiHandler,
                1001, url, map);
    }

    /**
     * 更新UI
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only code 1001 is handled, and msg.obj must be the JSONObject reply, as the cast
                // assumes.
                case 1001:
                    parseJson((JSONObject) msg.obj);
                    break;
            }
        }
    };
    /**
     * 解析试题详情
     * @param obj
     */
    private void parseJson(JSONObject obj) {
        Log.e("---GPaperQuestionDetail",obj.toString());
        GetPaperQuestionDetail data = GsonUtil.GsonToBean(obj, GetPaperQuestionDetail.class);
        // Pages are built only when the result code is "0" and a result list is present; otherwise
        // the pager keeps no adapter and stays blank.
        if(data.getResultCode().equals("0")){
            if(data.getResult()!=null){
                list.addAll(data.getResult());
                // One fragment is made per question, in server order. For three questions the
                // fragments receive (q1,3,1), (q2,3,2) and (q3,3,3), shown as "1/3" and so on.
                // setData must run here, before the pager creates the fragment's view.
                for (int i = 0; i <list.size(); i++) {
                    questionFragment = new PaperQuestionFragment();
                    questionFragment.setData(list.get(i),list.size(),i+1);
                    fragments.add(questionFragment);
                }
                adapter=new MyAdapter(getSupportFragmentManager(),fragments);
                vp_test.setAdapter(adapter);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }
    /**
     * ViewPage的adapter
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public List<PaperQuestionFragment> list_fragment;
        public FragmentManager fm;
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        public MyAdapter(FragmentManager fm,
                         List<PaperQuestionFragment> list) {
            super(fm);
            this.fm = fm;
            this.list_fragment = list;
        }

        @Override
        public Fragment getItem(int position) {
            // 显示界面
            PaperQuestionFragment fragment = list_fragment.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", position + "");
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return list_fragment.size();
        }


        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            // 初始化一个界面
            PaperQuestionFragment fragment = (PaperQuestionFragment) super.instantiateItem(container, position);
            fm.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This replaces the base detach without calling super, so a page swiped out of range
            // is only hidden and remains added to the manager, ready for instantiateItem to show
            // it again.
            PaperQuestionFragment fragment = list_fragment.get(position);
            fm.beginTransaction().hide(fragment).commit();
        }
    }
}
