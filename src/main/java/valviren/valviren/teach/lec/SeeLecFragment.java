/*
 * Shows a pull-to-refresh list of the courseware already set for one course and class, and opens
 * each item in a viewer chosen by its type. The host must call setData before the view is built,
 * because initView at once shows a spinner and calls getData, which posts a request tagged 1001
 * back to uiHandler. uiHandler dismisses the spinner and hands the JSON to parseJson. parseJson
 * either fills the shared list and notifies MyAdapter, shows the empty reminder, or sends the user
 * to login when the session has lapsed. MyAdapter reads that same list on every row render and
 * wires each row's button to PDFAct, TxVideoAct or ViewoViewActivity.
 */
package valviren.valviren.teach.lec;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import valviren.valviren.source.ViewoViewActivity;
import valviren.valviren.base.PDFAct;
import valviren.valviren.TxVideoAct;

import com.dalbetix.bean.CoursewareListByCourseNumId;
import com.dalbetix.pullableview.PullToRefreshLayout;
import com.dalbetix.utils.GoLogin;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 布置课件
 */
public class SeeLecFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

	private PullToRefreshLayout ptrl;
	private ListView listView;
	private LinearLayout ll_remind;
	/**
	 * Rows rendered by MyAdapter. parseJson clears and refills this same list, so the adapter
	 * never needs a new reference.
	 */
	private List<CoursewareListByCourseNumId.Result> list = new ArrayList<CoursewareListByCourseNumId.Result>();

	private MyAdapter adapter;

	private String courseId; // 课程的id
	private String classId;// 班级的id
	private String courseNum;// 课程编号
	/**
	 * Loading dialog. It is non-null only between showProgress and cancleProgress, which is what
	 * lets showProgress avoid stacking a second dialog.
	 */
	private ProgressDialog pb;

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_arrange, null);
		listView = (ListView) view.findViewById(R.id.content_view);
		ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		ll_remind = (LinearLayout) view.findViewById(R.id.ll_remind);
		// setClick and initData must run before getData, because parseJson calls
		// adapter.notifyDataSetChanged and needs the adapter to exist.
		setClick();
		initData();
		showProgress();
		// Loads on every view creation using the ids stored by setData. If setData has not run
		// yet, null ids go into the request.
		getData();
		return view;
	}

	private void setClick() {
		ptrl.setOnRefreshListener(this);
	}

	/**
	 * 获取主Activity传过来的参数
	 */
	public void setData(String courseId, String classId, String courseNum) {
		this.courseId = courseId;
		this.classId = classId;
		this.courseNum = courseNum;
	}

	private void initData() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * 调取已布置课件的接口
	 */
	public void getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Session values saved at login. A missing value is sent as the empty string given as the
		// default.
		String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
		String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		map.put("courseId", courseId);
		map.put("classId", classId);
		map.put("courseNum", courseNum);
		String url = "https://m.coursehost.example/service/teacher/teaching/getCoursewareListByCourseNumId/0";
		// The reply comes back to uiHandler with what == 1001 and the JSON in msg.obj. This code
		// must match the case in handleMessage.
		new MyInterfaceIml(getActivity()).requestData(uiHandler, 1001, url, map);
	}

	protected void showProgress() {
		if (pb == null) {
			pb = new ProgressDialog(getActivity());
			pb.setMessage("正在加载，请稍后...");
			pb.setCancelable(true);
			pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pb.setIndeterminate(true);
			pb.show();
		}
	}

	protected void cancleProgress() {
		if (pb != null) {
			pb.dismiss();
			pb = null;
		}
	}

	/**
	 * Created as a field on the main thread, so its messages run on the UI thread where the views
	 * may be touched.
	 */
	Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				// The spinner is dismissed before parsing, so it closes whatever the reply
				// contains.
				cancleProgress();
				parseJson((JSONObject) msg.obj);
				break;
			}
		}
	};

	/**
	 * 解析获取已布置课件的接口的json数据
	 */
	public void parseJson(JSONObject obj) {
		Log.e("---", obj.toString());
		CoursewareListByCourseNumId data = GsonUtil.GsonToBean(obj, CoursewareListByCourseNumId.class);
		if (data != null) {
			// Result code "0" means success. Code "-1" together with the no-login code "-99" means
			// the login has lapsed. Any other reply leaves the screen unchanged.
			if ("0".equals(data.getResultCode())) {
				// A non-empty result hides the reminder and replaces all rows. A null or empty
				// result hides both the list and the refresh layout and shows only the reminder.
				if (data.getResult() != null && data.getResult().size() > 0) {
					ll_remind.setVisibility(View.GONE);
					list.clear();
					list.addAll(data.getResult());
					adapter.notifyDataSetChanged();
				} else {
					ll_remind.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					ptrl.setVisibility(View.GONE);
				}
			} else if ("-1".equals(data.getResultCode())
					&& "-99".equals(data.getResultNoLoginCode())) {
				// 登录失效，重新登录
				GoLogin goLogin = new GoLogin(getActivity());
				goLogin.goLogin();
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-down does not re-request the list. It only closes the refresh header after 1000 ms,
		// reporting success.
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
				// Load-more never fetches anything. It reports NO_MORE after 1000 ms, so the
				// footer always says there is nothing further.
				ptrl.loadmoreFinish(PullToRefreshLayout.NO_MORE);
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * 列表的适配器
	 */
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
			// The row position doubles as the id, because the items carry no stable id here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows inflate the layout and look up their three views once. Recycled rows get
			// them back from the tag.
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
			/**
			 * 设置课件的标题
			 */
			if (!TextUtils.isEmpty(list.get(position).getCoursewareName())) {
				// Names longer than 10 characters are cut. For example, a 15-character name shows
				// its first 11 characters followed by "...".
				if (list.get(position).getCoursewareName().length() > 10) {
					String title = list.get(position).getCoursewareName().substring(0, 11);
					holder.tv_name.setText(title + "...");
				} else {
					holder.tv_name.setText(list.get(position).getCoursewareName());
				}
			} else {
				holder.tv_name.setText("");
			}
			// 复用的行: 先还原按钮的背景, 去掉上一项的点击
			holder.tv_arr.setBackgroundResource(R.drawable.course_item_title_shape);
			holder.tv_arr.setOnClickListener(null);
			// 课件类型
			if (!TextUtils.isEmpty(list.get(position).getCoursewareType())) {
				/**
				 * 根据不同的课件类型设置下载按钮的不同文字及颜色
				 */
				if (list.get(position).getCoursewareType().equals("10060001")) {
					holder.tv_type.setText("PPT");
					holder.tv_arr.setText("预览");
					holder.tv_arr.setTextColor(Color.parseColor("#ffffff"));
				}
				if (list.get(position).getCoursewareType().equals("10060002")) {
					holder.tv_type.setText("视频");
					holder.tv_arr.setText("播放");
					holder.tv_arr.setTextColor(Color.parseColor("#ffffff"));
				}
				if (list.get(position).getCoursewareType().equals("10060003")) {
					holder.tv_type.setText("PDF");
					holder.tv_arr.setText("预览");
					holder.tv_arr.setTextColor(Color.parseColor("#ffffff"));
				}

				if (list.get(position).getCoursewareType().equals("10060004")) {
					holder.tv_type.setText("其他");
					holder.tv_arr.setText("预览");
					holder.tv_arr.setBackgroundResource(R.drawable.course_item_title_shape1);
				}

				if (list.get(position).getCoursewareType().equals("10060005")) {
					holder.tv_type.setText("WORD");
					holder.tv_arr.setText("预览");
					holder.tv_arr.setTextColor(Color.parseColor("#ffffff"));
				}

				// Type codes "10060001", "10060003" and "10060005", labelled PPT, PDF and WORD
				// above, all open PDFAct with the row's url.
				if (list.get(position).getCoursewareType().equals("10060001")
						|| list.get(position).getCoursewareType().equals("10060003")
						|| list.get(position).getCoursewareType().equals("10060005")) {
					holder.tv_arr.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// position is captured as final, so the click reads whatever item sits
							// at that index when tapped.
							Intent intent = new Intent(getActivity(), PDFAct.class);
							intent.putExtra("coursewareUrl", list.get(position).getUrl());
							startActivity(intent);
						}
					});
				}

				if (list.get(position).getCoursewareType().equals("10060002")) {
					// 播放视频
					holder.tv_arr.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A video goes to TxVideoAct by file id only when isEncryption equals
							// "1" and the file id is non-null. Otherwise its plain url is played
							// in ViewoViewActivity.
							if (list.get(position).getIsEncryption() != null
									&& list.get(position).getIsEncryption().equals("1")
									&& list.get(position).getEncryptionFileId() != null) {
								Intent intent = new Intent(getActivity(), TxVideoAct.class);
								intent.putExtra("FileId", list.get(position).getEncryptionFileId());
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(), ViewoViewActivity.class);
								intent.putExtra("url", list.get(position).getUrl());
								startActivity(intent);
							}
						}
					});
				}
			}
			return convertView;
		}
	}

	/**
	 * 列表项的设置
	 */
	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_type;
		private TextView tv_arr;
	}
}
