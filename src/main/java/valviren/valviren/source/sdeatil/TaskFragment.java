/*
 * Shows a course's task list: initData reads the course id from the fragment arguments and
 * requests the tasks, and onResume requests them again, so the list is reloaded each time the
 * fragment resumes. Each request hands mHandler to MyInterfaceIml with code 1002. The handler
 * passes the returned JSON to parseJson, which either swaps in the new tasks and notifies
 * MyAdapter, or hides the list and shows the reminder image. MyAdapter draws each task row from
 * the shared list field, caching the row's child views in a ViewHolder.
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

import com.dalbetix.bean.Result_Task_List;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 代办Fragmernt
 */
public class TaskFragment extends BaseNewFragment {

	/**
	 * Course id taken from the "courseId" argument and sent with every request.
	 */
	String courseId;
	private Context mContext;
	private ListView lv_task;
	/**
	 * Backing data that MyAdapter reads directly; when a non-empty response arrives it is replaced
	 * by reference rather than refilled.
	 */
	private List<Result_Task_List.TaskInfoList> list = new ArrayList<Result_Task_List.TaskInfoList>();
	private MyAdapter adapter;
	/**
	 * Image shown instead of the list whenever the response is missing, fails or carries no tasks.
	 */
	private ImageView iv_remind_re;

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_cour_task, null);
		lv_task = (ListView) view.findViewById(R.id.lv_task);
		iv_remind_re = (ImageView) view.findViewById(R.id.iv_remind_re);
		mContext = getActivity();
		return view;
	}

	@Override
	public void initData() {
		Bundle data = getArguments();
		// The arguments must be set and hold "courseId"; if getArguments() returns null, this line
		// throws.
		courseId = (String) data.get("courseId");
		getData();
		// The adapter is created after the request is sent, and parseJson calls
		// notifyDataSetChanged on it, so the response must be handled after this line runs.
		adapter = new MyAdapter();
		lv_task.setAdapter(adapter);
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
		// taskStatus "0" is sent as a filter value, and the page map asks for page 1 with a size
		// of 1000, so a single request covers up to 1000 tasks.
		map.put("taskStatus", "0");

		Map<String, Object> pageMap = new HashMap<String, Object>();
		pageMap.put("pageIndex", "1");
		pageMap.put("pageSize", "1000");

		map.put("page", pageMap);
		String url = "https://m.campus.example/service/student/task/getTaskListInfo/0";
		// The reply comes back through mHandler under message code 1002, which must match the case
		// in handleMessage.
		new MyInterfaceIml(mContext).requestData(mHandler, 1002, url, map);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * parseJson and its view changes run on that thread; any other message code is ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1002:
				parseJson((JSONObject) msg.obj);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 解析数据
	 * 
	 * @param jsonObject
	 */
	private void parseJson(JSONObject jsonObject) {
		Log.d("tag", "我的任务--" + jsonObject.toString());
		// Every failure path below hides the list and shows iv_remind_re: a null bean, a result
		// code other than "0", a null result or an empty task list. The rows already in list stay
		// in the adapter, only hidden.
		Result_Task_List bean = GsonUtil.GsonToBean(jsonObject, Result_Task_List.class);
		if (bean != null) {
			if (bean.getResultCode().equals("0")) {
				if (bean.getResult() != null) {
					if (bean.getResult().getTaskInfoList() != null && bean.getResult().getTaskInfoList().size() > 0) {
						init_TaskInfoList_view(bean.getResult().getTaskInfoList());
						// init_TaskInfoList_view has just replaced list with a non-empty list, so
						// this check shows the list.
						if (list.size() == 0) {
							lv_task.setVisibility(View.GONE);
							iv_remind_re.setVisibility(View.VISIBLE);
						} else {
							lv_task.setVisibility(View.VISIBLE);
							iv_remind_re.setVisibility(View.GONE);
						}
					} else {
						lv_task.setVisibility(View.GONE);
						iv_remind_re.setVisibility(View.VISIBLE);
					}
				} else {
					lv_task.setVisibility(View.GONE);
					iv_remind_re.setVisibility(View.VISIBLE);
				}
			} else {
				lv_task.setVisibility(View.GONE);
				iv_remind_re.setVisibility(View.VISIBLE);
			}
		} else {
			lv_task.setVisibility(View.GONE);
			iv_remind_re.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces list only with a non-empty list; a null or empty argument leaves the current rows
	 * in place.
	 */
	private void init_TaskInfoList_view(List<Result_Task_List.TaskInfoList> taskInfoList) {
		if (taskInfoList != null && taskInfoList.size() > 0) {
			list = taskInfoList;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("--", "");
		// Re-requesting on every resume means that returning to this screen reloads the tasks.
		getData();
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
			ViewHolder mHolder;
			// A new row inflates the item layout and stores its child views in a ViewHolder set as
			// the view's tag; a recycled row reuses that holder instead of looking the views up
			// again.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.fragment_nosend_item, null);
				mHolder.tv_nosend_item_name = (TextView) convertView.findViewById(R.id.tv_nosend_item_name);
				mHolder.tv_nosend_item_course = (TextView) convertView.findViewById(R.id.tv_nosend_item_course);
				mHolder.tv_nosend_item_time = (TextView) convertView.findViewById(R.id.tv_nosend_item_time);
				mHolder.tv_nosend_item_last = (TextView) convertView.findViewById(R.id.tv_nosend_item_last);
				mHolder.tv_nosend_item_total = (TextView) convertView.findViewById(R.id.tv_nosend_item_total);
				mHolder.tv_nosend_item_build = (TextView) convertView.findViewById(R.id.tv_nosend_item_build);
				mHolder.tv_nosend_item_test = (TextView) convertView.findViewById(R.id.tv_nosend_item_test);
				mHolder.iv_lost_course_item_lost = (ImageView) convertView.findViewById(R.id.iv_lost_course_item_lost);
				mHolder.rl_quanju = (RelativeLayout) convertView.findViewById(R.id.rl_quanju);
				mHolder.view = convertView.findViewById(R.id.view);
				mHolder.tv_exam_status = (TextView) convertView.findViewById(R.id.tv_exam_status);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// 设置数据
			if (!TextUtils.isEmpty(list.get(position).getCourseName())) {
				mHolder.tv_nosend_item_name.setText("所属课程：" + list.get(position).getCourseName());
			}

			// A task with an exam type shows the exam start and end times; any other task shows
			// its release and end times in the same two views.
			if (!TextUtils.isEmpty(list.get(position).getExamType())) {
				if (!TextUtils.isEmpty(list.get(position).getExamStartTime())) {
					mHolder.tv_nosend_item_time.setText(list.get(position).getExamStartTime());
				}
				if (!TextUtils.isEmpty(list.get(position).getExamEndTime())) {
					mHolder.tv_nosend_item_last.setText(list.get(position).getExamEndTime());
				}
			} else {
				if (!TextUtils.isEmpty(list.get(position).getReleaseTime())) {
					mHolder.tv_nosend_item_time.setText(list.get(position).getReleaseTime());
				}
				if (!TextUtils.isEmpty(list.get(position).getEndTime())) {
					mHolder.tv_nosend_item_last.setText(list.get(position).getEndTime());
				}
			}
			// The exam status picks a label: NEW and READY show "备考", PROGRESS shows "考试中",
			// MARKING shows "批阅" and END shows "结束". Any other value, or null, hides both the
			// label and mHolder.view.
			if (list.get(position).getExamStatus() != null) {
				if (list.get(position).getExamStatus().equals("NEW") || list.get(position).getExamStatus().equals("READY")) {
					mHolder.view.setVisibility(View.VISIBLE);
					mHolder.tv_exam_status.setVisibility(View.VISIBLE);
					mHolder.tv_exam_status.setText("备考");
				} else if (list.get(position).getExamStatus().equals("PROGRESS")) {
					mHolder.view.setVisibility(View.VISIBLE);
					mHolder.tv_exam_status.setVisibility(View.VISIBLE);
					mHolder.tv_exam_status.setText("考试中");
				} else if (list.get(position).getExamStatus().equals("MARKING")) {
					mHolder.view.setVisibility(View.VISIBLE);
					mHolder.tv_exam_status.setVisibility(View.VISIBLE);
					mHolder.tv_exam_status.setText("批阅");
				} else if (list.get(position).getExamStatus().equals("END")) {
					mHolder.view.setVisibility(View.VISIBLE);
					mHolder.tv_exam_status.setVisibility(View.VISIBLE);
					mHolder.tv_exam_status.setText("结束");
				} else {
					mHolder.view.setVisibility(View.GONE);
					mHolder.tv_exam_status.setVisibility(View.GONE);
				}
			} else {
				mHolder.view.setVisibility(View.GONE);
				mHolder.tv_exam_status.setVisibility(View.GONE);
			}
			// The course number is inserted as it is; for example, 3 gives "本学期第3次课".
			mHolder.tv_nosend_item_course.setText(
					"本学期第" + list.get(position).getCourseNum() + "次课");
			mHolder.tv_nosend_item_total.setText(list.get(position).getTextPaperNum() + "道题");
			if (list.get(position).getTaskName() != null) {
				// Names of up to 17 characters are shown whole. Longer names are cut to their
				// first 15 characters plus "...", so a 20-character name is shown as 18
				// characters.
				if (list.get(position).getTaskName().length() <= 17) {
					mHolder.tv_nosend_item_build.setText(list.get(position).getTaskName() + "");
				} else {
					mHolder.tv_nosend_item_build.setText(list.get(position).getTaskName()
							.substring(0, 15) + "...");
				}
			}
			if (list.get(position).getTaskTypeName() == null) {
				mHolder.tv_nosend_item_test.setText("");
			} else {
				mHolder.tv_nosend_item_test.setText(list.get(position).getTaskTypeName());
			}
			// Statuses "01" to "04" each choose a badge background. Any other status sets nothing,
			// so a recycled row keeps its previous badge.
			if (list.get(position).getStatus() != null && list.get(position).getStatus().equals("01")) {
				mHolder.iv_lost_course_item_lost.setBackgroundResource(R.mipmap.weitijiao);
			}
			if (list.get(position).getStatus() != null && list.get(position).getStatus().equals("02")) {
				mHolder.iv_lost_course_item_lost.setBackgroundResource(R.mipmap.weipiyue);
			}
			if (list.get(position).getStatus() != null && list.get(position).getStatus().equals("03")) {
				mHolder.iv_lost_course_item_lost.setBackgroundResource(R.mipmap.yiwancheng);
			}
			if (list.get(position).getStatus() != null && list.get(position).getStatus().equals("04")) {
				mHolder.iv_lost_course_item_lost.setBackgroundResource(R.mipmap.yiguoqi);
			}
			mHolder.rl_quanju.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});

			return convertView;
		}
	}

	/*
	 * 优化操作
	 */
	public class ViewHolder {
		/**
		 * Child views of one task row, filled in once per inflated row and reused on every later
		 * getView call for that view.
		 */
		private TextView tv_nosend_item_name, tv_nosend_item_course, tv_nosend_item_time, tv_nosend_item_last,
				tv_nosend_item_total, tv_nosend_item_build, tv_nosend_item_test, tv_exam_status;
		private ImageView iv_lost_course_item_lost;
		private View view;
		private RelativeLayout rl_quanju;
	}
}
