/*
 * Renders one question of a paper: its type label, its stem as plain text or as HTML in a WebView,
 * its lettered options in a ListView, and its position such as "2/5". The host must call setData
 * before the view is created, because onCreateView immediately reads result, totalNum and
 * currentNum through initType and fillData. For HTML stems holding a video with width and height,
 * match rewrites those attributes to half the screen width and a height of 300 before loading.
 */
package valviren.valviren.source;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import valviren.valviren.R;

import com.dalbetix.bean.GetPaperQuestionDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaperQuestionFragment extends Fragment {
    private TextView tv_test_type,tv_test_name,tv_test_num;
    private WebView wv_test;
    private ListView lv_test;
    public GetPaperQuestionDetail.Result result;
    /**
     * Option lines built by fillData and read by the inner adapter. Letters are not renumbered:
     * options A, B and D with C empty give "A.…", "B.…", "D.…".
     */
    private List<String> mList=new ArrayList<>();
    private  int totalNum;
    private  int currentNum;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_paper_question, null);
        tv_test_type = (TextView) view.findViewById(R.id.tv_test_type);
        tv_test_name = (TextView) view.findViewById(R.id.tv_test_name);
        tv_test_num = (TextView) view.findViewById(R.id.tv_test_num);
        wv_test = (WebView) view.findViewById(R.id.wv_test);
        lv_test= (ListView) view.findViewById(R.id.lv_test);
        // 获取WebView的设置
        WebSettings settings = wv_test.getSettings();
        // 设置可以使用JS
        settings.setJavaScriptEnabled(true);
        // 设置DOM存储可用
        settings.setDomStorageEnabled(true);
        // 设置DatabaseEnabled
        settings.setDatabaseEnabled(true);
        // 加了这个会有自适应
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setDefaultTextEncodingName("UTF-8");
        // 设置mWebChromeClient
        wv_test.setWebChromeClient(new WebChromeClient());
        // 设置mWebViewClient
        wv_test.setWebViewClient(new MyWebViewClient());
        initType();
        fillData();
        // currentNum is already 1-based as passed by the activity, so the third of ten questions
        // reads "3/10".
        tv_test_num.setText(currentNum+"/"+totalNum);
        return view;
    }
    public void setData(GetPaperQuestionDetail.Result result, int size, int i) {
        this.result=result;
        this.totalNum=size;
        this.currentNum=i;
    }

    /**
     * The pattern finds video tags with whitespace before targetStr= and captures the value, with
     * or without quotes. Every occurrence of targetStr="value" anywhere in the text then becomes
     * targetStr="replaceStr", not only inside the tag. For a video tag with width="640" and a
     * following attribute, called with "width" and "540", group 1 is 640 and the output carries
     * width="540". Only double-quoted values are replaced, since the replacement pattern is built
     * with double quotes.
     */
    public static String match(String text,String targetStr,String replaceStr) {
        String reg="<video[^<>]*?\\s"+targetStr+"=['\"]?(.*?)['\"]?\\s.*?>";
        Matcher m = Pattern.compile(reg).matcher(text);
        while (m.find()) {
            String r=m.group(1);
            String patStr=targetStr+"=\""+r+"\"";
            text=text.replaceAll(patStr, targetStr + "=\"" + replaceStr + "\"");
        }
        return text;
    }
    /**
     * The display width is read on each view creation, and width keeps half of it; a
     * 1080-pixel-wide screen yields 540 for the video width.
     */
    private WindowManager wm;
    private int width;
    /**
     * 初始化类型
     */
    private void initType() {
        // Seven fixed type codes map to labels. The codes differ, so at most one check matches,
        // and an empty or unknown code leaves the layout's default text.
        if(!TextUtils.isEmpty(result.getQuestionType())&&result.getQuestionType().equals("10070001")){
            tv_test_type.setText("单选题");
        }
        if(!TextUtils.isEmpty(result.getQuestionType())&&result.getQuestionType().equals("10070002")){
            tv_test_type.setText("多选题");
        }
        if(!TextUtils.isEmpty(result.getQuestionType())&&result.getQuestionType().equals("10070003")){
            tv_test_type.setText("是非题");
        }
        if(!TextUtils.isEmpty(result.getQuestionType())&&result.getQuestionType().equals("10070004")){
            tv_test_type.setText("纠错题");
        }
        if(!TextUtils.isEmpty(result.getQuestionType())&&result.getQuestionType().equals("10070005")){
            tv_test_type.setText("实训题");
        }
        if(!TextUtils.isEmpty(result.getQuestionType())&&result.getQuestionType().equals("10070006")){
            tv_test_type.setText("问答题");
        }
        if(!TextUtils.isEmpty(result.getQuestionType())&&result.getQuestionType().equals("10070007")){
            tv_test_type.setText("练习题");
        }
        wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        width=width/2;
        // A stem containing both '<' and '>' is treated as HTML and shown in the WebView while the
        // text view is hidden. Any other stem is set as plain text, so "a<b" with no '>' stays
        // plain.
        if((result.getQuestionContent().contains("<")&&result.getQuestionContent().contains(">"))){
            tv_test_name.setVisibility(View.GONE);
            wv_test.setVisibility(View.VISIBLE);
            // Resizing needs all three substrings: width, height and video. Other HTML loads
            // unchanged. Width is replaced before height, and height is fixed at 300.
            if((result.getQuestionContent().contains("width")&&result.getQuestionContent().contains("height"))
                    &&result.getQuestionContent().contains("video")){
                String html=result.getQuestionContent();
                html=match(html,"width",""+width);
                html=match(html,"height","300");
                Log.e("---r",html);
                wv_test.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
            else{
                wv_test.loadDataWithBaseURL(null, result.getQuestionContent(), "text/html", "utf-8", null);
            }
        }
        else {
            tv_test_name.setVisibility(View.VISIBLE);
            wv_test.setVisibility(View.GONE);
            tv_test_name.setText(result.getQuestionContent());
        }
    }

    /**
     * 填充数据
     */
    private void fillData(){
        if (!TextUtils.isEmpty(result.getOptionA())) {
            mList.add("A."+result.getOptionA());
        }
        if (!TextUtils.isEmpty(result.getOptionB())) {
            mList.add("B."+result.getOptionB());
        }
        if (!TextUtils.isEmpty(result.getOptionC())) {
            mList.add("C."+result.getOptionC());
        }
        if (!TextUtils.isEmpty(result.getOptionD())) {
            mList.add("D."+result.getOptionD());
        }
        if (!TextUtils.isEmpty(result.getOptionE())) {
            mList.add("E."+result.getOptionE());
        }
        if (!TextUtils.isEmpty(result.getOptionF())) {
            mList.add("F."+result.getOptionF());
        }
        if (!TextUtils.isEmpty(result.getOptionG())) {
            mList.add("G."+result.getOptionG());
        }
        if (!TextUtils.isEmpty(result.getOptionH())) {
            mList.add("H."+result.getOptionH());
        }
        // The ListView shows mList.size() rows, so a question with no non-empty options shows an
        // empty list.
        adapter=new MyAdapter();
        lv_test.setAdapter(adapter);
    }

    private MyAdapter adapter;

    //模型层adapter
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A row is inflated once and its text view is cached in a ViewHolder tag, so
                // recycled rows skip findViewById.
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(),
                        R.layout.fragment_paper_question_item, null);
                holder.tv_test_item_name1=(TextView) convertView.findViewById(R.id.tv_test_item_name1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Entries from fillData always start with a letter prefix, so this check passes for
            // each of them.
            if(!TextUtils.isEmpty(mList.get(position))){
                holder.tv_test_item_name1.setText(""+mList.get(position));
            }
            return convertView;
        }
    }
    public class ViewHolder {
        private TextView tv_test_item_name1;
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Returning true after loading the link here tells the WebView the URL is handled, so
         * links in the question content open inside this page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 在当前WebView中加载点击的链接
            wv_test.loadUrl(url);
            return true;
        }
    }
}
