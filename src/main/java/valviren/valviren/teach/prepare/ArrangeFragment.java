/*
 * Lists the papers that can still be set for one course and class, each with a button that opens
 * AssignmentActivity for that paper. setData must supply the course and class details first.
 * getData runs on every onResume, so the list reloads each time the fragment comes back into view,
 * including after returning from AssignmentActivity. The reply reaches uiHandler with code 1001,
 * and parseJson fills the shared list or shows the empty reminder. MyAdapter renders from that
 * list and forwards the stored course context plus the row's paper fields.
 */
package valviren.valviren.teach.prepare;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import valviren.valviren.BaseFragment;
import valviren.valviren.R;
import valviren.valviren.person.AssignmentActivity;

import com.dalbetix.bean.SelectCourseBackUpInfo;
import com.dalbetix.pullableview.PullToRefreshLayout;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课件布置
 * 
 */
public class ArrangeFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

	private PullToRefreshLayout ptrl;
	private ListView listView;
	private LinearLayout ll_remind;
	/**
	 * Rows shown by MyAdapter. parseJson replaces the contents in place.
	 */
	private List<SelectCourseBackUpInfo.Result.TaskList> list = new ArrayList<SelectCourseBackUpInfo.Result.TaskList>();
	private String courseId; // 课程的id
	private String classId;// 班级的id
	private String courseNum;// 课程编号
	/**
	 * className and courseName are never sent in the request; they are only passed on to
	 * AssignmentActivity.
	 */
	private String className;// 班级的名称
	private String courseName;// 课程名称

	private MyAdapter adapter;

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_arrange, null);
		listView = (ListView) view.findViewById(R.id.content_view);
		ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		ll_remind = (LinearLayout) view.findViewById(R.id.ll_remind);
		setClick();
		// No request is made here. The first load happens in onResume, which runs after the view
		// exists.
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		getData();
	}

	private void setClick() {
		ptrl.setOnRefreshListener(this);
	}

	/**
	 * 获取主Activity传过来的参数
	 */
	public void setData(String courseId, String classId, String courseNum, String className, String courseName) {
		this.courseId = courseId;
		this.classId = classId;
		this.courseNum = courseNum;
		this.className = className;
		this.courseName = courseName;
	}

	/**
	 * 调取待布置课件的接口
	 */
	public void getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
		String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		map.put("courseId", courseId);
		map.put("classId", classId);
		map.put("courseNum", courseNum);
		String url = "https://m.coursehost.example/service/teacher/teaching/selectCourseBackUpInfo/0";
		// The reply arrives at uiHandler with what == 1001 and the JSON in msg.obj.
		new MyInterfaceIml(getActivity()).requestData(uiHandler, 1001, url, map);
	}

	Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				parseJson((JSONObject) msg.obj);
				break;
			}
		}
	};

	/**
	 * 解析获取待布置课件的接口的json数据
	 */
	public void parseJson(JSONObject obj) {
		Log.e("---courseInfo", obj.toString());
		SelectCourseBackUpInfo data = GsonUtil.GsonToBean(obj, SelectCourseBackUpInfo.class);
		// Only result code "0" is acted on. Any other code, or a reply Gson cannot map, leaves the
		// screen as it was.
		if (data != null && data.getResultCode().equals("0")) {
			if (data.getResult() != null) {
				// A non-empty task list makes the list and refresh layout visible again, since an
				// earlier empty load may have hidden them. It then replaces all rows. A null
				// result or an empty list shows only the reminder.
				if (data.getResult().getTaskList() != null && data.getResult().getTaskList().size() > 0) {
					ll_remind.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					ptrl.setVisibility(View.VISIBLE);
					list.clear();
					list.addAll(data.getResult().getTaskList());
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
		}
	}

	private void initData() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-down only closes the header after 1000 ms. No new request is made.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Load-more reports SUCCEED after 1000 ms without fetching anything.
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 1000);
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
				// 得到孩子的布局
				convertView = View.inflate(getActivity(), R.layout.fragment_arrange_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_pre_name);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_pre_type);
				holder.tv_arr = (TextView) convertView.findViewById(R.id.tv_pre_arr);
				// 绑定tag
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 设置试卷名称
			if (!TextUtils.isEmpty(list.get(position).getPaperName())) {
				holder.tv_name.setText(list.get(position).getPaperName());
			}

			// 设置试卷类型
			if (!TextUtils.isEmpty(list.get(position).getQuestionType())) {
				holder.tv_type.setText(list.get(position).getQuestionType());
			}

			// 设置 布置 按钮的文字
			holder.tv_arr.setText("布置");
			holder.tv_arr.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Carries the course context from setData plus this row's paper name, type,
					// assessment and paper id.
					Intent intent = new Intent(getActivity(), AssignmentActivity.class);
					intent.putExtra("courseId", courseId);
					intent.putExtra("classId", classId);
					intent.putExtra("courseNum", courseNum);
					intent.putExtra("courseName", courseName);
					intent.putExtra("className", className);
					intent.putExtra("paperName", list.get(position).getPaperName());
					intent.putExtra("paperType", list.get(position).getPaperType());
					intent.putExtra("assessment", list.get(position).getAssesment());
					intent.putExtra("textPaperId", list.get(position).getTextPaperId());
					getActivity().startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * 列表项
	 */
	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_type;
		private TextView tv_arr;
	}
}
