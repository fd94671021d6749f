/*
 * Question-bank search form with three inputs: name text, a knowledge point chosen in
 * ZsdTreeActDialog, and a status picked from a bottom wheel popup. The search button opens
 * TestActivity with these values plus flag 1. The knowledge point comes back through
 * onActivityResult under request code 10000 and result code 2000, which stores its id in kid.
 * initData fills the parallel label and id lists, and the popup's confirm button maps the wheel
 * index onto both.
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

import com.dalbetix.utils.StringUtils;
import com.dalbetix.utils.WheelView.LoopView;
import com.dalbetix.utils.WheelView.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库
 */

public class FrgTk extends BaseNewFragment implements View.OnClickListener {

    private TextView tv_select,tv_zsd,tv_type;

    private EditText et_name;

    //显示弹出框
    private LinearLayout linearLayout;
    /**
     * Wheel labels. Index i pairs with the id at index i in mIdData.
     */
    private List<String> mNameData = new ArrayList<>();
    private List<String> mIdData = new ArrayList<>();

    private int pop_item;
    private PopupWindow window;

    /**
     * Status id sent as type. It starts as the first id in mIdData, matching the first label that
     * initSchoose shows.
     */
    private String morenId= "10080004";

    /**
     * Id of the chosen knowledge point. It stays null until a pick is returned, and it is sent
     * unchanged as knowledgeId.
     */
    String kid;

    @Override
    public View initView() {
        View view=View.inflate(getActivity(), R.layout.fragment_tk,null);
        tv_select= (TextView) view.findViewById(R.id.tv_select);
        tv_zsd= (TextView) view.findViewById(R.id.tv_zsd);
        tv_type= (TextView) view.findViewById(R.id.tv_type);

        tv_select.setOnClickListener(this);
        tv_zsd.setOnClickListener(this);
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
        mIdData.add("10080004");
        mIdData.add("10080002");
        mIdData.add("10080003");

        tv_type.setText("未定稿");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10000 with result 2000 is accepted; any other result leaves kid and the
        // label unchanged. An empty kname restores the prompt text instead of showing a blank
        // label.
        if(requestCode==10000&&resultCode==2000){
            kid=data.getStringExtra("kid");
            String kname=data.getStringExtra("kname");
            if(StringUtils.isStrEmpty(kname)){
                tv_zsd.setText("请选择知识点");
            }else {
                tv_zsd.setText(kname);
            }
            Log.d("van",kid);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //搜索
            case R.id.tv_select:
                // Carries name, knowledge point, status and flag 1. kid may still be null if no
                // point was picked.
                Intent intent=new Intent(getActivity(),TestActivity.class);
                intent.putExtra("name",et_name.getText().toString().trim());
                intent.putExtra("knowledgeId",kid);
                intent.putExtra("type",morenId);
                intent.putExtra("flag",1);
                getActivity().startActivity(intent);

                break;
            //类型
            case R.id.tv_type:
                // A new popup is built on every tap and stored in window, so the show call targets
                // that fresh popup.
                showPopwindowType(mNameData);
                window.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_zsd:
                Intent i=new Intent(getActivity(), ZsdTreeActDialog.class);
                // Started by the fragment itself, so the result comes back to this fragment's
                // onActivityResult under code 10000.
                startActivityForResult(i,10000);
                break;
        }
    }

    /**
     * 类型
     * 列表选择
     */
    public void showPopwindowType(final List<String> items) {

        // Builds a full-screen, non-focusable popup that touches outside it do not dismiss; only
        // the confirm button or pop_view closes it.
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
        // Matches setInitPosition(0), so confirming without scrolling selects the first label and
        // id.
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
                // mIdData must keep the same order as mNameData. For example, confirming index 1
                // shows the second label and sets morenId to 10080002.
                morenId=mIdData.get(pop_item);
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });
        pop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without changing tv_type or morenId, so the previous choice stays in
                // effect.
                linearLayout.removeAllViews();
                window.dismiss();
            }
        });

    }
}
