/*
 * Serializable value object describing a task: id, type, name, gift, description, creation time, a
 * TaskParam and an icon URL. Every field except the TaskParam is a String. Each field has a plain
 * getter and setter with no checks, so any field may be null.
 */
package com.zenrelin.huijia.activity.msg.data;

import java.io.Serializable;

/**
 * 任务描述
 */
public class Task implements Serializable {
	/** 任务id */
	private String task_id;
	/** 任务类型 */
	private String task_type;
	/** 任务名字 */
	private String task_name;

	private String task_gift;
	private String task_desc;
	private String created_at;
	/**
	 * Because Task is Serializable, serializing an instance succeeds only if the TaskParam it
	 * holds is itself serializable or null.
	 */
	private TaskParam task_param;

	// 下面是与URL相关
	private String icon_url;

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getTask_type() {
		return task_type;
	}

	public void setTask_type(String task_type) {
		this.task_type = task_type;
	}

	public String getTask_name() {
		return task_name;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	public String getTask_gift() {
		return task_gift;
	}

	public void setTask_gift(String task_gift) {
		this.task_gift = task_gift;
	}

	public String getTask_desc() {
		return task_desc;
	}

	public void setTask_desc(String task_desc) {
		this.task_desc = task_desc;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public TaskParam getTask_param() {
		return task_param;
	}

	public void setTask_param(TaskParam task_param) {
		this.task_param = task_param;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

}
