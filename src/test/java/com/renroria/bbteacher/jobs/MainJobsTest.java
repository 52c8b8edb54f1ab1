package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.server.RawFile;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.server.Store;
import com.renroria.bbteacher.service.DownLoadService;
import com.renroria.bbteacher.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the main screen does on its own: the update check, pushed items, QR-code login. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /** Job 6: a newer version is offered; the teacher accepts, it downloads and the installer opens. */
    @Test
    public void updatesTheAppWhenANewVersionIsOffered() {
        Teacher.signedIn();
        Teacher.agreedPrivacy();
        Application app = RuntimeEnvironment.getApplication();
        Teacher.open(MainActivity.class);
        assertNull(Teacher.dialog());

        Store store = StandInServer.store();
        JSONObject release = new JSONObject();
        release.put("productmodel", "BanbanTeacher");
        release.put("version", "1.1.0");
        release.put("min_version", "1.0.0");
        release.put("url", store.putFile("BanbanTeacher-1.1.0.apk", new RawFile(new byte[]{'P', 'K', 3, 4}, "application/vnd.android.package-archive")));
        release.put("log", "班级相册支持视频");
        store.list("releases").add(release);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = Teacher.open(MainActivity.class);
        Teacher.screenshot(main, "update-offered");
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
        assertTrue(Teacher.waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        }));
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        assertFalse(main.isFinishing());
    }
}
