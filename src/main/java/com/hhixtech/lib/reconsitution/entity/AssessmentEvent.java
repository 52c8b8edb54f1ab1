package com.hhixtech.lib.reconsitution.entity;

import java.util.List;

/**
 * 课堂点评里的事件（EventBus）。type：
 * 1 点评了学生（name、score、url 是评价项），2 点评后不提示，5 删除了评价项（scoreOptionId），
 * 6 新建了评价项（isGood 是否表扬），7 修改了评价项，8 选好了相同评价项（sameBehaviour），
 * 9 批量添加了评价项，10 点评完成，11 切换到新建的班级（classId、className）。
 */
public class AssessmentEvent {
    public int type;
    public String name;
    public int score;
    public String url;
    public int scoreOptionId;
    public boolean isGood;
    public List<ClassBehaviourEntity> sameBehaviour;
    public String classId;
    public String className;

    public AssessmentEvent(int type) {
        this.type = type;
    }

    public AssessmentEvent(int type, int scoreOptionId) {
        this.type = type;
        this.scoreOptionId = scoreOptionId;
    }

    public AssessmentEvent(int type, boolean isGood) {
        this.type = type;
        this.isGood = isGood;
    }

    public AssessmentEvent(int type, List<ClassBehaviourEntity> sameBehaviour) {
        this.type = type;
        this.sameBehaviour = sameBehaviour;
    }

    public AssessmentEvent(int type, String classId, String className) {
        this.type = type;
        this.classId = classId;
        this.className = className;
    }

    public AssessmentEvent(int type, String name, int score, String url) {
        this.type = type;
        this.name = name;
        this.score = score;
        this.url = url;
    }

    public AssessmentEvent(int type, String name, int score, String url, int scoreOptionId) {
        this(type, name, score, url);
        this.scoreOptionId = scoreOptionId;
    }
}
