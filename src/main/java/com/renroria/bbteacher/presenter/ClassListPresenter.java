/*
 * Loads the current account's classes from "v2/bb/account/classes" as a list of NewClassEntity.
 * There are two entry points: a plain request, and one that adds score_count=true. Both build the
 * same kind of observer and report to the same view callbacks. The view therefore cannot tell
 * which request an answer belongs to. Each call replaces the inherited apiObserver field.
 */
package com.renroria.bbteacher.presenter;

import com.google.gson.reflect.TypeToken;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassListPresenter extends BasePresenter<List<NewClassEntity>> {

    private ClassContract.IMyClassListView<List<NewClassEntity>> myClassListView;

    public ClassListPresenter(ClassContract.IMyClassListView<List<NewClassEntity>> myClassListView) {
        this.myClassListView = myClassListView;
    }

    /**
     * Requests the list without query parameters.
     */
    public void getMyClassList() {
        if (myClassListView != null) {
            myClassListView.onStartGetClasses();
        }
        // This observer is the same as the one in getMyClassListWithScore. A change to one should
        // usually be made to the other as well.
        apiObserver = new ApiObserver<List<NewClassEntity>>() {
            @Override
            protected void onSuccess(List<NewClassEntity> data) {
                if (myClassListView != null) {
                    myClassListView.onGetClassesSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (myClassListView != null) {
                    myClassListView.onGetClassesFailed(errorCode, errorMsg);
                }
            }
        };

        Biz.get("v2/bb/account/classes", apiObserver, new TypeToken<List<NewClassEntity>>(){}.getType());
    }

    /**
     * Same request and callbacks as getMyClassList, plus the score_count flag.
     */
    public void getMyClassListWithScore() {
        if (myClassListView != null) {
            myClassListView.onStartGetClasses();
        }
        apiObserver = new ApiObserver<List<NewClassEntity>>() {
            @Override
            protected void onSuccess(List<NewClassEntity> data) {
                if (myClassListView != null) {
                    myClassListView.onGetClassesSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (myClassListView != null) {
                    myClassListView.onGetClassesFailed(errorCode, errorMsg);
                }
            }
        };

        // An initial capacity of 2 is enough for the single entry added.
        Map<String, String> params = new HashMap<>(2);
        params.put("score_count", "true");

        // The TypeToken gives the parser the full generic list type, which a plain Class object
        // cannot carry.
        Biz.get("v2/bb/account/classes", params,apiObserver, new TypeToken<List<NewClassEntity>>(){}.getType());
    }

}
