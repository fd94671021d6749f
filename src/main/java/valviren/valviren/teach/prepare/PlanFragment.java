/*
 * Shows one course's preparation plan and its courseware list. When the view is built, getData
 * posts the stored token and login account plus the course, class and course-number ids from
 * setData, and the reply comes back on uiHandler as message 1001. parseJson turns the JSON into a
 * SelectCourseBackUpInfo, and only when the result code is "0" and a result exists does init_data
 * fill the header text views and replace the shared list. MyAdapter draws that list, labelling
 * each row by its type code and wiring its button to a document viewer, an encrypted-video player
 * or a plain video view. setData must be called before the view is built, because getData reads
 * the three ids at that moment.
 */
package valviren.valviren.teach.prepare;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import valviren.valviren.BaseFragment;
import valviren.valviren.R;
import valviren.valviren.source.ViewoViewActivity;
import valviren.valviren.base.PDFAct;
import valviren.valviren.TxVideoAct;

import com.dalbetix.bean.SelectCourseBackUpInfo;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PlanFragment extends BaseFragment {
    private ListView listView;
    private MyAdapter adapter;
    /**
     * Backing list shared with MyAdapter. init_data refills this same list in place and then
     * notifies the adapter, so the adapter's reference never goes stale.
     */
    private List<SelectCourseBackUpInfo.Result.CoursewareList> list = new ArrayList<>();

    private TextView tv_courseTime;
    private TextView tv_teacherName;
    private TextView tv_planTime;
    private TextView tv_address;
    private TextView tv_countTime;
    private TextView tv_filishCountTime;
    private TextView tv_teachingContent;
    private TextView tv_teachingFromJKKS;
    private TextView tv_teachingFromSXKS;
    private TextView tv_teachingFromTLJX;
    private TextView tv_teachingFromLSYT;
    private TextView tv_teachingFromSCSJ;
    private TextView tv_teachingFromKZPX;
    private TextView tv_teachingFromKCKZ;
    private TextView tv_teachingFromQTKS;
    /**
     * Request ids supplied by setData. If setData was never called they stay null and are put into
     * the request map as null.
     */
    private String courseId;
    private String classId;
    private String courseNum;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_plan, null);
        listView = (ListView) view.findViewById(R.id.lv_pre_plan);
        tv_courseTime = (TextView) view.findViewById(R.id.tv_courseTime);
        tv_teacherName = (TextView) view.findViewById(R.id.tv_teacherName);
        tv_planTime = (TextView) view.findViewById(R.id.tv_planTime);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_countTime = (TextView) view.findViewById(R.id.tv_countTime);
        tv_filishCountTime = (TextView) view.findViewById(R.id.tv_filishCountTime);
        tv_teachingContent = (TextView) view.findViewById(R.id.tv_teachingContent);
        tv_teachingFromJKKS = (TextView) view.findViewById(R.id.tv_teachingFromJKKS);
        tv_teachingFromSXKS = (TextView) view.findViewById(R.id.tv_teachingFromSXKS);
        tv_teachingFromTLJX = (TextView) view.findViewById(R.id.tv_teachingFromTLJX);
        tv_teachingFromLSYT = (TextView) view.findViewById(R.id.tv_teachingFromLSYT);
        tv_teachingFromSCSJ = (TextView) view.findViewById(R.id.tv_teachingFromSCSJ);
        tv_teachingFromKZPX = (TextView) view.findViewById(R.id.tv_teachingFromKZPX);
        tv_teachingFromKCKZ = (TextView) view.findViewById(R.id.tv_teachingFromKCKZ);
        tv_teachingFromQTKS = (TextView) view.findViewById(R.id.tv_teachingFromQTKS);
        // The adapter must exist before any reply reaches init_data, which calls
        // notifyDataSetChanged on it; for that reason initData runs before getData.
        initData();
        getData();
        return view;
    }

    private void initData() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }


    /**
     * Called by the hosting screen before the view is created. A later call changes nothing until
     * getData runs again.
     */
    public void setData(String courseId, String classId, String courseNum) {
        this.courseId = courseId;
        this.classId = classId;
        this.courseNum = courseNum;
    }

    /**
     * Missing login values fall back to empty strings. The request goes through MyInterfaceIml
     * with uiHandler and what-code 1001, so the result arrives as a handler message rather than as
     * a return value.
     */
    public void getData() {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(),
                "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(),
                "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("courseId", courseId);
        map.put("classId", classId);
        map.put("courseNum", courseNum);


        String url = "https://m.course-service.example/service/teacher/teaching/selectCourseBackUpInfo/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler,
                1001, url, map);
    }

    /**
     * Only what == 1001 is handled, and msg.obj is cast to the response JSONObject. Messages with
     * any other code are ignored.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    parseJson((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**
     * The screen is left unchanged when the bean is null, when the result code is not "0", or when
     * there is no result.
     */
    public void parseJson(JSONObject obj) {
        Log.e("---courseInfo", obj.toString());
        SelectCourseBackUpInfo data = GsonUtil.GsonToBean(obj, SelectCourseBackUpInfo.class);
        if (data != null) {
            if (data.getResultCode().equals("0")) {
                if (data.getResult() != null) {
                    init_data(data.getResult());
                }
            }

        }
    }


    /**
     * Each view is set only when its value is non-empty. A null or empty field keeps whatever text
     * the view already shows instead of clearing it.
     */
    public void init_data(SelectCourseBackUpInfo.Result result) {
        if (!TextUtils.isEmpty(result.getCourseTime())) {
            tv_courseTime.setText(result.getCourseTime());
        }

        if (!TextUtils.isEmpty(result.getTeacherName())) {
            tv_teacherName.setText(result.getTeacherName());
        }
        if (!TextUtils.isEmpty(result.getPlanTime())) {
            tv_planTime.setText(result.getPlanTime());
        }
        if (!TextUtils.isEmpty(result.getAddress())) {
            tv_address.setText(result.getAddress());
        }
        if (!TextUtils.isEmpty(result.getCountTime())) {
            tv_countTime.setText(result.getCountTime());
        }


        if (!TextUtils.isEmpty(result.getFilishCountTime())) {
            tv_filishCountTime.setText(result.getFilishCountTime());
        }

        if (!TextUtils.isEmpty(result.getTeachingContent())) {
            tv_teachingContent.setText(result.getTeachingContent());
        }

        if (!TextUtils.isEmpty(result.getTeachingFromJKKS())) {
            tv_teachingFromJKKS.setText(result.getTeachingFromJKKS());
        }

        if (!TextUtils.isEmpty(result.getTeachingFromSXKS())) {
            tv_teachingFromSXKS.setText(result.getTeachingFromSXKS());
        }


        if (!TextUtils.isEmpty(result.getTeachingFromTLJX())) {
            tv_teachingFromTLJX.setText(result.getTeachingFromTLJX());
        }

        if (!TextUtils.isEmpty(result.getTeachingFromLSYT())) {
            tv_teachingFromLSYT.setText(result.getTeachingFromLSYT());
        }

        if (!TextUtils.isEmpty(result.getTeachingFromSCSJ())) {
            tv_teachingFromSCSJ.setText(result.getTeachingFromSCSJ());
        }

        if (!TextUtils.isEmpty(result.getTeachingFromKZPX())) {
            tv_teachingFromKZPX.setText(result.getTeachingFromKZPX());
        }

        if (!TextUtils.isEmpty(result.getTeachingFromKCKZ())) {
            tv_teachingFromKCKZ.setText(result.getTeachingFromKCKZ());
        }

        if (!TextUtils.isEmpty(result.getTeachingFromQTKS())) {
            tv_teachingFromQTKS.setText(result.getTeachingFromQTKS());
        }

        // A null courseware list keeps the previous rows. An empty list clears them, because clear
        // and addAll still run.
        if (result.getCoursewareList() != null) {
            list.clear();
            list.addAll(result.getCoursewareList());
            adapter.notifyDataSetChanged();

        }

    }


    /**
     * Rows are recycled through ViewHolder, so every per-row setting below has to be reapplied for
     * each position or the old item's values would remain.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // On first use a row inflates the item layout and caches its three views in the view's
            // tag. Recycled rows get them back through getTag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.fragment_arrange_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_pre_name);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_pre_type);
                holder.tv_arr = (TextView) convertView.findViewById(R.id.tv_pre_arr);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (!TextUtils.isEmpty(list.get(position).getCoursewareName())) {
                // A name longer than ten characters is cut short: a 15-character name shows its
                // first 11 characters followed by "...". A shorter name is shown whole, and a null
                // or empty name clears the text.
                if (list.get(position).getCoursewareName().length() > 10) {
                    String name = list.get(position).getCoursewareName().substring(0, 11);
                    holder.tv_name.setText(name + "...");
                } else {
                    holder.tv_name.setText(list.get(position).getCoursewareName());
                }


            } else {
                holder.tv_name.setText("");
            }

            // 复用的行: 去掉上一项的点击, 其他类型的课件不能打开
            holder.tv_arr.setOnClickListener(null);
            // The type code selects the type label, the button text and the button background.
            // Code 10060004 uses the alternate background shape.
            if (!TextUtils.isEmpty(list.get(position).getCoursewareType())) {
                if (list.get(position).getCoursewareType().equals("10060001")) {
                    holder.tv_type.setText("PPT");
                    holder.tv_arr.setText("预览");
                    holder.tv_arr.setBackgroundResource(R.drawable.course_item_title_shape);
                }
                if (list.get(position).getCoursewareType().equals("10060002")) {
                    holder.tv_type.setText("视频");
                    holder.tv_arr.setText("播放");
                    holder.tv_arr.setBackgroundResource(R.drawable.course_item_title_shape);
                }
                if (list.get(position).getCoursewareType().equals("10060003")) {
                    holder.tv_type.setText("PDF");
                    holder.tv_arr.setText("预览");
                    holder.tv_arr.setBackgroundResource(R.drawable.course_item_title_shape);
                }
                if (list.get(position).getCoursewareType().equals("10060004")) {
                    holder.tv_arr.setBackgroundResource(R.drawable.course_item_title_shape1);
                    holder.tv_type.setText("其他");
                    holder.tv_arr.setText("预览");
                }
                if (list.get(position).getCoursewareType().equals("10060005")) {
                    holder.tv_type.setText("WORD");
                    holder.tv_arr.setText("预览");
                    holder.tv_arr.setBackgroundResource(R.drawable.course_item_title_shape);
                }

                // PPT, PDF and WORD open in the document viewer, videos in a player
                if (list.get(position).getCoursewareType().equals("10060001") || list.get(position).getCoursewareType().equals("10060003") || list.get(position).getCoursewareType().equals("10060005")) {
                    // The listener reads list.get(position) when the click happens, so it opens
                    // whatever item holds that position at that moment. The URL is passed to
                    // PDFAct under the key coursewareUrl.
                    holder.tv_arr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), PDFAct.class);
                            intent.putExtra("coursewareUrl", list.get(position).getUrl());
                            startActivity(intent);

                        }
                    });

                } else if (list.get(position).getCoursewareType().equals("10060002")) {
                    holder.tv_arr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A video is sent to TxVideoAct by FileId only when isEncryption is
                            // "1" and a file id is present. Any other case, including a null flag,
                            // plays the plain URL in ViewoViewActivity.
                            if (list.get(position).getIsEncryption() != null && list.get(position).getIsEncryption().equals("1") && list.get(position).getEncryptionFileId() != null) {
                                Intent intent = new Intent(getActivity(), TxVideoAct.class);
                                intent.putExtra("FileId", list.get(position).getEncryptionFileId());
                                startActivity(intent);


                            } else {
                                Intent intent = new Intent(getActivity(), ViewoViewActivity.class);
                                intent.putExtra("url", list.get(position).getUrl());
                                startActivity(intent);
                            }
                        }
                    });
                }

            }
            return convertView;
        }
    }


    /**
     * Holds a row's name, type and button views so that recycled rows skip repeated findViewById
     * lookups.
     */
    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_type;
        private TextView tv_arr;
    }

}
