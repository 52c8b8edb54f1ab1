/*
 * Tests the main feed against StandInServer, which is restarted for every test and signed into
 * through Biz. publish creates a notice or a task for class 101 through the notify endpoint and
 * returns its ann_id. page runs DynamicListPresenter with a type, a class filter, a cursor, a
 * limit and a mine flag. It treats an empty cursor as a refresh, checks that the presenter reports
 * the same, drops type-7 cards, and waits for the result. The tests check order and cursor paging,
 * the type, class and mine filters, and deletion through DeleteItemPresenter.
 */
package com.hhixtech.lib.reconsitution.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.DynamicBean;
import com.hhixtech.lib.reconsitution.present.main.DeleteItemPresenter;
import com.hhixtech.lib.reconsitution.present.main.DynamicListPresenter;
import com.hhixtech.lib.reconsitution.present.main.MainContract;
import com.renroria.bbteacher.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The feed through DynamicListPresenter against the stand-in server (fresh seed each test): what
 * the teacher publishes comes back newest first, a page is cut at the limit, and the next page
 * starts after the cursor (the feed id of the last item shown), with nothing lost or repeated.
 * The seed's class 101 holds report card 801, which is older than anything published here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainDynamicListTest {

    /**
     * The same numbers are used as the published type and as the list filter. As a filter, 0 lets
     * every type through.
     */
    private static final int TYPE_ALL = 0;
    private static final int TYPE_NOTICE = 1;
    private static final int TYPE_TASK = 2;

    @Before
    public void setUp() {
        StandInServer.stop();
        // The restart gives a fresh seed, so the only items present are the seeded report card
        // plus whatever this test publishes.
        StandInServer.start();
        BaseApplication.getInstance().setTokenCode("");
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000000");
        login.put("password", "123456");
        String user = Replies.call(observer -> Biz.post("v1/api/user/login", login, observer, String.class));
        BaseApplication.getInstance().setTokenCode(JSON.parseObject(user).getString("token"));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void pagesFollowTheCursorNewestFirst() {
        String n1 = publish(TYPE_NOTICE, "春游通知");
        String t2 = publish(TYPE_TASK, "背诵课文");
        String n3 = publish(TYPE_NOTICE, "家长会通知");

        // An empty cursor asks for the first page. With a limit of 2, the newest two come back:
        // n3, then t2.
        List<DynamicBean> first = page(TYPE_ALL, "", "", 2, false);
        assertEquals(2, first.size());
        assertEquals(n3, String.valueOf(first.get(0).getAnn_id()));
        assertEquals(t2, String.valueOf(first.get(1).getAnn_id()));

        // The cursor is the feed id of the last item shown, not its ann id. The next page
        // therefore starts just after t2.
        String cursor = String.valueOf(first.get(1).getFeed_id());
        List<DynamicBean> second = page(TYPE_ALL, "", cursor, 2, false);
        assertEquals(2, second.size());
        assertEquals(n1, String.valueOf(second.get(0).getAnn_id()));
        // The seeded report card, with ann_type 6, fills the second slot because it is older than
        // everything published here.
        assertEquals(6, second.get(1).getAnn_type());

        // past the last item: a short (empty) page
        List<DynamicBean> third = page(TYPE_ALL, "", String.valueOf(second.get(1).getFeed_id()), 2, false);
        assertTrue(third.isEmpty());
    }

    @Test
    public void typeClassAndMineFilterThePages() {
        String notice = publish(TYPE_NOTICE, "春游通知");
        String task = publish(TYPE_TASK, "背诵课文");

        List<DynamicBean> tasks = page(TYPE_TASK, "", "", 20, false);
        assertEquals(1, tasks.size());
        assertEquals(task, String.valueOf(tasks.get(0).getAnn_id()));

        // the demo class 102 got nothing
        assertTrue(page(TYPE_ALL, "102", "", 20, false).isEmpty());
        // Class 101 holds the two items published here plus the seeded card, 3 in all.
        assertEquals(3, page(TYPE_ALL, "101", "", 20, false).size());
        // my publish list holds only what I published
        List<String> ids = new ArrayList<>();
        for (DynamicBean d : page(TYPE_ALL, "", "", 20, true)) {
            assertEquals("1", d.getUser().user_id);
            ids.add(String.valueOf(d.getAnn_id()));
        }
        assertTrue(ids.contains(notice) && ids.contains(task));
    }

    @Test
    public void aDeletedItemLeavesMyPublishList() {
        String notice = publish(TYPE_NOTICE, "春游通知");
        // With mine on and only notices listed, get(0) is the one notice this test published.
        DynamicBean mine = page(TYPE_NOTICE, "", "", 20, true).get(0);

        AtomicReference<String> deleted = new AtomicReference<>();
        new DeleteItemPresenter(new MainContract.IDeleteItemView<String>() {
            @Override
            public void onStartDeleteItem() {
            }

            @Override
            public void onGetDeleteItemSuccess(String data, int annType, String annId) {
                assertEquals(TYPE_NOTICE, annType);
                deleted.set(annId);
            }

            @Override
            public void onGetDeleteItemFailed(int errorcode, String msg) {
                throw new AssertionError(errorcode + " " + msg);
            }
        }).deleteItem(mine.getAnn_type(), String.valueOf(mine.getAnn_id()), String.valueOf(mine.getFeed_id()));
        Replies.waitFor(deleted);
        assertEquals(notice, deleted.get());
        assertTrue(page(TYPE_NOTICE, "", "", 20, true).isEmpty());
        // The item is also gone from the general notice list, not only from the mine list.
        assertTrue(page(TYPE_NOTICE, "", "", 20, false).isEmpty());
    }

    // ---- helpers

    /** Publishes to all of class 101 and returns the new item's id. */
    private String publish(int type, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("title", title);
        params.put("content", title + "的内容");
        // The target is Base64 encoded with NO_WRAP, so no line break is added to the encoded
        // parameter value.
        params.put("object", Base64.encodeToString("101:三年级1班:1:0:1".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        String data = Replies.call(observer -> Biz.post("v1/api/notify/new", params, observer, String.class));
        // The reply data is a JSON object, and its ann_id is what the list items report through
        // getAnn_id.
        return JSON.parseObject(data).getString("ann_id");
    }

    /**
     * Blocks until the presenter answers. A null list comes back as an empty one, and any failure
     * throws.
     */
    private List<DynamicBean> page(int type, String classId, String cursor, int limit, boolean mine) {
        AtomicReference<List<DynamicBean>> page = new AtomicReference<>();
        // The refresh flag follows the cursor: empty means a first page, anything else a next
        // page. The success callback checks that the presenter reports the same flag back.
        boolean refresh = cursor.isEmpty();
        new DynamicListPresenter(new MainContract.IDynamicListView<List<DynamicBean>>() {
            @Override
            public void onStartGetDynamicList() {
            }

            @Override
            public void onGetDynamicListSuccess(List<DynamicBean> data, boolean isRefresh) {
                assertEquals(refresh, isRefresh);
                // activity cards (type 7) ride on top of a first page and are no part of the paging
                List<DynamicBean> items = new ArrayList<>();
                for (DynamicBean d : data == null ? new ArrayList<DynamicBean>() : data) {
                    if (d.getAnn_type() != 7) {
                        items.add(d);
                    }
                }
                page.set(items);
            }

            @Override
            public void onGetDynamicListFailed(int errorCode, String errorMsg, boolean isRefresh) {
                throw new AssertionError(errorCode + " " + errorMsg);
            }
        }).getDynamicList(type, classId, cursor, limit, refresh, mine);
        Replies.waitFor(page);
        return page.get();
    }
}
