/*
 * Shows one graded item, either an image in a WebView or a video in a UniversalVideoView depending
 * on the URL's file extension, with its title and description, and lets the user load, edit and
 * save a brief review. onCreate reads the intent extras, looks up the views, sends the detail
 * request and then starts playback. Both network requests go through MyInterfaceIml with
 * uiHandler, which routes each reply by its what code (1001 for save, 1002 for detail) to the
 * matching parser. pid identifies the item in both requests, and a save with result code "0" opens
 * ReviewActivity and closes this screen.
 */
package valviren.valviren.score;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.R;

import com.dalbetix.bean.FindGradesDetail;
import com.dalbetix.bean.Save;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.MyViewoView;
import com.dalbetix.utils.SharedPrefsUtil;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 简要点评
 */
public class BriefReviewActivity extends AppCompatActivity implements View.OnClickListener, UniversalVideoView.VideoViewCallback {
    private ImageView iv_back;//返回按钮
    private TextView tv_save;//保存
    private WebView  wv_url;//Web视图，用于显示图片
    private EditText et_comment;//点评
    private TextView tv_title;//标题
    private String   title;//标题
    private TextView tv_videoContent;//视屏内容
    private String   videoContent;//视频内容
    private String   videoUrl;//视频路径
    private String   content;//简要点评
    /**
     * Read from the "pid" intent extra and defaulting to 0 when absent; sent as gradesDetailId in
     * the detail request and as pid in the save request.
     */
    private int      pid;


    UniversalMediaController mMediaController;
    UniversalVideoView       mVideoView;
    View                     mVideoLayout;
    /**
     * Read only by startVd, which seeks to it only when it is above zero.
     */
    private int mSeekPosition;
    /**
     * Height of the video area, computed from its laid-out width so the area keeps a 720:405
     * ratio.
     */
    private int cachedHeight;
    private MyViewoView vv_player;

    /**
     * Created in a field initializer, so it binds to the main thread's looper and both parsers run
     * on the UI thread; msg.obj must be a JSONObject, and what codes other than 1001 and 1002 are
     * ignored.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001://保存点评结果
                    parseJson((JSONObject) msg.obj);
                    break;
                case 1002://点评详情接口
                    parseDetailJson((JSONObject) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief_review);
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("videoUrl");
        title = intent.getStringExtra("title");
        pid = intent.getIntExtra("pid", 0);
        content = intent.getStringExtra("content");
        videoContent = intent.getStringExtra("videoContent");
        initView();
        setClick();
        // The reply arrives later through uiHandler; if it carries non-empty review text, that
        // text replaces whatever is in et_comment at that moment.
        getDetailData();

        tv_title.setText(title);
        if (!TextUtils.isEmpty(videoContent)) {
            tv_videoContent.setText(videoContent);
        }
        // Must run after initView, because it uses wv_url and mVideoLayout.
        play();

    }

    @Override
    public void onScaleChange( boolean isFullscreen) {
    }

    @Override
    public void onPause( MediaPlayer mediaPlayer) { // Video pause

    }

    @Override
    public void onStart( MediaPlayer mediaPlayer) { // Video start/resume to play

    }

    @Override
    public void onBufferingStart( MediaPlayer mediaPlayer) {// steam start loading

    }

    @Override
    public void onBufferingEnd( MediaPlayer mediaPlayer) {// steam end loading

    }

    @Override
    public void onPause() {
        wv_url.reload();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        wv_url.onResume();
    }

    @Override
    public void onDestroy() {
        // Guards the case where the activity is destroyed before initView assigned the WebView.
        if (wv_url != null) {
            wv_url.destroy();
        }
        super.onDestroy();
    }

    /**
     * 设置点击事件
     */
    private void setClick() {
        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_brief_review_back);
        tv_save = (TextView) findViewById(R.id.tv_brief_review_save);
        wv_url = (WebView) findViewById(R.id.wv_url);
        et_comment = (EditText) findViewById(R.id.et_comment);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_videoContent = (TextView) findViewById(R.id.tv_videoContent);
        vv_player = (MyViewoView) findViewById(R.id.vv_player);
        MediaController mediaController = new MediaController(this);
        vv_player.setMediaController(mediaController);
        // A timeout of 0 keeps this controller showing until it is hidden explicitly.
        mediaController.show(0);
        //设置获取到资源
        WebSettings setting = wv_url.getSettings();

        //支持javascript
        setting.setJavaScriptEnabled(true);
        // 扩大比例的缩放
        setting.setUseWideViewPort(true);
        //设置加载进来的页面自适应手机屏幕
        setting.setLoadWithOverviewMode(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置编码格式
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        mVideoLayout = findViewById(R.id.video_layout);
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        setVideoAreaSize();
        mVideoView.setVideoViewCallback(this);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion( MediaPlayer mp) {
                Log.d("van", "onCompletion ");

            }
        });
    }

    private void setVideoAreaSize() {
        // Posting defers the size calculation until after layout, when getWidth returns the real
        // width instead of 0. For example, width 720 gives height 405, and width 1080 gives
        // 1080*405/720 = 607.5, truncated to 607.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                // The path is assigned inside the posted runnable, so it runs after play() has
                // already called startVd during onCreate.
                mVideoView.setVideoPath(videoUrl);
                mVideoView.requestFocus();
            }
        });
    }

    /**
     * 播放资源
     */
    private void play() {
        // When the URL is null or empty, neither area's visibility is changed and nothing is
        // loaded.
        if (!TextUtils.isEmpty(videoUrl)) {
            // Takes the text after the last dot and lowercases it, so "clip/Photo.JPG" gives
            // "jpg". With no dot, lastIndexOf returns -1, the whole URL is compared and the video
            // branch is taken; a query string such as "a.png?v=1" gives "png?v=1" and also goes to
            // the video branch.
            String end = videoUrl.substring(videoUrl.lastIndexOf(".") + 1, videoUrl.length()).toLowerCase();
            if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
                playImg(videoUrl);
                mVideoLayout.setVisibility(View.GONE);
            } else {
                wv_url.setVisibility(View.GONE);
                mVideoLayout.setVisibility(View.VISIBLE);
                startVd();
            }
        }
    }

    private void startVd() {
        // A non-positive position starts playback from wherever the player currently is.
        if (mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
        mVideoView.start();
        // Clears the controller's title bar text.
        mMediaController.setTitle("");
    }


    /**
     * 播放视频
     *
     * @param url 视频路径
     */
    public void playVideo(String url) {
        // Plays through vv_player with the standard MediaController attached in initView, separate
        // from the mVideoView path used by play(); a null URL does nothing.
        if (url != null) {
            vv_player.setBackgroundDrawable(null);
            Uri uri = Uri.parse(url);
            vv_player.setVideoURI(uri);
            vv_player.requestFocus();
            vv_player.start();//开始播放
        }
    }

    /**
     * 播放图片
     *
     * @param url 图片路径
     */
    public void playImg(String url) {
        // Both clients are set before loadUrl so that links and redirects in the first page
        // already go through MyWebViewClient; a null URL does nothing.
        if (url != null) {
            wv_url.setWebChromeClient(new WebChromeClient());
            wv_url.setWebViewClient(new MyWebViewClient());
            wv_url.loadUrl(url);
        }
    }

    /**
     * WebView 如果点了网页链接，会自动在internet里打开，利用 WebViewClient  解决，如果没有这项功能，就一直会弹出程序选择框，用哪个程序打开网页
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Loads every requested URL into wv_url itself and returns true, so navigation never
         * leaves this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url) {
            wv_url.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onClick( View v) {
        switch (v.getId()) {
            case R.id.iv_brief_review_back:
                finish();
                break;
            case R.id.tv_brief_review_save:
                // Saving needs confirmation: getData runs only from the positive button, and the
                // null negative listener just dismisses the dialog.
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("确定保存点评内容");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog,  int which) {
                        getData();
                    }
                });
                builder.setNegativeButton("取消",null);
                builder.create().show();

                break;

        }
    }

    /**
     * 查询点评详情接口
     */
    private void getDetailData() {
        Map<String, Object> map = new HashMap();
        // Token and account come from shared preferences, with an empty string sent when either is
        // missing.
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("gradesDetailId", pid);
        String url = "https://m.school.example/service/teacher/Grades/findGradesDetail/0";
        // The reply is delivered to uiHandler with what 1002, which hands it to parseDetailJson.
        new MyInterfaceIml(this).requestData(uiHandler, 1002, url, map);
    }

    /**
     * 提交点评信息
     */
    private void getData() {
        Map<String, Object> map = new HashMap();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("pid", pid);
        // Read when the user confirms, so it may be an empty string if the field is blank.
        map.put("content", et_comment.getText().toString());
        String url = "https://m.school.example/service/teacher/Grades/playevaluate/save";
        // The reply is delivered to uiHandler with what 1001, which hands it to parseJson.
        new MyInterfaceIml(this).requestData(uiHandler, 1001, url, map);
    }

    /**
     * 解析保存点评的结果
     *
     * @param obj 请求的数据
     */
    public void parseJson( JSONObject obj) {
        Log.e("--FindWorkList", obj.toString());
        // A null bean makes this method do nothing.
        Save data = GsonUtil.GsonToBean(obj, Save.class);
        if (data != null) {
            // Code "0" opens the review list and finishes this screen, "-1" shows a failure toast,
            // and any other code is silently ignored.
            if (data.getResultCode().equals("0")) {
                Intent intent = new Intent(this, ReviewActivity.class);
                startActivity(intent);
                finish();
            }
            if (data.getResultCode().equals("-1")) {
                Toast.makeText(this, "修改点评失败", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * 解析点评详情
     */
    public void parseDetailJson( JSONObject obj) {
        Log.e("--FindGradesDetail", obj.toString());
        // The comment field is filled only when the code is "0" and the result has non-empty
        // evaluateContent; in every other case it keeps its current text.
        FindGradesDetail data = GsonUtil.GsonToBean(obj, FindGradesDetail.class);
        if (data != null) {
            if (!TextUtils.isEmpty(data.getResultCode())) {
                if (data.getResultCode().equals("0")) {
                    if (data.getResult() != null) {
                        if (!TextUtils.isEmpty(data.getResult().getEvaluateContent())) {
                            et_comment.setText(data.getResult().getEvaluateContent());
                        }
                    }
                }
            }
        }
    }

}
