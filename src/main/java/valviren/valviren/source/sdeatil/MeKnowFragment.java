/*
 * Reuses the knowledge list's view, request parameters and handler, but points them at the course
 * resource endpoint and lists each lesson followed by its courseware names.
 */
package valviren.valviren.source.sdeatil;

import com.dalbetix.bean.MeSourceBean;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.HttpBaseUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程详情 - 个人资源: 课程各课次的课件列表
 */
public class MeKnowFragment extends KnowledgeFragment {

    @Override
    protected String url() {
        return HttpBaseUrl.courseResource;
    }

    @Override
    protected List<String> parseJson(JSONObject obj) {
        MeSourceBean data = GsonUtil.GsonToBean(obj, MeSourceBean.class);
        if (data == null || !"0".equals(data.resultCode) || data.result == null) {
            return null;
        }
        List<String> names = new ArrayList<String>();
        for (MeSourceBean.Result r : data.result) {
            // A lesson row joins its code and class name with a space, so code 3 and class X give
            // "3 X"; each courseware row follows it, four spaces in.
            names.add(r.courseNumCode + " " + r.className);
            if (r.coursewareBOList != null) {
                for (MeSourceBean.CoursewareBOList c : r.coursewareBOList) {
                    names.add("    " + c.coursewareName);
                }
            }
        }
        return names;
    }
}
