/*
 * Holds a single static screen density value, zero until assigned.
 */
package com.vellator.qmxssdklbr.cubeptr.util;

public class PtrLocalDisplay {
    // 屏幕密度
    public static float displayDensity;
}
