/*
 * Drives a cascading filter form for picking questions, where each level is chosen from a bottom
 * wheel picker: industry, profession, course, second and third category, module, section,
 * knowledge point, plus an independent question type. Each level's options are fetched through
 * MyInterfaceIml, come back on uiHandler under a request code from 1001 to 1009, and are parsed
 * into a pair of parallel lists (raw results and display names). Tapping a field clears that level
 * and opens a PopupWindow; confirming stores the picked id, resets the lower levels and requests
 * the next level's options. Throughout, an empty selection string means "not chosen", and the
 * confirm handler relies on exactly that to decide which level a pick belongs to. The search
 * button copies the collected ids into an Intent for TestActivity.
 */
package valviren.valviren.source;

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
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Fragment that registers itself as the click listener for every selectable field and the search
 * button, so all openers share the one switch in onClick.
 */
public class FrgYuntk extends BaseFragment implements View.OnClickListener {
    private LinearLayout linearLayout;
    /**
     * Wheel index currently under the cursor. Each picker build resets it to 0 along with the
     * wheel's initial position, so confirming without scrolling picks the first entry; the wheel
     * listener updates it and the confirm handlers read it.
     */
    private int pop_item;
    private TextView tv_select;
    private TextView tv_industry, tv_profession, tv_first, tv_second, tv_third,
            tv_module, tv_section, tv_kno_point, tv_question_type;
    private EditText et_code;
    /**
     * The most recently built picker; every showPopwindow or showpopType call replaces it, and
     * dismissPop only ever sees this latest instance.
     */
    private PopupWindow window;

    /**
     * Raw server results, each parallel by index to the display list of the same level declared
     * below, so one pop_item index picks both the shown name and the id behind it.
     */
    private List<GetCategory.Result> list_rindustry = new ArrayList<>();
    private List<GetCategory.Result> list_rprofession = new ArrayList<>();
    private List<GetCategory.Result> list_rfirst = new ArrayList<>();
    private List<GetCategory.Result> list_rsecond = new ArrayList<>();
    private List<GetCategory.Result> list_rthird = new ArrayList<>();
    private List<GetKnowledges.Result> list_rmodule = new ArrayList<>();
    private List<GetKnowledges.Result> list_rsection = new ArrayList<>();
    private List<GetKnowledges.Result> list_rkno_point = new ArrayList<>();
    private List<SelectDictionarys.Result> list_rquestion_type = new ArrayList<>();

    /**
     * Display names fed to the wheel, rebuilt by the parsers from the matching raw list (dicName
     * for category and dictionary results, name for knowledge results).
     */
    private List<String> list_industry = new ArrayList<>();
    private List<String> list_profession = new ArrayList<>();
    private List<String> list_first = new ArrayList<>();
    private List<String> list_second = new ArrayList<>();
    private List<String> list_third = new ArrayList<>();
    private List<String> list_smodule = new ArrayList<>();
    private List<String> list_section = new ArrayList<>();
    private List<String> list_kno_point = new ArrayList<>();
    private List<String> list_question_type = new ArrayList<>();
    /**
     * Scratch holders for the id being written in a confirm handler; parentId serves the category
     * levels, categoryId the knowledge levels and question type.
     */
    private String parentId = "";
    private String categoryId = "";
    /**
     * Selected ids per level; "" means unselected and is tested with TextUtils.isEmpty both when
     * opening a picker (the level above must be set) and when confirming (the first empty level is
     * the one being filled).
     */
    private String industry = "";
    private String profession = "";
    private String first = "";
    private String second = "";
    private String third = "";
    private String module = "";
    private String section = "";
    private String kno_point = "";
    private String question_type = "";

    @Override
    public View initView() {
        // Inflates the form, binds every field, and starts the two requests that need no prior
        // selection.
        View view = View.inflate(getActivity(), R.layout.fragment_ytk, null);
        tv_select= (TextView) view.findViewById(R.id.tv_test_select);
        tv_industry = (TextView) view.findViewById(R.id.tv_industry);
        tv_profession = (TextView) view.findViewById(R.id.tv_profession);
        tv_first = (TextView) view.findViewById(R.id.tv_first);
        tv_second = (TextView) view.findViewById(R.id.tv_second);
        tv_third = (TextView) view.findViewById(R.id.tv_third);
        tv_module = (TextView) view.findViewById(R.id.tv_module);
        tv_section = (TextView) view.findViewById(R.id.tv_section);
        tv_kno_point = (TextView) view.findViewById(R.id.tv_kno_point);
        tv_question_type = (TextView) view.findViewById(R.id.tv_question_type);
        et_code = (EditText) view.findViewById(R.id.et_code);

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

        // An empty parentId is skipped by the isEmpty check in the request builder, so the first
        // category request carries no parentId. Both calls are asynchronous: tapping industry
        // before the reply arrives shows the no-data toast, and tapping question type shows
        // nothing.
        getDataIndustry("");
        getDataQuestionType("", "");

        return view;
    }

    @Override
    public void onClick(View v) {
        // Each level opener follows the same pattern: check that the level above is chosen, clear
        // the next level's display list so its picker cannot show stale options before a fresh
        // reply, blank this level's value and prompt, then build and show the picker.
        switch (v.getId()) {
            case R.id.tv_industry:
                // Clearing list_profession here means the profession field reports no data until
                // getDataProfession's reply for the newly confirmed industry refills it.
                if (list_industry.size() > 0) {
                    list_profession.clear();
                    // Resetting industry to "" is what routes the next confirm into the industry
                    // branch, since that branch is chosen by industry being empty.
                    industry = "";
                    tv_industry.setText("请选择行业");
                    showPopwindow(list_industry, list_rindustry, list_rmodule);
                    window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    Toast.makeText(getActivity(), "该目录下没有数据", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_profession:
                // Profession can only be opened once industry holds an id; otherwise a toast
                // explains that the level above is empty.
                if (!TextUtils.isEmpty(industry)) {
                    if (list_profession.size() > 0) {
                        list_first.clear();
                        profession = "";
                        tv_profession.setText("请选择专业");
                        showPopwindow(list_profession, list_rprofession, list_rmodule);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else {
                        Toast.makeText(getActivity(), "该目录下没有数据,请重新选择上一级", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_first:
                if (!TextUtils.isEmpty(profession)) {
                    if (list_first.size() > 0) {
                        list_second.clear();
                        first = "";
                        tv_first.setText("请选择课程目录");
                        showPopwindow(list_first, list_rfirst, list_rmodule);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else {
                        Toast.makeText(getActivity(), "该目录下没有数据,请重新选择上一级", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_second:
                if (!TextUtils.isEmpty(first)) {
                    // Here the value, prompt and third-level list are reset before the size check,
                    // so even when there are no second-level options, second ends up empty after
                    // the tap.
                    list_third.clear();
                    second = "";
                    tv_second.setText("请选择二级类目");
                    if (list_second.size() > 0) {
                        showPopwindow(list_second, list_rsecond, list_rmodule);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else {
                        Toast.makeText(getActivity(), "该目录下没有数据,请重新选择上一级", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_third:
                // Third is gated on second, so it is reachable only after a second-level pick has
                // triggered getDataThird.
                if (!TextUtils.isEmpty(second)) {
                    third = "";
                    tv_third.setText("请选择三级类目");
                    if (list_third.size() > 0) {
                        // Emptying the module names here means the module field reports no data
                        // until the third-level confirm calls getDataModule(third) and the reply
                        // refills them.
                        list_smodule.clear();
                        showPopwindow(list_third, list_rthird, list_rmodule);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else {
                        Toast.makeText(getActivity(), "该目录下没有数据,请重新选择上一级", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_module:
                // Module is gated on the course (first), not on third, so it can be opened right
                // after a course confirm, using the modules that getDataModule(first) loaded.
                if (!TextUtils.isEmpty(first)) {
                    tv_module.setText("请选择模块");
                    module = "";
                    if (list_smodule.size() > 0) {
                        list_section.clear();
                        // list_rindustry is passed only to fill the category parameter; being
                        // neither list_rsecond nor list_rthird, it lets the confirm handler fall
                        // through to the module branch, which reads list_rmodule.
                        showPopwindow(list_smodule, list_rindustry, list_rmodule);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else {
                        Toast.makeText(getActivity(), "该目录下没有数据,请重新选择上一级", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_section:
                if (!TextUtils.isEmpty(module)) {
                    tv_section.setText("请选择节");
                    section = "";
                    if (list_section.size() > 0) {
                        list_kno_point.clear();
                        // Section names come from list_section, while the ids are read from
                        // list_rsection through the modules parameter.
                        showPopwindow(list_section, list_rindustry, list_rsection);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else {
                        Toast.makeText(getActivity(), "该目录下没有数据,请重新选择上一级", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_kno_point:
                if (!TextUtils.isEmpty(section)) {
                    tv_kno_point.setText("请选择知识点");
                    kno_point = "";
                    if (list_kno_point.size() > 0) {
                        // Knowledge point pairs list_kno_point names with list_rkno_point entries,
                        // whose knowledge code becomes the stored value.
                        showPopwindow(list_kno_point, list_rindustry, list_rkno_point);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else {
                        Toast.makeText(getActivity(), "该目录下没有数据,请重新选择上一级", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "上一级不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_question_type:
                // Question type is independent of the cascade; when no types have loaded yet the
                // tap does nothing and shows no toast.
                if (list_question_type.size() > 0) {
                    question_type = "";
                    tv_question_type.setText("请选择题型");
                    showpopType();
                    window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_test_select:
                // Every level is sent whether chosen or not, so unset levels arrive at
                // TestActivity as "". The knowledge point travels under the key "knowledgeCode",
                // the typed code is trimmed, and flag is fixed at 2.
                Intent intent = new Intent(getActivity(), TestActivity.class);
                intent.putExtra("industry", industry);
                intent.putExtra("profession", profession);
                intent.putExtra("first", first);
                intent.putExtra("second", second);
                intent.putExtra("third", third);
                intent.putExtra("knowledgeCode", kno_point);
                intent.putExtra("question_type", question_type);
                intent.putExtra("code", et_code.getText().toString().trim());
                intent.putExtra("flag", 2);
                // Debug log of the three upper selections.
                Log.d("van", industry + "===" + profession + "---" + first);
                startActivity(intent);
                break;
        }
    }

    // 显示题型popwindow
    private void showpopType() {
        // Builds the question-type picker: same layout and wheel setup as showPopwindow, but
        // confirm stores a dictionary code instead of walking the cascade.
        View view = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindowlayout, null);
        // 创建PopupWindow实例
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The window fills the screen and neither takes focus nor closes on outside touches, so it
        // goes away only through its own confirm view, the dimmed pop_view, or dismissPop.
        window.setFocusable(false);
        window.setOutsideTouchable(false);

        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);

        linearLayout = (LinearLayout) view.findViewById(R.id.ll_teach_pre);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);
        final LoopView pop_loopview = (LoopView) view
                .findViewById(R.id.pop_loopview);
        View pop_view = view.findViewById(R.id.pop_view);

        // 350 px of horizontal padding narrows the wheel; setNotLoop stops it wrapping from last
        // to first, and position 0 matches the pop_item reset below.
        pop_loopview.setViewPadding(350, 0, 350, 0);
        pop_loopview.setItems(list_question_type);
        pop_loopview.setTextSize(20);
        pop_loopview.setNotLoop();
        pop_loopview.setInitPosition(0);
        pop_item = 0;
        pop_loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.e("-----debug", "Item " + index);
                pop_item = index;
            }
        });


        // Broadcasts the string "popdiss" on the default EventBus each time a picker is built.
        EventBus.getDefault().post("popdiss");

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryId = "";
                // Reads the entry at pop_item from the raw type list, which is parallel to
                // list_question_type, so the label and the stored code belong to the same type.
                categoryId = list_rquestion_type.get(pop_item).getDicCode();
                tv_question_type.setText(list_question_type.get(pop_item));
                question_type = categoryId;

                // The inner container is emptied before the window is dismissed, in every close
                // path of both pickers.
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

    /**
     * Each request builder reads the token and login account from shared preferences (defaulting
     * to ""), adds level-specific parameters, and hands uiHandler plus a request code to
     * MyInterfaceIml. The five category requests hit the same endpoint and differ only in parentId
     * and code, so the code alone decides which level's lists the reply fills.
     */
    private void getDataIndustry(String parentId) {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        if (!TextUtils.isEmpty(parentId)) {
            map.put("parentId", parentId);
        }
        String url = "https://m.teacher-cloud.example/service/teacher/Comment/getCategory/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1001, url, map);
    }

    /**
     * Professions: children of the industry id, replied under 1002.
     */
    private void getDataProfession(String parentId) {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        if (!TextUtils.isEmpty(parentId)) {
            map.put("parentId", parentId);
        }
        String url = "https://m.teacher-cloud.example/service/teacher/Comment/getCategory/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1002, url, map);
    }

    /**
     * Courses: children of the profession id, replied under 1003.
     */
    private void getDataFirst(String parentId) {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        if (!TextUtils.isEmpty(parentId)) {
            map.put("parentId", parentId);
        }
        String url = "https://m.teacher-cloud.example/service/teacher/Comment/getCategory/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1003, url, map);
    }

    /**
     * Second-level categories: children of the course id, replied under 1004.
     */
    private void getDataSecond(String parentId) {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        if (!TextUtils.isEmpty(parentId)) {
            map.put("parentId", parentId);
        }
        String url = "https://m.teacher-cloud.example/service/teacher/Comment/getCategory/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1004, url, map);
    }

    /**
     * Third-level categories: children of the second-level id, replied under 1005.
     */
    private void getDataThird(String parentId) {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        if (!TextUtils.isEmpty(parentId)) {
            map.put("parentId", parentId);
        }
        String url = "https://m.teacher-cloud.example/service/teacher/Comment/getCategory/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1005, url, map);
    }

    /**
     * Modules are requested by categoryId with no parentId, which sets them apart from the section
     * and knowledge-point requests to the same endpoint; the reply arrives under 1006.
     */
    private void getDataModule(String parentId) {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("categoryId", parentId);
        map.put("dicType", 1013);
        String url = "https://m.teacher-cloud.example/service/teacher/Comment/getKnowledges/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1006, url, map);
    }

    /**
     * parentId is the chosen module and categoryId the category passed in; callers pass third,
     * which is "" when third was never chosen.
     */
    private void getDataSection(String parentId, String category) {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("categoryId", category);
        map.put("parentId", parentId);
        map.put("dicType", 1013);
        String url = "https://m.teacher-cloud.example/service/teacher/Comment/getKnowledges/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1007, url, map);
    }

    /**
     * Same shape as the section request, with the chosen section as parentId and a reply under
     * 1008.
     */
    private void getDataKnoPoint(String parentId, String category) {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("categoryId", category);
        map.put("parentId", parentId);
        map.put("dicType", 1013);
        String url = "https://m.teacher-cloud.example/service/teacher/Comment/getKnowledges/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1008, url, map);
    }

    /**
     * Both parameters go unused; the request depends only on the credentials and dicType, so every
     * call fetches the same type list.
     */
    private void getDataQuestionType(String parentId, String category) {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("dicType", 1007);
        String url = "https://m.teacher-cloud.example/service/teacher/Comment/selectDictionarys/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1009, url, map);
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the fragment. Each reply is routed by request code to its parser; the cast
     * assumes msg.obj is a JSONObject, and unknown codes are ignored.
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

    // 解析获取行业的json
    public void parseJsonIndustry(JSONObject obj) {
        // Every parser follows this shape: log the raw reply, map it with Gson, and leave both
        // lists untouched when the bean is null, the result code is not "0", or the result is
        // null. Otherwise the raw list and the name list are cleared and rebuilt together, keeping
        // them index-aligned.
        Log.e("--GetCategory--", obj.toString());
        GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
        if (data == null || !data.getResultCode().equals("0")) {
        } else if (data.getResult() != null) {
            list_rindustry.clear();
            list_rindustry.addAll(data.getResult());
            list_industry.clear();
            for (int i = 0; i < list_rindustry.size(); i++) {
                list_industry.add(list_rindustry.get(i).getDicName());
            }
        }
    }

    // 解析获取专业的json
    public void parseJsonProfession(JSONObject obj) {
        Log.e("--GetCategory--", obj.toString());
        // Fills the profession lists that the profession opener checks for size.
        GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
        if (data == null || !data.getResultCode().equals("0")) {
        } else if (data.getResult() != null) {
            list_rprofession.clear();
            list_rprofession.addAll(data.getResult());
            list_profession.clear();
            for (int i = 0; i < list_rprofession.size(); i++) {
                list_profession.add(list_rprofession.get(i).getDicName());
            }
        }
    }

    // 解析获取课程目录的json
    public void parseJsonProfirst(JSONObject obj) {
        Log.e("--GetCategory--", obj.toString());
        // Fills the course lists.
        GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
        if (data == null || !data.getResultCode().equals("0")) {
        } else if (data.getResult() != null) {
            list_rfirst.clear();
            list_rfirst.addAll(data.getResult());
            list_first.clear();
            for (int i = 0; i < list_rfirst.size(); i++) {
                list_first.add(list_rfirst.get(i).getDicName());
            }
        }
    }

    // 解析获取二级类目的json
    public void parseJsonSecond(JSONObject obj) {
        Log.e("--GetCategory--", obj.toString());
        // Fills the second-level lists.
        GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
        if (data == null || !data.getResultCode().equals("0")) {
        } else if (data.getResult() != null) {
            list_rsecond.clear();
            list_rsecond.addAll(data.getResult());
            list_second.clear();
            for (int i = 0; i < list_rsecond.size(); i++) {
                list_second.add(list_rsecond.get(i).getDicName());
            }
        }
    }

    // 解析获取三级类目的json
    public void parseJsonThird(JSONObject obj) {
        Log.e("--GetCategory--", obj.toString());
        // Fills the third-level lists.
        GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
        if (data == null || !data.getResultCode().equals("0")) {
        } else if (data.getResult() != null) {
            list_rthird.clear();
            list_rthird.addAll(data.getResult());
            list_third.clear();
            for (int i = 0; i < list_rthird.size(); i++) {
                list_third.add(list_rthird.get(i).getDicName());
            }
        }
    }

    // 解析获取模块的json
    public void parseJsonModule(JSONObject obj) {
        Log.e("--GetKnowledges--", obj.toString());
        // Knowledge-style replies are mapped to GetKnowledges, and their display text comes from
        // getName rather than getDicName.
        GetKnowledges data = GsonUtil.GsonToBean(obj, GetKnowledges.class);
        if (data == null || !data.getResultCode().equals("0")) {
        } else if (data.getResult() != null) {
            list_rmodule.clear();
            list_rmodule.addAll(data.getResult());
            list_smodule.clear();
            for (int i = 0; i < list_rmodule.size(); i++) {
                list_smodule.add(list_rmodule.get(i).getName());
            }
        }
    }

    // 解析获取节的json
    public void parseJsonSection(JSONObject obj) {
        Log.e("--GetKnowledges--", obj.toString());
        // Fills the section lists opened by the section field.
        GetKnowledges data = GsonUtil.GsonToBean(obj, GetKnowledges.class);
        if (data == null || !data.getResultCode().equals("0")) {
        } else if (data.getResult() != null) {
            list_rsection.clear();
            list_rsection.addAll(data.getResult());
            list_section.clear();
            for (int i = 0; i < list_rsection.size(); i++) {
                list_section.add(list_rsection.get(i).getName());
            }
        }
    }

    // 解析获取知识点的json
    public void parseJsonKnoPoint(JSONObject obj) {
        Log.e("--GetKnowledges--", obj.toString());
        // Fills the knowledge-point lists.
        GetKnowledges data = GsonUtil.GsonToBean(obj, GetKnowledges.class);
        if (data == null || !data.getResultCode().equals("0")) {
        } else if (data.getResult() != null) {
            list_rkno_point.clear();
            list_rkno_point.addAll(data.getResult());
            list_kno_point.clear();
            for (int i = 0; i < list_rkno_point.size(); i++) {
                list_kno_point.add(list_rkno_point.get(i).getName());
            }
        }
    }

    // 解析获取题型的json
    public void parseQuestionType(JSONObject obj) {
        Log.e("--GetKnowledges--", obj.toString());
        // Question types map to SelectDictionarys; the display text is dicName, and the confirm
        // handler later reads dicCode from the same index.
        SelectDictionarys data = GsonUtil.GsonToBean(obj, SelectDictionarys.class);
        if (data == null || !data.getResultCode().equals("0")) {
        } else if (data.getResult() != null) {
            list_rquestion_type.clear();
            list_rquestion_type.addAll(data.getResult());
            list_question_type.clear();
            for (int i = 0; i < list_rquestion_type.size(); i++) {
                list_question_type.add(list_rquestion_type.get(i).getDicName());
            }
        }
    }

    /**
     * Builds the cascade picker. items supplies the wheel labels; results (category levels) and
     * modules (knowledge levels) supply ids at the same index. Callers pass one meaningful list
     * and one placeholder, and the confirm handler uses both emptiness checks and reference
     * identity with list_rsecond and list_rthird to decide which level to write.
     */
    private void showPopwindow(final List<String> items, final List<GetCategory.Result> results,
                               final List<GetKnowledges.Result> modules) {
        View view = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindowlayout, null);
        // 创建PopupWindow实例
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Same full-screen, non-focusable setup as the question-type picker.
        window.setFocusable(false);
        window.setOutsideTouchable(false);

        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);

        linearLayout = (LinearLayout) view.findViewById(R.id.ll_teach_pre);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);
        final LoopView pop_loopview = (LoopView) view
                .findViewById(R.id.pop_loopview);
        View pop_view = view.findViewById(R.id.pop_view);

        // Wheel setup matches showpopType so both pickers behave alike; only the item list
        // differs.
        pop_loopview.setViewPadding(350, 0, 350, 0);
        pop_loopview.setItems(items);
        pop_loopview.setTextSize(20);
        pop_loopview.setNotLoop();
        pop_loopview.setInitPosition(0);
        pop_item = 0;
        pop_loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.e("-----debug", "Item " + index);
                pop_item = index;
            }
        });


        // Same EventBus broadcast as the question-type picker.
        EventBus.getDefault().post("popdiss");

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm handler infers which level is being picked from which selection
                // values are still empty, checked top-down (second and third excepted, see their
                // branches). Each opener in onClick clears its own value before showing the picker
                // so that the matching branch fires here. Changing the order of these checks
                // changes which level a pick is written to.
                if (TextUtils.isEmpty(industry)) {
                    // The industry pick stores the entry's pid as the industry id and blanks every
                    // lower level, since their old ids belong to another branch of the tree.
                    parentId = "";
                    parentId = results.get(pop_item).getPid();
                    tv_industry.setText(items.get(pop_item));
                    industry = parentId;
                    tv_profession.setText("请选择专业");
                    profession = "";
                    tv_first.setText("请选择课程");
                    first = "";
                    tv_second.setText("请选择二级类目");
                    second = "";
                    tv_third.setText("请选择三级类目");
                    third = "";
                    tv_module.setText("请选择模块");
                    module = "";
                    tv_section.setText("请选择节");
                    section = "";
                    tv_kno_point.setText("请选择知识点");
                    kno_point = "";

                    // Professions for the new industry load asynchronously; until the reply lands,
                    // the profession list cleared by the industry opener keeps that picker showing
                    // the no-data toast.
                    getDataProfession(industry);
                    linearLayout.removeAllViews();
                    window.dismiss();
                } else if (!TextUtils.isEmpty(industry) && TextUtils.isEmpty(profession)) {
                    parentId = "";
                    // Example: with industry set and profession blank after its opener, confirming
                    // index 2 stores list_rprofession.get(2).getPid() and shows
                    // list_profession.get(2).
                    parentId = results.get(pop_item).getPid();
                    tv_profession.setText(items.get(pop_item));
                    profession = parentId;
                    tv_first.setText("请选择课程");
                    first = "";
                    tv_second.setText("请选择二级类目");
                    second = "";
                    tv_third.setText("请选择三级类目");
                    third = "";
                    tv_module.setText("请选择模块");
                    module = "";
                    tv_section.setText("请选择节");
                    section = "";
                    tv_kno_point.setText("请选择知识点");
                    kno_point = "";

                    // Loads the courses under the chosen profession.
                    getDataFirst(profession);
                    linearLayout.removeAllViews();
                    window.dismiss();
                } else if (!TextUtils.isEmpty(industry) && !TextUtils.isEmpty(profession)
                        && TextUtils.isEmpty(first)) {
                    parentId = "";
                    // Course pick: stores the pid and blanks second, third, module, section and
                    // knowledge point.
                    parentId = results.get(pop_item).getPid();
                    tv_first.setText(items.get(pop_item));
                    first = parentId;
                    tv_second.setText("请选择二级类目");
                    second = "";
                    tv_third.setText("请选择三级类目");
                    third = "";
                    tv_module.setText("请选择模块");
                    module = "";
                    tv_section.setText("请选择节");
                    section = "";
                    tv_kno_point.setText("请选择知识点");
                    kno_point = "";

                    // Confirming a course loads its second-level categories, and its modules with
                    // the course id as categoryId. Every level below the course is reset.
                    getDataSecond(first);
                    getDataModule(first);
                    linearLayout.removeAllViews();
                    window.dismiss();
                } else if (results == list_rsecond) {
                    // Second and third are known by the list they were opened with: module can be
                    // picked while they are still empty.
                    parentId = results.get(pop_item).getPid();
                    tv_second.setText(items.get(pop_item));
                    second = parentId;
                    tv_third.setText("请选择三级类目");
                    third = "";

                    // Loads the third-level categories under the new second-level id.
                    getDataThird(second);
                    linearLayout.removeAllViews();
                    window.dismiss();
                } else if (results == list_rthird) {
                    // Third-level pick: stores the pid and blanks module, section and knowledge
                    // point.
                    parentId = results.get(pop_item).getPid();
                    tv_third.setText(items.get(pop_item));
                    third = parentId;
                    tv_module.setText("请选择模块");
                    module = "";
                    tv_section.setText("请选择节");
                    section = "";
                    tv_kno_point.setText("请选择知识点");
                    kno_point = "";

                    // Opening this level emptied the modules; they are now those of the third
                    // level, which the section and knowledge-point requests send as categoryId.
                    getDataModule(third);
                    linearLayout.removeAllViews();
                    window.dismiss();
                } else if (!TextUtils.isEmpty(industry) && !TextUtils.isEmpty(profession)
                        && !TextUtils.isEmpty(first) && TextUtils.isEmpty(module)) {
                    categoryId = "";
                    // Reached once the three upper levels are set and the module is blank; the id
                    // comes from modules, which the module opener set to list_rmodule.
                    categoryId = modules.get(pop_item).getPid();
                    tv_module.setText(items.get(pop_item));
                    module = categoryId;
                    tv_section.setText("请选择节");
                    section = "";
                    tv_kno_point.setText("请选择知识点");
                    kno_point = "";

                    // Example: course chosen, third never chosen, module confirmed with id M, so
                    // the section request sends parentId M and an empty categoryId.
                    getDataSection(module, third);
                    linearLayout.removeAllViews();
                    window.dismiss();
                } else if (!TextUtils.isEmpty(industry) && !TextUtils.isEmpty(profession)
                        && !TextUtils.isEmpty(first) && !TextUtils.isEmpty(module)
                        && TextUtils.isEmpty(section)) {
                    categoryId = "";
                    // Section pick: its id comes from list_rsection, passed in as modules by the
                    // section opener.
                    categoryId = modules.get(pop_item).getPid();
                    tv_section.setText(items.get(pop_item));
                    section = categoryId;
                    tv_kno_point.setText("请选择知识点");
                    kno_point = "";

                    // Loads the knowledge points under the chosen section, sending third as
                    // categoryId just as the section request did.
                    getDataKnoPoint(section, third);
                    linearLayout.removeAllViews();
                    window.dismiss();
                } else if (!TextUtils.isEmpty(industry) && !TextUtils.isEmpty(profession)
                        && !TextUtils.isEmpty(first) && !TextUtils.isEmpty(module)
                        && !TextUtils.isEmpty(section) && TextUtils.isEmpty(kno_point)) {
                    categoryId = "";
                    // Unlike every other level, the stored value is the entry's knowledge code
                    // rather than its pid; it is what the search button sends as "knowledgeCode".
                    categoryId = modules.get(pop_item).getKnowledgeCode();
                    tv_kno_point.setText(items.get(pop_item));
                    kno_point = categoryId;

                    // The last level triggers no further request.
                    linearLayout.removeAllViews();
                    window.dismiss();
                }
            }
        });

        // Tapping the dimmed area closes the picker without writing a selection. Since onClick
        // already cleared this level's value and text, cancelling leaves the level unselected,
        // and every level below it is cleared as a confirm would.
        pop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked top-down so a cleared level cascades: for example, cancelling the
                // profession picker leaves profession blank, which blanks first, which blanks
                // second and module, which in turn blank third and section, and finally the
                // knowledge point. Industry keeps its value.
                if (TextUtils.isEmpty(industry)) {
                    tv_profession.setText("请选择专业");
                    profession = "";
                }
                if (TextUtils.isEmpty(profession)) {
                    tv_first.setText("请选择课程");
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
                // Cancelling closes the same way confirming does.
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });

    }

    /**
     * Returns true only when the latest picker was open and has just been dismissed; it returns
     * false when no picker was ever built or it is already closed. Unlike the in-picker close
     * paths, it leaves the container's views in place.
     */
    public boolean dismissPop() {
        if (window == null) {
            return false;
        } else {
            if (window.isShowing()) {
                window.dismiss();
                return true;
            } else {
                return false;
            }
        }
    }

}
