package valviren.valviren.source.sdeatil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import valviren.valviren.R;
import valviren.valviren.base.BaseNewFragment;

import com.dalbetix.bean.MeSourceBean;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.HttpBaseUrl;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课程详情 - 个人资源: 课程各课次的课件列表
 */
public class MeKnowFragment extends BaseNewFragment {

    private ListView lv_resource;
    private Context mContext;
    private List<String> names = new ArrayList<String>();

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_me_know, null);
        lv_resource = (ListView) view.findViewById(R.id.lv_resource);
        mContext = getActivity();
        return view;
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userToken", SharedPrefsUtil.getValue(mContext, "token", ""));
        map.put("loginAccount", SharedPrefsUtil.getValue(mContext, "loginAccount", ""));
        map.put("courseId", getArguments().getString("courseId"));
        new MyInterfaceIml(mContext).requestData(mHandler, 1001, HttpBaseUrl.courseResource, map);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    parseJson((JSONObject) msg.obj);
                    break;
            }
        }
    };

    private void parseJson(JSONObject obj) {
        MeSourceBean data = GsonUtil.GsonToBean(obj, MeSourceBean.class);
        if (data == null || !"0".equals(data.resultCode) || data.result == null) {
            return;
        }
        names.clear();
        for (MeSourceBean.Result r : data.result) {
            names.add(r.courseNumCode + " " + r.className);
            if (r.coursewareBOList != null) {
                for (MeSourceBean.CoursewareBOList c : r.coursewareBOList) {
                    names.add("    " + c.coursewareName);
                }
            }
        }
        lv_resource.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
    }
}
