/*
 * Shows one question's details, fetched by the "pid" intent extra. onCreate binds the views,
 * configures the WebView, attaches an empty adapter and then starts the request. The response
 * reaches uiHandler as message 1001, and parseJson fills the header fields, the question body and
 * the option lists. The body is rendered as HTML in the WebView when it contains both "<" and ">",
 * with video width and height rewritten by match, and is shown as plain text otherwise.
 * list_option and option are parallel lists read by MyAdapter, so the adapter must exist before
 * the response arrives and be notified after both lists are filled.
 */
package valviren.valviren.source;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.bean.ViewQuestion;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.ExpandableTextview;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TestDetailActivity extends AppCompatActivity implements View.OnClickListener{

    private ListView listView;
    private ImageView iv_back;
    private TextView tv_knowledgeId,tv_questionType,tv_creater,tv_createTime,tv_difficulty,tv_correctOption;
    private RelativeLayout rl_content;
    private WebView webView;
    private WindowManager wm;
    private ExpandableTextview et_questionContent;
    private MyAdapter adapter;
    /**
     * Option texts in A-to-H order, skipping empty ones; the entry at each index pairs with the
     * label at the same index in option.
     */
    private List<String> list_option = new ArrayList<String>();
    /**
     * Letter labels such as "A." that match list_option index by index; both lists only grow, one
     * element each per non-empty option.
     */
    private List<String> option = new ArrayList<String>();
    /**
     * Question id from the "pid" extra, 0 when the extra is absent; it is sent as the request's
     * pid parameter.
     */
    private int pid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_detail);
        AppManager.getAppManager().addActivity(this);
        pid = getIntent().getIntExtra("pid",0);
        initView();
        setClick();
        // JavaScript, DOM storage and database storage are enabled so HTML question content that
        // relies on them can run inside the WebView.
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setDefaultTextEncodingName("UTF-8");//设置字符编码
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        // The adapter is attached before the request is sent, so the list starts empty and
        // parseJson only has to refresh it.
        initData();
        getData();
    }

    /**
     * 将html中video标签的指定属性值替换为value
     */
    public static String match(String source, String attr, String value) {
        // Finds each video tag in which attr is followed by a value and then whitespace, captures
        // that value, and replaces every occurrence of the text attr="captured" in source. For
        // example, with <video width="640" height="360" src=...>, attr "width" and value "540",
        // the capture is 640 and the text becomes width="540". Values written with single quotes
        // or no quotes are captured but left as they are, because the replacement searches only
        // for the double-quoted form.
        String reg = "<video[^<>]*?\\s" + attr + "=['\"]?(.*?)['\"]?\\s.*?>";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(source);
        while (m.find()) {
            String r = m.group(1);
            source = source.replaceAll(attr + "=\"" + r + "\"", attr + "=\"" + value + "\"");
        }
        return source;
    }

    /**
     * Keeps link navigation inside this WebView: the new URL is loaded into the same view, and
     * returning true stops the WebView from handling the URL itself.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            webView.loadUrl(url);//在当前的webview中跳转到新的url
            return true;
        }
    }

    private void setClick() {
        iv_back.setOnClickListener(this);
    }

    private void initData() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_test_detail);
        iv_back = (ImageView) findViewById(R.id.iv_test_detail_back);
        tv_knowledgeId = (TextView) findViewById(R.id.tv_knowledgeId);
        tv_questionType = (TextView) findViewById(R.id.tv_questionType);
        tv_creater = (TextView) findViewById(R.id.tv_creater);
        tv_createTime = (TextView) findViewById(R.id.tv_createTime);
        tv_difficulty = (TextView) findViewById(R.id.tv_difficulty);
        tv_correctOption = (TextView) findViewById(R.id.tv_correctOption);
        et_questionContent = (ExpandableTextview) findViewById(R.id.et_questionContent);
        webView = (WebView) findViewById(R.id.webView);
    }

    /**
     * Created on the main thread while the activity is constructed, so parseJson runs there. Only
     * what 1001 is handled, and its obj is cast to JSONObject, so the request must post that type.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    parseJson((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Builds the request from the stored token and login account (empty strings when nothing is
     * saved) plus pid, and asks MyInterfaceIml to post the answer to uiHandler with what 1001.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc );
        map.put("pid", pid);
        String url = "https://m.school.example/service/teacher/resource/viewQuestion/0";
        MyInterfaceIml myInterfaceIml = new MyInterfaceIml(this);
        myInterfaceIml.requestData(uiHandler, 1001, url, map);
    }

    // 解析具体的数据方法
    private void parseJson(JSONObject obj) {
        Log.d("van", obj.toString());
        ViewQuestion data = GsonUtil.GsonToBean(obj, ViewQuestion.class);
        // The views change only when the bean parses, resultCode is "0" and result is present; any
        // other response leaves the screen as it was first laid out.
        if (data != null && data.getResultCode().equals("0") && data.getResult() != null) {
            init_view(data.getResult());
            init_answer(data.getResult());
            // Refreshes the list only after init_answer has appended to both parallel lists.
            adapter.notifyDataSetChanged();
        }
    }

    private void init_view(ViewQuestion.Result result) {
        // The "flag" extra, default 1, selects the knowledge point's name; any other value shows
        // its id instead. Every field keeps its layout text when the server value is empty.
        if(getIntent().getIntExtra("flag",1)==1){
            if(!TextUtils.isEmpty(result.getKnowledgeCName())){
                tv_knowledgeId.setText(result.getKnowledgeCName());
            }
        }else{
            if(!TextUtils.isEmpty(result.getKnowledgeId())){
                tv_knowledgeId.setText(result.getKnowledgeId());
            }
        }
        if(!TextUtils.isEmpty(result.getQuestionType())){
            tv_questionType.setText(result.getQuestionType());
        }
        if(!TextUtils.isEmpty(result.getCreater())){
            tv_creater.setText(result.getCreater());
        }
        if(!TextUtils.isEmpty(result.getCreateTime())){
            tv_createTime.setText(result.getCreateTime());
        }
        if(!TextUtils.isEmpty(result.getDifficulty())){
            tv_difficulty.setText(result.getDifficulty());
        }

        if(!TextUtils.isEmpty(result.getQuestionContent())){
            wm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
            // Half the display width in pixels becomes the video width; for example, a 1080-pixel
            // display gives width="540". The height is fixed at 300.
            int width = wm.getDefaultDisplay().getWidth();
            width = width/2;
            // Content that contains both angle brackets is treated as HTML; the expandable text
            // view is hidden so that only one of the two views is visible.
            if (result.getQuestionContent().contains("<") && result.getQuestionContent().contains(">")) {
                et_questionContent.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                //先处理视频的宽度高度
                if (result.getQuestionContent().contains("width") && result.getQuestionContent().contains("height")) {
                    String html= match(result.getQuestionContent(), "width", width+"");
                    webView.loadDataWithBaseURL(null, match(html, "height", "300"), "text/html", "utf-8", null);
                } else {
                    webView.loadDataWithBaseURL(null, result.getQuestionContent(), "text/html", "utf-8", null);
                }

            } else {
                et_questionContent.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                et_questionContent.setText(result.getQuestionContent());
            }
        }
        if(!TextUtils.isEmpty(result.getCorrectOption())){
            tv_correctOption.setText(result.getCorrectOption());
        }
    }

    /**
     * Appends each non-empty option with its letter, so missing options close the gap: if B is
     * empty and C is set, C's text sits at index 1 with the label "C.". Nothing clears the lists,
     * so each call adds to what is already there.
     */
    private void init_answer(ViewQuestion.Result result) {
        if(!TextUtils.isEmpty(result.getOptionA())){
            list_option.add(result.getOptionA());
            option.add("A.");
        }
        if(!TextUtils.isEmpty(result.getOptionB())){
            list_option.add(result.getOptionB());
            option.add("B.");
        }
        if(!TextUtils.isEmpty(result.getOptionC())){
            list_option.add(result.getOptionC());
            option.add("C.");
        }
        if(!TextUtils.isEmpty(result.getOptionD())){
            list_option.add(result.getOptionD());
            option.add("D.");
        }
        if(!TextUtils.isEmpty(result.getOptionE())){
            list_option.add(result.getOptionE());
            option.add("E.");
        }
        if(!TextUtils.isEmpty(result.getOptionF())){
            list_option.add(result.getOptionF());
            option.add("F.");
        }
        if(!TextUtils.isEmpty(result.getOptionG())){
            list_option.add(result.getOptionG());
            option.add("G.");
        }
        if(!TextUtils.isEmpty(result.getOptionH())){
            list_option.add(result.getOptionH());
            option.add("H.");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_test_detail_back:
                finish();
                break;
        }
    }

    /**
     * Shows one row per list_option entry; getView reads option at the same position, which relies
     * on the two lists having equal length.
     */
    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return list_option.size();
        }
        @Override
        public Object getItem(int position) {
            return  list_option.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is passed in; the ViewHolder stored as
            // its tag avoids repeated findViewById calls when the view is reused.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(TestDetailActivity.this, R.layout.activity_test_detail_item,null);
                holder.tv_option = (TextView) convertView.findViewById(R.id.tv_test_detail_item_option);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_test_detail_item_content);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_option.setText(option.get(position));
            holder.tv_content.setText(list_option.get(position));
            return convertView;
        }
    }
    private class ViewHolder{
        private TextView tv_option,tv_content;
    }

}
