/*
 * Holds task statistics on top of BaseDataEntity: TaskCount values for day, week, month and year,
 * plus two TaskCount lists. Every method is a plain getter or setter; no totals are computed
 * across periods or lists.
 */
package com.velvolix.mobileoa.oa.entity.statistics;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;

import java.util.List;

public class TaskToMeEntity extends BaseDataEntity<TaskToMeEntity> {
    /**
     * This list and missionCout are separate fields of the same element type, each null until set
     * and stored by reference.
     */
    private List<TaskCount> missionsFromMe;
    /**
     * The four period counts are independent objects; nothing here derives a week or month figure
     * from the day figure.
     */
    private TaskCount dayCount;
    private TaskCount monthCount;
    private List<TaskCount> missionCout;
    private TaskCount weekCount;
    private TaskCount yearCount;

    public TaskCount getWeekCount() {
        return weekCount;
    }

    public void setWeekCount(TaskCount weekCount) {
        this.weekCount = weekCount;
    }

    public TaskCount getYearCount() {
        return yearCount;
    }

    public void setYearCount(TaskCount yearCount) {
        this.yearCount = yearCount;
    }

    public TaskCount getDayCount() {
        return dayCount;
    }

    public void setDayCount(TaskCount dayCount) {
        this.dayCount = dayCount;
    }

    public TaskCount getMonthCount() {
        return monthCount;
    }

    public void setMonthCount(TaskCount monthCount) {
        this.monthCount = monthCount;
    }

    public List<TaskCount> getMissionsFromMe() {
        return missionsFromMe;
    }

    public void setMissionsFromMe(List<TaskCount> missionsFromMe) {
        this.missionsFromMe = missionsFromMe;
    }

    public List<TaskCount> getMissionCout() {
        return missionCout;
    }

    public void setMissionCout(List<TaskCount> missionCout) {
        this.missionCout = missionCout;
    }

    /**
     * Static, so it can be created without an enclosing TaskToMeEntity.
     */
    public static class TaskCount {
        private String nickName;
        private int notDidMission;
        private int doneMission;
        /**
         * allMission is set on its own; no code keeps it equal to doneMission plus notDidMission,
         * e.g. 3 and 2 need not give 5.
         */
        private int allMission;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getNotDidMission() {
            return notDidMission;
        }

        public void setNotDidMission(int notDidMission) {
            this.notDidMission = notDidMission;
        }

        public int getDoneMission() {
            return doneMission;
        }

        public void setDoneMission(int doneMission) {
            this.doneMission = doneMission;
        }

        public int getAllMission() {
            return allMission;
        }

        public void setAllMission(int allMission) {
            this.allMission = allMission;
        }
    }
}
