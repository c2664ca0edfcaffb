package com.vellator.qmxssdklbr.beans;

/**
 * Does not extend BaseEntity. Carries only the banner picture URL.
 */
public class HomeBannerBean {
    public String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
