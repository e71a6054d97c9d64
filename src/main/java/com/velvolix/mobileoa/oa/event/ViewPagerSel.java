package com.velvolix.mobileoa.oa.event;

/**
 * Asks the pager that hears it to show the page with this number.
 */
public class ViewPagerSel {
    private int pageNo;

    public ViewPagerSel(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageNo() {
        return pageNo;
    }
}
