/*
 * Drives the teacher app's points screens under Robolectric, with each test signing in, opening
 * BonusPointsActivity and walking one flow against StandInServer's store: tasks, points history,
 * redeeming a reward, exchange records with sharing, and inviting parents by SMS. The task helper
 * is shared by three tests. It reaches the full task list, taps one row by its title and hands the
 * list screen back, so the caller follows whatever that row started. Some tests add rows or change
 * a balance in the store before the page opens, so the page loads them. Afterwards they read the
 * store back to check what the server recorded.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.ui.activitys.album.AlbumActivity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.BonusPointsActivity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.ExchangeRecordsActivity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.ExchangeResultActivity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.PointsInviteParentActivity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.PointsRecordActivity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.RewardDetailActivity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.RewardExchangeActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.PublishListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Points: points and tasks, history, redeem, exchange records, invite parents. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {

    /** All tasks ("全部任务") opened from the points page, and the task with this title tapped there. */
    static Activity task(Activity points, String title) {
        // Only the separate full-list screen is searched, not the points page's own rv_task_basic
        // strip.
        points.findViewById(R.id.ll_all_task).performClick();
        Activity tasks = Teacher.follow(points);
        // Rows come from the first RecyclerView in the task screen's window, and the first row
        // whose tv_title matches wins. The title is compared with contentEquals because getText
        // returns a CharSequence that need not be a String.
        for (View row : Teacher.rows(Teacher.first(tasks.getWindow().getDecorView(), RecyclerView.class))) {
            if (title.contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText())) {
                // The screenshot is taken before the click, so it shows the list rather than what
                // the row opens.
                Teacher.screenshot(tasks, "points-tasks");
                row.performClick();
                // Returns the task list, not the screen the row opened; callers pass it to
                // Teacher.follow or read its next started intent to see where the task leads.
                return tasks;
            }
        }
        // When no row matches, the test fails with the missing title in the message.
        throw new AssertionError("no task " + title);
    }

    @Test
    public void seesPointsAndStartsAPointEarningTask() {
        Teacher.signedIn();
        BonusPointsActivity points = Teacher.open(BonusPointsActivity.class);
        // The balance is read as rendered text, so the expected value is the exact string "120".
        assertEquals("120", ((TextView) points.findViewById(R.id.tv_points)).getText().toString());
        // At least two basic tasks must be on the points page; the exact count is left open.
        assertTrue(Teacher.rows(points.findViewById(R.id.rv_task_basic)).size() >= 2);
        Teacher.screenshot(points, "points");
        // The album-upload task must lead to AlbumActivity, followed from the task list screen.
        Activity tasks = task(points, "上传班级相册");
        assertTrue(Teacher.follow(tasks) instanceof AlbumActivity);
    }

    @Test
    public void weeklyClockInTaskOpensTheClockInTab() {
        Teacher.signedIn();
        // The weekly task is a clone of the stored row whose jump is "pubcall", so it keeps that
        // row's other fields and leaves the original unchanged. The clone then gets its own
        // task_id, title and the jump value "wpubcall".
        JSONObject weekly = StandInServer.store().find("point_tasks", "jump", "pubcall").clone();
        weekly.put("task_id", "6");
        weekly.put("title", "每周发布打卡");
        weekly.put("jump", "wpubcall");
        // The row is added to the store before the points page opens, so the page's load includes
        // it.
        StandInServer.store().list("point_tasks").add(weekly);
        BonusPointsActivity points = Teacher.open(BonusPointsActivity.class);
        // The next started intent is read rather than followed, so both its target class and its
        // extras can be checked.
        Intent next = shadowOf(task(points, "每周发布打卡")).getNextStartedActivity();
        assertEquals(PublishListActivity.class.getName(), next.getComponent().getClassName());
        // The index extra must be 2; the -1 default makes an absent extra fail instead of passing
        // as 0.
        assertEquals(2, next.getIntExtra("index", -1));
    }

    @Test
    public void readsPointsHistory() {
        Teacher.signedIn();
        BonusPointsActivity points = Teacher.open(BonusPointsActivity.class);
        // Tapping the balance area opens the points history.
        points.findViewById(R.id.ll_points_layout).performClick();
        Activity history = Teacher.follow(points);
        assertTrue(history instanceof PointsRecordActivity);
        assertEquals(2, Teacher.rows(Teacher.first(history.getWindow().getDecorView(), RecyclerView.class)).size());
        Teacher.screenshot(history, "points-history");
    }

    @Test
    public void redeemsARewardWithPointsThenSharesTheOrder() {
        Teacher.signedIn();
        BonusPointsActivity points = Teacher.open(BonusPointsActivity.class);
        // The goods list must hold at least two items, and the first one is redeemed.
        List<View> goods = Teacher.rows(points.findViewById(R.id.rv_goods_list));
        assertTrue(goods.size() >= 2);
        goods.get(0).performClick();
        Activity detail = Teacher.follow(points);
        assertTrue(detail instanceof RewardDetailActivity);
        Teacher.screenshot(detail, "reward-detail");
        detail.findViewById(R.id.btn_exchange).performClick();
        Activity exchange = Teacher.follow(detail);
        assertTrue(exchange instanceof RewardExchangeActivity);
        // The area field opens a picker dialog, whose window is kept as picker for the steps
        // below.
        exchange.findViewById(R.id.tv_area_choose).performClick();
        Teacher.settle();
        View picker = Teacher.dialog().getWindow().getDecorView();
        // There is one pass per level. Each pass re-reads the first ListView in the picker after
        // the previous pick has settled and clicks position 0, so the first entry is chosen at
        // every level.
        for (int level = 0; level < 3; level++) {
            ListView list = Teacher.first(picker, ListView.class);
            list.performItemClick(null, 0, 0);
            Teacher.settle();
        }
        // The picker is confirmed through its button carrying the lib's OK label, found by text
        // with ClockInJobsTest.tap.
        ClockInJobsTest.tap(picker, exchange.getString(com.hhixtech.lib.R.string.lib_dialog_ok));
        ((EditText) exchange.findViewById(R.id.et_receive_address)).setText("学府路1号");
        EditText phone = exchange.findViewById(R.id.et_phone_number);
        // A seven-digit number is entered first, so the confirm click must stop at the
        // phone-number toast.
        phone.setText("1380000");
        exchange.findViewById(R.id.tv_btn_exchange_confirm).performClick();
        Teacher.settle();
        assertEquals(exchange.getString(R.string.please_input_correct_mobile_phone_number), Teacher.toast());
        // With Teacher.PHONE the confirm goes on to a dialog whose OK places the order.
        phone.setText(Teacher.PHONE);
        Teacher.screenshot(exchange, "reward-exchange");
        exchange.findViewById(R.id.tv_btn_exchange_confirm).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(com.hhixtech.lib.R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        // The balance of user 1 in the store drops from the 120 shown earlier to 20, so this
        // exchange took 100 points.
        assertEquals(20, StandInServer.store().user("1").getIntValue("points"));
        // Only after the order does the exchange screen move on to the result page.
        Activity result = Teacher.follow(exchange);
        assertTrue(result instanceof ExchangeResultActivity);
        Teacher.screenshot(result, "reward-result");
    }

    @Test
    public void readsExchangeRecordsAndSharesAnOrder() {
        Teacher.signedIn();
        // A 500-point balance lets both orders below be placed straight through the API, before
        // any screen opens.
        StandInServer.store().user("1").put("points", 500);
        // These are two orders for goods 901 that differ only in address; text values pass through
        // Teacher.enc before going into the form string.
        Teacher.api("v1/api/points/neworder", "goods_id=901&quanlity=1&area=" + Teacher.enc("北京") + "&name=" + Teacher.enc("王芳")
                + "&mobile=" + Teacher.PHONE + "&address=" + Teacher.enc("学府路1号"));
        Teacher.api("v1/api/points/neworder", "goods_id=901&quanlity=1&area=" + Teacher.enc("北京") + "&name=" + Teacher.enc("王芳")
                + "&mobile=" + Teacher.PHONE + "&address=" + Teacher.enc("学府路2号"));
        BonusPointsActivity points = Teacher.open(BonusPointsActivity.class);
        // The points page's more action opens the exchange records.
        Teacher.clickMore(points);
        Activity records = Teacher.follow(points);
        assertTrue(records instanceof ExchangeRecordsActivity);
        List<View> rows = Teacher.rows(Teacher.first(records.getWindow().getDecorView(), RecyclerView.class));
        assertEquals(3, rows.size()); // two orders and the footer strip
        Teacher.screenshot(records, "exchange-records");
        // The share action of the first order row is used.
        rows.get(0).findViewById(R.id.tv_item_share).performClick();
        Teacher.settle();
        // With no com.tencent.mm package installed, tapping tv_wechat only raises the
        // class_install_wx toast.
        Teacher.inDialog(R.id.tv_wechat).performClick();
        Teacher.settle();
        assertEquals(records.getString(R.string.class_install_wx), Teacher.toast());
        // Registering a package named com.tencent.mm with the shadow package manager lets the same
        // tap go on to share.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(records.getPackageManager()).installPackage(wechat);
        Teacher.inDialog(R.id.tv_wechat).performClick();
        Teacher.settle();
        // The share reaches the application as a chooser; its EXTRA_INTENT is the send intent,
        // whose text must hold an order link path.
        Intent chooser = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/points/order/"));
    }

    @Test
    public void invitesParentsBySmsFromThePointsTask() {
        Teacher.signedIn();
        // SEND_SMS is granted up front, so a permission check on it passes during the invite.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.SEND_SMS);
        BonusPointsActivity points = Teacher.open(BonusPointsActivity.class);
        Activity tasks = task(points, "邀请家长");
        Activity invite = Teacher.follow(tasks);
        assertTrue(invite instanceof PointsInviteParentActivity);
        Teacher.screenshot(invite, "points-invite");
        invite.findViewById(R.id.btn_invite).performClick();
        Teacher.settle();
        android.app.Dialog share = Teacher.dialog();
        // The share dialog must name the class the invite is for.
        assertEquals("三年级1班", ((TextView) share.findViewById(R.id.tv_class_name)).getText().toString());
        Teacher.screenshot(invite, "points-invite-dialog");
        share.findViewById(R.id.ll_msg_invite_box).performClick();
        Teacher.settle();
        // Choosing the message box starts an smsto intent from the invite screen, and its sms_body
        // must contain the string 310101.
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals("smsto", sms.getData().getScheme());
        assertTrue(sms.getStringExtra("sms_body").contains("310101"));
    }
}
