/*
 * Robolectric tests of the home feed in MainActivity's fragment tagged "0". Helpers read the
 * HomeTypeAdapter's data behind rv_list, join each item's ann_type into one string, and map an
 * ann_id to a list position offset by one, because row 0 is the header holding the type picker,
 * banner and to-do entry. Most tests first publish notices with Teacher.publish under the token of
 * 13800000001, then open the main screen. They cover type filtering, the banner indicator, opening
 * and answering notices, hiding an activity card and the to-do list, and they compare what is
 * shown with replies fetched through Teacher.get.
 */
package com.renroria.bbteacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseApplication;
import com.pt.common.PTNoticeDetailActivity;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.activitys.home.TodoListActivity;

import com.hhixtech.lib.reconsitution.entity.DynamicBean;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.server.StandInServer;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.adapter.HomeTypeAdapter;
import com.renroria.bbteacher.ui.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The home feed, its items, activity cards and to-dos. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    static RecyclerView list(MainActivity main) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        return home.getView().findViewById(R.id.rv_list);
    }

    static List<DynamicBean> feed(MainActivity main) {
        // Copies the adapter's data, so later changes to the adapter leave the returned list as it
        // was.
        return new ArrayList<>(((HomeTypeAdapter) list(main).getAdapter()).getDatas());
    }

    /**
     * Joins the types with no separator; "7216" means four items of types 7, 2, 1 and 6.
     */
    static String types(MainActivity main) {
        StringBuilder b = new StringBuilder();
        for (DynamicBean d : feed(main)) {
            b.append(d.getAnn_type());
        }
        return b.toString();
    }

    /**
     * Returns i + 1 because feed items start at row 1; an id that is not in the feed fails with an
     * AssertionError.
     */
    static int indexOf(MainActivity main, String annId) {
        List<DynamicBean> f = feed(main);
        for (int i = 0; i < f.size(); i++) {
            if (String.valueOf(f.get(i).getAnn_id()).equals(annId)) {
                return i + 1;
            }
        }
        throw new AssertionError("not in the feed: " + annId);
    }

    /**
     * selects("周五", "周六") joins the options as "周五||周六", encodes them as UTF-8 Base64, passes the
     * result through Teacher.enc and asks for a reply.
     */
    static String selects(String... items) {
        return "&reply=1&select=" + Teacher.enc(java.util.Base64.getEncoder().encodeToString(
                String.join("||", items).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    /**
     * The type sheet opens from the header row; id picks one of its options or tv_cancel.
     */
    static void pickType(MainActivity main, int id) {
        Teacher.row(list(main), 0).findViewById(R.id.dynamic_type_layout).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(id).performClick();
        Teacher.settle();
    }

    @Test
    public void browsesTheFeedAndFiltersItByType() {
        Teacher.signedIn();
        String li = Teacher.tokenOf("13800000001");
        Teacher.publish(li, 1, "春游通知", "101", "");
        Teacher.publish(li, 2, "背诵古诗", "101", "");
        MainActivity main = Teacher.atMain();
        // activity card on top, then newest first; the report card 801 is the teacher's own
        assertEquals("7216", types(main));

        pickType(main, R.id.tv_type_notice);
        // Only the single notice of type 1 remains after the notice filter.
        assertEquals("1", types(main));
        assertEquals("通知", ((TextView) Teacher.row(list(main), 0).findViewById(R.id.tv_dynamic_type)).getText().toString());
        Teacher.screenshot(main, "home-feed-notices");
        // cancelling the sheet keeps the filter
        pickType(main, R.id.tv_cancel);
        assertEquals("1", types(main));
        // no clock-in yet: the empty state offers to publish
        pickType(main, R.id.tv_type_clock);
        // With the clock-in filter nothing matches, so no feed item remains.
        assertEquals("", types(main));
        Teacher.row(list(main), 1);
        assertEquals("去发布", ((TextView) main.findViewById(R.id.tv_empty_album)).getText().toString());
        pickType(main, R.id.tv_type_score);
        // The score filter leaves only the item of type 6.
        assertEquals("6", types(main));
    }

    @Test
    public void marksEachBannerOnTheIndicator() {
        Teacher.signedIn();
        JSONArray banners = StandInServer.store().object("indexview").getJSONArray("banner");
        // Two banners are added so the indicator has more than one entry to draw.
        for (int i = 1; i <= 2; i++) {
            banners.add(JSONObject.parseObject("{\"img\":\"http://127.0.0.1:18080/files/praise_" + i + ".png\"}"));
        }
        MainActivity main = Teacher.atMain();
        ViewGroup indicator = Teacher.row(list(main), 0).findViewById(R.id.banner_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        View lines = indicator.getChildAt(0);
        // Measured with unspecified specs; any positive width is accepted.
        lines.measure(0, 0);
        assertTrue(lines.getMeasuredWidth() > 0);
    }

    @Test
    public void opensAFeedItemAndAnswersAReceivedNotice() {
        Teacher.signedIn();
        String li = Teacher.tokenOf("13800000001");
        String plain = Teacher.publish(li, 1, "春游通知", "101", "");
        String ask = Teacher.publish(li, 1, "家长会时间", "101", selects("周五", "周六"));
        String task = Teacher.publish(li, 2, "背诵古诗", "101", "&reply=1");
        MainActivity main = Teacher.atMain();

        // indexOf gives the list position, already offset past the header row.
        Teacher.row(list(main), indexOf(main, plain)).performClick();
        Activity detail = Teacher.follow(main);
        assertTrue(detail instanceof PTNoticeDetailActivity);
        assertEquals(plain, detail.getIntent().getStringExtra("notify_id"));

        Teacher.row(list(main), indexOf(main, ask)).findViewById(R.id.tv_operation).performClick();
        Activity choose = Teacher.follow(main);
        choose.findViewById(R.id.pt_choose_submit).performClick();
        // Submitting with nothing chosen shows a toast and the screen stays open.
        assertEquals("请选择回执", ShadowToast.getTextOfLatestToast());
        Teacher.row((RecyclerView) choose.findViewById(R.id.pt_choose_list), 1).performClick();
        choose.findViewById(R.id.pt_choose_submit).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        // After a choice is submitted and confirmed, the choice screen finishes.
        assertTrue(choose.isFinishing());
        // the receipt is kept: the notice has left my to-dos
        assertTrue(Teacher.get("v1/api/notify/todos", BaseApplication.getInstance().getTokenCode()).contains("\"treated\":[{"));
        // The feed row's operation button must be hidden once the receipt is kept.
        assertFalse(Teacher.row(list(main), indexOf(main, ask)).findViewById(R.id.tv_operation).isShown());

        Teacher.row(list(main), indexOf(main, task)).findViewById(R.id.tv_operation).performClick();
        Teacher.settle();
        // A task that asks for a reply opens a dialog on the main screen instead of a new
        // activity.
        assertTrue(Teacher.dialog().findViewById(android.R.id.content).isShown());
        Teacher.screenshot(main, "home-task-submit");
    }

    @Test
    public void readsAndHidesAnActivityCard() {
        Teacher.signedIn();
        MainActivity main = Teacher.atMain();
        // Card 901 comes from the store's feed; after opening it, the top item's teacher read
        // count must be 1.
        Teacher.row(list(main), indexOf(main, "901")).performClick();
        Activity web = Teacher.follow(main);
        assertTrue(web instanceof WebViewActivity);
        assertEquals("http://127.0.0.1:18080/h5/activity", web.getIntent().getStringExtra("web_url"));
        assertEquals(1, feed(main).get(0).getTeacher_read_count());

        Teacher.row(list(main), indexOf(main, "901")).findViewById(R.id.tv_tag_ad).performClick();
        // tv_tag_ad opens a popup; clicking its content view hides the card, leaving only the type
        // 6 item.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().performClick();
        Teacher.settle();
        assertEquals("6", types(main));
        Teacher.screenshot(main, "home-ad-hidden");
        // hidden for good: a fresh feed leaves it out, and hiding again is refused
        assertFalse(Teacher.get("v1/api/feed/list?type=0&limit=20&is_mine=0", BaseApplication.getInstance().getTokenCode()).contains("901"));
    }

    @Test
    public void viewsToDosAndSubmitsAReceipt() {
        Teacher.signedIn();
        String li = Teacher.tokenOf("13800000001");
        Teacher.publish(li, 1, "春游通知", "101", "");
        String ask = Teacher.publish(li, 1, "家长会时间", "101", selects("周五", "周六"));
        MainActivity main = Teacher.atMain();
        // The to-do entry sits in the header row.
        Teacher.row(list(main), 0).findViewById(R.id.layout_todo).performClick();
        TodoListActivity todo = (TodoListActivity) Teacher.follow(main);
        RecyclerView rows = todo.findViewById(R.id.rv_list);
        Teacher.screenshot(todo, "todo-list");
        // newest first: the notice that asks for a receipt, then the one to read
        assertEquals("家长会时间", ((TextView) Teacher.row(rows, 0).findViewById(R.id.tv_item_title)).getText().toString());
        Teacher.row(rows, 0).findViewById(R.id.tv_operation).performClick();
        Teacher.settle();
        Dialog pick = Teacher.dialog();
        // The receipt dialog lists the options; the second one is chosen, then ok here and ok
        // again on the confirm dialog.
        Teacher.row((RecyclerView) pick.findViewById(R.id.lib_dialog_list), 1).performClick();
        pick.findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        Teacher.dialog().findViewById(R.id.lib_dialog_ok).performClick();
        Teacher.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Teacher.get("v1/api/notify/todos", BaseApplication.getInstance().getTokenCode())
                .contains("\"treated\":[{\"feed_id\":" + ask));
        // The answered notice leaves the to-do list, so the plain notice moves up to row 0.
        assertEquals("春游通知", ((TextView) Teacher.row(rows, 0).findViewById(R.id.tv_item_title)).getText().toString());
        Teacher.screenshot(todo, "todo-done");
    }
}
