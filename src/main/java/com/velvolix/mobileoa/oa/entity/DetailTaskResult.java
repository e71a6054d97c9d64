/*
 * A task detail: one Mission plus its list of MissionMemo entries. Mission nests a Member (int id,
 * name, image) and a Duty (nickname, image). All dates stay as Strings and status is a String on
 * both Mission and MissionMemo, so no parsing or validation happens here.
 */
package com.velvolix.mobileoa.oa.entity;

import java.util.List;

public class DetailTaskResult {
    /**
     * Null until set; the nested member and duty are also null until set, so a chain like
     * getMission().getMember().getMemberName() needs a check at each step.
     */
    private Mission mission;
    /**
     * One entry per memo; null when never set, which differs from an empty list.
     */
    private List<MissionMemo> missionMemo;

    public Mission getMission() {
        return mission;
    }

    public void setMission(Mission mission) {
        this.mission = mission;
    }

    public List<MissionMemo> getMissionMemo() {
        return missionMemo;
    }

    public void setMissionMemo(List<MissionMemo> missionMemo) {
        this.missionMemo = missionMemo;
    }

    /**
     * One memo entry: content, creation date, author nickname and a status, all as Strings.
     */
    public static class MissionMemo {
        private String backContent;
        private String createDate;
        private String nickName;
        /**
         * A String here, unlike the int status used in SelectDepartmentResult.Approve.
         */
        private String status;

        public String getBackContent() {
            return backContent;
        }

        public void setBackContent(String backContent) {
            this.backContent = backContent;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * The task itself, holding two people: member and duty.
     */
    public static class Mission {
        private Member member;
        private Duty duty;
        /**
         * An int with default 0; no constant here names its values.
         */
        private int type;
        private String status;
        private String description;
        /**
         * deadline and createDate are raw Strings; ordering them as dates needs parsing, since
         * string order matches date order only for fixed-width formats.
         */
        private String deadline;
        private String createDate;
        /**
         * An int colour value with default 0.
         */
        private int color;

        public Member getMember() {
            return member;
        }

        public void setMember(Member member) {
            this.member = member;
        }

        public Duty getDuty() {
            return duty;
        }

        public void setDuty(Duty duty) {
            this.duty = duty;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        /**
         * The member is identified by an int memberId and shown by name and image path.
         */
        public static class Member {
            private int memberId;
            private String memberName;
            private String memberImg;

            public int getMemberId() {
                return memberId;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public String getMemberName() {
                return memberName;
            }

            public void setMemberName(String memberName) {
                this.memberName = memberName;
            }

            public String getMemberImg() {
                return memberImg;
            }

            public void setMemberImg(String memberImg) {
                this.memberImg = memberImg;
            }
        }

        /**
         * The duty person has no id field, only a nickname and an image path.
         */
        public static class Duty {
            private String nickName;
            private String dutyImg;

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getDutyImg() {
                return dutyImg;
            }

            public void setDutyImg(String dutyImg) {
                this.dutyImg = dutyImg;
            }
        }
    }
}
