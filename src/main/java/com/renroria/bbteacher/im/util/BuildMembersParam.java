/*
 * Turns a list of chosen chat members into a JSON string for a request. It first drops repeated
 * members and keeps the first-seen order. It then converts each member to a ChatMemRequest and
 * serializes the list with fastjson.
 */
package com.renroria.bbteacher.im.util;

import com.alibaba.fastjson.JSON;
import com.hhixtech.lib.entity.ChatMemberBean;
import com.renroria.bbteacher.entity.ChatMemRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 构建成员参数
 */
public class BuildMembersParam {

    /**
     * The result is a JSON array with one ChatMemRequest per distinct member, in input order. For
     * example, members [A, B, A] give a two-element array for A and B. If the UTF-8 charset lookup
     * throws, the stack trace is printed and the method returns "".
     */
    public static String build(ArrayList<ChatMemberBean> checkedDatas) {
        // Deduplication runs before conversion, so a member picked twice adds only one request
        // entry.
        List<ChatMemberBean> itemEntityList = removeDuplicateData(checkedDatas);
        List<ChatMemRequest> memRequestList = new ArrayList<>();
        for (int i = 0, size = itemEntityList.size(); i < size; i++) {
            memRequestList.add(ChatMemRequest.toDiscussItemEntity(itemEntityList.get(i)));
        }
        String input = "";
        try {
            // The JSON text is encoded with the platform default charset and then decoded as
            // UTF-8.
            input = new String(JSON.toJSONString(memRequestList).getBytes(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * Keeps the first occurrence of each element and preserves order. Equality comes from
     * ChatMemberBean's equals and hashCode, since a HashSet is used. An empty list gives an empty
     * list.
     */
    private static List<ChatMemberBean> removeDuplicateData(List<ChatMemberBean> list) {
        Set<ChatMemberBean> set = new HashSet<>();
        List<ChatMemberBean> newList = new ArrayList<>();
        for (Iterator<ChatMemberBean> iter = list.iterator(); iter.hasNext(); ) {
            ChatMemberBean element = iter.next();
            // Set.add returns false for an element already seen, so only first occurrences reach
            // newList.
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }
}
