/*
 * Tag strings shared by senders and EventSubscribe methods, so both sides of XSZEventBus use
 * identical identifiers.
 */
package com.vellator.qmxssdklbr.eventarch;

import com.vellator.qmxssdklbr.anotation.NotProguard;

@NotProguard
public class XSZTagsManager {
    public final static String HIGHDEEPTASK_UPDATEMYTASK = "highdeep_updatemytaskcount";
    public final static String REFRESH_GAOETASK = "refresh_gaoetask";
    public static final String PTMACT_REFRESH = "PTMACT_REFRESH";
}
