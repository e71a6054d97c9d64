/*
 * A selectable type option: an int id, a name and a local selection flag.
 */
package com.velvolix.mobileoa.oa.entity;

public class SelectTypeEntity {
    private int id;
    private String name;
    /**
     * Defaults to false; no setter here clears other options, so selecting only one is up to
     * callers.
     */
    private boolean sel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
