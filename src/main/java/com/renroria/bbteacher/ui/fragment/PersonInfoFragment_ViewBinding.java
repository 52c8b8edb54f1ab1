/*
 * The constructor looks up fourteen views in source by id, casts each to its field's type and
 * stores it in target. No listeners are attached, so unbind only sets the same fourteen fields
 * back to null. Construct once after the layout is inflated; unbind once, as a second call throws.
 * A binding added in the constructor also needs a matching null assignment in unbind.
 */
package com.renroria.bbteacher.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;

/**
 * Binds PersonInfoFragment's views by view id. Every view here is required, so a layout missing
 * one of these ids, or holding it as a view of another type, fails when binding.
 */
public class PersonInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null means the binding is already cleared.
     */
    private PersonInfoFragment target;

    /**
     * source must be the inflated root that holds every id below.
     */
    @UiThread
    public PersonInfoFragment_ViewBinding(PersonInfoFragment target, View source) {
        this.target = target;

        // The quoted text names the field and appears in the error when the id is missing or its
        // view has another type.
        target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
        target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", LinearLayout.class);
        target.centerLayout = Utils.findRequiredViewAsType(source, R.id.center_layout, "field 'centerLayout'", LinearLayout.class);
        // The cast is checked against the library's PageTitleView, so a plain view under
        // page_title fails here.
        target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", PageTitleView.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
        target.txtSchool = Utils.findRequiredViewAsType(source, R.id.txt_school, "field 'txtSchool'", TextView.class);
        target.txtGrade = Utils.findRequiredViewAsType(source, R.id.txt_grade, "field 'txtGrade'", TextView.class);
        target.txtSubject = Utils.findRequiredViewAsType(source, R.id.txt_subject, "field 'txtSubject'", TextView.class);
        target.gradeLayout = Utils.findRequiredViewAsType(source, R.id.grade_layout, "field 'gradeLayout'", LinearLayout.class);
        target.subjectLayout = Utils.findRequiredViewAsType(source, R.id.subject_layout, "field 'subjectLayout'", LinearLayout.class);
        target.schoolLayout = Utils.findRequiredViewAsType(source, R.id.school_layout, "field 'schoolLayout'", LinearLayout.class);
        target.genderLayout = Utils.findRequiredViewAsType(source, R.id.gender_layout, "field 'genderLayout'", LinearLayout.class);
        target.txtGender = Utils.findRequiredViewAsType(source, R.id.txt_gender, "field 'txtGender'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taken into a local so that this.target can be nulled before the fields are cleared.
        PersonInfoFragment target = this.target;
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first, so any later call stops at the check above.
        this.target = null;

        // Each field set in the constructor is cleared here, so the fragment no longer holds its
        // views after unbind.
        target.nameLayout = null;
        target.avatarLayout = null;
        target.centerLayout = null;
        target.pageTitle = null;
        target.ivHeader = null;
        target.txtName = null;
        target.txtSchool = null;
        target.txtGrade = null;
        target.txtSubject = null;
        target.gradeLayout = null;
        target.subjectLayout = null;
        target.schoolLayout = null;
        target.genderLayout = null;
        target.txtGender = null;
    }
}
