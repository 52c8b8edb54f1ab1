/*
 * Drives the album screens against StandInServer. Albums and photos are first seeded through
 * Teacher.api, as another client would. The tests then browse, like, create, upload, edit and
 * delete through the real views. Each checks both what is shown and the albums rows in the
 * server's Store. The helpers build the seed requests with base64-encoded fields, look up an album
 * row by ci_id and open the detail page's popup menu. Screens are opened with Teacher.open,
 * reached with Teacher.follow and given results with Teacher.result.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.ui.activitys.album.AlbumActivity;
import com.renroria.bbteacher.ui.activitys.album.AlbumCreateActivity;
import com.renroria.bbteacher.ui.activitys.album.AlbumDetailNewActivity;
import com.renroria.bbteacher.ui.activitys.album.AlbumZanActivity;
import com.renroria.bbteacher.ui.activitys.album.ChooseClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Albums: browse and like, create, upload, edit or delete, delete photos. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /** An album of class 101 with photos, made as another of the teacher's devices would. */
    static String album(String name, int photos) {
        // Creates the album for class 101 and keeps the returned id, which the photo request below
        // needs as ci_id. The object field is the base64 of "id:class name".
        String id = Teacher.api("v1/api/classimg/new", "content=" + Teacher.enc(name)
                + "&object=" + Teacher.enc(b64("101:三年级1班")));
        StringBuilder files = new StringBuilder();
        // Builds one colon-separated entry per photo, joined by '||'. For photos = 2 this gives
        // p1.png:100:png:files/praise_1.png:0:0||p2.png:100:png:files/praise_2.png:0:0.
        for (int i = 1; i <= photos; i++) {
            files.append(i > 1 ? "||" : "").append("p").append(i).append(".png:100:png:files/praise_").append(i).append(".png:0:0");
        }
        // With zero photos no files request is sent and the album stays empty, which
        // uploadsPhotosAndAVideoToMyAlbum relies on.
        if (photos > 0) {
            Teacher.api("v1/api/classimg/addimg", "ci_id=" + id + "&files=" + Teacher.enc(b64(files.toString())));
        }
        return id;
    }

    static String b64(String s) {
        // NO_WRAP keeps the encoded value free of line breaks before it is URL-encoded into the
        // form body.
        return Base64.encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    static JSONObject stored(String albumId) {
        // Returns null once the album is deleted, which renamesAlbumChangesItsCoverThenDeletesIt
        // asserts.
        return StandInServer.store().find("albums", "ci_id", albumId);
    }

    @Test
    public void browsesClassAlbumsAndLikesOne() {
        Teacher.signedIn();
        String first = album("春游", 2);
        String second = album("运动会", 1);
        AlbumActivity albums = Teacher.open(AlbumActivity.class);
        // Both seeded albums must be listed. Their order is not assumed, so the row titled 春游 is
        // found by scanning.
        List<View> rows = Teacher.rows(Teacher.first(albums.getWindow().getDecorView(), RecyclerView.class));
        assertEquals(2, rows.size());
        View spring = rows.get(0);
        for (View row : rows) {
            if (((TextView) row.findViewById(R.id.tv_title)).getText().toString().equals("春游")) {
                spring = row;
            }
        }
        assertEquals("春游", ((TextView) spring.findViewById(R.id.tv_title)).getText().toString());
        Teacher.screenshot(albums, "album-list");

        spring.findViewById(R.id.re_zan).performClick();
        Teacher.settle();
        // The like is stored under user id "1", and the row's count shows 1.
        assertTrue(stored(first).getJSONArray("likes").contains("1"));
        assertEquals("1", ((TextView) spring.findViewById(R.id.tv_num)).getText().toString());
        // A second tap is refused with the already-liked toast and adds no second like.
        spring.findViewById(R.id.re_zan).performClick();
        Teacher.settle();
        assertEquals("你已经赞过了", Teacher.toast());
        assertEquals(1, stored(first).getJSONArray("likes").size());

        spring.findViewById(R.id.tv_num).performClick();
        Activity likes = Teacher.follow(albums);
        assertTrue(likes instanceof AlbumZanActivity);
        List<View> likers = Teacher.rows(Teacher.first(likes.getWindow().getDecorView(), RecyclerView.class));
        assertEquals(1, likers.size());
        Teacher.screenshot(likes, "album-likes");
        // Liking one album must leave the other album's likes empty.
        assertTrue(stored(second).getJSONArray("likes").isEmpty());
    }

    @Test
    public void createsAnAlbumForTwoClassesBehindTheRightToCreate() {
        Teacher.signedIn();
        // For class 103 the teacher lacks the right to create. Tapping more shows a dialog, and no
        // create screen is started.
        AlbumActivity notMine = Teacher.open(AlbumActivity.class, new Intent().putExtra("class_id", "103"));
        Teacher.clickMore(notMine);
        assertNotNull(Teacher.dialog());
        assertEquals(null, Teacher.follow(notMine));

        AlbumActivity albums = Teacher.open(AlbumActivity.class);
        Teacher.clickMore(albums);
        Activity create = Teacher.follow(albums);
        assertTrue(create instanceof AlbumCreateActivity);
        create.findViewById(R.id.rl_sendto).performClick();
        Activity choose = Teacher.follow(create);
        assertTrue(choose instanceof ChooseClassActivity);
        List<View> classes = Teacher.rows(Teacher.first(choose.getWindow().getDecorView(), RecyclerView.class));
        // Both of the teacher's classes are listed and both are selected. Teacher.result then
        // hands the choice back to the create screen.
        assertEquals(2, classes.size());
        classes.get(0).performClick();
        classes.get(1).performClick();
        Teacher.screenshot(choose, "album-choose-class");
        Teacher.clickMore(choose);
        Teacher.result(create, choose);

        EditText name = create.findViewById(R.id.et_name);
        // This over-long name must not be sent, so the store still holds no album after
        // submitting.
        name.setText("这是一个超过二十个字的相册名称这是一个超过二十个字");
        create.findViewById(R.id.tv_submit).performClick();
        Teacher.settle();
        assertTrue(StandInServer.store().list("albums").isEmpty());
        name.setText("六一儿童节");
        Teacher.screenshot(create, "album-create");
        create.findViewById(R.id.tv_submit).performClick();
        Teacher.settle();
        // The valid name creates exactly one album row linked to both chosen classes, and the app
        // moves on to its detail page.
        assertEquals(1, StandInServer.store().list("albums").size());
        JSONObject made = StandInServer.store().list("albums").getJSONObject(0);
        assertEquals("六一儿童节", made.getString("ci_content"));
        assertEquals(2, made.getJSONArray("classes").size());
        Activity detail = Teacher.follow(create);
        assertTrue(detail instanceof AlbumDetailNewActivity);
        Teacher.screenshot(detail, "album-created-detail");
    }

    @Test
    public void uploadsPhotosAndAVideoToMyAlbum() {
        Teacher.signedIn();
        String id = album("秋游", 0);
        AlbumActivity albums = Teacher.open(AlbumActivity.class);
        Teacher.rows(Teacher.first(albums.getWindow().getDecorView(), RecyclerView.class)).get(0).performClick();
        Activity detail = Teacher.follow(albums);
        assertTrue(detail instanceof AlbumDetailNewActivity);
        // The upload entry is shown for an album the signed-in teacher created.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_upload).getVisibility());
        detail.findViewById(R.id.tv_upload).performClick();
        // Two images and a video are picked. The third stored file must be tagged as video, so
        // stored order follows pick order.
        Teacher.pick(detail, "a.png", "b.png", "c.mp4");
        Activity upload = Teacher.follow(detail);
        Teacher.screenshot(upload, "album-pre-upload");
        Teacher.clickMore(upload);
        // Uploads finish asynchronously, so the store is polled until all three files are there
        // before the screen's finishing is checked.
        assertTrue(Teacher.waitFor(() -> stored(id).getJSONArray("files").size() == 3));
        assertEquals("video", stored(id).getJSONArray("files").getJSONObject(2).getString("cf_typedesc"));
        Teacher.settle();
        assertTrue(upload.isFinishing());
        Teacher.screenshot(detail, "album-after-upload");
    }

    /** The album list, its first album's detail page, and the detail's "more" menu opened. */
    static Activity detailMenu(String... buttonToTap) {
        // Always opens the first row, so callers seed a single album beforehand.
        AlbumActivity albums = Teacher.open(AlbumActivity.class);
        Teacher.rows(Teacher.first(albums.getWindow().getDecorView(), RecyclerView.class)).get(0).performClick();
        Activity detail = Teacher.follow(albums);
        detail.findViewById(R.id.iv_more).performClick();
        Teacher.settle();
        return detail;
    }

    static View menu(int id) {
        // Menu entries live in the application's latest popup window, not in the activity's views,
        // so they are looked up there.
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void renamesAlbumChangesItsCoverThenDeletesIt() {
        Teacher.signedIn();
        String id = album("秋游", 2);
        Activity detail = detailMenu();
        menu(R.id.btn_edit).performClick();
        Activity edit = Teacher.follow(detail);
        EditText name = edit.findViewById(R.id.et_name);
        // An empty name disables the title bar's save action.
        name.setText("");
        assertTrue(!edit.findViewById(com.hhixtech.lib.R.id.lib_base_title_more_text).isEnabled());
        name.setText("秋游（香山）");
        edit.findViewById(R.id.re_update_convey).performClick();
        Activity cover = Teacher.follow(edit);
        List<View> cells = Teacher.rows(Teacher.first(cover.getWindow().getDecorView(), RecyclerView.class));
        Teacher.screenshot(cover, "album-choose-cover");
        // The last cell is chosen as cover, and the stored cover_fid must then be the second, last
        // file's cf_id.
        cells.get(cells.size() - 1).performClick();
        Teacher.result(edit, cover);
        Teacher.screenshot(edit, "album-edit");
        Teacher.clickMore(edit);
        assertEquals("秋游（香山）", stored(id).getString("ci_content"));
        String last = stored(id).getJSONArray("files").getJSONObject(1).getString("cf_id");
        assertEquals(last, stored(id).getString("cover_fid"));
        assertTrue(edit.isFinishing());

        detail = detailMenu();
        menu(R.id.btn_edit).performClick();
        edit = Teacher.follow(detail);
        // Deleting asks for confirmation; after ok, the album row is gone from the store.
        edit.findViewById(R.id.delete_album).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(com.hhixtech.lib.R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        assertEquals(null, stored(id));
    }

    @Test
    public void deletesTheCoverPhotoAndTheAlbumKeepsTheRest() {
        Teacher.signedIn();
        String id = album("秋游", 3);
        String cover = stored(id).getString("cover_fid");
        AlbumActivity albums = Teacher.open(AlbumActivity.class);
        Teacher.rows(Teacher.first(albums.getWindow().getDecorView(), RecyclerView.class)).get(0).performClick();
        Activity detail = Teacher.follow(albums);
        detail.findViewById(R.id.iv_more).performClick();
        Teacher.settle();
        menu(R.id.btn_delete).performClick();
        Activity delete = Teacher.follow(detail);
        List<View> cells = Teacher.rows(Teacher.first(delete.getWindow().getDecorView(), RecyclerView.class));
        // Four cells are expected for three photos. The test relies on cell 1 holding the current
        // cover, since deleting it must change cover_fid.
        assertEquals(4, cells.size());
        cells.get(1).findViewById(R.id.checkView).performClick();
        Teacher.screenshot(delete, "album-delete-photos");
        delete.findViewById(R.id.tv_delete).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(com.hhixtech.lib.R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        // Two files remain and the cover moves to another photo. The list row on the still-open
        // album screen shows the new count.
        assertEquals(2, stored(id).getJSONArray("files").size());
        assertTrue(!cover.equals(stored(id).getString("cover_fid")));
        View row = Teacher.rows(Teacher.first(albums.getWindow().getDecorView(), RecyclerView.class)).get(0);
        assertEquals("2张", ((TextView) row.findViewById(R.id.tv_photo_num)).getText().toString());
    }
}
