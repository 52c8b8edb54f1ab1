/*
 * Static comparators that reorder lists in place with Collections.sort. Group members are sorted
 * by creation time, name pinyin or score. Students are sorted by name or total score, with entries
 * whose user_id is "-1" or "-2" pinned to the ends. Score options put non-negatives before
 * negatives, class groups put one user's groups first, and behaviour groups are ordered by their
 * first item's created_at. The type-dispatch methods pick one of these by an int, and main runs
 * sortRecord1 on sample numbers.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.text.TextUtils;

import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.entity.ClassGroupEntity;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.reconsitution.entity.ClassReportEntity;
import com.hhixtech.lib.utils.IxSortUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 排序工具类
 */
public class StudentSortUtil {


    public static void main(String[] argv){
        List<Integer> numbers = new ArrayList<>();
        numbers.add(1);
        numbers.add(3);
        numbers.add(-2);
        numbers.add(-5);
        numbers.add(-3);
        numbers.add(0);
        numbers.add(0);

        // The expected output is [3, 1, 0, 0, -5, -3, -2]: non-negatives descending, then
        // negatives ascending.
        sortRecord1(numbers);
        System.out.println("================");
        System.out.println(numbers.toString());
    }

    /**
     * 排序分组
     * @param type 0 按添加时间、1 按名称、其他 按总分
     */
    public static void sortGroupByType(List<ClassGroupEntity.GroupEntity> group, final int type){
        if(type == 0){
            sortGroupByCreateTime(group);
        }else if(type == 1){
            sortGroupByCreateName(group);
        }else{
            sortGroupByTotalScore(group);
        }
    }

    /**
     * 成员排序按添加时间
     */
    public static void sortGroupByCreateTime(List<ClassGroupEntity.GroupEntity> group){
        if(group == null){
            return;
        }
        Collections.sort(group, new Comparator<ClassGroupEntity.GroupEntity>() {
            @Override
            public int compare(ClassGroupEntity.GroupEntity o1, ClassGroupEntity.GroupEntity o2) {
                // Larger created_at sorts first, so the list runs in descending creation time.
                return o2.getCreated_at() - o1.getCreated_at();
            }
        });
    }

    /**
     * 成员排序按名称拼音
     */
    public static void sortGroupByCreateName(List<ClassGroupEntity.GroupEntity> group){
        if(group == null){
            return;
        }
        Collections.sort(group, new Comparator<ClassGroupEntity.GroupEntity>() {
            @Override
            public int compare(ClassGroupEntity.GroupEntity o1, ClassGroupEntity.GroupEntity o2) {
                // A null pinyin becomes an empty string before comparing, so sortOther never
                // receives null.
                String createTime1 = o1.getPinyin() == null?"":o1.getPinyin();
                String createTime2 = o2.getPinyin() == null?"":o2.getPinyin();
                return IxSortUtil.sortOther(createTime1, createTime2);
            }
        });
    }

    /**
     * 成员排序按总分
     */
    public static void sortGroupByTotalScore(List<ClassGroupEntity.GroupEntity> group){
        if(group == null){
            return;
        }
        Collections.sort(group, (o1, o2) -> {
            return o2.getScore() - o1.getScore();
        });
    }

    public static void sortRecord1(List<Integer> record){
        if(record == null || record.isEmpty()){
            return;
        }
        Collections.sort(record, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                // With mixed signs the non-negative value goes first, so 0 precedes -5. Same-sign
                // pairs are ordered by subtraction, descending for non-negatives and ascending for
                // negatives.
                if(o1 >= 0 && o2 >= 0){
                    return o2 - o1;
                }else if(o1 < 0 && o2 < 0){
                    return o1 - o2;
                }else {
                    return o1 >= 0 ? -1 : 1;
                }
            }
        });
    }

    public static void sortRecord(List<ClassReportEntity.ScoreOptionsBean> record){
        if(record == null || record.isEmpty()){
            return;
        }
        // Same ordering as sortRecord1, applied to getTotal(); totals 2, -1, 5, -4 end up as 5, 2,
        // -4, -1.
        Collections.sort(record, (o1, o2) -> {
            if(o1.getTotal() >= 0 && o2.getTotal() >= 0){
                return o2.getTotal() - o1.getTotal();
            }else if(o1.getTotal() < 0 && o2.getTotal() < 0){
                return o1.getTotal() - o2.getTotal();
            }else {
                return o1.getTotal() >= 0 ? -1 : 1;
            }
        });
    }

    /**
     * A type of 0 sorts by name; any other value sorts by total score.
     */
    public static void sortStudentByType(List<ClassContactEntity> group, final int type){
        if(type == 0){
            sortStudentByName(group);
        }else {
            sortStudentByTotalScore(group);
        }
    }
    public static void sortStudentByName(List<ClassContactEntity> group){
        if(group == null){
            return;
        }
        Collections.sort(group, (o1, o2) -> {
            // An entry with user_id "-1" goes before its partner and one with "-2" goes after it,
            // so those entries sit at the start and end of the list whatever their names.
            if(TextUtils.equals("-1", o1.user_id) || TextUtils.equals("-2", o2.user_id)){
                return - 1;
            }else if(TextUtils.equals("-1", o2.user_id) || TextUtils.equals("-2", o1.user_id)){
                return 1;
            }else {
                // The sort key is the mark name pinyin when it is non-empty, otherwise the real
                // name pinyin, otherwise an empty string.
                String createTime1 = TextUtils.isEmpty(o1.mark_name_pinyin) ?
                        (TextUtils.isEmpty(o1.real_name_pinyin) ? "" : o1.real_name_pinyin) : o1.mark_name_pinyin;
                String createTime2 = TextUtils.isEmpty(o2.mark_name_pinyin) ?
                        (TextUtils.isEmpty(o2.real_name_pinyin) ? "" : o2.real_name_pinyin) : o2.mark_name_pinyin;
                return IxSortUtil.sortOther(createTime1, createTime2);
            }
        });
    }
    public static void sortStudentByTotalScore(List<ClassContactEntity> group){
        if(group == null){
            return;
        }
        Collections.sort(group, (o1, o2) -> {
            if (TextUtils.equals("-1", o1.user_id) || TextUtils.equals("-2", o2.user_id)) {
                return -1;
            } else if (TextUtils.equals("-1", o2.user_id) || TextUtils.equals("-2", o1.user_id)) {
                return 1;
            } else {
                // The comparator writes a new Score into any entry that lacks one, so after
                // sorting those entries no longer have a null score.
                if (o1.score == null) {
                    o1.score = new ClassContactEntity.Score();
                }
                if (o2.score == null) {
                    o2.score = new ClassContactEntity.Score();
                }

                return o2.score.sum_score - o1.score.sum_score;
            }
        });
    }
    public static void sortGroup(List<ClassGroupEntity> data, final String user_id){
        if(data == null || data.isEmpty()){
            return;
        }
        // Only entries matching user_id are moved; all other pairs compare equal, and because
        // Collections.sort is stable they keep their existing order. For example, A, me, B, me
        // becomes me, me, A, B.
        Collections.sort(data, new Comparator<ClassGroupEntity>() {
            @Override
            public int compare(ClassGroupEntity o1, ClassGroupEntity o2) {
                if(TextUtils.equals(o1.user_id,user_id)){
                    return TextUtils.equals(o2.user_id,user_id) ? 0 : -1;
                }else if(TextUtils.equals(o2.user_id,user_id)){
                    return 1;
                }
                return 0;
            }
        });
    }

    public static void sortBehaviour(List<List<ClassBehaviourEntity>> datas) {
        if(datas == null || datas.isEmpty()){
            return;
        }

        // Null or empty inner lists are moved to the front. The rest are ordered by their first
        // item's created_at, largest first.
        Collections.sort(datas, (o1, o2) -> {
            if (o1 == null || o1.isEmpty()) {
                return -1;
            } else if (o2 == null || o2.isEmpty()) {
                return 1;
            }else{
                return o2.get(0).created_at - o1.get(0).created_at;
            }
        });
    }
}
