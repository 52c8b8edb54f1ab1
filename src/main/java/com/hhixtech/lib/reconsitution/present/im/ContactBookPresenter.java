package com.hhixtech.lib.reconsitution.present.im;

import android.text.TextUtils;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.ContactModel;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the contact book: the teachers of my classes, and each class with its students and their
 * parents. With a group id, the members already in that group come marked as chosen.
 */
public class ContactBookPresenter extends BasePresenter<ContactModel> {

    private ContactContract.IContactBookView<ContactModel> contactBookView;

    public ContactBookPresenter(ContactContract.IContactBookView<ContactModel> contactBookView) {
        this.contactBookView = contactBookView;
    }

    /**
     * Gets the contact book.
     * @param talkId group id; when empty, all contacts are fetched
     */
    public void getContactBook(String talkId) {
        if (contactBookView != null) {
            contactBookView.onStartGetContactBook();
        }
        apiObserver = new ApiObserver<ContactModel>() {
            @Override
            protected void onSuccess(ContactModel data) {
                if (contactBookView != null) {
                    contactBookView.onGetContactBookSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (contactBookView != null) {
                    contactBookView.onGetContactBookFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>(1);
        if (!TextUtils.isEmpty(talkId)) {
            params.put("talk_id", talkId);
        }
        Biz.get("v2/bb/account/contacts", params, apiObserver, ContactModel.class);
    }
}
