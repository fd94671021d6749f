/*
 * Provides a resource search form: a typed name plus a type picked from four fixed options,
 * launching CurSourceActivity with intFlag 1 and an empty knowledgeId. initSchoose fills parallel
 * lists of display names and type ids and sets tv_type to the first name. That first name matches
 * the initial morenId, so label and id agree before any pick. Tapping tv_type builds a wheel
 * popup, and confirming copies the chosen name into tv_type and the id at the same index into
 * morenId.
 */
package valviren.valviren.source;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import valviren.valviren.R;
import valviren.valviren.base.BaseNewFragment;

import com.dalbetix.utils.WheelView.LoopView;
import com.dalbetix.utils.WheelView.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class FrgYzy extends BaseNewFragment implements View.OnClickListener {

    private TextView tv_select;
    private PopupWindow window;
    private LinearLayout linearLayout;
    private EditText et_name;
    private TextView tv_type;
    /**
     * Display names; index i here pairs with index i of mIdData, so both lists must keep the same
     * order.
     */
    private List<String> mNameData = new ArrayList<>();
    private List<String> mIdData = new ArrayList<>();
    private int pop_item;
    /**
     * Type id sent with the query; its initial value equals mIdData.get(0), the id paired with
     * "pdf", so searching without touching the wheel uses the first type.
     */
    private String morenId = "10060003";


    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_yzy, null);
        tv_select = (TextView) view.findViewById(R.id.tv_select);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_select.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        et_name = (EditText) view.findViewById(R.id.et_name);
        return view;
    }

    @Override
    public void initData() {
        initSchoose();
    }

    private void initSchoose() {
        // Clearing first keeps a repeated initData from appending a second copy of every option.
        mNameData.clear();
        mIdData.clear();
        mNameData.add("pdf");
        mNameData.add("ppt");
        mNameData.add("mp4");
        mNameData.add("其他");

        mIdData.add("10060003");
        mIdData.add("10060001");
        mIdData.add("10060002");
        mIdData.add("10060004");
        // Label set to the first name so it matches the default morenId.
        tv_type.setText("pdf");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select://查询
                // Extras: the trimmed name (possibly empty), the selected type id, and intFlag 1;
                // FrgZlk starts the same activity with intFlag 0.
                Intent intent = new Intent(getActivity(), CurSourceActivity.class);
                intent.putExtra("name", et_name.getText().toString().trim());
                // This screen has no knowledge-point picker, so the id is always sent as an empty
                // string.
                intent.putExtra("knowledgeId", "");
                intent.putExtra("type", morenId);
                intent.putExtra("intFlag", 1);
                getActivity().startActivity(intent);
                break;

            case R.id.tv_type:
                // showPopwindowType assigns window, so it must run before showAtLocation.
                showPopwindowType(mNameData);
                window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
        }
    }


    //滚轮选择
    public void showPopwindowType(final List<String> names) {

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.popwindowlayout,
                null);
        window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        window.setFocusable(false);
        window.setOutsideTouchable(false);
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
        // Reset so that an immediate confirm picks index 0, matching the wheel's initial position.
        pop_item = 0;
        pop_loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.e("-----debug", "Item " + index);
                pop_item = index;
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same index in both lists; e.g. stopping the wheel at index 2 shows
                // "mp4" and sets morenId to "10060002".
                tv_type.setText(names.get(pop_item));
                morenId = mIdData.get(pop_item);
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });
        // Tapping pop_view closes the popup and keeps the previous type.
        pop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });

    }

}
