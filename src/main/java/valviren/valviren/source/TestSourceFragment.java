/*
 * Drives a cascading filter screen for starting a test. The user picks an industry, a profession
 * and three category levels, then a module, section and knowledge point, plus a question type, and
 * the chosen ids are passed to TestActivity. Each level's options are requested with its own
 * request code, and uiHandler routes each JSON response by that code to a parser that refills a
 * pair of parallel lists (result beans and display names). Tapping a level's label blanks that
 * level's id and opens a wheel popup over its names. Confirming stores the picked row's id, blanks
 * the dependent levels and requests the next level's options; an empty id string means "not
 * chosen", and the confirm handler picks the level it is setting from which ids are empty.
 */
package valviren.valviren.source;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.BaseFragment;
import valviren.valviren.R;

import com.dalbetix.bean.GetCategory;
import com.dalbetix.bean.GetKnowledges;
import com.dalbetix.bean.SelectDictionarys;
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
 * The fragment itself is the click listener for the filter button and all nine level labels;
 * onClick dispatches on the view id.
 */
public class TestSourceFragment extends BaseFragment implements OnClickListener {
	private TextView tv_select, tv_industry, tv_profession, tv_first, tv_second, tv_third, tv_module, tv_section,
			tv_kno_point, tv_question_type;
	private PopupWindow window;
	private LinearLayout linearLayout;
	/**
	 * Result beans for each level, index-aligned with the name lists below: each parser appends
	 * names in bean order, so a wheel index into a name list also indexes the matching bean list.
	 */
	private List<GetCategory.Result> list_rindustry = new ArrayList<GetCategory.Result>();
	private List<GetCategory.Result> list_rprofession = new ArrayList<GetCategory.Result>();
	private List<GetCategory.Result> list_rfirst = new ArrayList<GetCategory.Result>();
	private List<GetCategory.Result> list_rsecond = new ArrayList<GetCategory.Result>();
	private List<GetCategory.Result> list_rthird = new ArrayList<GetCategory.Result>();
	private List<GetKnowledges.Result> list_rmodule = new ArrayList<GetKnowledges.Result>();
	private List<GetKnowledges.Result> list_rsection = new ArrayList<GetKnowledges.Result>();
	private List<GetKnowledges.Result> list_rkno_point = new ArrayList<GetKnowledges.Result>();
	private List<SelectDictionarys.Result> list_rquestion_type = new ArrayList<SelectDictionarys.Result>();
	/**
	 * Display names fed to the wheel popups; list_smodule is the name list paired with
	 * list_rmodule. While a level's name list is empty, tapping its label shows a "no data" toast
	 * instead of a popup.
	 */
	private List<String> list_industry = new ArrayList<String>();
	private List<String> list_profession = new ArrayList<String>();
	private List<String> list_first = new ArrayList<String>();
	private List<String> list_second = new ArrayList<String>();
	private List<String> list_third = new ArrayList<String>();
	private List<String> list_smodule = new ArrayList<String>();
	private List<String> list_section = new ArrayList<String>();
	private List<String> list_kno_point = new ArrayList<String>();
	private List<String> list_question_type = new ArrayList<String>();

	/**
	 * Wheel index of the popup currently open, shared by both popup kinds. It is reset to 0
	 * whenever a popup is built, so confirming without scrolling picks the first row.
	 */
	private int pop_item;

	/**
	 * Selection state held as ids, with "" meaning not chosen. industry through third, module and
	 * section hold getPid of the picked row, kno_point holds a knowledge code and question_type a
	 * dictionary code; parentId and categoryId are only scratch copies used while a confirm is
	 * handled.
	 */
	private String parentId = "", categoryId = "", industry = "", profession = "", first = "", second = "",
			third = "", module = "", section = "", kno_point = "", question_type = "";

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.fragment_test, null);
		tv_select = (TextView) view.findViewById(R.id.tv_test_select);
		tv_industry = (TextView) view.findViewById(R.id.tv_industry);
		tv_profession = (TextView) view.findViewById(R.id.tv_profession);
		tv_first = (TextView) view.findViewById(R.id.tv_first);
		tv_second = (TextView) view.findViewById(R.id.tv_second);
		tv_third = (TextView) view.findViewById(R.id.tv_third);
		tv_module = (TextView) view.findViewById(R.id.tv_module);
		tv_section = (TextView) view.findViewById(R.id.tv_section);
		tv_kno_point = (TextView) view.findViewById(R.id.tv_kno_point);
		tv_question_type = (TextView) view.findViewById(R.id.tv_question_type);

		tv_select.setOnClickListener(this);
		tv_industry.setOnClickListener(this);
		tv_profession.setOnClickListener(this);
		tv_first.setOnClickListener(this);
		tv_second.setOnClickListener(this);
		tv_third.setOnClickListener(this);
		tv_module.setOnClickListener(this);
		tv_section.setOnClickListener(this);
		tv_kno_point.setOnClickListener(this);
		tv_question_type.setOnClickListener(this);

		// Only the top level and the question types load up front, and the top-level request
		// carries no parentId key at all. Every deeper list is requested from the popup's confirm
		// handler once its parent is chosen.
		getDataIndustry("");
		getDataQuestionType("", "");
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_test_select: // 筛选
			// Only the category ids, the knowledge code and the question type are sent to
			// TestActivity; module and section only serve to narrow the knowledge-point list.
			Intent intent = new Intent(getActivity(), TestActivity.class);
			intent.putExtra("industry", industry);
			intent.putExtra("profession", profession);
			intent.putExtra("first", first);
			intent.putExtra("second", second);
			intent.putExtra("third", third);
			intent.putExtra("knowledgeCode", kno_point);
			intent.putExtra("question_type", question_type);
			intent.putExtra("flag", 1); // 判断从那个进入考试的界面
			startActivity(intent);
			break;
		case R.id.tv_industry:// 行业

			// Clearing list_profession makes the profession label report "no data" until the
			// response for the newly confirmed industry arrives. Blanking industry steers the
			// popup's confirm into its first branch; the levels below are blanked later, on
			// confirm or cancel.
			if (list_industry.size() > 0) {
				list_profession.clear();
				industry = "";
				tv_industry.setText("请选择行业");
				showPopwindow(list_industry, list_rindustry,list_rmodule);
				window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			} else {
				Toast.makeText(getActivity(), "该目录下没有数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_profession:// 专业
			// Each deeper label requires its parent id to be set, then blanks its own id so that
			// the shared confirm handler treats this level as the first unchosen one.
			if (!TextUtils.isEmpty(industry)) {
				if (list_profession.size() > 0) {
					list_first.clear();
					profession = "";
					tv_profession.setText("请选择专业");
					showPopwindow(list_profession, list_rprofession,list_rmodule);
					window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				} else {
					Toast.makeText(getActivity(), "该目录下没有数据,请重新选择上一级", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_first:// 一级
			if (!TextUtils.isEmpty(profession)) {
				if (list_first.size() > 0) {
					list_second.clear();
					first = "";
					tv_first.setText("请选择课程目录");
					showPopwindow(list_first, list_rfirst,list_rmodule);
					window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				} else {
					Toast.makeText(getActivity(), "该目录下没有数据,请重新选择上一级", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.tv_second:// 二级
			// Unlike the levels above, the third-level list, the second id and the label are reset
			// before the size check, so they are cleared even when no popup opens.
			if (!TextUtils.isEmpty(first)) {
				list_third.clear();
				second = "";
				tv_second.setText("请选择二级类目");
				if (list_second.size() > 0) {
					showPopwindow(list_second, list_rsecond,list_rmodule);
					window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				} else {
					Toast.makeText(getActivity(), "该目录下没有数据,请重新选择上一级", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_third:// 三级
			if (TextUtils.isEmpty(second)) {
				Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
			} else {
				third = "";
				tv_third.setText("请选择三级类目");
				if (list_third.size() > 0) {
					// Emptying list_smodule means the module label offers no options until a
					// third-level confirm requests modules under the new third id; a cancel leaves
					// it empty.
					list_smodule.clear();
					showPopwindow(list_third, list_rthird,list_rmodule);
					window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				} else {
					Toast.makeText(getActivity(), "该目录下没有数据,请重新选择上一级", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.tv_module:// 模块

			// Modules need only the first level, so they can be chosen while second and third are
			// unset. list_rindustry only fills the category parameter: industry, profession and
			// first are set, and the list matches neither list_rsecond nor list_rthird, so the
			// confirm falls through to the module branch, which reads list_rmodule.
			if (TextUtils.isEmpty(first)) {
				Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
			} else {
				tv_module.setText("请选择模块");
				module = "";
				if (list_smodule.size() > 0) {
					list_section.clear();
					showPopwindow(list_smodule, list_rindustry,list_rmodule);
					window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				} else {
					Toast.makeText(getActivity(), "该目录下没有数据,请重新选择上一级", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.tv_section:// 节
			if (!TextUtils.isEmpty(module)) {
				tv_section.setText("请选择节");
				section = "";
				if (list_section.size() > 0) {
					list_kno_point.clear();
					// The section beans go in as the third argument, so the confirm's section
					// branch reads their ids through its list_module parameter.
					showPopwindow(list_section, list_rindustry,list_rsection);
					window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				} else {
					Toast.makeText(getActivity(), "该目录下没有数据,请重新选择上一级", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_kno_point:// 知识点
			if (!TextUtils.isEmpty(section)) {
				tv_kno_point.setText("请选择知识点");
				kno_point = "";
				if (list_kno_point.size() > 0) {
					// The knowledge-point beans go in as the third argument; the confirm reads
					// getKnowledgeCode from them instead of a pid.
					showPopwindow(list_kno_point, list_rindustry,list_rkno_point);
					window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				} else {
					Toast.makeText(getActivity(), "该目录下没有数据,请重新选择上一级", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_question_type:// 题型
			// If no question types have loaded yet, the tap does nothing and shows no toast.
			if (list_question_type.size() > 0) {
				question_type = "";
				tv_question_type.setText("请选择题型");
				showpopType();
				window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 题型的pop
	 */
	private void showpopType() {
		// A fresh popup is built on every open and stored in window, replacing the previous
		// reference, so dismissPop only reaches the latest one.
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindowlayout, null);

		window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setFocusable(false);
		window.setOutsideTouchable(false);
		// ARGB colour with alpha 0xB0 of 0xFF over black, giving a dimmed translucent backdrop.
		// Because the window is neither focusable nor outside-touchable, outside taps do not close
		// it; the confirm label and pop_view do.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		linearLayout = (LinearLayout) view.findViewById(R.id.ll_teach_pre);

		TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);

		final LoopView pop_loopview = (LoopView) view.findViewById(R.id.pop_loopview);
		View pop_view = view.findViewById(R.id.pop_view);

		pop_loopview.setViewPadding(350, 0, 350, 0); // 设置内边距
		pop_loopview.setItems(list_question_type); // 设置内容
		pop_loopview.setTextSize(20); // 内容大小
		pop_loopview.setNotLoop();

		// The wheel and pop_item both start at 0 so they agree before any scroll; onItemSelected
		// keeps pop_item in step afterwards.
		pop_loopview.setInitPosition(0);
		pop_item = 0;
		pop_loopview.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				Log.e("-----debug", "Item " + index);
				pop_item = index;
			}

		});
		// Posts the string event "popdiss" on the default EventBus each time a popup is built,
		// before the caller shows it.
		EventBus.getDefault().post("popdiss");
		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				categoryId = "";
				// Reads the dictionary code at the same index as the shown name, which depends on
				// parseQuestionType keeping both lists aligned. Example: names [A, B, C] with the
				// wheel on 1 give the label B and set question_type to the second bean's code.
				categoryId = list_rquestion_type.get(pop_item).getDicCode();
				tv_question_type.setText(list_question_type.get(pop_item));
				question_type = categoryId;
				linearLayout.removeAllViews();
				window.dismiss();
			}
		});
		pop_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On cancel question_type stays blank, because the label's click handler already
				// cleared it.
				linearLayout.removeAllViews();
				window.dismiss();
			}
		});
	}

	// 行业列表
	private void getDataIndustry(String parentId) {
		// All five category requests share this endpoint and parameter shape. They differ only in
		// the request code, 1001 to 1005, which uiHandler uses to choose the parser and so which
		// level's lists receive the rows.
		Map<String, Object> map = new HashMap<String, Object>();
		// Token and account come from shared preferences and default to "" when absent.
		String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
		String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		// parentId is left out entirely when empty, which is how the top level is requested.
		if (!TextUtils.isEmpty(parentId)) {
			map.put("parentId", parentId);
		}
		String url = "https://m.edu-platform.example/service/teacher/Comment/getCategory/0";
		MyInterfaceIml myiml = new MyInterfaceIml(getActivity());
		myiml.requestData(uiHandler, 1001, url, map);
	}

	// 专业列表
	private void getDataProfession(String parentId) {
		// Called with the confirmed industry id; code 1002 routes the reply to
		// parseJsonProfession.
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
		String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		if (!TextUtils.isEmpty(parentId)) {
			map.put("parentId", parentId);
		}
		String url = "https://m.edu-platform.example/service/teacher/Comment/getCategory/0";
		MyInterfaceIml myiml = new MyInterfaceIml(getActivity());
		myiml.requestData(uiHandler, 1002, url, map);
	}

	// 课程大类列表
	private void getDataFirst(String parentId) {
		// Called with the confirmed profession id; code 1003 routes the reply to
		// parseJsonProfirst.
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
		String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		if (!TextUtils.isEmpty(parentId)) {
			map.put("parentId", parentId);
		}
		String url = "https://m.edu-platform.example/service/teacher/Comment/getCategory/0";
		MyInterfaceIml myiml = new MyInterfaceIml(getActivity());
		myiml.requestData(uiHandler, 1003, url, map);
	}

	// 二级类目列表
	private void getDataSecond(String parentId) {
		// Called with the confirmed first-level id; code 1004 routes the reply to parseJsonSecond.
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
		String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		if (!TextUtils.isEmpty(parentId)) {
			map.put("parentId", parentId);
		}
		String url = "https://m.edu-platform.example/service/teacher/Comment/getCategory/0";
		MyInterfaceIml myiml = new MyInterfaceIml(getActivity());
		myiml.requestData(uiHandler, 1004, url, map);
	}

	// 三级类目列表
	private void getDataThird(String parentId) {
		// Called with the confirmed second-level id; code 1005 routes the reply to parseJsonThird.
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
		String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		if (!TextUtils.isEmpty(parentId)) {
			map.put("parentId", parentId);
		}
		String url = "https://m.edu-platform.example/service/teacher/Comment/getCategory/0";
		MyInterfaceIml myiml = new MyInterfaceIml(getActivity());
		myiml.requestData(uiHandler, 1005, url, map);
	}

	/**
	 * 模块列表
	 * 
	 * @param parentId
	 *            类目id
	 */
	private void getDataModule(String parentId) {
		// Called with the first or the third id, whichever was confirmed last. Unlike the category
		// requests, categoryId is sent even when it is empty, and code 1006 routes the reply to
		// parseJsonModule.
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
		String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		map.put("categoryId", parentId); // 类目id
		map.put("dicType", 1013);
		String url = "https://m.edu-platform.example/service/teacher/Comment/getKnowledges/0";
		MyInterfaceIml myiml = new MyInterfaceIml(getActivity());
		myiml.requestData(uiHandler, 1006, url, map);
	}

	/**
	 * 节列表
	 * 
	 * @param parentId
	 *            模块id
	 * @param category
	 *            三级id
	 */
	private void getDataSection(String parentId, String category) {
		// The module id is the parent and the third id the category. third is "" when no third
		// level was chosen and is still sent; code 1007 routes the reply to parseJsonSection.
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
		String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		map.put("categoryId", category); // 三级id
		map.put("parentId", parentId); // 模块id
		map.put("dicType", 1013);
		String url = "https://m.edu-platform.example/service/teacher/Comment/getKnowledges/0";
		MyInterfaceIml myiml = new MyInterfaceIml(getActivity());
		myiml.requestData(uiHandler, 1007, url, map);
	}

	/**
	 * 知识点列表
	 * 
	 * @param parentId
	 *            节id
	 * @param category
	 *            三级id
	 */
	private void getDataKnoPoint(String parentId, String category) {
		// The section id is the parent, with the third id as category as for sections; code 1008
		// routes the reply to parseJsonKnoPoint.
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
		String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		map.put("categoryId", category); // 三级id
		map.put("parentId", parentId); // 节id
		map.put("dicType", 1013);
		String url = "https://m.edu-platform.example/service/teacher/Comment/getKnowledges/0";
		MyInterfaceIml myiml = new MyInterfaceIml(getActivity());
		myiml.requestData(uiHandler, 1008, url, map);
	}

	/**
	 * 题型列表
	 * 
	 */
	private void getDataQuestionType(String parentId, String category) {
		// Sends only the credentials and dictionary type 1007, and the reply comes back under code
		// 1009.
		Map<String, Object> map = new HashMap<String, Object>();
		String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
		String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
		map.put("userToken", token);
		map.put("loginAccount", acc);
		map.put("dicType", 1007);
		String url = "https://m.edu-platform.example/service/teacher/Comment/selectDictionarys/0";
		MyInterfaceIml myiml = new MyInterfaceIml(getActivity());
		myiml.requestData(uiHandler, 1009, url, map);
	}

	/**
	 * Built with the no-argument constructor, so it delivers on the Looper of the thread that
	 * constructs the fragment, and every parser mutates the lists there. Each case casts msg.obj
	 * to JSONObject; codes outside 1001 to 1009 are ignored.
	 */
	Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				parseJsonIndustry((JSONObject) msg.obj);
				break;
			case 1002:
				parseJsonProfession((JSONObject) msg.obj);
				break;
			case 1003:
				parseJsonProfirst((JSONObject) msg.obj);
				break;
			case 1004:
				parseJsonSecond((JSONObject) msg.obj);
				break;
			case 1005:
				parseJsonThird((JSONObject) msg.obj);
				break;
			case 1006:
				parseJsonModule((JSONObject) msg.obj);
				break;
			case 1007:
				parseJsonSection((JSONObject) msg.obj);
				break;
			case 1008:
				parseJsonKnoPoint((JSONObject) msg.obj);
				break;
			case 1009:
				parseQuestionType((JSONObject) msg.obj);
				break;
			}
		}
	};

	/**
	 * Replaces both industry lists only when the bean is non-null, its result code is "0" and its
	 * result is non-null; otherwise the previous options stay. Example: three rows leave
	 * list_rindustry and list_industry with three entries each, list_industry.get(i) naming
	 * list_rindustry.get(i).
	 */
	public void parseJsonIndustry(JSONObject obj) {
		Log.e("--GetCategory--", obj.toString());
		GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
		if (data != null) {
			if (data.getResultCode().equals("0")) {
				if (data.getResult() != null) {
					list_rindustry.clear();
					list_rindustry.addAll(data.getResult());
					// 得到名称列表
					list_industry.clear();
					for (int i = 0; i < list_rindustry.size(); i++) {
						list_industry.add(list_rindustry.get(i).getDicName());
					}
				}
			}
		}
	}

	/**
	 * Same replace-only-on-success pattern, filling the profession pair.
	 */
	public void parseJsonProfession(JSONObject obj) {
		Log.e("--GetCategory--", obj.toString());
		GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
		if (data != null) {
			if (data.getResultCode().equals("0")) {
				if (data.getResult() != null) {
					list_rprofession.clear();
					list_rprofession.addAll(data.getResult());
					// 得到名称列表
					list_profession.clear();
					for (int i = 0; i < list_rprofession.size(); i++) {
						list_profession.add(list_rprofession.get(i).getDicName());
					}
				}
			}
		}
	}

	/**
	 * Same pattern for the first-level pair, answering code 1003.
	 */
	public void parseJsonProfirst(JSONObject obj) {
		Log.e("--GetCategory--", obj.toString());
		GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
		if (data != null) {
			if (data.getResultCode().equals("0")) {
				if (data.getResult() != null) {
					list_rfirst.clear();
					list_rfirst.addAll(data.getResult());
					// 得到名称列表
					list_first.clear();
					for (int i = 0; i < list_rfirst.size(); i++) {
						list_first.add(list_rfirst.get(i).getDicName());
					}
				}
			}
		}
	}

	/**
	 * Same pattern for the second-level pair; the second label reads these names.
	 */
	public void parseJsonSecond(JSONObject obj) {
		Log.e("--GetCategory--", obj.toString());
		GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
		if (data != null) {
			if (data.getResultCode().equals("0")) {
				if (data.getResult() != null) {
					list_rsecond.clear();
					list_rsecond.addAll(data.getResult());
					// 得到名称列表
					list_second.clear();
					for (int i = 0; i < list_rsecond.size(); i++) {
						list_second.add(list_rsecond.get(i).getDicName());
					}
				}
			}
		}
	}

	/**
	 * Same pattern for the third-level pair; the third label reads these names.
	 */
	public void parseJsonThird(JSONObject obj) {
		Log.e("--GetCategory--", obj.toString());
		GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
		if (data != null) {
			if (data.getResultCode().equals("0")) {
				if (data.getResult() != null) {
					list_rthird.clear();
					list_rthird.addAll(data.getResult());
					// 得到名称列表
					list_third.clear();
					for (int i = 0; i < list_rthird.size(); i++) {
						list_third.add(list_rthird.get(i).getDicName());
					}
				}
			}
		}
	}

	/**
	 * Knowledge rows carry their display text in getName rather than getDicName; this fills the
	 * module pair.
	 */
	public void parseJsonModule(JSONObject obj) {
		Log.e("--GetKnowledges--", obj.toString());
		GetKnowledges data = GsonUtil.GsonToBean(obj, GetKnowledges.class);
		if (data != null) {
			if (data.getResultCode().equals("0")) {
				if (data.getResult() != null) {
					list_rmodule.clear();
					list_rmodule.addAll(data.getResult());
					// 得到名称列表
					list_smodule.clear();
					for (int i = 0; i < list_rmodule.size(); i++) {
						list_smodule.add(list_rmodule.get(i).getName());
					}
				}
			}
		}
	}

	/**
	 * Same knowledge-row pattern, filling the section pair.
	 */
	public void parseJsonSection(JSONObject obj) {
		Log.e("--GetKnowledges--", obj.toString());
		GetKnowledges data = GsonUtil.GsonToBean(obj, GetKnowledges.class);
		if (data != null) {
			if (data.getResultCode().equals("0")) {
				if (data.getResult() != null) {
					list_rsection.clear();
					list_rsection.addAll(data.getResult());
					// 得到名称列表
					list_section.clear();
					for (int i = 0; i < list_rsection.size(); i++) {
						list_section.add(list_rsection.get(i).getName());
					}
				}
			}
		}
	}

	/**
	 * Same knowledge-row pattern, filling the knowledge-point pair.
	 */
	public void parseJsonKnoPoint(JSONObject obj) {
		Log.e("--GetKnowledges--", obj.toString());
		GetKnowledges data = GsonUtil.GsonToBean(obj, GetKnowledges.class);
		if (data != null) {
			if (data.getResultCode().equals("0")) {
				if (data.getResult() != null) {
					list_rkno_point.clear();
					list_rkno_point.addAll(data.getResult());
					// 得到名称列表
					list_kno_point.clear();
					for (int i = 0; i < list_rkno_point.size(); i++) {
						list_kno_point.add(list_rkno_point.get(i).getName());
					}
				}
			}
		}
	}

	/**
	 * Fills the question-type pair from a SelectDictionarys bean under the same success checks.
	 */
	public void parseQuestionType(JSONObject obj) {
		Log.e("--GetKnowledges--", obj.toString());
		SelectDictionarys data = GsonUtil.GsonToBean(obj, SelectDictionarys.class);
		if (data != null) {
			if (data.getResultCode().equals("0")) {
				if (data.getResult() != null) {
					list_rquestion_type.clear();
					list_rquestion_type.addAll(data.getResult());
					// 得到名称列表
					list_question_type.clear();
					for (int i = 0; i < list_rquestion_type.size(); i++) {
						list_question_type.add(list_rquestion_type.get(i).getDicName());
					}
				}
			}
		}
	}

	/**
	 * @param names
	 *            要展示的数据
	 * @param list
	 *            根据所选展示的列表
	 */
	private void showPopwindow(final List<String> names, final List<GetCategory.Result> list,final List<GetKnowledges.Result> list_module) {
		// Shared by all eight category and knowledge levels. list supplies ids to the category
		// branches and list_module to the module, section and knowledge-point branches, so each
		// caller passes the bean list matching names in the slot its branch reads.
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindowlayout, null);

		window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setFocusable(false);
		window.setOutsideTouchable(false);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		linearLayout = (LinearLayout) view.findViewById(R.id.ll_teach_pre);

		TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);

		final LoopView pop_loopview = (LoopView) view.findViewById(R.id.pop_loopview);
		View pop_view = view.findViewById(R.id.pop_view);

		pop_loopview.setViewPadding(350, 0, 350, 0); // 设置内边距

		pop_loopview.setItems(names); // 设置内容
		pop_loopview.setTextSize(20); // 内容大小
		pop_loopview.setNotLoop();

		pop_loopview.setInitPosition(0);
		// Resetting pop_item together with the wheel keeps an index left from an earlier, longer
		// list from reaching this list before any scroll.
		pop_item = 0;
		pop_loopview.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				Log.e("-----debug", "Item " + index);
				pop_item = index;
			}

		});
		// Same "popdiss" event as in showpopType, posted before the caller shows this popup.
		EventBus.getDefault().post("popdiss");
		tv_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The branch is chosen by the first empty field in the order industry, profession,
				// first, module, section, kno_point, not by which label opened the popup (second and
				// third excepted: they are known by their list). Each label's click handler blanks
				// its own field before showing the popup so that the confirm lands in the matching
				// branch here.
				if (TextUtils.isEmpty(industry)) {
					// industry为空
					parentId = "";
					// Example: industry rows [X, Y] with the wheel on 1 put Y's name on the label
					// and Y's pid in industry; every lower level is then blanked and professions
					// under that pid are requested.
					parentId = list.get(pop_item).getPid();
					tv_industry.setText(names.get(pop_item));
					industry = parentId;
					// 清空专业
					tv_profession.setText("请选择专业");
					profession = "";
					// 清空课程大类
					tv_first.setText("请选择一级类目");
					first = "";
					// 清空程二级
					tv_second.setText("请选择二级类目");
					second = "";
					// 清空三级
					tv_third.setText("请选择三级类目");
					third = "";
					// 清空模块
					tv_module.setText("请选择模块");
					module = "";
					// 清空节
					tv_section.setText("请选择节");
					section = "";
					// 清空知识点
					tv_kno_point.setText("请选择知识点");
					kno_point = "";
					getDataProfession(industry); // 根据大类得到专业
					linearLayout.removeAllViews();
					window.dismiss();

				} else if (!TextUtils.isEmpty(industry) && TextUtils.isEmpty(profession)) {
					// industry不为空，profession为空
					parentId = "";
					// Profession's pid becomes the parent for the first-level request; all six
					// levels below are blanked first.
					parentId = list.get(pop_item).getPid();
					tv_profession.setText(names.get(pop_item));
					profession = parentId;
					// 清空课程大类
					tv_first.setText("请选择一级类目");
					first = "";
					// 清空程二级
					tv_second.setText("请选择二级类目");
					second = "";
					// 清空三级
					tv_third.setText("请选择三级类目");
					third = "";
					// 清空模块
					tv_module.setText("请选择模块");
					module = "";
					// 清空节
					tv_section.setText("请选择节");
					section = "";
					// 清空知识点
					tv_kno_point.setText("请选择知识点");
					kno_point = "";
					getDataFirst(profession); // 根据专业得到课程大类目录
					linearLayout.removeAllViews();
					window.dismiss();
				} else if (!TextUtils.isEmpty(industry) && !TextUtils.isEmpty(profession)
						&& TextUtils.isEmpty(first)) {
					// 专业不为空,课程大类为空
					parentId = "";
					// Both the second-level list and the module list are requested from the first
					// id, so modules can be picked without going through second and third.
					parentId = list.get(pop_item).getPid();
					tv_first.setText(names.get(pop_item));
					first = parentId;
					// 清空程二级
					tv_second.setText("请选择二级类目");
					second = "";
					// 清空三级
					tv_third.setText("请选择三级类目");
					third = "";
					// 清空模块
					tv_module.setText("请选择模块");
					module = "";
					// 清空节
					tv_section.setText("请选择节");
					section = "";
					// 清空知识点
					tv_kno_point.setText("请选择知识点");
					kno_point = "";
					getDataSecond(first); // 根据课程大类得到二级类目
					getDataModule(first); // 根据课程大类得到模块
					linearLayout.removeAllViews();
					window.dismiss();
				} else if (list == list_rsecond) {
					// 二级、三级按打开时的列表区分：二级为空时也可以选模块
					parentId = list.get(pop_item).getPid();
					// Only the third level is reset here; module, section and knowledge point
					// chosen under first stay as they are.
					tv_second.setText(names.get(pop_item));
					second = parentId;
					// 清空三级
					tv_third.setText("请选择三级类目");
					third = "";
					getDataThird(second); // 根据二级得到三级类目
					linearLayout.removeAllViews();
					window.dismiss();
				} else if (list == list_rthird) {
					// This branch is reached by reference identity with list_rthird, whatever the
					// ids below first hold.
					parentId = list.get(pop_item).getPid();
					tv_third.setText(names.get(pop_item));
					third = parentId;
					// 清空模块
					tv_module.setText("请选择模块");
					module = "";
					// 清空节
					tv_section.setText("请选择节");
					section = "";
					// 清空知识点
					tv_kno_point.setText("请选择知识点");
					kno_point = "";
					// 打开三级时模块已清空，改为三级类目下的模块；节、知识点也按三级id请求
					getDataModule(third); // 根据三级得到模块
					linearLayout.removeAllViews();
					window.dismiss();
				}

				else if (!TextUtils.isEmpty(industry) && !TextUtils.isEmpty(profession)
						&& !TextUtils.isEmpty(first) && TextUtils.isEmpty(module)) {
					// 课程大类不为空,模块为空
					categoryId = "";
					// Example: after the module label blanks module, pop_item 2 selects
					// list_rmodule.get(2); its pid becomes module, and sections under it and the
					// current third id are requested.
					categoryId = list_module.get(pop_item).getPid();
					tv_module.setText(names.get(pop_item));
					module = categoryId;
					// 清空节
					tv_section.setText("请选择节");
					section = "";
					// 清空知识点
					tv_kno_point.setText("请选择知识点");
					kno_point = "";
					getDataSection(module, third); // 根据模块得到节
					linearLayout.removeAllViews();
					window.dismiss();
				} else if (!TextUtils.isEmpty(industry) && !TextUtils.isEmpty(profession)
						&& !TextUtils.isEmpty(first) && !TextUtils.isEmpty(module) && TextUtils.isEmpty(section)) {
					// 模块不为空,节为空
					categoryId = "";
					// Here list_module is list_rsection, as passed by the section label, so the
					// pid comes from the chosen section bean.
					categoryId = list_module.get(pop_item).getPid();
					tv_section.setText(names.get(pop_item));
					section = categoryId;
					// 清空知识点
					tv_kno_point.setText("请选择知识点");
					kno_point = "";
					getDataKnoPoint(section, third); // 根据节得到知识点
					linearLayout.removeAllViews();
					window.dismiss();
				} else if (!TextUtils.isEmpty(industry) && !TextUtils.isEmpty(profession)
						&& !TextUtils.isEmpty(first) && !TextUtils.isEmpty(module) && !TextUtils.isEmpty(section)
						&& TextUtils.isEmpty(kno_point)) {
					// 节不为空,知识点为空
					categoryId = "";
					// Here list_module is list_rkno_point; kno_point takes the knowledge code
					// rather than a pid, and no further request follows.
					categoryId = list_module.get(pop_item).getKnowledgeCode();
					tv_kno_point.setText(names.get(pop_item));
					kno_point = categoryId;
					linearLayout.removeAllViews();
					window.dismiss();
				}
			}
		});
		// The cancel checks run top-down, and each reads an id the previous checks may have just
		// blanked, so one empty level blanks everything below it. Example: opening profession and
		// cancelling gives profession "", then first "", then second and module "", then third and
		// section "", then kno_point ""; option lists are not touched.
		pop_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消后本级为空，其下各级同确定上一级时一样清空
				if (TextUtils.isEmpty(industry)) {
					tv_profession.setText("请选择专业");
					profession = "";
				}
				if (TextUtils.isEmpty(profession)) {
					tv_first.setText("请选择一级类目");
					first = "";
				}
				if (TextUtils.isEmpty(first)) {
					tv_second.setText("请选择二级类目");
					second = "";
					tv_module.setText("请选择模块");
					module = "";
				}
				if (TextUtils.isEmpty(second)) {
					tv_third.setText("请选择三级类目");
					third = "";
				}
				if (TextUtils.isEmpty(module)) {
					tv_section.setText("请选择节");
					section = "";
				}
				if (TextUtils.isEmpty(section)) {
					tv_kno_point.setText("请选择知识点");
					kno_point = "";
				}
				linearLayout.removeAllViews();
				window.dismiss();
			}
		});

	}

	/**
	 * Closes the most recently built popup if it is showing and returns true only in that case. It
	 * returns false when no popup was ever built or the latest one is already closed.
	 */
	public boolean dismissPop() {
		if (window == null)
			return false;
		else {
			if (window.isShowing()) {
				window.dismiss();
				return true;
			}
		}
		return false;
	}
}
