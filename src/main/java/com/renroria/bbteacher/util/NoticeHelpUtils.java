/*
 * Builds request parameters for publishing a notice by turning recipients, attachments and reply
 * options into delimited text. Each builder joins records with "||" and fields with ":",
 * Base64-encodes the text with NO_PADDING, and stores it under a fixed key in the caller's map.
 * Callers can therefore pass one map through several builders before posting. A null or empty
 * input list leaves the map unchanged, except in buildReplyParams, which always writes "reply".
 */
package com.renroria.bbteacher.util;

import android.text.TextUtils;
import android.util.Base64;

import com.hhixtech.lib.entity.CommUserEntity;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.utils.HhixLog;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.entity.NoticeReceiptInfo;
import com.renroria.bbteacher.entity.NoticeSendToEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoticeHelpUtils {

    /**
     * Each non-null entry becomes class_id:class_name, and entries are joined by "||" under
     * "object". For example, ids 12 and 13 named A and B give "12:A||13:B" before encoding.
     */
    public void buildSendtoParams(Map<String, String> requestParams, List<NoticeSendToEntity> classEntityArrayList) {
        if (null == classEntityArrayList || classEntityArrayList.isEmpty())
            return;
        int size = classEntityArrayList.size();
        StringBuilder stringBuilder = new StringBuilder();
        NoticeSendToEntity classEntity = null;
        for (int i = 0; i < size; i++) {
            classEntity = classEntityArrayList.get(i);
            if (classEntity == null) continue;
            stringBuilder.append(classEntity.class_id).append(":").append(classEntity.class_name);

            if (i != size - 1) {
                stringBuilder.append("||");
            }
        }
        // Without NO_WRAP, Android's Base64 adds a line break every 76 output characters and one
        // at the end; trim removes only the final break.
        String classBase64 = new String(Base64.encode(stringBuilder.toString().getBytes(), Base64.NO_PADDING)).trim();
        requestParams.put("object", classBase64);
    }

    /**
     * Delegates to the three-argument form with isNeedCover false, so records carry no cover
     * field.
     */
    public void buildFilesParams(Map<String, String> requestParams, List<UploadPhotoInfo> realPhotoInfoList) {
        buildFilesParams(requestParams, realPhotoInfoList, false);
    }

    /**
     * Each record is name:length:extension:path:[cover:]seconds. Path is cosPath when set,
     * otherwise url, which must then be non-null. Name and extension are the text after the last
     * "/" and the last "." of that path. For example, an image with cosPath "img/a.jpg" and
     * fileLength "2048" gives "a.jpg:2048:jpg:img/a.jpg:0".
     */
    public void buildFilesParamsNew(Map<String, String> requestParams, List<UploadPhotoInfo> realPhotoInfoList, boolean isNeedCover) {
        if (null == realPhotoInfoList || realPhotoInfoList.isEmpty())
            return;
        int size = realPhotoInfoList.size();
        StringBuilder stringBuilder = new StringBuilder();
        UploadPhotoInfo photoInfo = null;
        int seq;
        for (int i = 0; i < size; i++) {
            photoInfo = realPhotoInfoList.get(i);
            if (photoInfo == null) continue;
            String uploadPath = photoInfo.url;
            if (!TextUtils.isEmpty(photoInfo.cosPath)) {
                uploadPath = photoInfo.cosPath;
            }
            seq = uploadPath.lastIndexOf("/");
            stringBuilder.append(uploadPath.substring(seq + 1)).append(":");
            // An empty or "0" fileLength falls back to the numeric size field.
            if (TextUtils.isEmpty(photoInfo.fileLength) || TextUtils.equals("0", photoInfo.fileLength)) {
                stringBuilder.append(photoInfo.size + "");
            } else {
                stringBuilder.append(photoInfo.fileLength);
            }
            seq = uploadPath.lastIndexOf(".");
            stringBuilder.append(":").append(uploadPath.substring(seq + 1)).append(":").append(uploadPath).append(":");

            if (isNeedCover)
                stringBuilder.append(photoInfo.isCover ? "1" : "0").append(":");
            if (photoInfo.isAudio() || photoInfo.isVideo()) {
                // Integer division drops the remainder, so a duration of 65999 is written as 65.
                stringBuilder.append(photoInfo.duration / 1000L + "");
            } else {
                stringBuilder.append("0");
            }

            if (i != size - 1) {
                stringBuilder.append("||");
            }
        }
        String filesBase64 = new String(Base64.encode(stringBuilder.toString().getBytes(), Base64.NO_PADDING)).trim();
        // The text is empty only when every entry was null, and in that case "files" is not
        // written.
        if (!TextUtils.isEmpty(filesBase64)) {
            requestParams.put("files", filesBase64);
        }
    }

    /**
     * Unlike buildFilesParamsNew, name and extension come from filePath, which must be non-null,
     * and the fourth field is cosPath as stored. An empty fileLength falls back to the size of the
     * file at filePath, which java.io.File reports as 0 for a missing file. A fileLength of "0" is
     * kept as it is.
     */
    public void buildFilesParams(Map<String, String> requestParams, List<UploadPhotoInfo> realPhotoInfoList, boolean isNeedCover) {
        if (null == realPhotoInfoList || realPhotoInfoList.isEmpty())
            return;
        int size = realPhotoInfoList.size();
        StringBuilder stringBuilder = new StringBuilder();
        UploadPhotoInfo photoInfo = null;
        int seq;
        File f;
        for (int i = 0; i < size; i++) {
            photoInfo = realPhotoInfoList.get(i);
            if (photoInfo == null) continue;
            seq = photoInfo.filePath.lastIndexOf("/");
            stringBuilder.append(photoInfo.filePath.substring(seq + 1)).append(":");
            f = new File(photoInfo.filePath);
            if (!TextUtils.isEmpty(photoInfo.fileLength)) {
                stringBuilder.append(photoInfo.fileLength);
            } else {
                stringBuilder.append(f.length());
            }
            seq = photoInfo.filePath.lastIndexOf(".");
            stringBuilder.append(":").append(photoInfo.filePath.substring(seq + 1)).append(":").append(photoInfo.cosPath).append(":");

            if (isNeedCover)
                stringBuilder.append(photoInfo.isCover ? "1" : "0").append(":");
            if (photoInfo.isAudio() || photoInfo.isVideo()) {
                stringBuilder.append(photoInfo.duration / 1000L + "");
            } else {
                stringBuilder.append("0");
            }

            if (i != size - 1) {
                stringBuilder.append("||");
            }
        }
        String filesBase64 = new String(Base64.encode(stringBuilder.toString().getBytes(), Base64.NO_PADDING)).trim();
        if (!TextUtils.isEmpty(filesBase64)) {
            requestParams.put("files", filesBase64);
        }
    }

    /**
     * "reply" is written first, then downgraded to "0" when receipts are requested but none has
     * content. As a result, this method sets reply to 1 only together with a "select" value.
     */
    public void buildReplyParams(Map<String, String> requestParams, boolean isHasReceipt, List<NoticeReceiptInfo> mReceiptDatas) {
        requestParams.put("reply", isHasReceipt ? "1" : "0");
        if (!isHasReceipt)
            return;
        if (null == mReceiptDatas || mReceiptDatas.isEmpty()) {
            requestParams.put("reply", "0");
            return;
        }
        int size = mReceiptDatas.size();
        StringBuilder stringBuilder = new StringBuilder();
        NoticeReceiptInfo receiptInfo;
        for (int i = 0; i < size; i++) {
            receiptInfo = mReceiptDatas.get(i);
            if (receiptInfo != null && !TextUtils.isEmpty(receiptInfo.content)) {
                stringBuilder.append(receiptInfo.content);
                // 每条内容后接||
                stringBuilder.append("||");
            }
        }
        String tempStr = stringBuilder.toString();
        if (!TextUtils.isEmpty(tempStr)) {
            // Every kept content is followed by "||", so cutting at the last "||" removes just the
            // final separator. For example, "Yes" and "No" give "Yes||No||" and then "Yes||No".
            tempStr = tempStr.substring(0, tempStr.lastIndexOf("||"));
            String replysBase64 = new String(Base64.encode(tempStr.getBytes(), Base64.NO_PADDING)).trim();
            requestParams.put("select", replysBase64);
            HhixLog.d("stringBuilder:" + stringBuilder.toString() + ",replysBase64:" + replysBase64);
        } else {
            requestParams.put("reply", "0");
        }

    }

    /**
     * @param requestParams     网络请求参数
     * @param mClassTags        选中班级列表
     * @param mCheckedChilds    选中孩子列表
     * @param teachers          匹配的老师列表
     * @param parseLocationType 为1时传班级选中状态，否则传0
     */
    public void buildSendtoParams(Map<String, String> requestParams, ArrayList<ClassEntity> mClassTags, ArrayList<CommUserEntity> mCheckedChilds, ArrayList<CommUserEntity> teachers, int parseLocationType) {
        // An empty class list returns before any key is written. Otherwise "object", "objectids"
        // and "teaobjectids" are all put, even when the child or teacher lists are empty. The two
        // id keys hold one comma-terminated segment for each non-null class, in class order.
        if (null == mClassTags || mClassTags.isEmpty())
            return;
        int size = mClassTags.size();
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder childBuilder = new StringBuilder();
        StringBuilder teacherBuilder = new StringBuilder();
        ClassEntity classEntity = null;
        for (int i = 0; i < size; i++) {
            classEntity = mClassTags.get(i);
            if (classEntity == null) continue;
            stringBuilder.append(classEntity.class_id).append(":").append(classEntity.class_name).append(":");

            if (parseLocationType == 1) {
                stringBuilder.append(classEntity.isChecked ? "1" : "0");
            } else {
                stringBuilder.append("0");
            }
            stringBuilder.append(":")
                    .append(classEntity.isTeachersAllChecked ? "1" : "0").append(":")
                    .append(classEntity.isChildrenAllChecked ? "1" : "0");
            if (i != size - 1) {
                stringBuilder.append("||");
            }
            //选中班级下的孩子id
            if (null == mCheckedChilds || mCheckedChilds.isEmpty()) {
            } else {
                // A checked class contributes an empty segment, just ",", whatever children match
                // it.
                if (classEntity.isChecked) {
                    childBuilder.append(",");
                } else {
                    // Matching children are appended as user_id followed by ":", and on the last
                    // pass the final ":" is deleted if any matched. For example, class 12 with
                    // children (12,u1), (13,u2) and (12,u3) gives "u1:u3,". The last ":" in the
                    // builder then belongs to this class, because at least one of its ids was just
                    // written.
                    int cSize = mCheckedChilds.size();
                    boolean isAdd = false;
                    for (int j = 0; j < cSize; j++) {
                        CommUserEntity childEntity = mCheckedChilds.get(j);
                        if (childEntity != null && childEntity.class_id != null && classEntity.class_id != null) {
                            if (childEntity.class_id.equals(classEntity.class_id)) {
                                isAdd = true;
                                childBuilder.append(childEntity.user_id).append(":");
                            }
                        }
                        if (isAdd) {
                            if (j == cSize - 1) {
                                childBuilder.deleteCharAt(childBuilder.lastIndexOf(":"));
                            }
                        }
                    }
                    childBuilder.append(",");
                }
            }

            //选中班级下老师id
            if (null == teachers || teachers.isEmpty()) {
            } else {
                // Teacher ids follow the same segment rules as the children, written into the
                // teacher builder.
                if (classEntity.isChecked) {
                    teacherBuilder.append(",");
                } else {
                    int tSize = teachers.size();
                    boolean isAdd = false;
                    for (int j = 0; j < tSize; j++) {
                        CommUserEntity teacherEntity = teachers.get(j);
                        if (teacherEntity != null && teacherEntity.class_id != null && classEntity.class_id != null) {
                            if (teacherEntity.class_id.equals(classEntity.class_id)) {
                                isAdd = true;
                                teacherBuilder.append(teacherEntity.user_id).append(":");
                            }
                        }
                        if (isAdd) {
                            if (j == tSize - 1) {
                                teacherBuilder.deleteCharAt(teacherBuilder.lastIndexOf(":"));
                            }
                        }
                    }
                    teacherBuilder.append(",");
                }
            }
        }

        // The three strings are encoded separately, and an empty builder gives an empty string
        // that is still stored.
        String classBase64 = new String(Base64.encode(stringBuilder.toString().getBytes(), Base64.NO_PADDING)).trim();
        String childBase64 = new String(Base64.encode(childBuilder.toString().getBytes(), Base64.NO_PADDING)).trim();
        String teacherBase64 = new String(Base64.encode(teacherBuilder.toString().getBytes(), Base64.NO_PADDING)).trim();

        HhixLog.d("stringBuilder:" + stringBuilder.toString() + ",classBase64:" + classBase64);
        HhixLog.d("childBuilder:" + childBuilder.toString() + ",childBase64:" + childBase64);

        requestParams.put("object", classBase64);
        requestParams.put("objectids", childBase64);
        requestParams.put("teaobjectids", teacherBase64);

    }
}
