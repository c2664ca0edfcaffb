/*
 * Receives the outcome of a permission request, with one method for each result.
 */
package com.vellator.qmxssdklbr.util;

public interface PermissionCallback {
	void onPermissionDenied();
	void onPermissionGranted();
}
