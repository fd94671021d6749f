/*
 * Drives a three-step picker where the teacher chooses a course, then a class of that course, then
 * a lesson number, and then opens PrepareActivity with the chosen values. Each step fetches its
 * options through MyInterfaceIml; the JSON replies come back to uiHandler under codes 1001, 1003
 * and 1004 and fill paired lists of labels and result objects. Tapping a selector opens a bottom
 * wheel popup built by showPopwindow, and confirming it stores the picked code in courseId,
 * classId or courseNum and requests the next step's options. Picking an earlier step clears every
 * later choice, so the three ids are filled in order.
 */
package valviren.valviren.teach;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.BaseFragment;
import valviren.valviren.R;
import valviren.valviren.teach.prepare.PrepareActivity;

import com.dalbetix.bean.ClassSelect;
import com.dalbetix.bean.CourseNum;
import com.dalbetix.bean.CourseSelect;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;
import com.dalbetix.utils.WheelView.LoopView;
import com.dalbetix.utils.WheelView.OnItemSelectedListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 教案页面
 */
public class PrepareFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * The popup built most recently; each showPopwindow call replaces it, and dismissPop only sees
	 * this one.
	 */
	private PopupWindow window;
	/**
	 * Wheel index of the row the user has scrolled to, reset to 0 for every new popup and read
	 * when the confirm button is tapped.
	 */
	private int pop_item;
	private TextView tv_kecheng;
	private TextView tv_class;
	private TextView tv_keci;
	private TextView tv_pre;
	private LinearLayout linearLayout;

	private RelativeLayout.LayoutParams layoutParams;
	private List<String> list_course = new ArrayList<String>();
	private List<String> list_class = new ArrayList<String>();
	private List<String> list_courseNum = new ArrayList<String>();
	/**
	 * Codes matching list_course by index, since init_couse_select fills both lists and
	 * list_result in one loop.
	 */
	private List<String> list_courseId = new ArrayList<String>();
	private List<CourseSelect.Result> list_result = new ArrayList<>();
	private List<ClassSelect.Result> list_class_result = new ArrayList<>();
	private List<CourseNum.Result> list_courseNum_result = new ArrayList<>();
	/**
	 * The three chosen codes; null or "" means "not chosen yet", which TextUtils.isEmpty treats
	 * the same way.
	 */
	private String courseId;
	private String classId;
	private String courseNum;
	private String className;
	private String courseName;

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_before, null);
		tv_pre = (TextView) view.findViewById(R.id.tv_teach_select);
		tv_kecheng = (TextView) view.findViewById(R.id.tv_select_name);
		tv_class = (TextView) view.findViewById(R.id.tv_select_class);
		tv_keci = (TextView) view.findViewById(R.id.tv_select_keci);

		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		setClick();
		// Course options are requested once, when the view is built; until the reply arrives
		// list_course is empty and the course selector does nothing.
		getDataCourse("https://m.teaching-cloud.example/service/teacher/teaching/course-select/0");
		return view;
	}

	private void setClick() {
		tv_pre.setOnClickListener(this);
		tv_kecheng.setOnClickListener(this);
		tv_class.setOnClickListener(this);
		tv_keci.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择课程
		case R.id.tv_select_name:
			// 有课程数据时弹出选择窗口，并重置班级和课次
			if (list_course.size() > 0) {
				tv_kecheng.setText("请选择课程");
				list_class.clear();
				courseId = "";
				// Passing "" for both ids makes the confirm handler take its course branch.
				showPopwindow(list_course, "", "");
				// 调用popupWind展示UI的方法
				window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			// These resets run even when no course list has loaded yet and no popup opens, while
			// courseId then keeps its old value.
			tv_class.setText("请选择班级");
			classId = "";
			tv_keci.setText("请选择课次");
			courseNum = "";
			break;
		// 选择班级
		case R.id.tv_select_class:
			// 判断是否选择课程
			if (TextUtils.isEmpty(courseId)) {
				Toast.makeText(getActivity(), "课程不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				tv_class.setText("请选择班级");
				classId = "";

				if (list_class.size() > 0) {
					// Lesson numbers belong to a class, so the old list is dropped before a new
					// class is picked.
					list_courseNum.clear();
					showPopwindow(list_class, courseId, "");
					// 调用popupWind展示UI的方法
					window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			}
			// Reached even when the empty-course toast is shown, so the lesson choice is cleared
			// in that case too.
			tv_keci.setText("请选择课次");
			courseNum = "";
			break;
		// 选择课次
		case R.id.tv_select_keci:
			if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(classId)) {
				Toast.makeText(getActivity(), "课程和班级不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
			tv_keci.setText("请选择课次");
			courseNum = "";
			if (list_courseNum.size() > 0) {
				// Both ids are non-empty here, which sends the confirm handler to its
				// lesson-number branch.
				showPopwindow(list_courseNum, courseId, classId);
				window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}

			break;
		case R.id.tv_teach_select:
			if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(classId)
					|| TextUtils.isEmpty(courseNum)) {
				Toast.makeText(getActivity(), "课程,班级和课次不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Only reached with all three codes set; className and courseName come from the
			// popup's confirm handler.
			Intent intent = new Intent(getActivity(), PrepareActivity.class);
			intent.putExtra("courseId", courseId);
			intent.putExtra("classId", classId);
			intent.putExtra("courseNum", courseNum);
			intent.putExtra("className", className);
			intent.putExtra("courseName", courseName);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Routes each network reply by its what code to the parser for that step; any other code is
	 * ignored.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				parseJsonCourse((JSONObject) msg.obj);
				break;
			case 1003:
				parseJsonClass((JSONObject) msg.obj);
				break;
			case 1004:
				parseJsonCourseNum((JSONObject) msg.obj);
				break;
			}
		}
	};

	/**
	 * 
	 * 添加pop窗口
	 * 
	 */

	@SuppressWarnings("deprecation")
	private void showPopwindow(List<String> list, String courseId,
			String classId) {

		// 加载popupWindow的布局文件
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.popwindowlayout,
				null);

		// Full-screen and not focusable, with a translucent background, so the wheel panel sits
		// over a dimmed page.
		window = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		window.setFocusable(false);
		window.setOutsideTouchable(false);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		window.setBackgroundDrawable(dw);
		linearLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_teach_pre);
		TextView tv_sure = (TextView) contentView
				.findViewById(R.id.tv_select_sure);
		LoopView pop_loopview = (LoopView) contentView
				.findViewById(R.id.pop_loopview);
		View pop_view = contentView.findViewById(R.id.pop_view);

		pop_loopview.setItems(list);
		// 设置字体大小
		pop_loopview.setTextSize(20);
		// 关闭无限循环效果
		pop_loopview.setNotLoop();
		// 默认选中第1个
		pop_loopview.setInitPosition(0);
		// Kept in step with setInitPosition(0), so confirming without scrolling picks the first
		// row.
		pop_item = 0;

		/* 记录选中的条目 */
		pop_loopview.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				Log.e("-----debug", "Item " + index);

				// Overwrites the shared index that the confirm handler reads.
				pop_item = index;
			}
		});
		// Broadcasts the string "popdiss" to EventBus subscribers each time a popup is built,
		// before it is shown.
		EventBus.getDefault().post("popdiss");
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Here courseId and classId are the parameters passed to showPopwindow, not the
				// fields, so the branch is fixed by the caller: ("", "") for courses, (courseId,
				// "") for classes, (courseId, classId) for lesson numbers.
				if (TextUtils.isEmpty(courseId)) {
					PrepareFragment.this.courseId = "";
					// pop_item indexes list_courseId and list_result together because they were
					// filled in the same order.
					PrepareFragment.this.courseId = list_courseId.get(pop_item);
					courseName = list_result.get(pop_item).getName();
					Log.e("---lv", "courseId--" + PrepareFragment.this.courseId);
					tv_kecheng.setText(list_result.get(pop_item).getName() + "");
					// Confirming a course at once starts loading its classes, which refill
					// list_class through uiHandler code 1003.
					getDataClass("https://m.teaching-cloud.example/service/teacher/teaching/classes-select/0", PrepareFragment.this.courseId);
				} else if (!TextUtils.isEmpty(courseId)
						&& TextUtils.isEmpty(classId)) {
					// list here is list_class, whose labels share indexes with list_class_result,
					// so the label and the code refer to the same class.
					PrepareFragment.this.classId = list_class_result.get(pop_item).getCode();
					className = list.get(pop_item);
					tv_class.setText(list.get(pop_item));
					Log.e("----", "courseId--" + PrepareFragment.this.courseId
							+ "classId--" + PrepareFragment.this.classId);
					getDataCourseNum("https://m.teaching-cloud.example/service/teacher/teaching/coursenum-select/0",PrepareFragment.this.courseId,PrepareFragment.this.classId);
				} else if (!TextUtils.isEmpty(courseId)
						&& !TextUtils.isEmpty(classId)) {
					// The code goes into courseNum while the visible text comes from the parallel
					// label list.
					courseNum = list_courseNum_result.get(pop_item).getCode();
					tv_keci.setText(list_courseNum.get(pop_item));
				}

				// Both confirm and the pop_view tap clear the content and dismiss, but the
				// pop_view tap leaves every id unchanged.
				linearLayout.removeAllViews();
				window.dismiss();
			}
		});

		pop_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linearLayout.removeAllViews();
				window.dismiss();
			}
		});

	}

	private void getDataCourse(String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Missing preferences default to "", so the request is still sent with empty credentials.
		String token = SharedPrefsUtil.getValue(getActivity(), "token",
				"");
		String acc = SharedPrefsUtil.getValue(getActivity(),
				"loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		// The reply is handled by uiHandler under the code passed here, which decides the parser
		// that runs.
		new MyInterfaceIml(getActivity()).requestData(uiHandler,
				1001, url, map);

	}

	private void getDataClass(String url,String courseId) {
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(getActivity(), "token",
				"");
		String acc = SharedPrefsUtil.getValue(getActivity(),
				"loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		// The class list is scoped to the course code just picked.
		map.put("courseId", courseId);
		new MyInterfaceIml(getActivity()).requestData(uiHandler,
				1003, url, map);

	}

	private void getDataCourseNum(String url,String courseId,String classId) {
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(getActivity(), "token",
				"");
		String acc = SharedPrefsUtil.getValue(getActivity(),
				"loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		map.put("courseId", courseId);
		// Lesson numbers need both the course code and the class code.
		map.put("classId", classId);
		new MyInterfaceIml(getActivity()).requestData(uiHandler,
				1004, url, map);

	}

	// 获取到CourseSelect
	public void parseJsonCourse(JSONObject obj) {
		Log.e("--preCourse--", obj.toString());
		// A null bean from GsonToBean makes the whole reply be ignored.
		CourseSelect data = GsonUtil
				.GsonToBean(obj, CourseSelect.class);
		if (data != null) {
			// Only result code "0" with a non-null list updates the options; other codes leave the
			// earlier lists as they were.
			if ("0".equals(data.getResultCode()) && data.getResult() != null) {
				init_couse_select(data.getResult());
			}
			if ("-1".equals(data.getResultCode())) {
				// A "-1" reply carrying no-login code "-99" posts "teachLogin" on EventBus instead
				// of touching the lists.
				if ("-99".equals(data.getResultNoLoginCode())) {
					EventBus.getDefault().post("teachLogin");
				}
			}
		}
	}

	// 获取到ClassSelect
	public void parseJsonClass(JSONObject obj) {
		Log.e("--preClass--", obj.toString());
		ClassSelect data = GsonUtil
				.GsonToBean(obj, ClassSelect.class);
		if (data != null) {
			if ("0".equals(data.getResultCode()) && data.getResult() != null) {
				init_class_select(data.getResult());
			}
			if ("-1".equals(data.getResultCode())) {
				if ("-99".equals(data.getResultNoLoginCode())) {
					EventBus.getDefault().post("teachLogin");
				}
			}
		}
	}

	public void parseJsonCourseNum(JSONObject obj) {
		Log.e("--preCourseNum--", obj.toString());
		CourseNum data = GsonUtil
				.GsonToBean(obj, CourseNum.class);
		if (data != null) {
			if ("0".equals(data.getResultCode()) && data.getResult() != null) {
				init_courseNum(data.getResult());
			}
			if ("-1".equals(data.getResultCode())) {
				if ("-99".equals(data.getResultNoLoginCode())) {
					EventBus.getDefault().post("teachLogin");
				}
			}
		}
	}

	// 课程
	public void init_couse_select(List<CourseSelect.Result> result) {
		// Each reply replaces the previous options rather than appending, so indexes restart at 0.
		this.list_result.clear();
		list_result.addAll(result);
		list_course.clear();
		list_courseId.clear();
		for (int i = 0; i < result.size(); i++) {
			list_course.add(result.get(i).getName());
			list_courseId.add(result.get(i).getCode());

		}
	}

	// 班级
	public void init_class_select(List<ClassSelect.Result> result) {
		this.list_class_result.clear();
		list_class_result.addAll(result);
		list_class.clear();
		for (int i = 0; i < result.size(); i++) {
			// The wheel label joins ext2, ext1 and name with no separator, e.g. "A", "B", "C"
			// gives "ABC".
			list_class.add(result.get(i).getExt2() + result.get(i).getExt1()
					+ result.get(i).getName());
		}
	}

	// 课程序号
	public void init_courseNum(List<CourseNum.Result> result) {
		this.list_courseNum_result.clear();
		list_courseNum_result.addAll(result);
		list_courseNum.clear();
		// Only names are shown; the codes stay in list_courseNum_result at the same index.
		for (int i = 0; i < result.size(); i++) {
			list_courseNum.add(result.get(i).getName());
		}
	}

	public boolean dismissPop() {

		// Returns true only when a popup was open and got closed; false when none was ever built
		// or it is already hidden.
		if (window == null) {
			return false;
		} else if (window.isShowing()) {
			window.dismiss();
			return true;
		} else {
			return false;
		}

	}
}
