/*
 * Provides a data-library search form: a name, a knowledge point picked in ZsdTreeActDialog, and a
 * status from two fixed options, launching CurSourceActivity with intFlag 0. The status can be set
 * either through the inline singleChoose row or through a wheel popup on tv_type, and both write
 * morenId from the parallel id list. The knowledge point returns through onActivityResult as
 * request 1000 with result 2000. It sets kid, which the query sends as knowledgeId.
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

import com.dalbetix.utils.MultiLineChooseLayout;
import com.dalbetix.utils.StringUtils;
import com.dalbetix.utils.WheelView.LoopView;
import com.dalbetix.utils.WheelView.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料库
 */
public class FrgZlk extends BaseNewFragment implements View.OnClickListener {

    private TextView tv_select;
    private TextView tv_zsd;
    private PopupWindow window;
    private LinearLayout linearLayout;
    private EditText et_name;
    /**
     * Knowledge-point id from the picker; null until a matching result arrives, and passed as
     * knowledgeId in that state.
     */
    String kid;
    private TextView tv_type;
    private List<String> mNameData = new ArrayList<>();
    private List<String> mIdData = new ArrayList<>();
    private int pop_item;
    /**
     * Status id sent with the query; it starts equal to mIdData.get(0), the id paired with "已定稿".
     */
    private String morenId = "10090003";
    /**
     * Inline single-choice row listing the same status names as the wheel.
     */
    private MultiLineChooseLayout singleChoose;


    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_zlk, null);
        tv_select = (TextView) view.findViewById(R.id.tv_select);
        tv_zsd = (TextView) view.findViewById(R.id.tv_zsd);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_select.setOnClickListener(this);
        tv_zsd.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        et_name = (EditText) view.findViewById(R.id.et_name);
        singleChoose = (MultiLineChooseLayout) view.findViewById(R.id.singleChoose);
        return view;
    }

    @Override
    public void initData() {
        initSchoose();
    }

    private void initSchoose() {
        // Clearing first keeps a repeated initData from duplicating the options in both the lists
        // and singleChoose.
        mNameData.clear();
        mIdData.clear();
        mNameData.add("已定稿");
        mNameData.add("已停用");

        mIdData.add("10090003");
        mIdData.add("10090006");

        tv_type.setText("已定稿");

        singleChoose.setList(mNameData);
        singleChoose.setOnItemClickListener(new MultiLineChooseLayout.onItemClickListener() {
            @Override
            public void onItemClick(int position, String text) {
                Log.d("van", position + "--" + mIdData.get(position));
                // A tap at position 1 sets morenId to "10090006". Only morenId changes here, and
                // whichever of this row or the wheel confirm runs last decides the id sent.
                morenId = mIdData.get(position);
            }
        });

        // Highlights the first option, in line with the default morenId.
        singleChoose.setIndexItemSelected(0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the knowledge-point picker's request 1000, answered with result code 2000, is
        // handled; any other result leaves kid and the label unchanged.
        if (requestCode == 1000 && resultCode == 2000) {
            // kid is taken even when kname is empty, in which case the label falls back to the
            // prompt text.
            kid = data.getStringExtra("kid");
            String kname = data.getStringExtra("kname");
            if (StringUtils.isStrEmpty(kname)) {
                tv_zsd.setText("请选择知识点");
            } else {
                tv_zsd.setText(kname);
            }
            Log.d("van", kid);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select://查询
                Intent intent = new Intent(getActivity(), CurSourceActivity.class);
                intent.putExtra("name", et_name.getText().toString().trim());
                // kid may still be null here if no knowledge point was chosen.
                intent.putExtra("knowledgeId", kid);
                intent.putExtra("type", morenId);
                intent.putExtra("intFlag", 0);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_zsd:
                // Request code 1000 is the value onActivityResult checks for.
                Intent i = new Intent(getActivity(), ZsdTreeActDialog.class);
                startActivityForResult(i, 1000);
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
                // Same index in both lists: index 1 shows "已停用" and sets morenId to "10090006".
                tv_type.setText(names.get(pop_item));
                morenId = mIdData.get(pop_item);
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

}
