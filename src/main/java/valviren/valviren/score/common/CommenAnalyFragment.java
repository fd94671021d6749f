/*
 * Shows a one-row summary of a class's grades, with columns for fail count, average, highest and
 * lowest score. setData must be called before the view is built, because initView immediately runs
 * getData, which sends those fields as request parameters. The response comes back to uiHandler
 * under code 1001. parseJson appends the parsed float values to list and only then attaches the
 * adapter, whose single row reads the first four values. When the result or its parse list is
 * missing, a reminder layout replaces the list.
 */
package valviren.valviren.score.common;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import valviren.valviren.BaseFragment;
import valviren.valviren.R;

import com.dalbetix.bean.GetGradesList;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommenAnalyFragment extends BaseFragment {

	private MyAdapter adapter;
	private LinearLayout ll_remind;
	private ListView listView;
	/**
	 * Values from the response's parse list; the row shows indexes 0 to 3 in column order.
	 */
	private List<Float> list = new ArrayList<>();
	private TextView tv_no, tv_aver, tv_high, tv_low;
	private String courseId, classId, courseNum, taskId;

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_commen_score, null);
		listView = (ListView) view.findViewById(R.id.lv_commmen_score);
		tv_no = (TextView) view.findViewById(R.id.tv_commen_score_bianhao);
		tv_aver = (TextView) view.findViewById(R.id.tv_commen_score_name);
		tv_high = (TextView) view.findViewById(R.id.tv_commen_score_xue);
		tv_low = (TextView) view.findViewById(R.id.tv_commen_score_sco);
		ll_remind = (LinearLayout) view.findViewById(R.id.ll_remind);
		// Reuses the score-list layout and relabels its four header columns for the summary.
		tv_no.setText("不及格人数");
		tv_aver.setText("平均分数");
		tv_high.setText("最高分");
		tv_low.setText("最低分");
		getData();
		return view;
	}

	/**
	 * Only stores the values; they take effect when getData runs from initView.
	 */
	public void setData(String courseId, String classId, String courseNum, String taskId) {
		this.courseId = courseId;
		this.classId = classId;
		this.courseNum = courseNum;
		this.taskId = taskId;
	}

	/**
	 * The adapter is attached only after data has arrived, so getView never reads an empty list.
	 */
	private void initData() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	private void getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
		String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		map.put("courseId", courseId);
		map.put("classId", classId);
		map.put("courseNum", courseNum);
		map.put("taskId", taskId);
		String url = "https://m.school.example/service/teacher/Grades/getGradesList/0";
		// Tagged 1001, the code uiHandler branches on to call parseJson.
		new MyInterfaceIml(getActivity()).requestData(uiHandler, 1001, url, map);
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Always a single summary row.
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.fragment_cur_item, null);
				holder.tv_ser = (TextView) convertView.findViewById(R.id.tv_cur_item_ser);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_cur_item_name);
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_cur_item_type);
				holder.tv_control = (TextView) convertView.findViewById(R.id.tv_cur_item_control);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each float is shown by string concatenation; for example, parse values [3.0, 72.5,
			// 98.0, 41.0] show as "3.0", "72.5", "98.0" and "41.0".
			holder.tv_ser.setText(list.get(0) + "");
			holder.tv_name.setText(list.get(1) + "");
			holder.tv_type.setText(list.get(2) + "");
			holder.tv_control.setText(list.get(3) + "");
			holder.tv_control.setBackgroundColor(15);
			holder.tv_control.setTextColor(Color.parseColor("#55acef"));
			return convertView;
		}
	}

	private class ViewHolder {
		private TextView tv_ser;
		private TextView tv_name;
		private TextView tv_type;
		private TextView tv_control;
	}

	Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					parseJson((JSONObject) msg.obj);//解析成绩排布
					break;
			}
		}
	};

	public void parseJson(JSONObject obj) {
		Log.e("--getGradesList", obj.toString());
		GetGradesList data = GsonUtil.GsonToBean(obj, GetGradesList.class);
		if (data != null) {
			// A resultCode other than "0" leaves every view as it was.
			if (data.getResultCode().equals("0")) {
				if (data.getResult() != null) {
					if (data.getResult().getParse() != null) {
						ll_remind.setVisibility(View.GONE);
						// addAll appends to any earlier values, and the row always reads the first
						// four entries.
						list.addAll(data.getResult().getParse());
						Log.e("--list", list.size() + "");
						initData();
					} else {
						ll_remind.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				} else {
					// A null result is handled the same way as a missing parse list.
					ll_remind.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
		}
	}
}
