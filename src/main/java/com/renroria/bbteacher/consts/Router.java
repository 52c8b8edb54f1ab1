/*
 * Maps integer notification route codes to the screen to open, using two lookup tables keyed by
 * those codes. A static block fills both SparseArrays with RouterBean values when Router is first
 * initialized, so any read sees them filled. noticeHelperMap pairs each code with a detail or list
 * activity plus a second string, "notify_id" or "class_id". noticeMap sends most of the same codes
 * to NoticeHelperActivity with no second value. A caller picks a table and looks up the code;
 * SparseArray.get returns null for a code that table lacks.
 */
package com.renroria.bbteacher.consts;

import android.util.SparseArray;

import com.renroria.bbteacher.entity.RouterBean;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.activitys.album.AlbumActivity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.BonusPointsActivity;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.activitys.home.EducationalStatusActivity;
import com.renroria.bbteacher.ui.activitys.home.LeaveRequestActivity;
import com.renroria.bbteacher.ui.activitys.home.NoticeHelperActivity;
import com.renroria.bbteacher.ui.activitys.mutually.MutuallyMsgActivity;
import com.renroria.bbteacher.ui.activitys.scoreform.ScoreFormStudentListActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.ClassApplyListActivity;
import com.pt.common.PTClockInDetailActivity;
import com.pt.common.PTNoticeDetailActivity;
import com.pt.common.PTScoreDetailActivity;
import com.pt.common.PTSurveyDetailActivity;
import com.pt.common.PTTaskDetailActivity;

public class Router {
    /**
     * Detail-level table: every entry names a target activity plus "notify_id", except leave notes
     * (41), teacher applications (64) and class photos (51), which carry "class_id".
     */
    public static SparseArray<RouterBean> noticeHelperMap = new SparseArray<RouterBean>();
    /**
     * Summary-level table: only 14, 22, 24, 32 and 34 are built with the two-argument RouterBean
     * and "notify_id"; every other entry carries no second value. It also holds codes the helper
     * table lacks, such as likes and comments, class membership changes, remote classroom, web and
     * tab codes.
     */
    public static SparseArray<RouterBean> noticeMap = new SparseArray<RouterBean>();


    /**
     * The two-digit codes follow a pattern: the tens digit picks the domain (1x notices, 2x tasks,
     * 3x surveys). The last digit picks the event: 1 published, 2 closed, 3 warn, 4 done, 5
     * dynamic. Tasks move dynamic to 26 because 25 is review.
     */
    public static final int NoticePublished = 11;
    public static final int NoticeClosed = 12;
    public static final int NoticeWarn = 13;
    public static final int NoticeDone = 14;
    public static final int NoticeDynamic = 15;

    public static final int TaskPublished = 21;
    public static final int TaskClosed = 22;
    public static final int TaskWarn = 23;
    public static final int TaskDone = 24;
    public static final int TaskReview = 25;
    public static final int TaskDynamic = 26;
    public static final int TaskZan = 27;
    public static final int TaskComment = 28;
    public static final int TaskCommentReply = 29;

    public static final int SurveyPublished = 31;
    public static final int SurveyClosed = 32;
    public static final int SurveyWarn = 33;
    public static final int SurveyDone = 34;
    public static final int SurveyDynamic = 35;

    // 成绩单
    public static final int RouteCodeReportCardPublished = 101;
    /**
     * Report card codes keep the 3 = warn, 4 = done endings from the two-digit groups; no 102 is
     * declared.
     */
    public static final int RouteCodeReportCardWarn = 103;
    public static final int RouteCodeReportCardDone = 104;

    //打卡
    public static final int RouteCodeClockInPublished = 131;
    public static final int RouteCodeClockInWarn = 133;
    /**
     * Here done is 132, a value ending in 2, which in the notice, task and survey groups means
     * closed. Clock-in meanings cannot be derived from the last digit.
     */
    public static final int RouteCodeClockInDone = 132;
    public static final int RouteCodeClockInDynamic = 134;
    public static final int RouteCodeClockInZan = 135;           // 点赞打卡
    public static final int RouteCodeClockInComment = 136;    //打卡评论
    public static final int RouteCodeClockInCommentReply = 137;      //回复打卡评论

    public static final int LeaveNoteSubmitted = 41;
    /**
     * LeaveNoteReplied (42) has no entry in either table, so a lookup of 42 returns null from
     * both.
     */
    public static final int LeaveNoteReplied = 42;


    public static final int RouteCodeNewDynamic = 151;

    // 积分奖励
    public static final int RouteCodeNewPoint = 173;          // 积分奖励


    // 直播间
    public static final int CodeRemoteClassroomBegin = 91;
    public static final int CodeRemoteClassroomChange = 92;
    public static final int CodeRemoteClassroomCancel = 93;
    public static final int CodeRemoteClassroomInvite = 94;

    public static final int ClassPhotoCreated = 51;

    public static final int ClassInfoTeacherJoined = 61;
    public static final int ClassInfoTeacherQuit = 62;
    public static final int ClassInfoTeacherRemoved = 63;
    public static final int ClassInfoTeacherApply = 64;

    public static final int ClassInfoClassDissolution = 65;
    public static final int ClassInfoStudentQuit = 66;
    public static final int ClassInfoStudentRemoved = 67;
    public static final int CodeClassInfoTransferMaster = 68;
    public static final int ClassInfoTeacherReject = 69;

    public static final int RouteCodeTabHome = 171;           // 去首页的通知
    public static final int RouteCodeTabClass = 172;          // 去班级的通知

    //openH5 with notification
    public static final int RouteCodeNewWebNoToken = 181;          // 打开网页 无token
    public static final int RouteCodeNewWebWithToken = 182;          // 打开网页 带token

    static {
        // In this table every notice event, including dynamic (15), opens the notice detail
        // screen. The dynamic codes 15, 26, 35 and 134 appear only in this table, not in
        // noticeMap.
        noticeHelperMap.put(NoticePublished, new RouterBean(
            PTNoticeDetailActivity.class, "notify_id"));
        noticeHelperMap.put(NoticeClosed, new RouterBean(
            PTNoticeDetailActivity.class, "notify_id"));
        noticeHelperMap.put(NoticeDone, new RouterBean(
            PTNoticeDetailActivity.class, "notify_id"));
        noticeHelperMap.put(NoticeWarn, new RouterBean(
            PTNoticeDetailActivity.class, "notify_id"));
        noticeHelperMap.put(NoticeDynamic, new RouterBean(
            PTNoticeDetailActivity.class, "notify_id"));

        noticeHelperMap.put(TaskPublished, new RouterBean(PTTaskDetailActivity.class,
            "notify_id"));
        noticeHelperMap.put(TaskClosed, new RouterBean(PTTaskDetailActivity.class,
            "notify_id"));
        noticeHelperMap.put(TaskDone, new RouterBean(PTTaskDetailActivity.class,
            "notify_id"));
        noticeHelperMap.put(TaskWarn, new RouterBean(PTTaskDetailActivity.class,
            "notify_id"));
        noticeHelperMap.put(TaskReview, new RouterBean(PTTaskDetailActivity.class,
            "notify_id"));
        noticeHelperMap.put(TaskDynamic, new RouterBean(PTTaskDetailActivity.class,
            "notify_id"));

        noticeHelperMap.put(SurveyPublished, new RouterBean(
            PTSurveyDetailActivity.class, "notify_id"));
        noticeHelperMap.put(SurveyClosed, new RouterBean(PTSurveyDetailActivity.class,
            "notify_id"));
        noticeHelperMap.put(SurveyWarn, new RouterBean(PTSurveyDetailActivity.class,
            "notify_id"));
        noticeHelperMap.put(SurveyDone, new RouterBean(PTSurveyDetailActivity.class,
            "notify_id"));
        noticeHelperMap.put(SurveyDynamic, new RouterBean(PTSurveyDetailActivity.class,
            "notify_id"));

        // Report cards split by event: published (101) and warn (103) open the student list, while
        // done (104) opens the score detail screen.
        noticeHelperMap.put(RouteCodeReportCardPublished, new RouterBean(
            ScoreFormStudentListActivity.class, "notify_id"));
        noticeHelperMap.put(RouteCodeReportCardWarn, new RouterBean(
            ScoreFormStudentListActivity.class, "notify_id"));
        noticeHelperMap.put(RouteCodeReportCardDone, new RouterBean(
            PTScoreDetailActivity.class, "notify_id"));

        noticeHelperMap.put(RouteCodeClockInPublished, new RouterBean(
            PTClockInDetailActivity.class, "notify_id"));
        noticeHelperMap.put(RouteCodeClockInWarn, new RouterBean(
            PTClockInDetailActivity.class, "notify_id"));
        noticeHelperMap.put(RouteCodeClockInDone, new RouterBean(
            PTClockInDetailActivity.class, "notify_id"));
        noticeHelperMap.put(RouteCodeClockInDynamic, new RouterBean(
            PTClockInDetailActivity.class, "notify_id"));

        // These three class-scoped entries pass "class_id" instead of "notify_id".
        noticeHelperMap.put(LeaveNoteSubmitted, new RouterBean(
            LeaveRequestActivity.class, "class_id"));

        noticeHelperMap.put(ClassInfoTeacherApply, new RouterBean(
            ClassApplyListActivity.class, "class_id"));
        noticeHelperMap.put(ClassPhotoCreated, new RouterBean(AlbumActivity.class,
            "class_id"));

        // Example: code 11 resolves here to NoticeHelperActivity with no second value, but in
        // noticeHelperMap to PTNoticeDetailActivity with "notify_id". Code 14 reaches the notice
        // detail screen from either table.
        noticeMap.put(NoticePublished, new RouterBean(NoticeHelperActivity.class));
        noticeMap.put(NoticeClosed, new RouterBean(NoticeHelperActivity.class));
        noticeMap.put(NoticeDone, new RouterBean(PTNoticeDetailActivity.class,
            "notify_id"));
        noticeMap.put(NoticeWarn, new RouterBean(NoticeHelperActivity.class));
        noticeMap.put(TaskPublished, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(TaskClosed, new RouterBean(PTTaskDetailActivity.class,
            "notify_id"));
        noticeMap.put(TaskDone, new RouterBean(PTTaskDetailActivity.class,
                "notify_id"));
        noticeMap.put(TaskWarn, new RouterBean(NoticeHelperActivity.class));
        noticeMap.put(TaskReview, new RouterBean(NoticeHelperActivity.class));
        // Task likes, comments and replies (27 to 29) all open MutuallyMsgActivity, as the
        // clock-in equivalents 135 to 137 do at the end of this block.
        noticeMap.put(TaskZan, new RouterBean(MutuallyMsgActivity.class));
        noticeMap
            .put(TaskComment, new RouterBean(MutuallyMsgActivity.class));
        noticeMap.put(TaskCommentReply, new RouterBean(MutuallyMsgActivity.class));
        noticeMap.put(SurveyPublished, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(SurveyClosed, new RouterBean(PTSurveyDetailActivity.class,
            "notify_id"));
        noticeMap.put(SurveyWarn, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(SurveyDone, new RouterBean(PTSurveyDetailActivity.class,
            "notify_id"));

        noticeMap.put(RouteCodeReportCardPublished, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(RouteCodeReportCardWarn, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(RouteCodeReportCardDone, new RouterBean(
            NoticeHelperActivity.class));

        noticeMap.put(RouteCodeClockInPublished, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(RouteCodeClockInWarn, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(RouteCodeClockInDone, new RouterBean(
            NoticeHelperActivity.class));

        noticeMap.put(LeaveNoteSubmitted, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(ClassPhotoCreated, new RouterBean(
            NoticeHelperActivity.class));

        // Class membership changes all route to NoticeHelperActivity. ClassInfoStudentRemoved (67)
        // is absent here and from noticeHelperMap, so a lookup of it returns null.
        noticeMap.put(ClassInfoTeacherJoined, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(ClassInfoTeacherQuit, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(ClassInfoTeacherRemoved, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(ClassInfoTeacherApply, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(ClassInfoClassDissolution, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(ClassInfoStudentQuit, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(ClassInfoTeacherReject, new RouterBean(
                NoticeHelperActivity.class));
        noticeMap.put(CodeClassInfoTransferMaster, new RouterBean(
            NoticeHelperActivity.class));

        noticeMap.put(CodeRemoteClassroomBegin, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(CodeRemoteClassroomChange, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(CodeRemoteClassroomCancel, new RouterBean(
            NoticeHelperActivity.class));
        noticeMap.put(CodeRemoteClassroomInvite, new RouterBean(
            NoticeHelperActivity.class));
        // New dynamic (151) and points reward (173) open their own activities rather than the
        // helper list.
        noticeMap.put(RouteCodeNewDynamic, new RouterBean(
                EducationalStatusActivity.class));

        noticeMap.put(RouteCodeNewPoint, new RouterBean(
                BonusPointsActivity.class));

        // Codes 181 and 182 get identical WebViewActivity entries, so whether a token is sent can
        // only be decided from the code value the caller holds.
        noticeMap.put(RouteCodeNewWebNoToken, new RouterBean(
                WebViewActivity.class));

        noticeMap.put(RouteCodeNewWebWithToken, new RouterBean(
                WebViewActivity.class));

        // Codes 171 and 172 both resolve to MainActivity with no second value, so choosing the
        // home or class tab depends on the code the caller keeps, not on the entry.
        noticeMap.put(RouteCodeTabClass, new RouterBean(
                MainActivity.class));

        noticeMap.put(RouteCodeTabHome, new RouterBean(
                MainActivity.class));


        // Clock-in likes and comments open the same message screen as the task ones. Only clock-in
        // codes 131 to 133 reach NoticeHelperActivity, and 134 has no entry in this table.
        noticeMap.put(RouteCodeClockInZan, new RouterBean(MutuallyMsgActivity.class));
        noticeMap.put(RouteCodeClockInComment, new RouterBean(MutuallyMsgActivity.class));
        noticeMap.put(RouteCodeClockInCommentReply, new RouterBean(MutuallyMsgActivity.class));
    }
}
