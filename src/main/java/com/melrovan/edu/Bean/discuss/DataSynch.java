/*
 * Records the sync state of one module for one organisation: an id, the latest update time, the
 * previous update time, and an int flag for whether that previous run finished.
 */
package com.melrovan.edu.Bean.discuss;

import java.io.Serializable;

public class DataSynch implements Serializable {

	/**
	 * A fixed version id, so serialized copies stay readable across builds as long as the field
	 * layout still matches.
	 */
	private static final long serialVersionUID = 3475378174697435105L;
	/** id */
	private Long id;
	/** 模块名 */
	private String modelName;
	/** 组织id */
	private int compOrgId;
	/** 最后更新时间 */
	private int lastUpdated;
	/** 前一次更新时间 */
	private int previousUpdate;
	/** 上次更新是否结束 */
	private int isPreviousFinish;
	
	/**
	 * Sets every field in one call; the order of the time arguments is last update first, then
	 * previous update.
	 */
	public DataSynch(Long id, String modelName, int compOrgId,
			int lastUpdated, int previousUpdate, int isPreviousFinish) {
		this.id = id;
		this.modelName = modelName;
		this.compOrgId = compOrgId;
		this.lastUpdated = lastUpdated;
		this.previousUpdate = previousUpdate;
		this.isPreviousFinish = isPreviousFinish;
	}
	/**
	 * Leaves id null and every int field at 0 until the setters run.
	 */
	public DataSynch() {
	}
	public String getModelName() {
		return modelName;
	}
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	public int getCompOrgId() {
		return compOrgId;
	}
	public void setCompOrgId(int compOrgId) {
		this.compOrgId = compOrgId;
	}
	public int getLastUpdated() {
		return lastUpdated;
	}
	public void setLastUpdated(int lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	public int getPreviousUpdate() {
		return previousUpdate;
	}
	public void setPreviousUpdate(int previousUpdate) {
		this.previousUpdate = previousUpdate;
	}
	/**
	 * isPreviousFinish is an int flag, not a boolean; this class gives no meaning to each value.
	 */
	public int getIsPreviousFinish() {
		return isPreviousFinish;
	}
	public void setIsPreviousFinish(int isPreviousFinish) {
		this.isPreviousFinish = isPreviousFinish;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
}
