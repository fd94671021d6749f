/*
 * Shows one page of a generated courseware preview in a WebView. The owner must call setData
 * before the view is created, because onCreateView immediately calls getData, which sends pid and
 * currentCount as imgNum. The reply arrives on uiHandler as message 1007, and parseJson loads the
 * returned address into the WebView. HelloWebViewClient keeps every later navigation inside the
 * same WebView.
 */
package valviren.valviren.source;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import valviren.valviren.R;

import com.dalbetix.bean.PreviewCourseware;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 生成课件的预览
 */
public class LookCoursewareFragment extends Fragment {

    private WebView webView;
    //1 当前第一张 2 当前第二张
    private int currentCount;
    private int totalCount;
    /**
     * Courseware id sent as "pid" in the preview request; null unless setData ran first.
     */
    private String pid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_look_courseware, null);
        webView = (WebView) view.findViewById(R.id.webView);
        // JavaScript on, zoom with built-in controls, and wide viewport plus overview mode so the
        // page first loads scaled to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new HelloWebViewClient());
        webView.getSettings().setSupportZoom(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient());

        getData();
        return view;
    }

    /**
     * Must be called before the fragment's view is created; values set later are not used, since
     * getData runs only from onCreateView.
     */
    public void setData(int currentCount, int totalCount, String pid) {
        this.currentCount = currentCount;
        this.totalCount = totalCount;
        this.pid = pid;
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        String token = SharedPrefsUtil.getValue(getActivity(), "token", "");
        String acc = SharedPrefsUtil.getValue(getActivity(), "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("pid", pid);
        // The page to preview is requested by its number in currentCount.
        map.put("imgNum", currentCount);
        Log.d("van", "pid---" + pid + "---" + currentCount);
        String url = "https://m.teachcloud.example/service/teacher/resource/previewCourseware/0";
        new MyInterfaceIml(getActivity()).requestData(uiHandler, 1007, url, map);
    }

    //课件预览地址解析数据
    Handler uiHandler = new Handler() {
        // Only code 1007 is handled, and its obj is expected to be the preview reply as a
        // JSONObject.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1007:
                    parseJson((JSONObject) msg.obj);
                    break;
            }
        }
    };

    /**
     * Loads the address only when resultCode is "0" and result is non-null; any other reply leaves
     * the WebView blank.
     */
    public void parseJson(JSONObject obj) {
        Log.d("van", obj.toString());
        PreviewCourseware data = GsonUtil.GsonToBean(obj, PreviewCourseware.class);
        if (data != null && data.getResultCode().equals("0")) {
            if (data.getResult() != null) {
                Log.e("--url", data.getResult());
                webView.loadUrl(data.getResult());
            }
        }
    }


    /**
     * Returning true after loading the url in the same WebView keeps link taps inside the fragment
     * rather than handing them to another app.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webView.loadUrl(url);
            return true;
        }
    }
}
