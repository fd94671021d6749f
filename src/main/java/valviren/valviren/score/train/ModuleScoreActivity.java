/*
 * Shows the module score entries for one course, class and total, loaded once per screen. onCreate
 * reads the three ids from the launching Intent, attaches an empty adapter and sends a request
 * whose reply arrives at uiHandler as message 1001. parseJson converts the JSON into
 * GetTotalDetial results, appends them to the shared list and asks the adapter to redraw.
 * MyAdapter reads that same list for every row.
 */
package valviren.valviren.score.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.bean.GetTotalDetial;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*模块得分分析*/
public class ModuleScoreActivity extends AppCompatActivity implements View.OnClickListener
{
    private ListView listView_module;
    private ImageView iv_brief_back;
    private MyAdapter adapter;
    /**
     * These defaults are overwritten in onCreate by getStringExtra, which returns null for any
     * extra the caller did not put.
     */
    private String courseId="";
    private String classId="";
    private String totalId="";
    /**
     * Shared between parseJson, which fills it, and MyAdapter, which reads it; it holds nothing
     * until the first successful reply.
     */
    private List<GetTotalDetial.Result> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_score);

        AppManager.getAppManager().addActivity(this);  //添加Activity到堆栈

        //上个页面传递的参数
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        classId = intent.getStringExtra("classId");
        totalId = intent.getStringExtra("totalId");

        listView_module= (ListView) findViewById(R.id.listView_module);
        iv_brief_back= (ImageView) findViewById(R.id.iv_brief_back);

        // The adapter must exist before the request is sent, because parseJson notifies it as soon
        // as data is added.
        initData();
        getData();

        iv_brief_back.setOnClickListener(this);
    }

    private void initData() {
        adapter = new MyAdapter();
        listView_module.setAdapter(adapter);
    }

    /*网路连接方法*/
    private void getData() {
        Map<String,Object> map=new HashMap<>();
        // Login values saved earlier; if none are stored, empty strings are sent.
        String token= SharedPrefsUtil.getValue(this,"token","");
        String acc= SharedPrefsUtil.getValue(this,"loginAccount","");
        map.put("userToken",token);
        map.put("loginAccount",acc);
        map.put("courseId",courseId);
        map.put("classId",classId);
        map.put("totalId",totalId);
        final String url= "https://m.school.example/service/teacher/Grades/getTotalDetial/0";
        // The reply is routed back to uiHandler with what = 1001, matching the single case
        // handleMessage handles.
        new MyInterfaceIml(this).requestData(uiHandler,1001,url,map);
    }

    /*处理网路信息的Handler*/
    Handler uiHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1001:
                    // The reply object is cast to JSONObject; a message carrying another type
                    // would throw here.
                    parseJson((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /*解析Json的方法*/
    public void parseJson(JSONObject obj) {
        Log.e("----GetTotalDetial", obj.toString());
        GetTotalDetial data= GsonUtil.GsonToBean(obj, GetTotalDetial.class);
        if (data == null) {
            return;
        }
        // Rows are added only when the result code is "0"; other codes are ignored and the list
        // keeps its current rows.
        if (data.getResultCode().equals("0")) {
            if (data.getResult() != null) {
                // Adds to whatever is already in the list; getData is only called from onCreate,
                // so the list starts empty.
                list.addAll(data.getResult());
                adapter.notifyDataSetChanged();
            }
        }
    }

    //自定义数据适配器
    private class MyAdapter extends BaseAdapter{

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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View recycling: a new row is inflated and its views found only once, then the holder
            // stored in the tag is reused.
            if (convertView==null){
                holder=new ViewHolder();
                convertView=View.inflate(ModuleScoreActivity.this, R.layout.module_score_item, null);
                holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_point= (TextView) convertView.findViewById(R.id.tv_point);
                holder.tv_score= (TextView) convertView.findViewById(R.id.tv_score);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            if(!TextUtils.isEmpty(list.get(position).getStr1())){
                holder.tv_name.setText(list.get(position).getStr1());
            }else{
                // Without this reset, a recycled row would keep the name from its previous
                // position.
                holder.tv_name.setText("");
            }
            if(!TextUtils.isEmpty(list.get(position).getStr2())){
                // The score text is wrapped in brackets, so "12" shows as "(12)"; empty or null
                // clears the field.
                holder.tv_score.setText("("+list.get(position).getStr2()+")");
            }else{
                holder.tv_score.setText("");
            }
            return convertView;
        }
    }
    private class ViewHolder{
        private TextView tv_name;
        private TextView tv_point;
        private TextView tv_score;
    }

    /*点击事件监听方法*/
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_brief_back:
                // Ends this activity so the user goes back to the previous screen.
                finish();
                break;
            default:
                break;
        }
    }
}
