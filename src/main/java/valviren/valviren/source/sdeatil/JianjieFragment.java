/*
 * Shows a course's summary fields. initData reads courseId from the arguments, and getData posts
 * it with the stored token and login account to the course detail endpoint. The reply arrives on
 * mHandler as message 1002, which calls cancleProgress and then parseJson. parseJson fills the
 * text views through init_CourseDetial only when resultCode is "0" and result is present.
 */
package valviren.valviren.source.sdeatil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import valviren.valviren.R;
import valviren.valviren.base.BaseNewFragment;

import com.dalbetix.bean.CourseDetail;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JianjieFragment extends BaseNewFragment {

    private TextView tv_courseName;
    private TextView tv_courseTeacher;
    private TextView tv_courseNum;
    private TextView tv_examTypeName;
    private TextView tv_courseDescName;
    private Context mContext;
    String courseId;

    @Override
    public View initView() {
        View view= View.inflate(getActivity(), R.layout.fragment_jianjie,null);
        tv_courseName= (TextView) view.findViewById(R.id.tv_courseName);
        tv_courseTeacher= (TextView) view.findViewById(R.id.tv_courseTeacher);
        tv_courseNum= (TextView) view.findViewById(R.id.tv_courseNum);
        tv_examTypeName= (TextView) view.findViewById(R.id.tv_examTypeName);
        tv_courseDescName= (TextView) view.findViewById(R.id.tv_courseDescName);
        // getData reads mContext, so this assignment must happen before initData sends the
        // request.
        mContext=getActivity();
        return view;
    }

    @Override
    public void initData() {
        // The arguments bundle must carry courseId; it is read here and sent with the request.
        courseId= (String) getArguments().get("courseId");
        getData();
    }
    private void getData() {
        // Exceptions while building or sending the request are caught and printed, so a failure
        // leaves the fields with their layout text.
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            String token = SharedPrefsUtil.getValue(mContext, "token", "");
            String acc = SharedPrefsUtil.getValue(mContext, "loginAccount", "");
            map.put("userToken", token);
            map.put("loginAccount", acc);
            map.put("courseId", courseId);

            String url= "https://m.courses.example/service/student/course/getCourseDetail/0";
            new MyInterfaceIml(mContext).requestData(mHandler, 1002,url,map);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1002:
                    // cancleProgress runs before parsing, so the progress display ends even when
                    // resultCode is not "0".
                    cancleProgress();
                    parseJson((JSONObject)msg.obj);
                    break;
            }
        }
    };
    private void parseJson(JSONObject obj) {//显示
        // Logs the raw reply under the tag "tag" before it is converted.
        Log.d("tag",obj.toString());
        CourseDetail data= GsonUtil.GsonToBean(obj,CourseDetail.class);
        if (data.getResultCode().equals("0")){
            if (data.getResult()!=null){
                init_CourseDetial(data.getResult());
            }
        }
    }

    public void init_CourseDetial(CourseDetail.Result result) {
        // Each text is set only for a non-empty value, so missing data leaves the view's earlier
        // text.
        if (!TextUtils.isEmpty(result.getCourseName())){
            tv_courseName.setText(result.getCourseName());
        }
        if (!TextUtils.isEmpty(result.getCourseTeacher())){
            tv_courseTeacher.setText(result.getCourseTeacher());
        }
        if (!TextUtils.isEmpty(result.getExamType())){
            tv_examTypeName.setText(result.getExamType());
        }
        // Set without a check: the count's string form is followed by a fixed suffix, so 12
        // becomes "12" plus the suffix.
        tv_courseNum.setText(result.getCourseNum()+"个课次");
        if (!TextUtils.isEmpty(result.getCourseDesc())){
            tv_courseDescName.setText(result.getCourseDesc());
        }



    }
}
