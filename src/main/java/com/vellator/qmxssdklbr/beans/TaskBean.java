/*
 * Serializable value object for one task listing, with public fields plus plain getters and
 * setters. The constructor fills the listing fields. unit, taskPriceStr, taskPriceStrWithUnit and
 * taskDatasMd5 stay null until they are set afterwards. taskDatasMd5 has no setter, so it is
 * assigned directly. Every field is an int or a String, so Java serialization can write the object
 * whole.
 */
package com.vellator.qmxssdklbr.beans;

import java.io.Serializable;

public class TaskBean implements Serializable{
	public int currentCount;
	public String icon;
	public String projectName;
	public int successCount;
	public String taskDataId;
	/**
	 * Sent as taskDatasMd5 with a commit: the detail screen sets it to the md5 of the data it sends.
	 */
	public String taskDatasMd5;
	public String taskItemId;
	/**
	 * Numeric price from the constructor. The two string forms below are set separately and are
	 * not derived from it, so changing taskPrice does not update them.
	 */
	public int taskPrice;
	public String taskPriceStr;
	public String taskPriceStrWithUnit;
	public String taskTypeIcon;
	public String taskTypeId;
	public String taskTypeTitle;
	public String title;
	public int top;
	public int totalCount;
	public String unit;

	/**
	 * nickname and headimg are also filled by the constructor, although they are declared after
	 * the other fields.
	 */
	public String nickname;
	public String headimg;

	/**
	 * The parameter order differs from the field order: taskItemId comes before taskDataId, and
	 * top and totalCount come after title. Positional calls must follow this list, not the
	 * declarations.
	 */
	public TaskBean(int currentCount, String icon, String projectName,
			int successCount, String taskItemId, String taskDataId,
			int taskPrice, String taskTypeIcon, String taskTypeId,
			String taskTypeTitle, String title, int top, int totalCount,
			String nickname, String headimg) {
		super();
		this.currentCount = currentCount;
		this.icon = icon;
		this.projectName = projectName;
		this.successCount = successCount;
		this.taskItemId = taskItemId;
		this.taskDataId = taskDataId;
		this.taskPrice = taskPrice;
		this.taskTypeIcon = taskTypeIcon;
		this.taskTypeId = taskTypeId;
		this.taskTypeTitle = taskTypeTitle;
		this.title = title;
		this.nickname = nickname;
		this.headimg = headimg;
		this.top = top;
		this.totalCount = totalCount;
	}

	public int getCurrentCount() {
		return currentCount;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getIcon() {
		return icon;
	}

	public String getNickname() {
		return nickname;
	}

	public String getProjectName() {
		return projectName;
	}

	public int getSuccessCount() {
		return successCount;
	}

	public String getTaskDataId() {
		return taskDataId;
	}

	/**
	 * Reads whatever a caller stored in the public field, or null if nothing was stored.
	 */
	public String getTaskDatasMd5() {
		return taskDatasMd5;
	}

	public String getTaskItemId() {
		return taskItemId;
	}

	public int getTaskPrice() {
		return taskPrice;
	}

	/**
	 * Null until setTaskPriceStr runs, because the constructor does not set it.
	 */
	public String getTaskPriceStr() {
		return taskPriceStr;
	}

	public String getTaskPriceStrWithUnit() {
		return taskPriceStrWithUnit;
	}

	public String getTaskTypeIcon() {
		return taskTypeIcon;
	}

	public String getTaskTypeId() {
		return taskTypeId;
	}

	public String getTaskTypeTitle() {
		return taskTypeTitle;
	}

	public String getTitle() {
		return title;
	}

	public int getTop() {
		return top;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getUnit() {
		return unit;
	}

	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setSuccessCount(int successCount) {
		this.successCount = successCount;
	}

	public void setTaskDataId(String taskDataId) {
		this.taskDataId = taskDataId;
	}

	public void setTaskItemId(String taskItemId) {
		this.taskItemId = taskItemId;
	}

	/**
	 * Updates only the numeric price. taskPriceStr and taskPriceStrWithUnit must be set separately
	 * to stay in step with it.
	 */
	public void setTaskPrice(int taskPrice) {
		this.taskPrice = taskPrice;
	}

	public void setTaskPriceStr(String taskPriceStr) {
		this.taskPriceStr = taskPriceStr;
	}

	public void setTaskPriceStrWithUnit(String taskPriceStrWithUnit) {
		this.taskPriceStrWithUnit = taskPriceStrWithUnit;
	}

	public void setTaskTypeIcon(String taskTypeIcon) {
		this.taskTypeIcon = taskTypeIcon;
	}

	public void setTaskTypeId(String taskTypeId) {
		this.taskTypeId = taskTypeId;
	}

	public void setTaskTypeTitle(String taskTypeTitle) {
		this.taskTypeTitle = taskTypeTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Besides direct assignment, this is the only way to set unit, because no constructor argument
	 * carries it.
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
