/*
 * Links BaseCreateFragment's view fields to the views inside an inflated layout and releases them
 * again. The constructor looks up each id in the source view and assigns the result to the
 * matching field. If a view is absent or has a different type, the lookup fails at once. unbind
 * sets every field back to null and can be called only once per binding.
 */
package com.renroria.bbteacher.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.EditTextWithScrollView;
import com.hhixtech.lib.views.HorizontalRecyclerView;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.audioplayer.AudioPlayerView;
import com.renroria.bbteacher.R;

public class BaseCreateFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; unbind sets it to null so that a second unbind can be
     * detected.
     */
    private BaseCreateFragment target;

    /**
     * Must run on the UI thread, after the layout containing all of these ids has been inflated
     * into source.
     */
    @UiThread
    public BaseCreateFragment_ViewBinding(BaseCreateFragment target, View source) {
        this.target = target;

        // The description string names the field in the error thrown when the id is missing or
        // holds another type of view.
        target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", PageTitleView.class);
        target.tvClassCount = Utils.findRequiredViewAsType(source, R.id.tv_class_count, "field 'tvClassCount'", TextView.class);
        target.classList = Utils.findRequiredViewAsType(source, R.id.class_list, "field 'classList'", HorizontalRecyclerView.class);
        target.addMemberLayout = Utils.findRequiredViewAsType(source, R.id.add_member_layout, "field 'addMemberLayout'", LinearLayout.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        // Some field names differ from their ids or view types: etTitleMore is an ImageView,
        // tvCourseContent uses tv_content and ivCourseDel uses iv_del.
        target.etTitleMore = Utils.findRequiredViewAsType(source, R.id.et_title_more, "field 'etTitleMore'", ImageView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditTextWithScrollView.class);
        target.photoList = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'photoList'", RecyclerView.class);
        target.tvCourseContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvCourseContent'", TextView.class);
        target.ivCourseDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivCourseDel'", ImageView.class);
        target.noticeCourseLayout = Utils.findRequiredViewAsType(source, R.id.notice_course_layout, "field 'noticeCourseLayout'", LinearLayout.class);
        target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
        target.btnPhoto = Utils.findRequiredViewAsType(source, R.id.btn_photo, "field 'btnPhoto'", TextView.class);
        target.btnVoice = Utils.findRequiredViewAsType(source, R.id.btn_voice, "field 'btnVoice'", TextView.class);
        target.btnCourse = Utils.findRequiredViewAsType(source, R.id.btn_course, "field 'btnCourse'", TextView.class);
        target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", TextView.class);
        target.mainSv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'mainSv'", NestedScrollView.class);
        target.cloudFileLayout = Utils.findRequiredViewAsType(source, R.id.cloud_file_layout, "field 'cloudFileLayout'", LinearLayout.class);
        target.btnVideo = Utils.findRequiredViewAsType(source, R.id.btn_video, "field 'btnVideo'", TextView.class);
        target.audioView = Utils.findRequiredViewAsType(source, R.id.audio_view, "field 'audioView'", AudioPlayerView.class);
        target.tvUrlTitle = Utils.findRequiredViewAsType(source, R.id.tv_url_title, "field 'tvUrlTitle'", TextView.class);
        target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
        target.urlDel = Utils.findRequiredViewAsType(source, R.id.url_del, "field 'urlDel'", ImageView.class);
        target.noticeUrlLayout = Utils.findRequiredViewAsType(source, R.id.notice_url_layout, "field 'noticeUrlLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local first so the field can be cleared before the views are
        // released.
        BaseCreateFragment target = this.target;
        if (target == null) {
            // A second unbind call throws here, because the first call already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing every bound field drops the fragment's references to the destroyed views, so
        // any later access to them fails until the views are bound again.
        target.pageTitle = null;
        target.tvClassCount = null;
        target.classList = null;
        target.addMemberLayout = null;
        target.etTitle = null;
        target.etTitleMore = null;
        target.etContent = null;
        target.photoList = null;
        target.tvCourseContent = null;
        target.ivCourseDel = null;
        target.noticeCourseLayout = null;
        target.fileList = null;
        target.btnPhoto = null;
        target.btnVoice = null;
        target.btnCourse = null;
        target.btnMore = null;
        target.mainSv = null;
        target.cloudFileLayout = null;
        target.btnVideo = null;
        target.audioView = null;
        target.tvUrlTitle = null;
        target.tvUrl = null;
        target.urlDel = null;
        target.noticeUrlLayout = null;
    }
}
