/*
 * Opens a courseware file whose URL arrives in the "coursewareUrl" extra. initData takes the file
 * name and extension from the URL and asks for storage read/write. A grant leads through
 * onSucceedBack to downFile, which saves the file in the external storage root under that name. A
 * "pdf" extension then shows it in the embedded PDFView, and any other extension is passed to
 * FileOpen.openFileEx; a refusal only shows a toast.
 */
package valviren.valviren.base;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import valviren.valviren.R;
import valviren.valviren.teach.prepare.CheckDataActivity;

import com.dalbetix.utils.FileOpen;
import com.dalbetix.utils.MyInterfaceIml;
import com.github.barteksc.pdfviewer.PDFView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class PDFAct extends PermissonAct {

    private String pdfUrl = "";
    private String pdfName = "";
    private String fileKey = "";
    private PDFView pdfView;
    private ImageView iv_detail_data_back;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pdf);
    }

    @Override
    public void initView() {
        pdfView = (PDFView) findViewById(R.id.pdf);
        iv_detail_data_back = (ImageView) findViewById(R.id.iv_detail_data_back);
        iv_detail_data_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // With a missing or empty URL only a toast appears: no permission is asked, so nothing
        // downloads and the viewer stays empty.
        pdfUrl = getIntent().getStringExtra("coursewareUrl");
        if (TextUtils.isEmpty(pdfUrl)) {
            pdfUrl = "";
            ShowToast("文件链接有问题");
        } else {
            // The name is the text after the last slash: ".../files/unit1.pdf" gives "unit1.pdf",
            // and a URL ending in "/" gives an empty name.
            pdfName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
            Log.d("tag", pdfUrl + "-----" + pdfName);
            // The type key is the piece after the last dot: "lesson.v2.pdf" gives "pdf". A name
            // without a dot is taken whole.
            fileKey = pdfName.substring(pdfName.lastIndexOf(".") + 1);
            Log.d("tag", pdfUrl + "-----" + pdfName + "----" + fileKey);
            // The grant or refusal comes back through onSucceedBack or onFailedBack.
            setMultiPermission(ConstastPermissonI.multiPermissionWRArr);
        }
    }

    @Override
    protected void onSucceedBack(int requestCode) {
        downFile();
    }

    @Override
    protected void onFailedBack(int requestCode) {
        ShowToast("请允许权限");
    }

    /**
     * GET on the URL as mapped by MyInterfaceIml.serverUrl. The progress dialog opens in onBefore
     * and closes on either outcome.
     */
    private void downFile() {
        OkHttpUtils
                .get()
                .url(MyInterfaceIml.serverUrl(pdfUrl))
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), pdfName) {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgress();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("tag", "下载失败");
                        cancleProgress();
                        ShowToast("文件下载失败");
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        Log.d("tag", file.getPath());
                        cancleProgress();
                        // The match is case-sensitive, so a key of "PDF" goes to FileOpen instead
                        // of the built-in viewer.
                        if (fileKey.equals("pdf")) {
                            pdfView.fromFile(file)
                                    .load();
                        } else {
                            FileOpen.openFileEx(file.getAbsolutePath(), fileKey, PDFAct.this);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying request code 10000 closes this screen as well.
        if (requestCode == 10000) {
            finish();
        }
    }

    private void isBig22() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ShowToast("文件打开有问题");
            finish();
        } else {
            Intent intent = new Intent(PDFAct.this, CheckDataActivity.class);
            intent.putExtra("url", pdfUrl);
            startActivity(intent);
        }
    }
}
