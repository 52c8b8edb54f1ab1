package com.hhixtech.lib.reconsitution.entity;

import java.util.List;

/**
 * Events in classroom assessment (EventBus). type:
 * 1 a student was scored (name, score, url are the behaviour item), 2 no notice after scoring, 5 a
 * behaviour item was deleted (scoreOptionId), 6 a behaviour item was created (isGood whether it is
 * praise), 7 a behaviour item was edited, 8 same behaviour items were chosen (sameBehaviour), 9
 * behaviour items were added in bulk, 10 assessment finished, 11 switched to a newly created class
 * (classId, className).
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
