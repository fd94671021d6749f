/*
 * Plays the video whose address comes from the "url" extra in a MyViewoView that has a
 * MediaController attached. onStart and onResume each call play, and onPause saves the playback
 * position in intPositionWhenPause so that both can seek back to it; onResume then resets the
 * value to -1. The media callbacks only log errors, and the back icon finishes the activity.
 */
package valviren.valviren.source;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;

import valviren.valviren.R;

import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.MyViewoView;

public class ViewoViewActivity extends AppCompatActivity implements  MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnTouchListener, View.OnClickListener{

    private MyViewoView viewoView;
    private MediaController mediaController;
    private ProgressBar progressBar;
    /**
     * Playback position saved at pause; -1 means there is nothing to restore.
     */
    private int intPositionWhenPause = -1;
    /**
     * Address currently playing; an empty string means onStart and onResume do not start playback.
     */
    private String url_v = "";
    private ImageView iv_back;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewo_view);
        AppManager.getAppManager().addActivity(this);
        url_v = getIntent().getStringExtra("url");
        viewoView = (MyViewoView) findViewById(R.id.viewoView);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        mediaController = new MediaController(this);
        viewoView.setMediaController(mediaController);
        // show(0) keeps the controller on screen until hide is called, instead of letting it time
        // out.
        mediaController.show(0);
        // 播放完成回调
        viewoView.setOnCompletionListener(this);
        // 设置播放错误监听回调
        viewoView.setOnErrorListener(this);
        viewoView.setOnPreparedListener(this);
        //触摸监听
        viewoView.setOnTouchListener(this);

        iv_back.setOnClickListener(this);

    }

    /**
     * Ignores null. Otherwise it sets the URI, takes focus and starts playback, and keeps the
     * address in url_v so that later lifecycle restarts replay it.
     */
    public void play(String url) {
        if (url != null) {
            url_v = url;
            Uri uri = Uri.parse(url);
            viewoView.setVideoURI(uri);
            viewoView.requestFocus();
            viewoView.start();
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        if (!url_v.equals(""))
        {
            play(url_v);
            //恢复暂停的播放位置（onResume会再次播放，位置留给它再用一次）
            if (intPositionWhenPause >= 0)
            {
                viewoView.seekTo(intPositionWhenPause);
            }
        }
        viewoView.setFocusable(true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (!url_v.equals(""))
        {
            play(url_v);
            //恢复暂停的播放位置
            if (intPositionWhenPause >= 0)
            {
                viewoView.seekTo(intPositionWhenPause);
                // After this reset, a later resume that follows no new pause starts playback
                // without seeking.
                intPositionWhenPause = -1;
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        //记下暂停时的播放位置
        intPositionWhenPause = viewoView.getCurrentPosition();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (viewoView != null)
        {
            viewoView = null;
        }
    }

    /**
     * 当视频播放完毕的回调
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * 播放错误回调
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // what and extra are logged separately, and each switch has a default branch, so every
        // error writes exactly two log lines.
        switch (what) {

            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.e("text", "媒体服务器死机");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.e("text", "发生未知错误");
                break;
            default:
                Log.e("text", "onError " );
                break;

        }

        switch (extra) {

            case MediaPlayer.MEDIA_ERROR_IO:
                Log.e("text", "文件或网络相关的IO操作错误");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Log.e("text", "比特流编码标准或文件不符合相关规范");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Log.e("text", "比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Log.e("text", "操作超时");
                break;
            default:
                Log.e("text", "onError " );
                break;
        }

        // 返回false会触发 OnCompletionListener.onCompletion()
        return false;
    }

    /**
     * 媒体准备好播放时的回调
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    /**
     * 屏幕触摸事件的监听
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the view's own handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
