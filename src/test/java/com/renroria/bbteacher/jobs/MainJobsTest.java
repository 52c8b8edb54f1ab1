package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.server.RawFile;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.server.Store;
import com.renroria.bbteacher.service.DownLoadService;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.ScanQRCodeActivity;
import com.renroria.bbteacher.ui.activitys.login.QRCodeLoginActivity;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.activitys.home.LeaveRequestActivity;
import com.renroria.bbteacher.ui.activitys.login.LoadingActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.ClassApplyListActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the main screen does on its own: the update check, pushed items, QR-code login. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /** A newer version is offered; the teacher accepts, it downloads and the installer opens. */
    @Test
    public void updatesTheAppWhenANewVersionIsOffered() throws Exception {
        Teacher.signedIn();
        Teacher.agreedPrivacy();
        Application app = RuntimeEnvironment.getApplication();
        Teacher.open(MainActivity.class);
        // The first open happens while the store has no release, so no dialog is expected here;
        // this proves the later dialog comes from the release added below.
        assertNull(Teacher.dialog());

        Store store = StandInServer.store();
        JSONObject release = new JSONObject();
        release.put("productmodel", "BanbanTeacher");
        release.put("version", "1.1.0");
        release.put("min_version", "1.0.0");
        byte[] apk = {'P', 'K', 3, 4};
        // putFile keeps the bytes and returns the value used as the release url; the same apk
        // array is compared with the downloaded file at the end.
        release.put("url", store.putFile("BanbanTeacher-1.1.0.apk", new RawFile(apk, "application/vnd.android.package-archive")));
        release.put("log", "班级相册支持视频");
        store.list("releases").add(release);
        // Set before the second open, so the update flow runs with install permission already
        // granted on the shadow package manager.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Opened a second time so the update check sees the release that was just added.
        MainActivity main = Teacher.open(MainActivity.class);
        Teacher.screenshot(main, "update-offered");
        // lib_dialog_ok accepts the update; settle lets the click's work finish before the started
        // service is read.
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();

        // getNextStartedService takes the recorded intent. Robolectric only records the start, so
        // the intent is handed to buildService below to actually run the download.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        // a part left by an earlier try: the stand-in ignores Range and sends the whole package
        File temp = new File(Environment.getExternalStorageDirectory(), "teacher/banban-teacher/banban-teacher.apk.temp");
        temp.getParentFile().mkdirs();
        Files.write(temp.toPath(), new byte[]{'x', 'y'});
        // startCommand gets flags 0 and startId 1; the download runs from here on, which is why
        // the installer intent is polled for with waitFor.
        Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
        assertTrue(Teacher.waitFor(() -> {
            // peek leaves the intent in place, so getNextStartedActivity can still take it for the
            // type check.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        }));
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        // The final file beside the temp part must hold exactly the four served bytes, not the two
        // stale bytes followed by the package.
        assertArrayEquals(apk, Files.readAllBytes(new File(temp.getParentFile(), "banban-teacher.apk").toPath()));
        assertFalse(main.isFinishing());
    }

    /**
     * A pushed link that needs a token opens the web page with one of the module's type; a
     * deep link for this teacher opens the class's leave requests, one for somebody else is ignored.
     */
    @Test
    public void opensPushedAndDeepLinkedItems() {
        Teacher.signedIn();
        Teacher.agreedPrivacy();
        // skip_info is a JSON string nested as a string value inside the extra's JSON, so it is
        // written out by hand; its h5url points at the StandInServer base.
        String skip = "{\"gocode\":182,\"h5url\":\"" + StandInServer.baseUrl() + "h5/survey\",\"m_web_module\":11}";
        JSONObject extra = new JSONObject();
        extra.put("skip_info", skip);
        // The push payload arrives under imMessageExtra as serialized JSON.
        Activity loading = Teacher.open(LoadingActivity.class, new Intent().putExtra("imMessageExtra", extra.toJSONString()));
        // Two hops: the loading screen starts MainActivity, and MainActivity then starts the
        // pushed page.
        Activity main = Teacher.follow(loading);
        assertTrue(main instanceof MainActivity);
        Activity web = Teacher.follow(main);
        assertTrue(web instanceof WebViewActivity);
        // The newest work code for user 1 is the last in the list. Its type must equal the pushed
        // m_web_module of 11, and its code must be the page's web_token.
        List<JSONObject> codes = StandInServer.store().where("work_codes", "user_id", "1");
        assertEquals(11, codes.get(codes.size() - 1).getIntValue("type"));
        assertEquals(codes.get(codes.size() - 1).getString("code"), web.getIntent().getStringExtra("web_token"));

        // uid 1 is the user whose work codes the test reads, so this link is for the signed-in
        // teacher; the test expects cid to become the class_id extra.
        main = Teacher.follow(Teacher.open(LoadingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bbteacher://route?uid=1&gocode=41&cid=101"))));
        Activity leave = Teacher.follow(main);
        assertTrue(leave instanceof LeaveRequestActivity);
        assertEquals("101", leave.getIntent().getStringExtra("class_id"));
        Teacher.screenshot(leave, "deep-link-leave");

        // a link from outside the app reaches the loading screen through the manifest: the join requests
        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bbteacher://route?uid=1&gocode=64&goid=101"))
                .addCategory(Intent.CATEGORY_BROWSABLE));
        Activity linked = Teacher.followAny(main);
        assertTrue(linked instanceof LoadingActivity);
        // Two hops again: loading to main, then main to the join requests, with goid carried into
        // class_id.
        Activity joins = Teacher.follow(Teacher.follow(linked));
        assertTrue(joins instanceof ClassApplyListActivity);
        assertEquals("101", joins.getIntent().getStringExtra("class_id"));

        // uid 2 is not the signed-in user. The main screen still opens, but follow returns null
        // because nothing further is started.
        main = Teacher.follow(Teacher.open(LoadingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bbteacher://route?uid=2&gocode=41&cid=101"))));
        assertTrue(main instanceof MainActivity);
        assertNull(Teacher.follow(main));
    }

    /** From the home screen a teacher scans a PC login code and confirms it; a foreign code is refused. */
    @Test
    public void confirmsQrCodeLoginFromHome() {
        Teacher.signedIn();
        Teacher.agreedPrivacy();
        MainActivity main = Teacher.open(MainActivity.class);
        main.findViewById(R.id.iv_scan).performClick();
        Teacher.settle();
        // The click starts the scanner from the main screen; settle runs first so the start is
        // recorded before follow reads it.
        Activity scan = Teacher.follow(main);
        assertTrue(scan instanceof ScanQRCodeActivity);
        Teacher.screenshot(scan, "qr-scan");

        // A URL outside the StandInServer base is refused with the scan_qr_code_error toast.
        Teacher.scanned(scan, "https://example.org/?a=1");
        assertEquals(scan.getString(R.string.scan_qr_code_error), ShadowToast.getTextOfLatestToast());
        // Scanning the login URL alone marks the qr_logins record whose enstr equals the code as
        // "scanned", before any confirmation.
        Teacher.scanned(scan, StandInServer.baseUrl() + "pc/login?actionType=1&code=c0ffee");
        Activity confirm = Teacher.follow(scan);
        assertTrue(confirm instanceof QRCodeLoginActivity);
        assertEquals("scanned", StandInServer.store().find("qr_logins", "enstr", "c0ffee").getString("state"));
        Teacher.screenshot(confirm, "qr-confirm");
        // Confirming closes the confirm screen and moves the same record to "confirmed".
        confirm.findViewById(R.id.tv_qrcode_login).performClick();
        Teacher.settle();
        assertTrue(confirm.isFinishing());
        assertEquals("confirmed", StandInServer.store().find("qr_logins", "enstr", "c0ffee").getString("state"));
    }
}
