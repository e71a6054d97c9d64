/*
 * Carries task counts for one type: a total, a finished count, an unfinished count and the type's
 * name.
 */
package com.velvolix.mobileoa.oa.entity;

public class TaskStatisticsEntity {
    private int finishNum;
    /**
     * The three counts are set independently, and nothing here keeps finishNum plus unfinishNum
     * equal to taskNum, so finishNum 3 and unfinishNum 4 with taskNum 5 are stored as given.
     */
    private int taskNum;
    private String typeName;
    private int unfinishNum;

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getUnfinishNum() {
        return unfinishNum;
    }

    public void setUnfinishNum(int unfinishNum) {
        this.unfinishNum = unfinishNum;
    }
}
