/*
 * Shows the "about" page full screen. It loads a fixed address, mapped through
 * MyInterfaceIml.serverUrl, into a WebView with JavaScript and zoom on, and keeps links inside
 * that view. The activity registers itself with AppManager, and the back icon finishes it.
 */
package valviren.valviren.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import valviren.valviren.R;

import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.MyInterfaceIml;

/**
 * 关于
 *
 */

public class AboutActivity extends Activity implements View.OnClickListener {

    private ImageView iv_about_back;
    private WebView wv_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must follow requestWindowFeature: Android rejects window feature requests once content
        // has been set.
        setContentView(R.layout.activity_about);
        iv_about_back = (ImageView) findViewById(R.id.iv_about_back);
        wv_about = (WebView) findViewById(R.id.wv_about);
        wv_about.getSettings().setJavaScriptEnabled(true);
        String url = "https://m.service.example/html/teacher/about.html";
        wv_about.loadUrl(MyInterfaceIml.serverUrl(url));
        wv_about.setWebViewClient(new HelloWebViewClient());
        wv_about.getSettings().setSupportZoom(true);   // 设置出现缩放工具
        wv_about.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv_about.setWebChromeClient(new WebChromeClient());
        iv_about_back.setOnClickListener(this);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_about_back:
                finish();
                break;
        }
    }

    /**
     * Loads every clicked link in the same WebView and returns true, so no outside browser takes
     * over the navigation.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            wv_about.loadUrl(url);
            return true;
        }
    }
}
