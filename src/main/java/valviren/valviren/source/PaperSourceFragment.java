/*
 * Lets the user narrow a paper-source search through a five-level category cascade (industry,
 * profession, course directory, second and third category), an exam-type dictionary and a
 * free-text title, then opens PaperSourceActivity with the choices as Intent extras. Each level's
 * options come from a category request tagged with its own message code, and uiHandler routes the
 * reply to a parser that refills a parallel pair of lists: raw results and their display names.
 * Tapping a level opens a wheel popup, and confirming a pick stores that item's pid, which becomes
 * the parentId for fetching the next level. The selected-id strings double as state: a level opens
 * only once the level above is non-empty, and the confirm handler assigns the first level whose id
 * is still empty.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.BaseFragment;
import valviren.valviren.R;

import com.dalbetix.bean.GetCategory;
import com.dalbetix.bean.GetTextPaperList;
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
 * Clicks on every picker label and on the search label land in onClick. Both popup builders write
 * the same window and pop_item fields, so each new popup replaces the previous one in those
 * fields.
 */
public class PaperSourceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The most recently built popup, from either showPopwindow or showPopwindowType; dismissPop
     * and the confirm and backdrop listeners act on whatever this currently holds.
     */
    private PopupWindow window;
    private TextView tv_select, tv_industry, tv_profession, tv_first, tv_second,
            tv_third, tv_courseType;
    private EditText et_name; // 标题
    /**
     * Raw category results per level; index i lines up with index i of the matching name list
     * below, which is how a wheel position is turned back into a pid.
     */
    private List<GetCategory.Result> list_rindustry = new ArrayList<GetCategory.Result>();
    private List<GetCategory.Result> list_rprofession = new ArrayList<GetCategory.Result>();
    private List<GetCategory.Result> list_rfirst = new ArrayList<GetCategory.Result>();
    private List<GetCategory.Result> list_rsecond = new ArrayList<GetCategory.Result>();
    private List<GetCategory.Result> list_rthird = new ArrayList<GetCategory.Result>();
    /**
     * Exam-type dictionary entries; the type confirm reads dicCode from here by wheel index.
     */
    private List<SelectDictionarys.Result> list_dic = new ArrayList<SelectDictionarys.Result>();
    private List<GetTextPaperList.Result> list_courseList = new ArrayList<GetTextPaperList.Result>();

    /**
     * Display names shown in the wheels and checked for size before a popup opens; a level's list
     * is cleared when the level above is reopened, so it stays empty until a new parent is
     * confirmed and its fetch succeeds.
     */
    private List<String> list_industry = new ArrayList<String>();
    private List<String> list_profession = new ArrayList<String>();
    private List<String> list_first = new ArrayList<String>();
    private List<String> list_second = new ArrayList<String>();
    private List<String> list_third = new ArrayList<String>();
    private List<String> list_courseType = new ArrayList<String>();
    /**
     * Selected pid for each level and the chosen dicCode, with "" meaning nothing chosen; these
     * are the values sent as search extras.
     */
    private String industry = "", profession = "", first = "", second = "",
            third = "", dicCode = "";// 课程所属上级（行业），下级（专业），课程目录上级如下，
    private int start = 1;
    /**
     * parentId is a scratch slot each confirm handler writes before copying it into a level field;
     * name holds the title text captured at search time.
     */
    private String name, parentId;
    /**
     * Container inside the current popup, emptied whenever that popup is closed.
     */
    private LinearLayout linearLayout;
    /**
     * Wheel index of the current pick; reset to 0 per popup and updated by the wheel listener, so
     * confirming without scrolling takes the first entry.
     */
    private int pop_item;

    @Override
    public View initView() {
        // The two fetches at the end run asynchronously; until their replies are parsed the name
        // lists are empty and tapping industry or exam type only shows a toast.
        View view = View.inflate(getActivity(), R.layout.fragment_paper, null);
        tv_select = (TextView) view.findViewById(R.id.tv_paper_select);
        tv_industry = (TextView) view.findViewById(R.id.tv_industry);
        tv_profession = (TextView) view.findViewById(R.id.tv_profession);
        tv_first = (TextView) view.findViewById(R.id.tv_first);
        tv_second = (TextView) view.findViewById(R.id.tv_second);
        tv_third = (TextView) view.findViewById(R.id.tv_third);
        tv_courseType = (TextView) view.findViewById(R.id.tv_courseType);
        et_name = (EditText) view.findViewById(R.id.et_name);
        setClick();
        getDataIndustry("");// 行业
        getDataCourseType();// 考试类型
        return view;

    }

    private void setClick() {
        tv_select.setOnClickListener(this);
        tv_industry.setOnClickListener(this);
        tv_profession.setOnClickListener(this);
        tv_first.setOnClickListener(this);
        tv_second.setOnClickListener(this);
        tv_third.setOnClickListener(this);
        tv_courseType.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // For a cascade level the pattern is: require the parent id, blank this level's id and
        // label so the confirm handler will target it, clear the next level's names, open the
        // wheel, and reset every deeper level, since those choices depended on the old parent.
        switch (v.getId()) {
            // 试卷来源行业
            case R.id.tv_industry:
                // Industry has no parent, so only the option count is checked; the deeper levels
                // below are reset whether or not the popup opened.
                if (list_industry.size() > 0) {
                    list_profession.clear();// 清空下一级
                    industry = "";
                    tv_industry.setText("请选择行业");
                    showPopwindow(list_industry, list_rindustry);
                    window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else
                    Toast.makeText(getActivity(), "该目录下没有数据,请重新选择",
                            Toast.LENGTH_SHORT).show();
                // Example: with industry, profession and first all set, tapping industry blanks
                // all five ids, so a confirm writes industry and the reloaded profession list
                // becomes the next choice.
                tv_profession.setText("请选择专业");
                profession = "";
                tv_first.setText("请选择课程目录");
                first = "";
                tv_second.setText("请选择二级类目");
                second = "";
                tv_third.setText("请选择三级类目");
                third = "";
                break;
            // 试卷来源专业
            case R.id.tv_profession:
                // Profession's id is blanked even when it has no options, so the course-directory
                // tap then reports an empty parent until profession is chosen again.
                if (!TextUtils.isEmpty(industry)) {

                    profession = "";
                    tv_profession.setText("请选择专业");
                    if (list_profession.size() > 0) {
                        list_first.clear();// 清空下一级
                        showPopwindow(list_profession, list_rprofession);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else
                        Toast.makeText(getActivity(), "该目录下没有数据,请重新选择",
                                Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), "上一级不能为空",
                            Toast.LENGTH_SHORT).show();

                tv_first.setText("请选择课程目录");
                first = "";
                tv_second.setText("请选择二级类目");
                second = "";
                tv_third.setText("请选择三级类目");
                third = "";
                break;
            // 试卷来源课程目录
            case R.id.tv_first:
                // Here first is blanked only when options exist; with an empty list the previous
                // first stays set while second and third are still reset below.
                if (!TextUtils.isEmpty(profession)) {
                    if (list_first.size() > 0) {
                        list_second.clear();// 清空下一级
                        first = "";
                        tv_first.setText("请选择课程目录");
                        showPopwindow(list_first, list_rfirst);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else
                        Toast.makeText(getActivity(), "该目录下没有数据,请重新选择",
                                Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), "上一级不能为空",
                            Toast.LENGTH_SHORT).show();
                tv_second.setText("请选择二级类目");
                second = "";
                tv_third.setText("请选择三级类目");
                third = "";
                break;
            // 试卷来源二级类目
            case R.id.tv_second:
                if (!TextUtils.isEmpty(first)) {
                    second = "";
                    tv_second.setText("请选择二级类目");
                    if (list_second.size() > 0) {
                        list_third.clear();// 清空下一级
                        showPopwindow(list_second, list_rsecond);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else
                        Toast.makeText(getActivity(), "该目录下没有数据,请重新选择",
                                Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), "上一级不能为空",
                            Toast.LENGTH_SHORT).show();

                tv_third.setText("请选择三级类目");
                third = "";
                break;
            // 试卷来源三级类目
            case R.id.tv_third:
                // Third is the last level, so no list below it is cleared and its confirm starts
                // no further fetch.
                if (!TextUtils.isEmpty(second)) {
                    third = "";
                    tv_third.setText("请选择三级类目");
                    if (list_third.size() > 0) {
                        showPopwindow(list_third, list_rthird);
                        window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    } else
                        Toast.makeText(getActivity(), "该目录下没有数据,请重新选择",
                                Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getActivity(), "上一级不能为空",
                            Toast.LENGTH_SHORT).show();
                break;
            // 考试类型
            case R.id.tv_courseType:
                // Exam type sits outside the cascade and touches only dicCode; blanking it here
                // has no effect on the category levels.
                if (list_courseType.size() > 0) {
                    dicCode = "";
                    tv_courseType.setText("请选择试卷类型");
                    showPopwindowType(list_courseType);
                    window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else
                    Toast.makeText(getActivity(), "该目录下没有数据,请重新选择",
                            Toast.LENGTH_SHORT).show();
                break;
            // 搜索
            case R.id.tv_paper_select:
                // The extras carry the stored pids and dicCode, not the labels; any level left
                // unchosen is sent as an empty string, and the title is passed as typed.
                name = et_name.getText().toString();
                Intent intent = new Intent(getActivity(),
                        PaperSourceActivity.class);
                intent.putExtra("industry", industry);
                intent.putExtra("profession", profession);
                intent.putExtra("first", first);
                intent.putExtra("second", second);
                intent.putExtra("third", third);
                intent.putExtra("dicCode", dicCode);
                intent.putExtra("name", name);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Top-level load: initView passes "", so no parentId is put in the map and the request carries
     * only the token and login account.
     */
    private void getDataIndustry(String parentId) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Credentials come from shared preferences; a missing value is sent as the empty default.
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        if (!TextUtils.isEmpty(parentId))
            map.put("parentId", parentId);
        String url = "https://m.cloudclass.example/service/teacher/Comment/getCategory/0";

        // The tag 1001 matches the uiHandler case that feeds parseJsonIndustry.
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1001, url, map);
    }

    /**
     * Same request as getDataIndustry with the confirmed industry pid as parentId; only the tag
     * 1002 differs, routing the reply to the profession lists.
     */
    private void getDataProfession(String parentId) {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        if (!TextUtils.isEmpty(parentId))
            map.put("parentId", parentId);
        String url = "https://m.cloudclass.example/service/teacher/Comment/getCategory/0";

        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1002, url, map);
    }

    /**
     * Tag 1003 routes the reply to the course-directory lists; parentId is the confirmed
     * profession pid.
     */
    private void getDataFirst(String parentId) {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        if (!TextUtils.isEmpty(parentId))
            map.put("parentId", parentId);
        String url = "https://m.cloudclass.example/service/teacher/Comment/getCategory/0";

        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1003, url, map);
    }

    /**
     * Tag 1004 routes the reply to the second-level lists; parentId is the confirmed first pid.
     */
    private void getDataSecond(String parentId) {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        if (!TextUtils.isEmpty(parentId))
            map.put("parentId", parentId);
        String url = "https://m.cloudclass.example/service/teacher/Comment/getCategory/0";

        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1004, url, map);
    }

    /**
     * Tag 1005 routes the reply to the third-level lists; parentId is the confirmed second pid.
     */
    private void getDataThird(String parentId) {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        if (!TextUtils.isEmpty(parentId))
            map.put("parentId", parentId);
        String url = "https://m.cloudclass.example/service/teacher/Comment/getCategory/0";

        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1005, url, map);
    }

    // 获取考试类型
    private void getDataCourseType() {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        // This dicType value is a request field, separate from the message tag 1001 used for
        // industries.
        map.put("dicType", "1001");
        String url = "https://m.cloudclass.example/service/teacher/Comment/selectDictionarys/0";

        // Tag 1006 routes the reply to parseJsonCourseType.
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1006, url, map);
    }

    /**
     * Created without a Looper argument, so it attaches to the Looper of the thread that
     * constructs the fragment; each case maps a request tag to the parser that owns that level's
     * lists, and unknown tags are ignored.
     */
    Handler uiHandler = new Handler() {
        @Override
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
                    parseJsonCourseType((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**
     * Replaces both industry lists only when the reply parses, resultCode is "0" and result is
     * non-null; any other reply leaves the previous entries in place.
     */
    public void parseJsonIndustry(JSONObject obj) {
        Log.e("--GetCategory--", obj.toString());
        GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
        if (data != null && data.getResultCode().equals("0")) {
            if (data.getResult() != null) {
                list_rindustry.clear();
                list_rindustry.addAll(data.getResult());
                list_industry.clear();
                // Names are copied in result order so wheel index i maps to list_rindustry.get(i).
                for (int i = 0; i < list_rindustry.size(); i++) {
                    list_industry.add(list_rindustry.get(i).getDicName());
                }
            }
        }
    }

    /**
     * Same update for profession. Because tapping industry cleared list_profession, a rejected
     * reply here leaves it empty and the profession tap then reports no data.
     */
    public void parseJsonProfession(JSONObject obj) {
        Log.e("--GetCategory--", obj.toString());
        GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
        if (data != null && data.getResultCode().equals("0")) {
            if (data.getResult() != null) {
                list_rprofession.clear();
                list_rprofession.addAll(data.getResult());
                list_profession.clear();
                for (int i = 0; i < list_rprofession.size(); i++) {
                    list_profession.add(list_rprofession.get(i).getDicName());
                }
            }
        }
    }

    /**
     * Same update for the course-directory lists, driven by the profession confirm.
     */
    public void parseJsonProfirst(JSONObject obj) {
        Log.e("--GetCategory--", obj.toString());
        GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
        if (data != null && data.getResultCode().equals("0")) {
            if (data.getResult() != null) {
                list_rfirst.clear();
                list_rfirst.addAll(data.getResult());
                list_first.clear();
                for (int i = 0; i < list_rfirst.size(); i++) {
                    list_first.add(list_rfirst.get(i).getDicName());
                }
            }
        }
    }

    /**
     * Same update for the second-level lists, driven by the first confirm.
     */
    public void parseJsonSecond(JSONObject obj) {
        Log.e("--GetCategory--", obj.toString());
        GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
        if (data != null && data.getResultCode().equals("0")) {
            if (data.getResult() != null) {
                list_rsecond.clear();
                list_rsecond.addAll(data.getResult());
                list_second.clear();
                for (int i = 0; i < list_rsecond.size(); i++) {
                    list_second.add(list_rsecond.get(i).getDicName());
                }
            }
        }
    }

    /**
     * Same update for the third-level lists, driven by the second confirm.
     */
    public void parseJsonThird(JSONObject obj) {
        Log.e("--GetCategory--", obj.toString());
        GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
        if (data != null && data.getResultCode().equals("0")) {
            if (data.getResult() != null) {
                list_rthird.clear();
                list_rthird.addAll(data.getResult());
                list_third.clear();
                for (int i = 0; i < list_rthird.size(); i++) {
                    list_third.add(list_rthird.get(i).getDicName());
                }
            }
        }
    }

    /**
     * Filled once from initView; list_dic is what the type confirm indexes, so it must stay
     * aligned with list_courseType.
     */
    public void parseJsonCourseType(JSONObject obj) {
        Log.e("--SelectDictionarys--", obj.toString());
        SelectDictionarys data = GsonUtil.GsonToBean(obj,
                SelectDictionarys.class);
        if (data != null && data.getResultCode().equals("0")) {
            if (data.getResult() != null) {
                list_dic.clear();
                list_dic.addAll(data.getResult());
                list_courseType.clear();
                for (int i = 0; i < list_dic.size(); i++) {
                    list_courseType.add(list_dic.get(i).getDicName());
                }
            }
        }
    }

    /**
     * Builds a fresh full-screen wheel popup over names; list must be the raw results parallel to
     * names, since confirm maps the wheel index through it to a pid. The caller shows the window.
     */
    private void showPopwindow(final List<String> names,
                               final List<GetCategory.Result> list) {
        View view = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindowlayout, null);
        window = new PopupWindow(view, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // Not focusable and not outside-touchable, so closing goes through the confirm button, the
        // pop_view backdrop tap or dismissPop.
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);

        linearLayout = (LinearLayout) view.findViewById(R.id.ll_teach_pre);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);
        LoopView pop_loopview = (LoopView) view.findViewById(R.id.pop_loopview);
        View pop_view = view.findViewById(R.id.pop_view);

        pop_loopview.setViewPadding(350, 0, 350, 0);
        pop_loopview.setItems(names);
        pop_loopview.setTextSize(20);
        pop_loopview.setNotLoop(); // 设置不循环滚动
        pop_loopview.setInitPosition(0); // 设置开始位置
        // Reset so an index left over from a previous, longer list cannot point past the end of
        // this one.
        pop_item = 0;
        pop_loopview.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                Log.e("-----debug", "Item " + index);
                pop_item = index;
            }
        });
        // Posted as a String event on the default EventBus each time a popup is built; subscribers
        // to String events receive it.
        EventBus.getDefault().post("popdiss");
        tv_sure.setOnClickListener(new View.OnClickListener() { // 确定

                    @Override
                    public void onClick(View v) {
                        // The level to assign is chosen by the first empty id, not by which label
                        // was tapped; onClick blanks the tapped level first and deeper levels are
                        // already empty. Example: industry and profession set, first blanked by a
                        // course-directory tap, so this chain lands on first, stores the pid and
                        // fetches second.
                        if (TextUtils.isEmpty(industry)) {
                            parentId = "";
                            parentId = list.get(pop_item).getPid();
                            tv_industry.setText(names.get(pop_item));
                            industry = parentId;
                            // Fetching with the new pid refills the next level's lists before that
                            // level is tapped.
                            getDataProfession(industry);
                            linearLayout.removeAllViews();
                            window.dismiss();
                        } else if (TextUtils.isEmpty(profession)) {
                            parentId = "";
                            parentId = list.get(pop_item).getPid();
                            tv_profession.setText(names.get(pop_item));
                            profession = parentId;
                            getDataFirst(profession);
                            linearLayout.removeAllViews();
                            window.dismiss();
                        } else if (TextUtils.isEmpty(first)) {
                            parentId = "";
                            parentId = list.get(pop_item).getPid();
                            tv_first.setText(names.get(pop_item));
                            first = parentId;
                            getDataSecond(first);
                            linearLayout.removeAllViews();
                            window.dismiss();
                        } else if (TextUtils.isEmpty(second)) {
                            parentId = "";
                            parentId = list.get(pop_item).getPid();
                            tv_second.setText(names.get(pop_item));
                            second = parentId;
                            getDataThird(second);
                            linearLayout.removeAllViews();
                            window.dismiss();
                        } else if (TextUtils.isEmpty(third)) {
                            parentId = "";
                            parentId = list.get(pop_item).getPid();
                            // The last level stores its pid without fetching anything further.
                            third = parentId;
                            tv_third.setText(names.get(pop_item));
                            linearLayout.removeAllViews();
                            window.dismiss();
                        }
                    }
                });
        // Tapping the backdrop closes without changing any id, so a level blanked by onClick stays
        // empty.
        pop_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });
    }

    /**
     * Same popup for exam types; confirm reads dicCode from list_dic by wheel index rather than
     * from a passed list, so names must be list_courseType.
     */
    public void showPopwindowType(final List<String> names) {
        View view = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindowlayout, null);
        window = new PopupWindow(view, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);

        linearLayout = (LinearLayout) view.findViewById(R.id.ll_teach_pre);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);
        LoopView pop_loopview = (LoopView) view.findViewById(R.id.pop_loopview);
        View pop_view = view.findViewById(R.id.pop_view);

        pop_loopview.setViewPadding(350, 0, 350, 0);
        pop_loopview.setItems(names);
        pop_loopview.setTextSize(20);
        pop_loopview.setNotLoop(); // 设置不循环滚动
        pop_loopview.setInitPosition(0); // 设置开始位置
        pop_item = 0;
        pop_loopview.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                Log.e("-----debug", "Item " + index);
                pop_item = index;
            }
        });
        EventBus.getDefault().post("popdiss");
        tv_sure.setOnClickListener(new View.OnClickListener() { // 确定

                    @Override
                    public void onClick(View v) {
                        parentId = "";
                        parentId = list_dic.get(pop_item).getDicCode();
                        dicCode = parentId;
                        tv_courseType.setText(names.get(pop_item));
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
     * Returns true only when a popup exists and was showing, after closing it; with no popup built
     * yet or one already closed it returns false, letting a caller tell whether anything was
     * dismissed.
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
