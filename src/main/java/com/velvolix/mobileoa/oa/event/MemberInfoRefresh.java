package com.velvolix.mobileoa.oa.event;

/**
 * A field of the member's info was changed: keyword names the field ("position" or
 * "departmentId"), value is its new text (the position, or the department's name) and
 * deaprtmentId the chosen department's id.
 */
public class MemberInfoRefresh {
    private String keyword;
    private String value;
    private int deaprtmentId;

    public MemberInfoRefresh(String keyword, String value, int deaprtmentId) {
        this.keyword = keyword;
        this.value = value;
        this.deaprtmentId = deaprtmentId;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getPosition() {
        return value;
    }

    public String getDepartmentName() {
        return value;
    }

    public int getDeaprtmentId() {
        return deaprtmentId;
    }
}
