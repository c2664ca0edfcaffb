/*
 * Declares a public class with no fields or methods.
 */
package com.vellator.qmxssdklbr.cubeptr.util;

public class PtrCLog {
}
