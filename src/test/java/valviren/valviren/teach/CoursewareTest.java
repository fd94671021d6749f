/*
 * Drives the courseware rows of a prepared lesson and the viewers they start. PDF files are
 * downloaded to external storage and loaded into the PDF view. Word files go to another app
 * through a view intent. Encrypted videos go to TxVideoAct with a file id, and plain ones go to
 * ViewoViewActivity with an address. Further cases check PDFAct's toasts for a missing link,
 * refused permissions and a failed download, and how it takes the type after the name's last dot.
 * The last case checks how both players resize on rotation and keep their position across pause
 * and stop.
 */
package valviren.valviren.teach;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import valviren.valviren.R;
import valviren.valviren.TxVideoAct;
import valviren.valviren.base.PDFAct;
import valviren.valviren.source.ViewoViewActivity;
import valviren.valviren.teach.prepare.PlanFragment;
import valviren.valviren.teach.prepare.PrepareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Opening a courseware from a lesson's list: documents are downloaded and shown, videos played. */
public class CoursewareTest extends TeachTest {

    /**
     * Granting both lets PDFAct download without asking; the refused case below answers its
     * request with two denials instead.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void coursewaresOpenInTheirViewers() throws Exception {
        logIn(PASSWORD);
        // These extras pick lesson N101 of class K01 in course C001, whose plan list holds the six
        // coursewares opened below.
        PrepareActivity lesson = start(PrepareActivity.class, new Intent()
                .putExtra("courseId", "C001").putExtra("classId", "K01").putExtra("courseNum", "N101"));
        ListView list = (ListView) fragment(lesson, PlanFragment.class).getView().findViewById(R.id.lv_pre_plan);
        // Granted before any viewer starts, since PDFAct asks for storage permission when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);

        // Row 3 is the PDF courseware. The file is loaded only after the download ends, so the
        // loaded file is polled rather than read at once.
        final PDFView pdf = (PDFView) start(PDFAct.class, opened(lesson, list, 3)).findViewById(R.id.pdf);
        waitFor(() -> pdf.getLoadedFile() != null);
        // The download lands in the external storage root, named after the URL's last segment.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "java-intro.pdf").getAbsolutePath(), pdf.getLoadedFile().getAbsolutePath());
        // Compares the bytes on disk, so a cut or re-encoded download fails here.
        assertEquals("%PDF-1.4\n% Java概述讲义\n", new String(Files.readAllBytes(pdf.getLoadedFile().toPath()), StandardCharsets.UTF_8));

        // Row 4 is a Word document: PDFAct does not show it but hands it on through an intent
        // started for a result.
        final PDFAct word = start(PDFAct.class, opened(lesson, list, 4));
        // the rows' own starts stay in the list for results too: wait for the viewer's
        waitFor(() -> shadowOf(word).peekNextStartedActivityForResult().intent.getAction() != null);
        Intent view = shadowOf(word).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW + " application/msword", view.getAction() + " " + view.getType());
        // The intent's data is the path of the downloaded copy, read back to check its content.
        assertEquals("实验指导书\n", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8));

        // Robolectric only records started intents, so the player is started below from the
        // recorded one.
        Intent encrypted = opened(lesson, list, 1);
        assertEquals(TxVideoAct.class.getName(), encrypted.getComponent().getClassName());
        TxVideoAct player = start(TxVideoAct.class, encrypted);
        // Reads the player's private mVodPlayer field through get and checks the file id its play
        // auth carries.
        assertEquals("5285890781763144364", ((com.tencent.rtmp.TXVodPlayer) get(player, "mVodPlayer")).getPlayAuth().getFileId());
        // Row 2 is a plain video: its address goes in the url extra instead.
        Intent plain = opened(lesson, list, 2);
        assertEquals(ViewoViewActivity.class.getName() + " http://m.files.example/upload/video/hello-world.mp4",
                plain.getComponent().getClassName() + " " + plain.getStringExtra("url"));
    }

    @Test
    public void pdfActTellsOfNoLinkARefusedPermissionAndAFailedDownload() throws Exception {
        // No coursewareUrl extra at all gives the bad-link toast.
        start(PDFAct.class, new Intent());
        waitForToast("文件链接有问题");
        Intent link = new Intent().putExtra("coursewareUrl", "http://m.files.example/upload/courseware/java-intro.pdf");
        PDFAct refused = start(PDFAct.class, link);
        // The shadow keeps the last request, so its own request code and permissions are answered
        // with two denials.
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitForToast("请允许权限");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With permissions granted, a path the server has no file for makes the download fail.
        start(PDFAct.class, new Intent().putExtra("coursewareUrl", "http://m.files.example/upload/courseware/missing.pdf"));
        waitForToast("文件下载失败");
        // A failed download leaves no file behind.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "missing.pdf").exists());
    }

    @Test
    public void pdfActTakesTheTypeAfterTheLastDot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The name has two dots; only the part after the last one, pdf, makes PDFAct show the file
        // itself.
        server.putFile("/upload/courseware/java-intro.v2.pdf", "%PDF-1.4\n".getBytes(StandardCharsets.UTF_8));
        final PDFView pdf = (PDFView) start(PDFAct.class, new Intent().putExtra("coursewareUrl",
                "http://m.files.example/upload/courseware/java-intro.v2.pdf")).findViewById(R.id.pdf);
        waitFor(() -> pdf.getLoadedFile() != null);
        // The saved file keeps the whole name, dots included.
        assertEquals("java-intro.v2.pdf", pdf.getLoadedFile().getName());

        // A name with no dot gives no known type.
        server.putFile("/upload/courseware/outline", "提纲\n".getBytes(StandardCharsets.UTF_8));
        final PDFAct other = start(PDFAct.class, new Intent().putExtra("coursewareUrl", "http://m.files.example/upload/courseware/outline"));
        waitFor(() -> shadowOf(other).peekNextStartedActivityForResult() != null);
        // So the view intent falls back to any type.
        assertEquals("*/*", shadowOf(other).getNextStartedActivityForResult().intent.getType());
    }

    @Test
    public void thePlayersSizeForTheNewOrientationAndResumeWhereTheyPaused() throws Exception {
        TxVideoAct player = start(TxVideoAct.class, new Intent().putExtra("FileId", "5285890781763144364"));
        Display display = player.getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        // the screen turns only after the tap: the landscape player takes the long side as its width
        tap(player, R.id.btn_play);
        ViewGroup.LayoutParams size = player.findViewById(R.id.rl_vv).getLayoutParams();
        assertEquals(h + "x" + (w - 40), size.width + "x" + size.height);
        // Robolectric now reports landscape, so this tap sizes the player for portrait: width w,
        // height fixed at 400.
        RuntimeEnvironment.setQualifiers("+land");
        tap(player, R.id.btn_play);
        assertEquals(w + "x400", size.width + "x" + size.height);

        // Built with its own controller so the test can step through pause, stop, start and
        // resume.
        ActivityController<ViewoViewActivity> video = Robolectric.buildActivity(ViewoViewActivity.class,
                new Intent().putExtra("url", "http://m.files.example/upload/video/hello-world.mp4")).setup();
        VideoView view = (VideoView) video.get().findViewById(R.id.viewoView);
        view.seekTo(5000);
        video.pause();
        // a VideoView given its URI again plays from the start; the shadow keeps the position, so it is set back here
        view.seekTo(0);
        video.resume();
        // The 5000 can only come from the activity seeking back on resume to where it was at
        // pause.
        assertEquals(5000, view.getCurrentPosition());
        // back from another app: onStart and then onResume each give it the URI again
        video.pause();
        video.stop();
        view.seekTo(0);
        video.start();
        // Reset again between start and resume, since each gives the URI again; only the seek on
        // resume brings 5000 back.
        view.seekTo(0);
        video.resume();
        assertEquals(5000, view.getCurrentPosition());
    }

    /** Taps the open button of the list's row and returns what it starts. */
    private Intent opened(PrepareActivity lesson, ListView list, int i) throws Exception {
        // The row's view comes straight from the adapter once all six rows are there, so the click
        // runs the adapter's listener.
        row(list, 6, i).findViewById(R.id.tv_pre_arr).performClick();
        return nextStarted(lesson);
    }
}
