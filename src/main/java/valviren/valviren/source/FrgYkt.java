/*
 * Provides a search form that lists categories fetched from the server and then opens SourceLstAct
 * for the chosen category and the typed course name. initData requests the categories under a
 * fixed parent id, and the reply comes back on uiHandler as message 1002. parseJsonProfession then
 * refills two parallel lists: the result objects and their display names. Tapping tv_zygw builds a
 * wheel popup over those lists, and confirming stores the picked item's pid in parentId and its
 * name in tv_zygw. tv_select launches the search only after that label no longer reads the prompt,
 * so a pick must come first.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.R;
import valviren.valviren.base.BaseNewFragment;

import com.dalbetix.bean.GetCategory;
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
 * 云课堂
 */
public class FrgYkt extends BaseNewFragment implements View.OnClickListener {


    /**
     * Opens the category wheel when tapped and shows the confirmed name afterwards; onClick
     * compares its text with the prompt to decide whether a search may start.
     */
    private TextView tv_zygw;
    private TextView tv_select;
    private EditText et_kc;
    /**
     * Built anew on every tv_zygw tap, and kept in a field so onClick and the popup's own click
     * handlers can show and dismiss the same instance.
     */
    private PopupWindow window;
    private LinearLayout linearLayout;
    private EditText et_zl;
    //专业岗位list
    private List<GetCategory.Result> list_rprofession = new ArrayList<>();
    /**
     * Pid of the last confirmed category, sent as the "category" extra; it stays null until the
     * wheel is confirmed once.
     */
    private String parentId;
    //专业岗位list
    private List<String> list_profession = new ArrayList<>();
    //滚轮当前选中项
    private int pop_item;
    private String profession = "";


    /**
     * Inflates fragment_ykt, binds the views and routes both tappable labels to this fragment's
     * onClick.
     */
    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_ykt, null);
        tv_zygw = (TextView) view.findViewById(R.id.tv_zygw);
        tv_select = (TextView) view.findViewById(R.id.tv_select);
        et_kc = (EditText) view.findViewById(R.id.et_kc);
        et_zl = (EditText) view.findViewById(R.id.et_zl);
        tv_zygw.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        // The request is asynchronous, so the category lists stay empty until message 1002 is
        // parsed; a tv_zygw tap before then only shows the empty-list toast.
        getDataProfession("1100010001");
    }

    //专业岗位列表解析数据
    Handler uiHandler = new Handler() {
        // Only message code 1002 is handled, and its obj is expected to be the category response
        // as a JSONObject; any other code is ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    parseJsonProfession((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**
     * 获取专业岗位数据
     */
    private void getDataProfession(String parentId) {
        // Token and account come from shared preferences with "" as the default, so a logged-out
        // user still sends both keys, just empty.
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        // A null or empty parentId leaves the key out of the request entirely.
        if (!TextUtils.isEmpty(parentId)) {
            map.put("parentId", parentId);
        }
        String url = "https://m.teachcloud.example/service/teacher/Comment/getCategory/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1002, url, map);
    }


    /**
     * Converts the reply into GetCategory and replaces both lists only when resultCode is "0" and
     * result is non-null; on any other reply the previous lists stay as they were. Example:
     * results A and B give list_profession [A.getDicName(), B.getDicName()] at the same indexes as
     * list_rprofession.
     */
    public void parseJsonProfession(JSONObject obj) {
        Log.e("van", obj.toString());
        GetCategory data = GsonUtil.GsonToBean(obj, GetCategory.class);
        if (data != null && data.getResultCode().equals("0")) {
            if (data.getResult() != null) {
                // Clearing before addAll makes a repeated reply replace the lists rather than
                // append duplicates, which keeps the two lists the same length.
                list_rprofession.clear();
                list_rprofession.addAll(data.getResult());

                list_profession.clear();
                for (int i = 0; i < list_rprofession.size(); i++) {
                    list_profession.add(list_rprofession.get(i).getDicName());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zygw:
                // An empty name list means no reply has been parsed or the category has no
                // children, so a toast is shown instead of an empty wheel.
                if (list_profession.size() > 0) {
                    showPopwindow(list_profession, list_rprofession);
                    // showPopwindow must run first, because it is what assigns window.
                    window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    Toast.makeText(getActivity(), "该目录下没有数据", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_select:
                // While the label still shows the prompt text, no category has been confirmed and
                // parentId would be null, so only a tip is shown.
                if (tv_zygw.getText().equals("请选择专业")) {
                    showTip("请选择专业");
                } else {
                    Intent intent = new Intent(getActivity(), SourceLstAct.class);
                    intent.putExtra("category", parentId);
                    // The course name is trimmed and may be empty.
                    intent.putExtra("courseName", et_kc.getText().toString().trim());
                    getActivity().startActivity(intent);
                }
                break;
        }
    }

    //滚轮选择
    private void showPopwindow(final List<String> names, final List<GetCategory.Result> list) {

        // Builds a full-screen popup holding a wheel of names. The wheel does not wrap around,
        // starts at index 0, and its confirm handler maps the wheel index back to the parallel
        // result list.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.popwindowlayout,
                null);

        window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // With focus and outside touches both disabled, and the popup covering the whole screen,
        // it closes only through the confirm and pop_view handlers below.
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        // ARGB colour: alpha 0xb0 (176 of 255, about 69%) over black, which dims the screen behind
        // the wheel.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_teach_pre);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);
        LoopView pop_loopview = (LoopView) view.findViewById(R.id.pop_loopview);
        View pop_view = view.findViewById(R.id.pop_view);

        // 设置初始位置
        pop_loopview.setViewPadding(350, 0, 350, 0);
        pop_loopview.setItems(names);
        pop_loopview.setTextSize(20);
        pop_loopview.setNotLoop();
        pop_loopview.setInitPosition(0);
        // Reset so that confirming without scrolling picks the first item, matching
        // setInitPosition(0).
        pop_item = 0;
        pop_loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.e("-----debug", "Item " + index);
                pop_item = index;
            }
        });
        // Posts the plain string event "popdiss" to the default EventBus each time the popup is
        // built, before it is shown.
        EventBus.getDefault().post("popdiss");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // names and list are the parallel lists passed in, so the same pop_item indexes
                // the display name and its result; e.g. index 1 sets parentId to the second
                // result's pid and the label to the second name.
                parentId = list.get(pop_item).getPid();
                tv_zygw.setText(names.get(pop_item));
                profession = parentId;
                // Empties ll_teach_pre in the popup's layout before the popup is dismissed.
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });

        // Tapping pop_view closes the popup without changing parentId or the label.
        pop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });
    }

}
