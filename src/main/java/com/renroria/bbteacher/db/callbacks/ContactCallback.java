/*
 * Receives the contact lists that ContactManager's fetchers broadcast: all of the current user's
 * contacts, or one class's contacts with that class id. Stub gives empty bodies for both methods,
 * so a listener overrides only the one it needs.
 */
package com.renroria.bbteacher.db.callbacks;

import com.hhixtech.lib.db.callbacks.ActionCallback;
import com.hhixtech.lib.entity.ClassContactEntity;

import java.util.List;

public interface ContactCallback extends ActionCallback {
    void getAllContactEntityList(List<ClassContactEntity> mList);
    void getClassContactEntityList(String class_id, List<ClassContactEntity> mList);
    abstract class Stub implements ContactCallback {

        @Override
        public void getAllContactEntityList(List<ClassContactEntity> mList) {

        }

        @Override
        public void getClassContactEntityList(String class_id, List<ClassContactEntity> mList) {

        }
    }
}
