/*
 * Downloads the file named by the "url" extra and, once it is saved, reveals a button that opens
 * it through FileOpen. onCreate starts a background thread running down_file and shows a
 * cancelable spinner. down_file streams the response into a file made by FileUtils, then reports
 * DOWN_OK or BAD_NET_WORK to handler. handler runs on the main thread and dismisses the spinner.
 * fileName is set by the download thread and read by the button, which is only shown after
 * DOWN_OK.
 */
package valviren.valviren.teach.prepare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import valviren.valviren.R;

import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.FileOpen;
import com.dalbetix.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 点击列表项对资料的预览
 */
public class CheckDataActivity extends Activity {
	/**
	 * Message codes sent from down_file to handler.
	 */
	protected static final int BAD_NET_WORK = 0;
	protected static final int DOWN_OK = 2;
	private ImageView iv_back;
	private ProgressDialog pb;
	private Button bt_chakan;
	private String localTempImgDir;
	private String dir;
	private String fileUrl;
	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_check_data);
		AppManager.getAppManager().addActivity(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		bt_chakan = (Button) findViewById(R.id.bt_chakan);

		fileUrl = getIntent().getStringExtra("url");
		// The prefix ends with "/". The view button joins it directly to fileName.
		localTempImgDir = Environment.getExternalStorageDirectory() + "/";

		/**
		 * 开启线程进行下载文件的操作
		 */
		new Thread() {
			public void run() {
				down_file(fileUrl, localTempImgDir);
			}
		}.start();

		/**
		 * 显示下载时的进度
		 */
		pb = new ProgressDialog(this);
		pb.setMessage("正在下载,请耐心等候...");
		pb.setCancelable(true);
		pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pb.setIndeterminate(true);
		pb.show();
		bt_chakan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the open intent for the downloaded file at localTempImgDir + fileName.
				Intent intent = FileOpen.openFile(localTempImgDir + fileName);
				startActivity(intent);
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 下载实现的方法
	 * 
	 * @param url
	 *            下载路径
	 * @param path
	 *            下载到本地路径
	 */
	private void down_file(String url, String path) {
		try {
			URL myURL = new URL(url);
			// Keeps the leading slash. For example, ".../docs/a.pdf" gives "/a.pdf".
			fileName = url.substring(url.lastIndexOf("/"));
			/**
			 * 进行链接
			 */
			HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();

			InputStream input = conn.getInputStream();

			FileUtils util = new FileUtils();
			util.creatSDDir("");
			File file = util.creatSDFile(fileName);
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			conn.connect();
			// Copies in 1024-byte chunks. read returning -1 marks end of stream: both streams are
			// closed, then DOWN_OK is sent.
			while (true) {
				int numread = input.read(buf);
				if (numread == -1) { // 读取完成
					fos.close();
					input.close();
					handler.sendEmptyMessage(DOWN_OK);
					break;
				}
				fos.write(buf, 0, numread);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A malformed address or any I/O failure ends the download and reports BAD_NET_WORK.
			handler.sendEmptyMessage(BAD_NET_WORK);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(BAD_NET_WORK);
		}
	}

	/**
	 * Built on the main thread in onCreate's activity, so UI changes here are allowed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BAD_NET_WORK: // 下载失败
				if (pb != null) {
					pb.dismiss();
				}
				Toast.makeText(CheckDataActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
				break;
			case DOWN_OK: // 下载完成
				// The view button is only revealed after a complete download, so fileName is set
				// by then.
				bt_chakan.setVisibility(View.VISIBLE);
				if (pb != null) {
					pb.dismiss();
				}
				break;
			}
		};
	};
}
