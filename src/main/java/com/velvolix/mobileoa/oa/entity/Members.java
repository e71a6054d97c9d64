/*
 * A member row for pickers and lists: contact fields, an int objectId, two name fields, two image
 * fields, a position, and a local selection flag. Each accessor only stores or returns its value.
 */
package com.velvolix.mobileoa.oa.entity;

public class Members {
    private String mobile;
    private String nickName;
    /**
     * An int id; 0 when never set.
     */
    private int objectId;
    /**
     * picturePath and userImg are separate fields; nothing here keeps them equal or falls back
     * from one to the other.
     */
    private String picturePath;
    private String position;
    /**
     * A local selection flag, false by default.
     */
    private boolean sel;
    private String userImg;
    /**
     * memberName is held apart from nickName; both stay null until set.
     */
    private String memberName;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
