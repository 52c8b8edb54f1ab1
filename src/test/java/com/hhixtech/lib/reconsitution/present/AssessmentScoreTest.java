/*
 * Tests scoring through the assessment presenters against StandInServer. setUp restarts the server
 * and signs in through Biz, storing the returned token for every later request. Each helper wraps
 * one presenter in a view whose success callback fills an AtomicReference and whose failure
 * callback throws, then waits on it with Replies.waitFor. undo is the only helper that records the
 * failure message instead of throwing. assertScores reads each student's sum_score from the class
 * members endpoint, so every check sees the server's current totals.
 */
package com.hhixtech.lib.reconsitution.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.reconsitution.entity.StudentReportEntity;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentScorePresenter;
import com.hhixtech.lib.reconsitution.present.assessment.ClassBehaviourPresenter;
import com.hhixtech.lib.reconsitution.present.assessment.ClassReportDetailPresenter;
import com.hhixtech.lib.reconsitution.present.assessment.ClassScoreResetPresenter;
import com.hhixtech.lib.reconsitution.present.assessment.ReverseEvaluatePresenter;
import com.renroria.bbteacher.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Scoring through the assessment presenters against the stand-in server (fresh seed each test):
 * the item's score reaches every target, undo takes back the last batch only, a reset zeroes the
 * current scores and keeps the records. Class 101 starts with students 201..204 at 3, 5, 0, 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AssessmentScoreTest {

    private static final String CLASS_ID = "101";

    @Before
    public void setUp() {
        // Stopping before starting drops the data left by the previous test, so each test begins
        // from the seeded scores 3, 5, 0, 1.
        StandInServer.stop();
        StandInServer.start();
        BaseApplication.getInstance().setTokenCode("");
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000000");
        login.put("password", "123456");
        // The login reply's data is a JSON user object whose token field signs all the presenter
        // calls that follow.
        String user = Replies.call(observer -> Biz.post("v1/api/user/login", login, observer, String.class));
        BaseApplication.getInstance().setTokenCode(JSON.parseObject(user).getString("token"));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void scoringStudentsAddsTheItemScoreToEachOfThem() {
        ClassBehaviourEntity item = item("1", "作业优秀");
        assertEquals(2, item.score);
        AtomicReference<String> data = new AtomicReference<>();
        AtomicReference<ClassBehaviourEntity> echoed = new AtomicReference<>();
        new AssessmentScorePresenter(new AssessmentContract.IScoreView<String>() {
            @Override
            public void onStartScore() {
            }

            @Override
            public void onScoreSuccess(String d, ClassBehaviourEntity classBehaviourEntity) {
                echoed.set(classBehaviourEntity);
                data.set(d);
            }

            @Override
            public void onScoreFailed(int errorCode, String errorMsg) {
                throw new AssertionError(errorCode + " " + errorMsg);
            }
        }).goToScore(CLASS_ID, item.score_option_id, 1, "[\"201\",\"202\"]", item);
        Replies.waitFor(data);
        // An identity check: the presenter hands back the very entity it was given.
        assertTrue(echoed.get() == item);
        // the first scoring of the day earns the teacher the task's points
        assertEquals(3, JSON.parseObject(data.get()).getJSONObject("integral").getIntValue("r_value"));
        assertScores(5, 7, 0, 1);
    }

    @Test
    public void scoringTheWholeClassReachesEveryStudent() {
        ClassBehaviourEntity item = item("2", "上课讲话");
        // A negative item subtracts. Target type 0 with empty ids reaches the whole class: 3→2,
        // 5→4, 0→-1, 1→0, so scores can drop below zero.
        assertEquals(-1, item.score);
        score(item, 0, "");
        assertScores(2, 4, -1, 0);
    }

    @Test
    public void undoTakesBackTheLastBatchOnly() {
        score(item("1", "作业优秀"), 1, "[\"201\",\"202\"]");
        score(item("2", "上课讲话"), 0, "");
        // Both batches together: 201 goes 3 + 2 - 1 = 4, 202 goes 5 + 2 - 1 = 6, 203 goes to -1,
        // 204 goes to 0.
        assertScores(4, 6, -1, 0);

        // The first undo reverses only the later whole-class batch and adds the 1 point back to
        // each student. The second undo then reverses the +2 batch.
        assertEquals("ok", undo());
        assertScores(5, 7, 0, 1);
        assertEquals("ok", undo());
        assertScores(3, 5, 0, 1);
        // nothing left to take back
        assertFalse("ok".equals(undo()));
        assertScores(3, 5, 0, 1);
    }

    @Test
    public void resetZeroesTheScoresAndKeepsTheRecords() {
        // Student 203 goes from 0 to 2 before the reset, so the reset has a nonzero score to
        // clear.
        score(item("1", "作业优秀"), 1, "[\"203\"]");
        AtomicReference<Integer> page = new AtomicReference<>();
        new ClassScoreResetPresenter(new AssessmentContract.IResetScoreView<String>() {
            @Override
            public void onStartResetScore() {
            }

            @Override
            public void onAddResetScoreSuccess(String data, int pageIndex) {
                page.set(pageIndex);
            }

            @Override
            public void onAddResetScoreFailed(int errorCode, String errorMsg) {
                throw new AssertionError(errorCode + " " + errorMsg);
            }
        }).resetScore(CLASS_ID, 0, "", 0);
        Replies.waitFor(page);
        assertEquals(Integer.valueOf(0), page.get());
        assertScores(0, 0, 0, 0);

        AtomicReference<List<StudentReportEntity>> records = new AtomicReference<>();
        new ClassReportDetailPresenter(new AssessmentContract.IClassReportDetailView<List<StudentReportEntity>>() {
            @Override
            public void onClassReportDetail() {
            }

            @Override
            public void onClassReportDetailSuccess(List<StudentReportEntity> data, boolean refresh) {
                assertTrue(refresh);
                records.set(data);
            }

            @Override
            public void onClassReportDetailFailed(int error, String errMsg, boolean refresh) {
                throw new AssertionError(error + " " + errMsg);
            }
        }).getClassReport("4", "0", "", CLASS_ID);
        Replies.waitFor(records);
        // Exactly one record is left, from the scoring of 203 above, and its target type 1 matches
        // the type used there.
        assertEquals(1, records.get().size());
        assertEquals(1, records.get().get(0).getTarget_type());

        // the score the reset cleared is not taken back again by an undo
        assertEquals("ok", undo());
        assertScores(0, 0, 0, 0);
    }

    // ---- helpers

    /** The class's item of the type with the name. */
    private ClassBehaviourEntity item(String type, String name) {
        AtomicReference<List<ClassBehaviourEntity>> items = new AtomicReference<>();
        new ClassBehaviourPresenter(new AssessmentContract.IFetchClassBehaviourView<List<ClassBehaviourEntity>>() {
            @Override
            public void onStartFetchClassBehaviour() {
            }

            @Override
            public void onFetchClassBehaviourSuccess(List<ClassBehaviourEntity> data) {
                items.set(data);
            }

            @Override
            public void onFetchClassBehaviourFailed(int errorCode, String errorMsg) {
                throw new AssertionError(errorCode + " " + errorMsg);
            }
        }).fetchClassBehaviour(CLASS_ID, type);
        Replies.waitFor(items);
        for (ClassBehaviourEntity e : items.get()) {
            if (name.equals(e.name)) {
                return e;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /**
     * Returns only after the server confirms the scoring. A failure throws instead of returning.
     */
    private void score(ClassBehaviourEntity item, int targetType, String ids) {
        AtomicReference<String> done = new AtomicReference<>();
        new AssessmentScorePresenter(new AssessmentContract.IScoreView<String>() {
            @Override
            public void onStartScore() {
            }

            @Override
            public void onScoreSuccess(String data, ClassBehaviourEntity classBehaviourEntity) {
                done.set(data);
            }

            @Override
            public void onScoreFailed(int errorCode, String errorMsg) {
                throw new AssertionError(errorCode + " " + errorMsg);
            }
        }).goToScore(CLASS_ID, item.score_option_id, targetType, ids, item);
        Replies.waitFor(done);
    }

    /** Takes back the last batch: "ok", or the server's message. */
    private String undo() {
        AtomicReference<String> result = new AtomicReference<>();
        new ReverseEvaluatePresenter(new AssessmentContract.IReverseEvaluateView<String>() {
            @Override
            public void onStarReverseEvaluate() {
            }

            @Override
            public void onBatchReverseEvaluateSuccess(String data) {
                result.set("ok");
            }

            @Override
            public void onBatchReverseEvaluateFailed(int errorCode, String errorMsg) {
                // Unlike the other helpers, a failure is recorded here rather than thrown, so a
                // test can check for a refused undo.
                result.set(errorMsg);
            }
        }).reverseEvaluate(CLASS_ID);
        Replies.waitFor(result);
        return result.get();
    }

    /** The current scores of students 201, 202, 203 and 204. */
    private void assertScores(int s201, int s202, int s203, int s204) {
        // Students are keyed by user_id. A student missing from the reply maps to null, and the
        // matching assertEquals fails.
        String members = Replies.call(observer -> Biz.get("v2/classes/" + CLASS_ID + "/members", observer, String.class));
        Map<String, Integer> scores = new HashMap<>();
        for (Object o : JSON.parseObject(members).getJSONArray("students")) {
            JSONObject s = (JSONObject) o;
            scores.put(s.getString("user_id"), s.getJSONObject("score").getIntValue("sum_score"));
        }
        assertEquals(Integer.valueOf(s201), scores.get("201"));
        assertEquals(Integer.valueOf(s202), scores.get("202"));
        assertEquals(Integer.valueOf(s203), scores.get("203"));
        assertEquals(Integer.valueOf(s204), scores.get("204"));
    }
}
