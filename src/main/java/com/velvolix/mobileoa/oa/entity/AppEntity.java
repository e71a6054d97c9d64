/*
 * Holds one app tile's state: an icon id, a name, a message count with a separate
 * bubble-visibility flag, and a checked flag, all with plain accessors and no checks.
 */
package com.velvolix.mobileoa.oa.entity;

public class AppEntity {
    private int iconId;
    /**
     * No setter links the count to the bubble, so a count of 0 does not hide the bubble and
     * bubbleShow must be set on its own.
     */
    private int messageNum;
    private String name;
    private boolean bubbleShow;
    /**
     * A local selection flag, false until set.
     */
    private boolean checked;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBubbleShow() {
        return bubbleShow;
    }

    public void setBubbleShow(boolean bubbleShow) {
        this.bubbleShow = bubbleShow;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
