/*
 * Holds one income record (a type, a point amount, a status code, a creation time and a title)
 * together with a set of status codes, and exposes getters for every field except status.
 */
package com.elraro.xueshengzhuan.bean;

public class RecordOfInComeBean {
	/*** ------------------ status based-start ------------------ **/
	public static Integer Pending_AUDIT = 0;
	/**
	 * These codes are boxed Integer objects, so compare them with equals or against the int status
	 * field, where they unbox; == between two Integer objects compares references.
	 */
	public static Integer Pending_PAY = 1;
	public static Integer PAY_OK = 2;
	public static Integer AUDIT_ERROR = -1;
	public static Integer PAY_ERROR = -2;
	public static Integer PAY_IN = 6;
	public static Integer PAY_TEST = 7;
	public static Integer PAY_CHECK = 8;
	public static Integer PAY_CHECK_OK = 9;
	public static Integer ORDER_CANCEL = -3;
	public static Integer PAY_ERROR2 = -4;
	public static Integer DUIBA_CLIENT = 15;

	/*** ------------------ status based-end ------------------ **/
	private String type;
	private int point;
	private int status; //状态
	private long createTime;
	private String title;
	
	public String getType() {
		return type;
	}
	public int getPoint() {
		return point;
	}
	public long getCreateTime() {
		return createTime;
	}
	public String getTitle() {
		return title;
	}

}
