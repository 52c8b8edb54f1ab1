/*
 * Loads a school's classes one page at a time, 20 per request. The caller passes start, the school
 * id and a loadMore flag. The flag comes back on the start and success callbacks, so the view can
 * append a page or replace the list. The response is parsed into a list of ClassEntity through a
 * Gson TypeToken.
 */
package com.renroria.bbteacher.presenter;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;
import com.renroria.bbteacher.entity.ClassEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassInSchoolPresenter extends BasePresenter<List<ClassEntity>> {

    private ClassContract.IClassInSchool<List<ClassEntity>> classInSchoolView;
    public ClassInSchoolPresenter(ClassContract.IClassInSchool<List<ClassEntity>> classInSchoolView) {
        this.classInSchoolView = classInSchoolView;
    }

    /**
     * 获得指定学校所有班级
     * @param schoolId 学校ID
     */
    public void getClassList(String start, @NonNull String schoolId, final boolean loadMore) {
        // This call has no null check, unlike the observer callbacks, so the view passed to the
        // constructor must not be null.
        classInSchoolView.onStartGetClassList(loadMore);

        apiObserver = new ApiObserver<List<ClassEntity>>() {
            @Override
            protected void onSuccess(List<ClassEntity> data) {
                if (classInSchoolView != null) {
                    classInSchoolView.onGetClassListSuccess(loadMore, data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (classInSchoolView != null) {
                    classInSchoolView.onGetClassListFailed(errorCode, errorMsg);
                }
            }
        };
        // The page size is fixed at "20". start is passed on unchanged, so the caller chooses
        // where each page begins.
        Map<String, String> params = new HashMap<>();
        params.put("start", start);
        params.put("size", "20");
        params.put("school_id", schoolId);
        // An anonymous TypeToken subclass keeps the generic List<ClassEntity> type at runtime for
        // parsing.
        Biz.get("/v2/classes", params,apiObserver, new TypeToken<List<ClassEntity>>(){}.getType());
    }

}
