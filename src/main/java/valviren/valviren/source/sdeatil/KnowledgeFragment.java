/*
 * Fetches a course's knowledge points and shows them as a flat list indented by depth. initView
 * builds the list and keeps the activity as mContext. initData posts the stored token and account
 * plus the courseId argument to url(), and the handler turns the reply into rows through
 * parseJson. url and parseJson are the two hooks a subclass overrides to reuse the same request
 * and list for another endpoint.
 */
package valviren.valviren.source.sdeatil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import valviren.valviren.R;
import valviren.valviren.base.BaseNewFragment;

import com.dalbetix.bean.KnowledgeBean;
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
 * 课程详情 - 知识点: 课程的知识点列表(三级, 逐级缩进)
 */
public class KnowledgeFragment extends BaseNewFragment {

    private ListView lv_knowledge;
    private Context mContext;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_knowledge, null);
        lv_knowledge = (ListView) view.findViewById(R.id.lv_knowledge);
        mContext = getActivity();
        return view;
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userToken", SharedPrefsUtil.getValue(mContext, "token", ""));
        map.put("loginAccount", SharedPrefsUtil.getValue(mContext, "loginAccount", ""));
        // getArguments() must carry a courseId string; without any arguments this line throws.
        map.put("courseId", getArguments().getString("courseId"));
        // mContext is set in initView, so this must run after it; 1001 is the what value the
        // handler matches.
        new MyInterfaceIml(mContext).requestData(mHandler, 1001, url(), map);
    }

    protected String url() {
        return HttpBaseUrl.courseKnowledgePont;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    List<String> names = parseJson((JSONObject) msg.obj);
                    // A null result from parseJson leaves the list as it was.
                    if (names != null) {
                        lv_knowledge.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
                    }
                    break;
            }
        }
    };

    /** 列表的每一行, 请求失败时为 null */
    protected List<String> parseJson(JSONObject obj) {
        KnowledgeBean data = GsonUtil.GsonToBean(obj, KnowledgeBean.class);
        if (data == null || !"0".equals(data.resultCode) || data.result == null) {
            return null;
        }
        // Only resultCode "0" with a result list reaches here. Each level adds four spaces: a
        // point A with child B and grandchild C yields the rows A, four spaces plus B, then eight
        // spaces plus C.
        List<String> names = new ArrayList<String>();
        for (KnowledgeBean.Result r : data.result) {
            names.add(r.name);
            if (r.list != null) {
                for (KnowledgeBean.KList k : r.list) {
                    names.add("    " + k.name);
                    if (k.list != null) {
                        for (KnowledgeBean.K2List k2 : k.list) {
                            names.add("        " + k2.name);
                        }
                    }
                }
            }
        }
        return names;
    }
}
