/*
 * Lists questions page by page and opens TestDetailActivity for a tapped question. The "flag"
 * extra (default 1) selects the mode: flag 1 sends status, knowledge name and id to the
 * private-question endpoint, and any other value sends the category fields, code, knowledge code
 * and question type to the cloud-course endpoint. Each request asks for a page of 20 and is
 * answered through uiHandler as message 1001. The handler first ends the refresh or load-more
 * indicator, then parseJson fills list and keeps the reply in data for onLoadMore's page check.
 */
package valviren.valviren.source;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.bean.GetQuestionList;
import com.dalbetix.pullableview.PullToRefreshLayout;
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

public class TestActivity extends AppCompatActivity implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private ListView listView; // ListView
	private ImageView iv_back; // 返回按钮
	private PullToRefreshLayout ptrl; // 刷新框架
	private LinearLayout ll_remind;
	private TextView title_name;

	/**
	 * Rows shown by MyAdapter; it is cleared only when a page-1 reply actually carries questions.
	 */
	private List<GetQuestionList.QuestionList> list = new ArrayList<>();

	private MyAdapter adapter;
	private int start = 1; // 开始页数
	/**
	 * The last parsed reply; onLoadMore reads its page count to decide whether another page
	 * exists.
	 */
	private GetQuestionList data;
	private String type,name, knowledgeId;
    private String question_type;
    private String knowledgeCode;

	private int whichFlag =1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		// Registers this activity with the app-wide AppManager.
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();

		initView();
		// initView has already run because title_name is used in both branches; the extras must be
		// read before getData builds the request.
		if(getIntent().getIntExtra("flag",1)==1){
			type = intent.getStringExtra("type");
			name = intent.getStringExtra("name");
			knowledgeId = intent.getStringExtra("knowledgeId");
			title_name.setText("题库列表");
		}else {
			industry = intent.getStringExtra("industry");
			profession=intent.getStringExtra("profession");
			first=intent.getStringExtra("first");
			code=intent.getStringExtra("code");
			knowledgeCode=intent.getStringExtra("knowledgeCode");
			question_type=intent.getStringExtra("question_type");
			title_name.setText("题库列表");
		}
		setClick();
		initData(); // 初始化数据
		getData(); // 请求网络数据
	}

	private void setClick() {
		iv_back.setOnClickListener(this);
		ptrl.setOnRefreshListener(this); // 上下拉加载更多事件
	}

	private void initData() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);

	}

	// 初始化空间
	private void initView() {
		listView = (ListView) findViewById(R.id.content_view);
		iv_back = (ImageView) findViewById(R.id.iv_test_back);
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
		title_name=(TextView)findViewById(R.id.title_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_test_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(this, "token", "");
		String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);

		// The flag is read again from the intent on every request, so the mode stays fixed for the
		// activity's lifetime.
		if(getIntent().getIntExtra("flag",1)==1){
			map.put("status", type);
			map.put("knowledgeName", name);
			map.put("knowledgeId", knowledgeId);
		}else {
			map.put("category1", industry);
			map.put("category2", profession);
			map.put("category3", first);
			map.put("code", code);
			map.put("knowledgeCode", knowledgeCode);
			map.put("questionType", question_type);
		}

		// The page settings go in a nested "page" map, with pageIndex as an integer, unlike the
		// flat string fields above.
		Map<String, Object> pageMap = new HashMap<String, Object>();
		pageMap.put("pageIndex", start);
		pageMap.put("pageSize", 20);
		map.put("page", pageMap);
		String url;
		if(getIntent().getIntExtra("flag",1)==1){
			 url = "https://m.course-service.example/service/teacher/resource/selectPrivateQuestionList";

		}else {
			url = "https://m.course-service.example/service/teacher/course/selectCloudCourseQuestionlist";

		}
		Log.d("van", url);
		new MyInterfaceIml(this).requestData(uiHandler, 1001,
				url, map);
	}

	/**
	 * 初始化数据完成并赋值
	 * 
	 * @param obj
	 */
	private void parseJson(JSONObject obj){
		Log.e("---GetQuestionList",obj.toString());
		data = GsonUtil.GsonToBean(obj, GetQuestionList.class);
		if (data != null) {
			if ("0".equals(data.getResultCode())) {

				if (data.getResult() != null) {

					// Any reply with an empty or missing question list hides the list and the
					// refresh layout and shows ll_remind, even when it answers a later page.
					if (data.getResult().getQuestionList() != null&&data.getResult().getQuestionList().size()>0) {
						ll_remind.setVisibility(View.GONE);
						if (start ==1) {
							list.clear();
						}
						list.addAll(data.getResult().getQuestionList());
						adapter.notifyDataSetChanged();
					} else {
						ll_remind.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						ptrl.setVisibility(View.GONE);
					}
				} else {
					ll_remind.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					ptrl.setVisibility(View.GONE);
				}
			} else if ("-1".equals(data.getResultCode())) {
				if ("-99".equals(data.getResultNoLoginCode())) {
					GoLogin goLogin = new GoLogin(TestActivity.this);
					goLogin.goLogin();
				}
			}
		}

	}

	/**
	 * 下拉刷新、 上拉获取更多
	 * 
	 * @param pullToRefreshLayout
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// Old rows are kept until the reply arrives; parseJson clears them then if the reply
			// has questions.
			start = 1;
			getData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// The FAIL state is reported only when no reply has been parsed yet.
			if (data != null) {
				if (data.getResult() != null) {
					if (data.getResult().getPage() != null) {
						// start grows before the check and is not restored. With 2 pages and start
						// 2, it becomes 3, NO_MORE is reported and start stays 3 until a refresh.
						start++;
						if (start <= data.getResult().getPage().getPages()) {
							getData();
						} else {
							ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
						}
					} else {
						ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
					}
				} else {
					ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
				}
			} else {
				ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
			}

	}

	Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				// Picks the indicator to close from start, so the first load and any refresh close
				// the refresh indicator.
				if (start == 1) {
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else {
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}

				parseJson((JSONObject) msg.obj);
				break;
			}
		}
	};
	/**
	 * Filter values read in onCreate when flag is not 1 and sent as category1, category2,
	 * category3 and code.
	 */
	private String industry;
	private String profession;
	private String code;
	private String first;

	private class ViewHolder {
		private TextView tv_ser, tv_name;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(TestActivity.this, R.layout.activity_test_item, null);
				holder.tv_ser = (TextView) convertView
						.findViewById(R.id.tv_test_item_ser);
				holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_test_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

			// The question's code is shown as the row's serial label.
			holder.tv_ser.setText(list.get(position).getCode());
			if (! TextUtils.isEmpty(list.get(position).getQuestionContent())) {
				holder.tv_name.setText(list.get(position).getQuestionContent());
			}
			// The click listener is set on the name text only and rebuilt on every bind, so it
			// uses this row's current position.
			holder.tv_name.setOnClickListener(new View.OnClickListener() {
				@Override
                public void onClick(View v) {
					Intent intent = new Intent(TestActivity.this,
							TestDetailActivity.class);
					intent.putExtra("pid", list.get(position).getQuestionId());
					// The same flag is passed on so the detail screen can pick the matching mode.
					intent.putExtra("flag",getIntent().getIntExtra("flag",1));

					startActivity(intent);
				}
            });
                return convertView;
        }


	}
}
