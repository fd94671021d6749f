/*
 * Shows the brief of one course session: place, date, hours, content and outcome. The host passes
 * the course, class and session ids through setData. When the view is built, getData sends them
 * with the stored token and account to the teaching info endpoint. The reply comes back on
 * uiHandler and goes through parseJson, which fills the text views on success or opens the login
 * flow when the server reports the user is not logged in.
 */
package valviren.valviren.teach.after;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import valviren.valviren.BaseFragment;
import valviren.valviren.R;

import com.dalbetix.bean.SelectTeachingConsequenctInfo;
import com.dalbetix.utils.GoLogin;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AfterBrifeFragment extends BaseFragment {

   private TextView tv_address;
    private TextView tv_courseDate;
    private TextView tv_courseHour;
    private TextView etv_content;
    private TextView etv_consequenct;
    private String courseId;
    private String classId;
    private String courseNum;
    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_after_brief, null);
        tv_address = (TextView)view.findViewById(R.id.tv_address);
        tv_courseDate = (TextView)view.findViewById(R.id.tv_courseDate);
        tv_courseHour = (TextView)view.findViewById(R.id.tv_courseHour);
        etv_content = (TextView)view.findViewById(R.id.etv_content);
        etv_consequenct = (TextView)view.findViewById(R.id.etv_consequenct);
        // The request is sent once per view creation, so setData must already have run, or null
        // ids go into the map.
        getData();
        return view;
    }
    public void setData(String courseId,String classId,String courseNum)
    {
        this.courseId = courseId;
        this.classId = classId;
        this.courseNum = courseNum;
    }
    public void getData()
    {
        Map<String,Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken",token);
        map.put("loginAccount",acc);
        map.put("courseId",courseId);
        map.put("classId",classId);
        map.put("courseNum",courseNum);
        String url = "https://m.api.example/service/teacher/teaching/selectTeachingConsequenctInfo/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler,1001,url,map);
    }
    /**
     * Bound to the looper of the thread that created the fragment; only what == 1001 is handled.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1001:
                    parseJson((JSONObject) msg.obj);
                    break;
            }
        }
    };
    public void parseJson(JSONObject obj)
    {
        Log.e("---SelectTeachingInfo",obj.toString());
        SelectTeachingConsequenctInfo data = GsonUtil.GsonToBean(obj,SelectTeachingConsequenctInfo.class);
        // A null bean, or any result code other than "0" or "-1", leaves the view unchanged; "-1"
        // leads to login only when the no-login code is "-99".
        if ( data != null){
            if ("0".equals(data.getResultCode())){
                if (data.getResult() != null){
                    init_data(data.getResult());
                }
            } else if ("-1".equals(data.getResultCode())){
                if ("-99".equals(data.getResultNoLoginCode())){
                    GoLogin goLogin = new GoLogin(getActivity());
                    goLogin.goLogin();
                }
            }
        }
    }
    /**
     * Each field is written only when it has a value, so the layout's default text stays in place
     * for missing ones.
     */
    public void init_data(SelectTeachingConsequenctInfo.Result result)
    {
        if (!TextUtils.isEmpty(result.getAddress())){
            tv_address.setText(result.getAddress());
        }
        if (!TextUtils.isEmpty(result.getCourseDate())){
            tv_courseDate.setText(result.getCourseDate());
        }
        // Zero hours counts as missing; a value such as 2 is shown as the text "2".
        if (result.getCourseHour() != 0){
            tv_courseHour.setText(result.getCourseHour()+"");
        }
        if (!TextUtils.isEmpty(result.getConsequenct())){
            etv_consequenct.setText(result.getConsequenct());
        }if (!TextUtils.isEmpty(result.getContent())){
            etv_content.setText(result.getContent());
        }
    }
}
