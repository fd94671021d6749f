/*
 * Plays an on-demand video, identified by the intent extra "FileId", through TXVodPlayer drawing
 * into a TXCloudVideoView. onCreate finds the views and then starts playback. The back icon
 * finishes the activity. The play button flips the requested orientation between landscape and
 * portrait and resizes the rl_vv container. onDestroy stops playback and then releases the view.
 */
package valviren.valviren;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TxVideoAct extends Activity implements View.OnClickListener {
    ImageView btn_play, iv_play_back;
    TXCloudVideoView mView;
    TXVodPlayer mVodPlayer;
    private RelativeLayout rl_vv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txcloud_videoview);
        initView();
        initdata();
    }

    public void initView() {
        mView = (TXCloudVideoView) findViewById(R.id.video_view);
        iv_play_back = (ImageView) findViewById(R.id.iv_play_back);
        iv_play_back.setOnClickListener(this);
        btn_play = (ImageView) findViewById(R.id.btn_play);
        rl_vv = (RelativeLayout) findViewById(R.id.rl_vv);
        rl_vv.setVisibility(View.VISIBLE);
        btn_play.setOnClickListener(this);
    }


    public void initdata() {
        //点播的fileId
        String fileId = getIntent().getStringExtra("FileId");
        mVodPlayer = new TXVodPlayer(this);
        // The player is bound to its view before startPlay so that playback has somewhere to draw.
        mVodPlayer.setPlayerView(mView);
        TXPlayerAuthBuilder authBuilder = new TXPlayerAuthBuilder();
        //点播的appId
        authBuilder.setAppId(0);
        authBuilder.setFileId(fileId);
        mVodPlayer.startPlay(authBuilder);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the view's own onDestroy releases it.
        mVodPlayer.stopPlay(true);
        mView.onDestroy();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_play_back) {
            finish();
        }else if(view.getId()==R.id.btn_play){
            // The check uses the requested orientation, not the current one. Any value other than
            // landscape, including the initial unrequested state, switches to landscape.
            if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                changeLandScape();
            }else{
                changeVertical();
            }
        }
    }

    private void changeVertical() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        // 转屏在之后才生效，竖屏宽取屏幕的短边
        int width=Math.min(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_vv.getLayoutParams();
        layoutParams.height=400;
        layoutParams.width=width;
        rl_vv.setLayoutParams(layoutParams);
    }

    private void changeLandScape(){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_vv.getLayoutParams();
        // 转屏在之后才生效，横屏宽取屏幕的长边，高取短边
        int width=Math.max(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        int height=Math.min(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        layoutParams.height=height-40;
        layoutParams.width=width;
        rl_vv.setLayoutParams(layoutParams);
    }

}
