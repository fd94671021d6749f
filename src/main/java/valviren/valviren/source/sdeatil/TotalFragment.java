/*
 * Shows a course's grade list, but only when setType has given the type "end". In that case
 * initView shows the list area and initData requests the grades; otherwise the empty image is
 * shown and nothing is fetched. Because type is read in initView and initData, setType must be
 * called before those run. The reply returns through mHandler under code 1007, and parseJson
 * refills the shared list in place and notifies MyAdapter, which draws a description and a grade
 * on each row.
 */
package valviren.valviren.source.sdeatil;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valviren.valviren.R;
import valviren.valviren.base.BaseNewFragment;

import com.dalbetix.bean.CourseGrade;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
 * 成绩
 */
public class TotalFragment extends BaseNewFragment {

	String courseId;
	private Context mContext;
	RelativeLayout tl_performance;
	private ListView lv;
	private ImageView tv_null;
	/**
	 * One list instance is kept for the fragment's lifetime; parseJson clears and refills it
	 * rather than replacing it.
	 */
	private List<CourseGrade.Result> list = new ArrayList<CourseGrade.Result>();
	private MyAdapter adapter;
	private RelativeLayout rl_test;
	/**
	 * Set through setType. Only the exact value "end" enables the grade list; null or any other
	 * value shows tv_null.
	 */
	private String type;

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_performance, null);
		tl_performance = (RelativeLayout) view.findViewById(R.id.tl_performance);
		lv = (ListView) view.findViewById(R.id.lv);
		tv_null = (ImageView) view.findViewById(R.id.tv_null);
		rl_test = (RelativeLayout) view.findViewById(R.id.rl_test);
		mContext = getActivity();
		// The adapter is attached here whatever the type, so the list view has an adapter even
		// when no grades are ever fetched.
		adapter = new MyAdapter();
		lv.setAdapter(adapter);
		// 只有end状态才显示成绩列表（列表在initData中获取）
		if ("end".equals(type)) {
			rl_test.setVisibility(View.VISIBLE);
			tv_null.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		} else {
			rl_test.setVisibility(View.GONE);
			tv_null.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}
		rl_test.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		return view;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void initData() {
		Bundle data = getArguments();
		// The arguments must contain "courseId"; if getArguments() returns null, this line throws.
		courseId = (String) data.get("courseId");
		if ("end".equals(type)) {
			getData();
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(mContext, "token", "");
		String acc = SharedPrefsUtil.getValue(mContext, "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		map.put("courseId", courseId);
		String url = "https://m.campus.example/service/student/course/getCourseTotalGrade/1";
		// Code 1007 must match the case handled in mHandler.
		new MyInterfaceIml(mContext).requestData(mHandler, 1007, url, map);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1007:
				parseJson((JSONObject) msg.obj);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 解析
	 * 
	 * @param jsonObject
	 */
	private void parseJson(JSONObject jsonObject) {
		Log.d("tag", jsonObject.toString());
		// Any exception during conversion or handling is caught and printed, and the list stays as
		// it was. A failing result code or an empty result also changes nothing and does not
		// switch the views.
		try {
			CourseGrade bean = GsonUtil.GsonToBean(jsonObject, CourseGrade.class);
			if (bean != null) {
				if (bean.getResultCode().equals("0")) {
					if (bean.getResult() != null && bean.getResult().size() > 0) {
						// Clearing and refilling keeps the list object the adapter reads, so the
						// new rows reach MyAdapter without setting a new adapter.
						list.clear();
						list.addAll(bean.getResult());
						adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class MyAdapter extends BaseAdapter {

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
			ViewHolder mHolder;
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.grade_item, null);
				mHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
				mHolder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// 设置数据
			if (!TextUtils.isEmpty(list.get(position).getStr1())) {
				mHolder.tv_des.setText(list.get(position).getStr1());
			}
			if (!TextUtils.isEmpty(list.get(position).getStr2())) {
				mHolder.tv_grade.setText(list.get(position).getStr2());
			}
			return convertView;
		}
	}

	/*
	 * 优化操作
	 */
	public class ViewHolder {
		private TextView tv_des, tv_grade;
	}
}
