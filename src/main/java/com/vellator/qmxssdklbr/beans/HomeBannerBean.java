package com.vellator.qmxssdklbr.beans;

/**
 * Has no fields and does not extend BaseEntity, so it carries no data.
 */
public class HomeBannerBean {
}
