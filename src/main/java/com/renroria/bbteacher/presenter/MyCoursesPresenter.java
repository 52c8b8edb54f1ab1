/*
 * Fetches a string from the fixed course endpoint with a GET and relays start, success or failure
 * to the view given at construction. Every callback first checks the view for null. A presenter
 * built with a null view therefore still sends the request but reports to no one.
 */
package com.renroria.bbteacher.presenter;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

public class MyCoursesPresenter extends BasePresenter<String>{
    private ClassContract.IMyCoursesView<String> myCoursesView;
    public MyCoursesPresenter(ClassContract.IMyCoursesView<String> myCoursesView){
        this.myCoursesView=myCoursesView;
    }
    public void getMyCoursesUrl(){
        if(myCoursesView!=null){
            myCoursesView.onStartGetMyCourses();
        }
        // The observer is stored in the inherited field before the request, and the body is read
        // as a plain String.
        this.apiObserver=new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if(myCoursesView!=null){
                    myCoursesView.onGetMyCoursesSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(myCoursesView!=null){
                    myCoursesView.onGetMyCoursesFailed(errorCode,errorMsg);
                }
            }
        };
        Biz.get("v2/bb/account/course",apiObserver,String.class);

    }
}
