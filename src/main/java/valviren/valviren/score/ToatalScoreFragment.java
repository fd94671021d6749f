/*
 * Lets the user pick a course and then a class of that course from bottom wheel pickers, and opens
 * TotalScoreActivity with the chosen course code, class code and a typed student name. The course
 * list is requested when the view is built. Confirming a course requests that course's classes.
 * Both responses arrive on uiHandler, which parses them into parallel lists of display labels and
 * codes. showPopwindow serves both pickers and tells them apart by whether its courseId argument
 * is empty, so the class picker and the search button rely on courseId and classId having been set
 * by the earlier steps.
 */
package valviren.valviren.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.BaseFragment;
import valviren.valviren.R;
import valviren.valviren.score.common.TotalScoreActivity;

import com.dalbetix.bean.ClassSelect;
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

public class ToatalScoreFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * list_course and list_courseId are parallel: index i holds the name and the code of the same
	 * course.
	 */
	private List<String> list_course = new ArrayList<>();
	/**
	 * list_class holds display labels parallel to list_class_result, so a wheel index picks the
	 * matching class code.
	 */
	private List<String> list_class = new ArrayList<>();
	private List<String> list_courseId = new ArrayList<>();
	private List<CourseSelect.Result> list_result = new ArrayList<>();
	private List<ClassSelect.Result> list_class_result = new ArrayList<>();
	private PopupWindow window;
	/**
	 * Index of the wheel row currently selected. It is reset to 0 whenever a picker is built and
	 * is read on confirm to index the parallel lists.
	 */
	private int pop_item;
	/**
	 * An empty value means no course is chosen yet; the class picker refuses to open while it is
	 * empty.
	 */
	private String courseId = "";
	private String classId = "";
	private String studentName = "";
	private LinearLayout linearLayout;
	private TextView tv_select, tv_kecheng, tv_class;
	private EditText et_studentName;

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_total_score, null);
		tv_select = (TextView) view.findViewById(R.id.tv_score_total_select);
		tv_kecheng = (TextView) view.findViewById(R.id.tv_select_name);
		tv_class = (TextView) view.findViewById(R.id.tv_select_class);
		et_studentName = (EditText) view.findViewById(R.id.et_studentName);
		setCLick();
		// The pickers stay empty until this response is parsed, so a tap on the course label
		// before then opens nothing.
		getDataCourse("https://m.school.example/service/teacher/teaching/course-select/0");
		return view;
	}

	private void setCLick() {
		tv_select.setOnClickListener(this);
		tv_kecheng.setOnClickListener(this);
		tv_class.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_select_name:
				if (list_course.size() > 0) {
					tv_kecheng.setText("请选择课程");
					courseId = "";
					list_class.clear();// 确保每次选完课程，都再次选班级
					// Passing an empty courseId makes the confirm handler treat this popup as the
					// course picker.
					showPopwindow(list_course, "");
					window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				// Runs even when no popup opens, so tapping the course label always drops any
				// class choice.
				tv_class.setText("请选择班级");
				classId = "";
				break;
			case R.id.tv_select_class:
				if (TextUtils.isEmpty(courseId)) {
					Toast.makeText(getActivity(), "课程不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// list_class is refilled only when the class response for a newly confirmed course
				// arrives, so until then this tap does nothing.
				if (list_class.size() > 0) {
					tv_class.setText("请选择班级");
					classId = "";
					// A non-empty courseId argument makes the confirm handler treat this popup as
					// the class picker.
					showPopwindow(list_class, courseId);
					window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				break;
			case R.id.tv_score_total_select:
				// Checking classId alone is enough, because a class can only be chosen after a
				// course, and re-picking a course clears classId.
				if (!TextUtils.isEmpty(classId)) {
					studentName = et_studentName.getText().toString();
					Intent intent = new Intent(getActivity(), TotalScoreActivity.class);
					intent.putExtra("courseId", courseId);
					intent.putExtra("classId", classId);
					intent.putExtra("studentName", studentName);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "课程和班级不能为空", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Routes responses by message code: 1001 is the course list and 1003 the class list, the same
	 * codes that getDataCourse and getDataClass pass to requestData.
	 */
	Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					parseJsonCourse((JSONObject) msg.obj);//解析课程
					break;
				case 1003:
					parseJsonClass((JSONObject) msg.obj);//解析班级
					break;
			}
		}
	};

	/**
	 * Sends the stored token and login account, which default to empty strings when nothing is
	 * stored.
	 */
	private void getDataCourse(String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
		String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		new MyInterfaceIml(getActivity()).requestData(uiHandler, 1001, url, map);
	}

	/**
	 * Same parameters as the course request plus the chosen courseId, tagged 1003 so the handler
	 * parses it as classes.
	 */
	private void getDataClass(String url, String courseId) {
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
		String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		map.put("courseId", courseId);
		new MyInterfaceIml(getActivity()).requestData(uiHandler, 1003, url, map);
	}

	/**
	 * The lists are updated only when resultCode is "0" and the result is non-null; otherwise the
	 * previous lists stay.
	 */
	public void parseJsonCourse(JSONObject obj) {
		Log.e("--lv--", obj.toString());
		CourseSelect data = GsonUtil.GsonToBean(obj, CourseSelect.class);
		if (data != null) {
			if (data.getResultCode().equals("0")) {
				if (data.getResult() != null) {
					init_couse_select(data.getResult());
				}
			}
		}
	}

	public void parseJsonClass(JSONObject obj) {
		Log.e("--lv--", obj.toString());
		ClassSelect data = GsonUtil.GsonToBean(obj, ClassSelect.class);
		if (data != null) {
			if (data.getResultCode().equals("0")) {
				if (data.getResult() != null) {
					init_class_select(data.getResult());
				}
			}
		}
	}

	/**
	 * Rebuilds all three lists from scratch so the indexes stay aligned. For example, results [A
	 * with code a1, B with code b2] give list_course [A, B] and list_courseId [a1, b2], so
	 * pop_item 1 yields b2.
	 */
	public void init_couse_select(List<CourseSelect.Result> courseResults) {
		list_result.clear();
		list_result.addAll(courseResults);
		list_course.clear();
		list_courseId.clear();
		for (int i = 0; i < courseResults.size(); i++) {
			list_course.add(courseResults.get(i).getName());
			list_courseId.add(courseResults.get(i).getCode());
		}
	}

	public void init_class_select(List<ClassSelect.Result> classResults) {
		list_class_result.clear();
		list_class_result.addAll(classResults);
		list_class.clear();
		for (int i = 0; i < classResults.size(); i++) {
			// The label is ext2, ext1 and name joined with no separator.
			list_class.add(classResults.get(i).getExt2() + classResults.get(i).getExt1() + classResults.get(i).getName());
		}
	}

	/**
	 * Builds a new full-screen PopupWindow on every call and replaces the window field, so
	 * dismissPop only ever sees the most recent one.
	 */
	private void showPopwindow(final List<String> items, final String courseId) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindowlayout, null);
		window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		window.setFocusable(false);
		window.setOutsideTouchable(false);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		linearLayout = (LinearLayout) view.findViewById(R.id.ll_teach_pre);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);
		final LoopView pop_loopview = (LoopView) view.findViewById(R.id.pop_loopview);
		View pop_view = view.findViewById(R.id.pop_view);

		pop_loopview.setViewPadding(350, 0, 350, 0);
		pop_loopview.setItems(items);
		pop_loopview.setTextSize(20);
		pop_loopview.setNotLoop();
		// The wheel starts on the first row and pop_item matches it, so confirming without
		// scrolling selects item 0.
		pop_loopview.setInitPosition(0);
		pop_item = 0;
		pop_loopview.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int i) {
				Log.e("-----debug", "Item " + i);
				pop_item = i;
			}
		});
		// Posts the string event "popdiss" on the default EventBus each time a picker is built.
		EventBus.getDefault().post("popdiss");
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tests the parameter, not the field. The field is reached through
				// ToatalScoreFragment.this, which the course branch overwrites.
				if (TextUtils.isEmpty(courseId)) {//课程被点击
					ToatalScoreFragment.this.courseId = "";
					ToatalScoreFragment.this.courseId = list_courseId.get(pop_item);
					Log.e("---lv", "courseId--" + ToatalScoreFragment.this.courseId);
					tv_kecheng.setText(list_result.get(pop_item).getName() + "");
					// Confirming a course immediately fetches its classes. list_class was cleared
					// when the picker opened, so the class picker stays closed until this response
					// is parsed.
					getDataClass("https://m.school.example/service/teacher/teaching/classes-select/0", ToatalScoreFragment.this.courseId);
				} else if (!TextUtils.isEmpty(courseId)) {//班级被点击
					// The class code and the shown label come from the same index, because items
					// is list_class here.
					classId = list_class_result.get(pop_item).getCode();
					tv_class.setText(items.get(pop_item));
					Log.e("----", "courseId--" + ToatalScoreFragment.this.courseId + "classId--" + classId);
				}

				linearLayout.removeAllViews();
				window.dismiss();
			}
		});
		// Tapping outside the wheel closes the popup without choosing anything, leaving the prompt
		// text and the ids cleared by onClick.
		pop_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				linearLayout.removeAllViews();
				window.dismiss();
			}
		});
	}

	/**
	 * Reports whether a showing popup was actually closed: false when none was ever built or when
	 * it is already hidden.
	 */
	public boolean dismissPop() {
		if (window == null) {
			return false;
		}
		if (window.isShowing()) {
			window.dismiss();
			return true;
		}
		return false;
	}


}
