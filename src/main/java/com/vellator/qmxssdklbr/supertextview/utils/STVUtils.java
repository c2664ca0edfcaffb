/*
 * Empty class with no members.
 */
package com.vellator.qmxssdklbr.supertextview.utils;

public class STVUtils {

}
