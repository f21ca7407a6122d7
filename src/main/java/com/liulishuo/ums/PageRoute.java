/*
 * Mutable holder for one page visit: its name, referrer and start time.
 */
package com.liulishuo.ums;

public class PageRoute {
    private long startTime = 0;
    private String pageName = "";
    private String referrer = "";

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Restores the field defaults, empty strings and zero, so the object can be reused for the
     * next page.
     */
    public void reset() {
        this.pageName = "";
        this.startTime = 0;
        this.referrer = "";
    }


}
