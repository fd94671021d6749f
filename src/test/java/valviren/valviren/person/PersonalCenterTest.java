/*
 * Tests the personal center screen under Robolectric against the test server. It covers the
 * profile fields and unread dot, editing a field through ChangeDataActivity and seeing the change
 * once the screen is back in front, uploading an avatar picked from the gallery or taken with the
 * camera, and logging out. The shown helper reads which address Glide finished loading into an
 * ImageView, which lets the tests check the home tab's picture. fromGallery fakes the gallery by
 * inserting a MediaStore row, writing a PNG at the row's file path and returning its uri as the
 * picker result. Upload failures are forced by storing an expired token first.
 */
package valviren.valviren.person;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;

import com.dalbetix.utils.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import valviren.valviren.AppTest;
import valviren.valviren.HomeFragment;
import valviren.valviren.MainActivity;
import valviren.valviren.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterTest extends AppTest {

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The address of the picture an ImageView shows through Glide, null while none is shown. */
    private static Object shown(ImageView view) {
        // The request is read from the view's tag. A picture counts as shown only when that
        // request is complete and the view holds a Glide drawable; the request's model field, read
        // by reflection, is the address it loaded.
        Request request = (Request) view.getTag();
        return request != null && request.isComplete() && view.getDrawable() instanceof GlideDrawable
                ? ReflectionHelpers.getField(request, "model") : null;
    }

    private void waitForText(final Activity activity, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }

    @Test
    public void profileIsShownAndAChangedPhoneShowsOnReturn() throws Exception {
        logIn(PASSWORD);
        ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        PersonalCenterActivity center = controller.get();
        // Waiting for the phone number shows the profile reply has been applied before the other
        // fields are read.
        waitForText(center, R.id.tv_tel_num, "13800000001");
        // unread messages: the dot shows, as on the home tab
        final View dot = center.findViewById(R.id.rl_message);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dot.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(ACCOUNT, text(center, R.id.tv_psName));
        assertEquals("王老师", text(center, R.id.tv_niCheng));
        assertEquals("男", text(center, R.id.tv_sex));
        assertEquals("teacher01@school.example", text(center, R.id.tv_email));

        tap(center, R.id.rl_email_num);
        Intent change = nextStarted(center);
        assertEquals(ChangeDataActivity.class.getName(), change.getComponent().getClassName());
        // hang carries the field's label and change its current value.
        assertEquals("邮箱", change.getStringExtra("hang"));
        assertEquals("teacher01@school.example", change.getStringExtra("change"));
        tap(center, R.id.rl_tel_num);
        change = nextStarted(center);
        assertEquals("手机号", change.getStringExtra("hang"));
        final ChangeDataActivity changeScreen = Robolectric.buildActivity(ChangeDataActivity.class, change).setup().get();
        assertEquals("13800000001", text(changeScreen, R.id.et_change));
        type(changeScreen, R.id.et_change, "13900000009");
        tap(changeScreen, R.id.tv_save);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return changeScreen.isFinishing();
            }
        });
        // Saving finished the change screen. Cycling the controller through stop, restart and
        // resume brings the center back to the front, where the new number has to appear.
        controller.pause().stop().restart().start().resume();
        waitForText(center, R.id.tv_tel_num, "13900000009");

        tap(center, R.id.iv_email);
        assertEquals(MessageListActivity.class.getName(), nextStarted(center).getComponent().getClassName());
        tap(center, R.id.rl_per_setting);
        assertEquals(SettingCenterActivity.class.getName(), nextStarted(center).getComponent().getClassName());
    }

    @Test
    public void anAvatarFromTheGalleryIsUploadedAndTheHomeTabShowsIt() throws Exception {
        logIn(PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView homeAvatar = null;
        // MainActivity's fragments are searched for the home fragment to reach its avatar view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                homeAvatar = (ImageView) f.getView().findViewById(R.id.iv_home_user);
            }
        }
        // the seed account's portrait shows until one is uploaded
        final ImageView home = homeAvatar;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The seed account's picture address is the server's base URL plus this path.
                return (server.url() + "/upload/head/teacher.png").equals(shown(home));
            }
        });
        // Clicking the home avatar starts the personal center, which is then built from that
        // intent.
        homeAvatar.performClick();
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class, nextStarted(main)).setup().get();
        waitForText(center, R.id.tv_psName, ACCOUNT);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File image = fromGallery(center);
        waitForToast("更改头像成功");

        // The account's headPortrait on the server now points into the server. The bytes fetched
        // from it must equal the written PNG, so the upload carried the file unchanged.
        final String url = server.account(ACCOUNT).get("headPortrait").getAsString();
        assertTrue(url.startsWith(server.url()));
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1 at the end of the stream.
        for (int b; (b = in.read()) >= 0; ) {
            got.write(b);
        }
        assertArrayEquals(Files.readAllBytes(image.toPath()), got.toByteArray());
        // "home": the home tab reloads the profile and shows the new picture
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return url.equals(shown(home));
            }
        });
    }

    /** Picks a picture from the gallery on the screen; returns its file. */
    private File fromGallery(PersonalCenterActivity center) throws Exception {
        tap(center, R.id.rl_iv_ps_user);
        // The avatar popup is found the same way as the forget popup; here second is the gallery
        // choice.
        ForgetPasswordTest.popup(center).findViewById(R.id.second).performClick();
        Intent pick = nextStarted(center);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the gallery holds a picture and hands it back
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        // The DATA path the inserted row gives back is where the picture is written, so the screen
        // finds real bytes when it resolves the uri.
        Uri uri = center.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Cursor c = center.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        File image = new File(c.getString(0));
        c.close();
        write(image);
        // Hands the uri back as the picker's OK result, which sets off the upload.
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return image;
    }

    private static void write(File image) throws Exception {
        image.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(image);
        // Writes a blank 40 by 40 ARGB bitmap as PNG. PNG is lossless, so the quality of 100 has
        // no effect.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void aRejectedGalleryUploadFailsAndFewerMessageTypesHideTheDot() throws Exception {
        logIn(PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PersonalCenterActivity center = start(PersonalCenterActivity.class, null);
        waitForText(center, R.id.tv_psName, ACCOUNT);
        // a reply with fewer than four message types
        center.uiHandler.handleMessage(center.uiHandler.obtainMessage(1005,
                new JSONObject("{\"resultCode\":\"0\",\"result\":[{\"messageType\":\"10151001\",\"num\":\"\"}]}")));
        assertEquals(View.GONE, center.findViewById(R.id.rl_message).getVisibility());

        // With an expired token the upload is refused, so the failure toast shows and sdImgUrl
        // stays empty.
        SharedPrefsUtil.putValue(context(), "token", "expired");
        fromGallery(center);
        waitForToast("更改头像失败");
        assertEquals("", SharedPrefsUtil.getValue(context(), "sdImgUrl", ""));
    }

    @Test
    public void aCameraPhotoIsUploadedAfterARecreateAndOnlyATakenOneIsDone() throws Exception {
        logIn(PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        waitForText(controller.get(), R.id.tv_psName, ACCOUNT);
        tap(controller.get(), R.id.rl_iv_ps_user);
        ForgetPasswordTest.popup(controller.get()).findViewById(R.id.first).performClick();
        Intent camera = nextStarted(controller.get());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen's tempFile is the file handed to the camera. Writing a picture there gives
        // the camera result something to upload.
        File photo = (File) ReflectionHelpers.getField(controller.get(), "tempFile");
        write(photo);
        // the system recreates the screen while the camera is open
        controller.recreate();
        // The recreated activity is a new instance and receives the results, so the photo's file
        // has to be known to it for the upload.
        PersonalCenterActivity center = controller.get();

        SharedPrefsUtil.putValue(context(), "token", "expired");
        // The camera result carries no data intent, so the screen has to work from its own file.
        shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
        waitForToast("更改头像失败");
        assertEquals("", SharedPrefsUtil.getValue(context(), "sdImgUrl", ""));
        // A fresh login gives a valid token. The same result delivered again then uploads and
        // records the photo's path under sdImgUrl.
        logIn(PASSWORD);
        shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
        waitForToast("更改头像成功");
        assertEquals(photo.getAbsolutePath(), SharedPrefsUtil.getValue(context(), "sdImgUrl", ""));
    }

    @Test
    public void logOutEndsTheSessionAndLeavesForLogin() throws Exception {
        String token = logIn(PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonalCenterActivity center = start(PersonalCenterActivity.class, null);
        tap(center, R.id.tv_outPut);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定退出登录吗?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button queued.
        shadowOf(Looper.getMainLooper()).idle();
        // The default x tells a token cleared to an empty string apart from a key that is missing.
        assertEquals("", SharedPrefsUtil.getValue(context(), "token", "x"));
        assertEquals(LoginActivity.class.getName(), nextStarted(center).getComponent().getClassName());
        assertTrue(center.isFinishing());
        // Logging out also finishes MainActivity, which was started before the center.
        assertTrue(main.isFinishing());
        waitForToast("退出成功");
        // the server no longer knows the old token
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userToken", token);
        map.put("loginAccount", ACCOUNT);
        // A resultNoLoginCode of -99 on the teacher info request is how this test recognises a
        // token the server no longer accepts.
        assertEquals("-99", post("http://m.school.example/service/teacher/indexInfo/teacherInfo/0", map).getString("resultNoLoginCode"));
    }
}
