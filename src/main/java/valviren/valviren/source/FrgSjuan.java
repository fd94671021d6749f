/*
 * Paper search form: the user types a name and picks a status from a bottom wheel popup, and the
 * search button opens PaperSourceActivity with those values. initView binds the views, and
 * initData fills the parallel label and id lists and shows the first label. The popup's confirm
 * button copies the chosen wheel index into both the shown label and morenId.
 */
package valviren.valviren.source;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 我的试卷
 */

public class FrgSjuan extends BaseNewFragment implements View.OnClickListener {

    private TextView tv_select,tv_type;
    //显示弹出框
    private LinearLayout linearLayout;
    /**
     * Labels for the wheel. Index i here pairs with the id at index i in mIdData.
     */
    private List<String> mNameData = new ArrayList<>();
    private List<String> mIdData = new ArrayList<>();

    /**
     * Index currently under the wheel. It is reset to 0 each time the popup is built.
     */
    private int pop_item;
    private PopupWindow window;

    /**
     * Status id sent with a search. It starts as the first id in mIdData, so it agrees with the
     * first label that initSchoose shows.
     */
    private String morenId= "10110002";

    private EditText et_name;

    @Override
    public View initView() {
        View view=View.inflate(getActivity(), R.layout.fragment_sjuan,null);

        tv_select= (TextView) view.findViewById(R.id.tv_select);
        tv_type= (TextView) view.findViewById(R.id.tv_type);
        tv_select.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        et_name= (EditText) view.findViewById(R.id.et_name);
        return view;
    }

    @Override
    public void initData() {
        initSchoose();
    }

    private void initSchoose() {

        mNameData.clear();
        mIdData.clear();
        mNameData.add("未定稿");
        mNameData.add("已定稿");
        mNameData.add("停用");
        mIdData.add("10110002");
        mIdData.add("10110003");
        mIdData.add("10110006");

        tv_type.setText("未定稿");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //搜索
            case R.id.tv_select:
                Log.e("van",morenId);
                // From this screen knowledgeId is sent empty, and status carries the chosen id.
                Intent intent=new Intent(getActivity(),PaperSourceActivity.class);
                intent.putExtra("name",et_name.getText().toString().trim());
                intent.putExtra("knowledgeId","");
                intent.putExtra("status",morenId);
                getActivity().startActivity(intent);
                break;
            //试卷类型
            case R.id.tv_type:
                // A new popup is built on every tap and stored in window, so the show call below
                // targets that fresh popup.
                showPopwindowType(mNameData);
                window.showAtLocation(v, Gravity.BOTTOM, 0, 0);

                break;
        }
    }

    /**
     * 试卷类型
     * 列表选择
     */
    public void showPopwindowType(final List<String> items) {

        // Builds a full-screen, non-focusable popup that touches outside it do not dismiss; only
        // the confirm button or pop_view closes it. Example: scrolling to index 2 and confirming
        // shows the third label and sets morenId to mIdData.get(2).
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.popwindowlayout,null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(false);

        window.setOutsideTouchable(false);
        //设置背景半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_teach_pre);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_select_sure);
        LoopView pop_loopview = (LoopView) view.findViewById(R.id.pop_loopview);
        View pop_view = view.findViewById(R.id.pop_view);

        pop_loopview.setViewPadding(350,0,350,0);
        //设置数据
        pop_loopview.setItems(items);
        pop_loopview.setTextSize(20);
        pop_loopview.setNotLoop();
        //设置初始位置
        pop_loopview.setInitPosition(0);
        // Matches setInitPosition(0), so confirming without scrolling picks the first entry.
        pop_item=0;
        pop_loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.e("-----debug", "Item " + index);
                pop_item=index;
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_type.setText(items.get(pop_item));
                morenId=mIdData.get(pop_item);
                // Empties the popup's content container before dismissing it.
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
