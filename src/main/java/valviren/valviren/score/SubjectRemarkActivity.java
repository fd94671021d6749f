/*
 * Shows one graded question for review (its content as HTML in a WebView or as plain text), the
 * student's answer and an editable remark, and saves the remark to the server. onCreate reads pid
 * and the question fields from the Intent, sends a detail request keyed by pid, then sets up the
 * WebView and fills the views through init_data. Replies to the detail request and to the save
 * request both arrive through uiHandler, which tells them apart by message code. A save with
 * result code "0" opens ReviewActivity and closes this screen.
 */
package valviren.valviren.score;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.R;

import com.dalbetix.bean.FindGradesDetail;
import com.dalbetix.bean.Save;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 试题点评详情
 */

public class SubjectRemarkActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shown only when questionContent looks like HTML; MyWebViewClient keeps link clicks inside
     * this view.
     */
    private WebView wv_url;
    private TextView tv_content,tv_answer;
    private EditText et_comment;
    private TextView tv_save;
    private ImageView iv_brief_review_back;
    /**
     * Assigned in init_data, and only when questionContent is non-empty.
     */
    private WindowManager wm;
    /**
     * ID of the graded item taken from the Intent; the detail request sends it as gradesDetailId
     * and the save request sends it as pid.
     */
    private String pid;
    private String errorAnswers;
    private String questionContent;
    private String evaluateContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_remark);
        AppManager.getAppManager().addActivity(this);
        wv_url = (WebView) findViewById(R.id.wv_url);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_answer = (TextView) findViewById(R.id.tv_answer);
        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_save = (TextView) findViewById(R.id.tv_brief_review_save);
        iv_brief_review_back = (ImageView) findViewById(R.id.iv_brief_review_back);
        Intent intent = getIntent();
        pid = intent.getStringExtra("pid");
        errorAnswers = intent.getStringExtra("errorAnswers");
        questionContent = intent.getStringExtra("questionContent");
        evaluateContent = intent.getStringExtra("evaluateContent");
        // et_comment is looked up above before this call, so parseDetailJson can put an earlier
        // remark into it whenever the reply arrives.
        getDetailData();
        // webview设置
        WebSettings setting = wv_url.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        //启用数据库存储
        setting.setDatabaseEnabled(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setDefaultTextEncodingName("UTF-8");
        wv_url.setWebChromeClient(new WebChromeClient());
        // Without this client, a link tapped in the question HTML would not be handled by
        // shouldOverrideUrlLoading below.
        wv_url.setWebViewClient(new MyWebViewClient());
        init_data();
        tv_save.setOnClickListener(this);
        iv_brief_review_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen at once; save first asks for confirmation, and only the positive
        // button sends the request, while the null negative listener just dismisses the dialog.
        switch (v.getId()){
            case R.id.iv_brief_review_back://返回
                finish();
                break;
            case R.id.tv_brief_review_save://保存
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("确定保存点评内容");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getData();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
        }

    }

    //替换video标签的宽高属性值
    public static String match(String source, String attr, String value){
        // Captures the value of attr inside a video tag; the attribute must be followed by
        // whitespace. For example, on <video width="640" height="360" src="a.mp4"> with attr
        // "width" the group is 640. Each match runs up to the tag's closing >, so every video tag
        // yields at most one value.
        String reg = "<video[^<>]*?\\s"+ attr +"=['\"]?(.*?)['\"]?\\s.*?>";
        Matcher m = Pattern.compile(reg).matcher(source);
        while (m.find()) {
            String oldValue = m.group(1);
            // replaceAll works on the whole string, so every attr="oldValue" is rewritten,
            // including ones outside video tags. With value "540" the example becomes width="540".
            // Only the double-quoted form is replaced here.
            source = source.replaceAll(attr+"=\"" +oldValue+"\"", attr+"=\""+value+"\"");
        }
        return source;
    }

    public void init_data() {//初始化数据
        if (!TextUtils.isEmpty(questionContent)){
            wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            // Half the display width in pixels, e.g. a 1080-pixel-wide display gives 540.
            int width = wm.getDefaultDisplay().getWidth();
            width = width / 2;
            // Content is treated as HTML as soon as it contains both < and >.
            if (questionContent.contains("<") && questionContent.contains(">")) {//显示的是webview
                tv_content.setVisibility(View.GONE);
                wv_url.setVisibility(View.VISIBLE);
                if (questionContent.contains("width") && questionContent.contains("height")){
                    // The calls are nested, so the height replacement runs on HTML whose widths
                    // were already set to half the screen; height is always set to 300.
                    String html = match(match(questionContent,"width",width+""),"height","300");
                    wv_url.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                }else {
                    wv_url.loadDataWithBaseURL(null, questionContent, "text/html", "utf-8", null);
                }
            }else { //显示的是textView
                tv_content.setVisibility(View.VISIBLE);
                wv_url.setVisibility(View.GONE);
                tv_content.setText(questionContent);
            }
        }
        // A fixed placeholder is shown when the student gave no answer.
        if (!TextUtils.isEmpty(errorAnswers)){
            tv_answer.setText(errorAnswers);
        }else {
            tv_answer.setText("该生暂时未写答案");
        }
    }

    // 保存请求
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(SubjectRemarkActivity.this, "token", "");
        String acc = SharedPrefsUtil.getValue(SubjectRemarkActivity.this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("pid",pid);
        // The remark is sent exactly as typed, even if it is empty.
        map.put("content", et_comment.getText().toString());

        String url = "https://m.teaching-platform.example/service/teacher/Grades/playevaluate/save";
        // FIRST_TYPE makes uiHandler send the reply to parseJson.
        new MyInterfaceIml(SubjectRemarkActivity.this).requestData(uiHandler, FIRST_TYPE,
                url, map);
    }

    static final int FIRST_TYPE=1001;//保存
    static final int GET_DETAIL=1002;//获取详情
    /**
     * Both request types share this handler; msg.obj is cast to JSONObject for each code.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FIRST_TYPE:
                    parseJson((JSONObject) msg.obj);
                    break;
                case GET_DETAIL:
                    parseDetailJson((JSONObject) msg.obj);
                    break;
            }
        };
    };

    public void parseJson(JSONObject obj) {
        Log.e("--FindWorkList", obj.toString());
        Save data = GsonUtil.GsonToBean(obj, Save.class);
        if (data != null) {
            // Result code "0" leads to ReviewActivity and closes this screen, "-1" shows a failure
            // toast, and any other code does nothing.
            if (data.getResultCode().equals("0")){//保存成功
                Intent intent = new Intent(SubjectRemarkActivity.this, ReviewActivity.class);
                startActivity(intent);
                finish();
            }
            if (data.getResultCode().equals("-1")){//点评失败
                Toast.makeText(SubjectRemarkActivity.this,"修改点评失败",Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 详情请求
    private void getDetailData() {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(SubjectRemarkActivity.this, "token", "");
        String acc = SharedPrefsUtil.getValue(SubjectRemarkActivity.this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("gradesDetailId", pid);

        String url = "https://m.teaching-platform.example/service/teacher/Grades/findGradesDetail/0";
        new MyInterfaceIml(SubjectRemarkActivity.this).requestData(uiHandler, GET_DETAIL,
                url, map);
    }

    public void parseDetailJson(JSONObject obj) {
        Log.e("--FindGradesDetail", obj.toString());
        FindGradesDetail data = GsonUtil.GsonToBean(obj, FindGradesDetail.class);
        if (data != null) {
            // The field is filled only on success with a non-empty saved remark; in every other
            // case whatever is in et_comment stays.
            if (!TextUtils.isEmpty(data.getResultCode()) && data.getResultCode().equals("0")){
                if (data.getResult() != null && !TextUtils.isEmpty(data.getResult().getEvaluateContent())){
                    et_comment.setText(data.getResult().getEvaluateContent());
                }
            }
        }
    }

    // 链接在当前webView内打开
    private class MyWebViewClient extends WebViewClient {
        /**
         * Every link is loaded in the same WebView, and returning true stops the system from
         * opening it elsewhere.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            wv_url.loadUrl(url);
            return true;
        }
    }

}
