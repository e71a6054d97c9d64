/*
 * Holds one leave record: leaveNum text, a nickname and time text, all stored as set and null
 * until then.
 */
package com.velvolix.mobileoa.oa.entity.leave;

public class Leave {
    private String leaveNum;
    private String nickName;
    private String time;

    public String getLeaveNum() {
        return leaveNum;
    }

    public void setLeaveNum(String leaveNum) {
        this.leaveNum = leaveNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
