/*
 * Shows the signed-in teacher's profile screen and lets the user change the avatar, open the phone
 * or email edit screen, open settings or messages, or log out. Every onResume reloads the profile
 * through getUserData, and a loaded profile then triggers the message-count request. Network
 * results reach the screen as numbered messages to uiHandler: 1001 is logout, 1002 is the profile,
 * 1005 is message counts, and 1003, 1004 and 102 are avatar upload outcomes. An avatar change runs
 * in order: permission request, onSucceedBack creates tempFile and shows the picker popup, the
 * camera or gallery returns to onActivityResult, and the matching upload method posts the image.
 * Every request reads "token" and "loginAccount" from SharedPrefsUtil, while tempFile and path
 * carry the chosen image from picking to upload.
 */
package valviren.valviren.person;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valviren.valviren.R;
import valviren.valviren.base.PermissonAct;

import com.bumptech.glide.Glide;
import com.dalbetix.bean.LogOut;
import com.dalbetix.bean.SysMsgBean;
import com.dalbetix.bean.TeacherInfo;
import com.dalbetix.utils.AppManager;
import com.dalbetix.utils.GsonUtil;
import com.dalbetix.utils.MyInterfaceIml;
import com.dalbetix.utils.ProgressDialogUtil;
import com.dalbetix.utils.SharedPrefsUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends PermissonAct implements View.OnClickListener {

    private RelativeLayout rl_set, rl_message,rl_tel_num,rl_email_num,rl_iv_ps_user;
    /**
     * Destination for the camera photo and the file uploaded after capture. It is created in
     * onSucceedBack and survives activity recreation through onSaveInstanceState and onCreate.
     */
    private File tempFile;
    private ImageView iv_back,iv_ps_user,iv_email;
    private TextView tv_outPut, tv_psName, tv_niCheng, tv_sex,tv_email,tv_tel_num;
    private ProgressDialog progressDialog;
    /**
     * Absolute filesystem path of the image picked from the gallery. Handler case 1003 decodes
     * this path to show the new avatar, so it must be set before requestData reports success.
     */
    private String path = "";
    /**
     * Page index sent by rquesetMsg; it starts at 1 and nothing in this class changes it.
     */
    private int start = 1;
    /**
     * Last non-empty email and phone from the profile, handed to ChangeDataActivity as the
     * "change" extra; they stay empty until a profile with those values has loaded.
     */
    private String email = "";
    private String tel_num = "";

    /**
     * Base-class hook that inflates the layout and registers this activity with AppManager.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_personal_center);
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Dereferences the view fields, so it only works after initView has assigned them.
     */
    private void setClick() {
        rl_set.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        tv_outPut.setOnClickListener(this);
        iv_ps_user.setOnClickListener(this);
        iv_email.setOnClickListener(this);

        rl_tel_num.setOnClickListener(this);
        rl_email_num.setOnClickListener(this);
        rl_iv_ps_user.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Binds every view field used later; none of the click handlers or parse methods work
        // before this runs.
        rl_set = (RelativeLayout) findViewById(R.id.rl_per_setting);
        iv_back = (ImageView) findViewById(R.id.iv_cou_dt);
        tv_outPut = (TextView) findViewById(R.id.tv_outPut);
        iv_ps_user = (ImageView) findViewById(R.id.iv_ps_user);
        tv_psName = (TextView) findViewById(R.id.tv_psName);
        tv_niCheng = (TextView) findViewById(R.id.tv_niCheng);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        rl_message = (RelativeLayout) findViewById(R.id.rl_message);
        iv_email = (ImageView) findViewById(R.id.iv_email);
        rl_tel_num = (RelativeLayout) findViewById(R.id.rl_tel_num);
        rl_email_num = (RelativeLayout) findViewById(R.id.rl_email_num);
        tv_tel_num = (TextView) findViewById(R.id.tv_tel_num);
        tv_email = (TextView) findViewById(R.id.tv_email);
        rl_iv_ps_user = (RelativeLayout) findViewById(R.id.rl_iv_ps_user);
    }

    @Override
    public void initData() {
        // Wires clicks, then builds the single spinner dialog that all three upload paths show and
        // dismiss.
        setClick();
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("正在更改头像,请耐心等候...");
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The system may destroy this activity while the camera app is open. Restoring tempFile
        // lets onActivityResult case 1 find the photo instead of hitting a null field.
        super.onCreate(savedInstanceState);
        //页面被系统重建时恢复拍照文件
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the path, because a File cannot go into a Bundle directly; onCreate rebuilds
        // it.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including back from ChangeDataActivity, so edited
        // phone or email values reappear. Handler case 1002 closes this loading dialog.
        ProgressDialogUtil.showProgressDialog("正在加载数据", this);
        getUserData();
    }

    @Override
    protected void onSucceedBack(int requestCode) {
        // A fresh timestamp-named file in external storage is prepared before the picker opens,
        // because the camera path writes straight into tempFile.
        tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
        showPopwindow();
    }

    @Override
    protected void onFailedBack(int requestCode) {
        ShowToast("请允许权限");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cou_dt:
                finish();
                break;
            case R.id.iv_email:
                //跳转到消息列表布局
                Intent intent1=new Intent(this, MessageListActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_iv_ps_user:
                // Asks for the permissions in multiPermissionWRCArr; the base class answers
                // through onSucceedBack or onFailedBack.
                setMultiPermission(multiPermissionWRCArr);
                break;
            case R.id.rl_tel_num:
                //电话号码
                Intent intent3=new Intent(PersonalCenterActivity.this, ChangeDataActivity.class);
                // Passes the cached value so the edit screen starts with the current number, and
                // "hang" tells that screen which field it edits.
                intent3.putExtra("change",tel_num);
                intent3.putExtra("hang","手机号");
                startActivity(intent3);
                break;
            case R.id.rl_email_num:
                Intent intent2=new Intent(PersonalCenterActivity.this, ChangeDataActivity.class);
                intent2.putExtra("change",email);
                intent2.putExtra("hang","邮箱");
                startActivity(intent2);
                break;
            case R.id.rl_per_setting:
                Intent intent=new Intent(PersonalCenterActivity.this, SettingCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_outPut:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("您确定退出登录吗?");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //退出操作
                        getData();
                        SharedPrefsUtil.putValue(PersonalCenterActivity.this, "token", "");
                        Intent intent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().post("exit");
                        finish();
                    }
                }).create().show();
                break;
        }


    }

    /**
     * The quoted 'PNG' is literal text in SimpleDateFormat, so names are PNG_ plus date and time
     * to the second, plus .jpg. Two grants within the same second therefore reuse one name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
        return sdf.format(date) + ".jpg";
    }

    private void showPopwindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_layout, null);
        // Popup with three choices: first opens the camera, second opens the gallery, third only
        // closes the popup.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow可以响应点击事件
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        window.setBackgroundDrawable(dw);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // iv_ps_user serves only to supply the window token; Gravity.BOTTOM places the popup along
        // the screen's bottom edge.
        window.showAtLocation((View) findViewById(R.id.iv_ps_user), Gravity.BOTTOM, 0, 0);
        TextView first = (TextView) view.findViewById(R.id.first);
        TextView second = (TextView) view.findViewById(R.id.second);
        TextView third = (TextView) view.findViewById(R.id.third);
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on tempFile from onSucceedBack, since the camera intent points its output
                // at that file.
                getCamare();
                window.dismiss();

            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 激活系统图库，选择一张图片
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // 开启一个带有返回值的Activity，请求码为3
                startActivityForResult(intent, 3);
                window.dismiss();

            }
        });
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    private void getCamare() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //创建一个隐式的Intent
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //跳转系统相机
                //将uri进行修改，使用FileProvider的getUriForFile方法（传参中指明了授权方）
                Uri uri = FileProvider.getUriForFile(PersonalCenterActivity.this, "valviren.valviren.fileProvider", tempFile);
                //添加授权
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 1);

            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile
                        (tempFile));
                // Request code 1 sends the result to onActivityResult, which uploads tempFile.
                startActivityForResult(intent, 1);
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code has its own upload path: 1 for the camera file, 3 for a gallery pick,
        // 4 for the crop result.
        switch (requestCode){
            case 1:
                Log.i("van", tempFile.getAbsolutePath() + "----" + tempFile.length());
                requestDataImg(tempFile);
                break;
            case 3:
                try {
                    // Resolves the picked content URI to a real filesystem path through the DATA
                    // column so requestData can build a File. A cancelled pick with null data, or
                    // a failed query, lands in the catch and is only logged.
                    Uri selectImag = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    Cursor c = managedQuery(selectImag, filePathColumns, null, null, null);

                    int columnIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
                    c.moveToFirst();
                    path = c.getString(columnIndex);
                    progressDialog.show();
                    requestData(new File(path));
                } catch (Exception e) {
                    Log.e("--TAG", e.toString());
                }
                break;
            case 4:
                if (data != null) {
                    // Only proceeds when the crop activity returned data; the upload itself sends
                    // tempFile.
                    setPicToView(data);
                }
                break;
        }
    }

    private void setPicToView(Intent data) {
        progressDialog.show();
        requestData1(tempFile);
    }

    /**
     * 保存裁剪的头像
     */
    private void saveCropPic(Bitmap bmp) {
        // Compresses the bitmap as JPEG at quality 100 into memory, then overwrites tempFile with
        // those bytes. Both streams are closed in finally even when the write fails; errors are
        // only printed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            fos = new FileOutputStream(tempFile);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void startPhotoZoom(Uri uri, int size) {
        // Launches the system crop action with a 1:1 aspect and a size×size output; for example,
        // size 150 asks for a 150 by 150 image. The result returns under request code 4.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置数据uri和类型为图片类型
        intent.setDataAndType(uri, "image/*");
        //显示视图为可裁剪的
        intent.putExtra("crop", true);
        //裁剪的宽高的比例为1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出图片的宽高均为size
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 4);
    }

    public void requestData(File file) {
        // Multipart form upload of loginAccount, userToken and the file. The part always carries
        // the filename wjd.jpg whatever the local name is, and the URL goes through
        // MyInterfaceIml.serverUrl.
        OkHttpClient client = new OkHttpClient();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        String url = "https://m.school-service.example/service/teacher/indexInfo/updateInfo/0";

        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody requestBody = new com.squareup.okhttp.MultipartBuilder()
                .type(com.squareup.okhttp.MultipartBuilder.FORM)
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"loginAccount\""),
                        RequestBody.create(null, acc))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"userToken\""),
                        RequestBody.create(null, token))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"wjd.jpg\""),
                        fileBody)
                .build();

        Request request = new Request.Builder().post(requestBody)
                .url(MyInterfaceIml.serverUrl(url))
                .build();

        Call call = client.newCall(request);

        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onResponse(Response response) throws IOException {
                // OkHttp runs this callback off the main thread, so UI updates go through
                // uiHandler messages.
                Log.d("van", response.toString());

                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                try {
                    //只有服务器返回成功才算更改成功
                    if ("0".equals(new JSONObject(response.body().string()).getString("resultCode"))) {
                        uiHandler.sendEmptyMessage(1003);

                        SharedPrefsUtil.putValue(PersonalCenterActivity.this,"sdImgUrl",file.getAbsolutePath());
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                uiHandler.sendEmptyMessage(102);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                uiHandler.sendEmptyMessage(102);
            }
        });
    }

    public void requestData1(File file) {
        // Builds the same multipart body as requestData but posts to the URL unchanged, without
        // MyInterfaceIml.serverUrl.
        OkHttpClient client = new OkHttpClient();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        String url = "https://m.school-service.example/service/teacher/indexInfo/updateInfo/0";

        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody requestBody = new com.squareup.okhttp.MultipartBuilder()
                .type(com.squareup.okhttp.MultipartBuilder.FORM)
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"loginAccount\""),
                        RequestBody.create(null, acc))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"userToken\""),
                        RequestBody.create(null, token))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"wjd.jpg\""),
                        fileBody)
                .build();

        Request request = new Request.Builder().post(requestBody)
                .url(url)
                .build();

        Call call = client.newCall(request);

        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onResponse(Response response) throws IOException {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                Log.d("van", response.toString());
                try {
                    // On resultCode "0" it sends 1004, and the handler then reloads the profile.
                    // Any other code sends 102. A JSONException is only printed and sends no
                    // message, so the user sees no toast.
                    JSONObject json = new JSONObject(response.toString());
                    String resultCode = json.getString("resultCode");
                    if ("0".equals(resultCode)) {
                        //上传到网络成功方法
                        uiHandler.sendEmptyMessage(1004);
                        Glide.with(PersonalCenterActivity.this).load(tempFile).into(iv_ps_user);

                    } else {
                        uiHandler.sendEmptyMessage(102);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                uiHandler.sendEmptyMessage(102);
            }
        });
    }

    /**
     * Created on the main thread with the default constructor, so it is bound to the main looper.
     * handleMessage therefore runs on the UI thread, which is why network callbacks post codes
     * here instead of touching views.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    parseJson((JSONObject) msg.obj);
                    break;
                case 1002:
                    // The message-count request starts only after the profile has arrived, so
                    // every onResume refreshes both in sequence.
                    rquesetMsg();//一进来先请求数量
                    JSONObject obj = (JSONObject) msg.obj;
                    ProgressDialogUtil.closeProgressDialog();
                    parseJsonUser(obj);
                    break;
                case 102:
                    Toast.makeText(PersonalCenterActivity.this, "更改头像失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1003:
                    //网络更改成功
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    BitmapFactory.decodeFile(path,opts);

                    float widthScale = 0f;
                    float heightScale = 0f;
                    int width = opts.outWidth;
                    int height = opts.outHeight;
                    if (width > 100 || height > 100) {
                        widthScale = width / 100f;
                        heightScale = height / 100f;
                    }
                    opts.inJustDecodeBounds = false;
                    float scale = Math.max(widthScale, heightScale);
                    opts.inSampleSize = (int) scale;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
                    if (bitmap != null) {
                        // Whatever size was decoded, the shown bitmap is forced to 150×150.
                        Bitmap bit=Bitmap.createScaledBitmap(bitmap, 150,150, true);
                        iv_ps_user.setImageBitmap(bit);
                    }

                    // Notifies EventBus subscribers listening for "home" that the avatar changed.
                    EventBus.getDefault().post("home");
                    Toast.makeText(PersonalCenterActivity.this, "更改头像成功", Toast.LENGTH_SHORT).show();
                    break;
                case 1004:

                    EventBus.getDefault().post("home");

                    // Reloads the profile so the avatar comes from the server's headPortrait URL.
                    getUserData();
                    Toast.makeText(PersonalCenterActivity.this, "更改头像成功", Toast.LENGTH_SHORT).show();
                    break;
                //更新是否有消息
                case 1005:
                    parseJsonMessage((JSONObject) msg.obj);
                    break;
            }
        }
    };

    public void getData() {
        // Sends the logout request; the response comes back as message 1001 and is handled in
        // parseJson.
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        String url = "https://m.school-service.example/service/user/logout/0";
        MyInterfaceIml personInterface = new MyInterfaceIml(this);
        personInterface.requestData(uiHandler, 1001, url, map);
    }

    public void getUserData() {
        // Fetches the teacher profile; the response comes back as message 1002.
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        String url = "https://m.school-service.example/service/teacher/indexInfo/teacherInfo/0";
        MyInterfaceIml personInterface = new MyInterfaceIml(this);
        personInterface.requestData(uiHandler, 1002, url, map);
    }

    private void rquesetMsg() {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(this, "token", "");
        String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        map.put("accountSource", "2");//管理端
        map.put("messageType", "0");
        // pageSize and pageIndex sit at the top level of the map, while "page" holds an empty map.
        // The response comes back as message 1005.
        Map<String, Object> pageMap = new HashMap<String, Object>();
        map.put("pageSize", 10);
        map.put("pageIndex", start);
        map.put("page", pageMap);
        String url = "https://m.school-service.example/service/information/informationTypeList/0";
        MyInterfaceIml personInterface = new MyInterfaceIml(this);
        personInterface.requestData(uiHandler, 1005, url, map);
    }


    private void parseJson(JSONObject obj) {
        Log.e("---tag", obj.toString());
        LogOut data = GsonUtil.GsonToBean(obj, LogOut.class);
        if (data != null) {
            // Only a result of "1" shows the success toast; "0" leaves the screen unchanged.
            if (data.getResult().equals("1")) {
                Toast.makeText(PersonalCenterActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
            }
            if (data.getResult().equals("0")) {

            }
        }
    }

    private void parseJsonUser(JSONObject obj) {
        Log.e("---userInfo", obj.toString());
        TeacherInfo data = GsonUtil.GsonToBean(obj, TeacherInfo.class);
        // The views update only when resultCode is "0" and a result object is present; otherwise
        // the old values stay on screen.
        if (data != null && data.getResultCode().equals("0")) {
            if (data.getResult() != null) {
                initDataView(data.getResult());
            }
        }
    }

    private void parseJsonMessage(JSONObject obj) {
        Log.e("---tag", obj.toString());
        SysMsgBean sysMsgBean = GsonUtil.GsonToBean(obj, SysMsgBean.class);
        if (sysMsgBean != null && "0".equals(sysMsgBean.resultCode)) {
            // Shows the message indicator if any of the first four entries has a non-empty num,
            // and hides it otherwise. For example, entries with num "", "" and "3" make it visible
            // through the third check. Entries past index 3 are not checked, and an empty or
            // missing list leaves visibility as it was.
            if (sysMsgBean.result != null && sysMsgBean.result.size() > 0) {
                if (!TextUtils.isEmpty(sysMsgBean.result.get(0).num)) {
                    rl_message.setVisibility(View.VISIBLE);
                } else if (sysMsgBean.result.size() > 1 && !TextUtils.isEmpty(sysMsgBean.result.get(1).num)) {
                    rl_message.setVisibility(View.VISIBLE);
                } else if (sysMsgBean.result.size() > 2 && !TextUtils.isEmpty(sysMsgBean.result.get(2).num)) {
                    rl_message.setVisibility(View.VISIBLE);
                } else if (sysMsgBean.result.size() > 3 && !TextUtils.isEmpty(sysMsgBean.result.get(3).num)) {
                    rl_message.setVisibility(View.VISIBLE);
                } else {
                    rl_message.setVisibility(View.GONE);
                }
            }
        }
    }

    public void initDataView(TeacherInfo.Result result) {
        // Each field is overwritten only by a non-empty value, so a blank server field keeps the
        // previously shown text.
        if(!TextUtils.isEmpty(result.getAccount())){
            tv_psName.setText(result.getAccount());
        }

        if(!TextUtils.isEmpty(result.getName())){
            tv_niCheng.setText(result.getName());
        }

        if(!TextUtils.isEmpty(result.getSex())){
            tv_sex.setText(result.getSex());
        }

        if(!TextUtils.isEmpty(result.getEmail())){
            tv_email.setText(result.getEmail());
            // Cached for the "change" extra in onClick.
            email=result.getEmail();
        }

        if(!TextUtils.isEmpty(result.getTel())){
            tv_tel_num.setText(result.getTel());
            tel_num=result.getTel();
        }

        String headPortrait = result.getHeadPortrait();
        SharedPrefsUtil.getValue(this,"sdImgUrl","");
        // The avatar always comes from the server's headPortrait URL.
        Glide.with(this).load(headPortrait).into(iv_ps_user);
    }

    private void requestDataImg(File file) {
        // Camera-path upload through xUtils with the same three form fields. Any exception while
        // building the request is caught and only printed.
        try {
            progressDialog.show();
            HttpUtils http = new HttpUtils();
            String token = SharedPrefsUtil.getValue(this, "token", "");
            String acc = SharedPrefsUtil.getValue(this, "loginAccount", "");
            RequestParams params = new RequestParams();
            params.addBodyParameter("loginAccount", acc);
            params.addBodyParameter("userToken", token);
            params.addBodyParameter("file", file);
            String url = "https://m.school-service.example/service/teacher/indexInfo/updateInfo/0";
            http.send(HttpRequest.HttpMethod.POST, MyInterfaceIml.serverUrl(url), params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    Log.d("van", msg);
                    error.printStackTrace();
                    ShowToast("更改头像失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.d("van", "-----------" + responseInfo.result);

                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    try {
                        //只有服务器返回成功才算更改成功
                        if ("0".equals(new JSONObject(responseInfo.result).getString("resultCode"))) {
                            SharedPrefsUtil.putValue(PersonalCenterActivity.this,"sdImgUrl",tempFile.getAbsolutePath());
                            Glide.with(PersonalCenterActivity.this).load(tempFile).into(iv_ps_user);
                            ShowToast("更改头像成功");
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ShowToast("更改头像失败");
                }

            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
