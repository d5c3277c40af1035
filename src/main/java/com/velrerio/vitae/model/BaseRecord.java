/*
 * Serializable base holding sixteen string fields common to both record kinds, each written by a
 * plain setter with no checks. The accessors are final, so subclasses can add fields and getters
 * but cannot change these. No serialVersionUID is declared, so Java derives one from the class
 * shape. Adding or removing a member therefore breaks reading records serialized before the
 * change.
 */
package com.velrerio.vitae.model;

import java.io.Serializable;

/**
 * Serializable base for the typed records. Subclass constructors store "1" (recruitment) or "2"
 * (seek) in infoType, which has a setter here but no getter.
 */
public class BaseRecord implements Serializable{
	private String infoType;
	/**
	 * userId also backs TypeTwoRecord.getContact.
	 */
	private String userId;
	private String recrNo;
	/**
	 * status and jobType, like infoType, have setters but no getter.
	 */
	private String status;
	private String jobType;
	private String industry;
	private String position;
	private String location;
	private String salary;
	/**
	 * Dates are plain strings; no format is parsed or checked.
	 */
	private String publishYmd;
	private String endYmd;
	/**
	 * Counts are strings as well, so arithmetic or numeric sorting needs a parse first. This field
	 * also backs TypeTwoRecord.getApplyNum.
	 */
	private String favouriteNum;
	private String transferNum;
	private String nickname;
	private String pictureUrl;
	private String updateDate;

	/**
	 * Getters exist only for the fields that are read. Any field may be null until its setter is
	 * called.
	 */
	public final String getUserId() {
		return userId;
	}
	/**
	 * Public, so any caller can overwrite the kind that a subclass constructor stored.
	 */
	public final void setInfoType(String infoType) {
		this.infoType = infoType;
	}
	public final String getRecrNo() {
		return recrNo;
	}
	public final void setUserId(String userId) {
		this.userId = userId;
	}
	public final String getIndustry() {
		return industry;
	}
	public final void setRecrNo(String recrNo) {
		this.recrNo = recrNo;
	}
	public final String getSalary() {
		return salary;
	}
	public final void setStatus(String status) {
		this.status = status;
	}
	public final String getTransferNum() {
		return transferNum;
	}
	public final void setJobType(String jobType) {
		this.jobType = jobType;
	}
	public final String getUpdateDate() {
		return updateDate;
	}
	public final void setIndustry(String industry) {
		this.industry = industry;
	}
	public final String getPublishYmd() {
		return publishYmd;
	}
	public final void setPosition(String position) {
		this.position = position;
	}
	public final String getEndYmd() {
		return endYmd;
	}
	public final void setLocation(String location) {
		this.location = location;
	}
	public final void setSalary(String salary) {
		this.salary = salary;
	}

	public final void setTransferNum(String transferNum) {
		this.transferNum = transferNum;
	}
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public final void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	public final void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public final void setPublishYmd(String publishYmd) {
		this.publishYmd = publishYmd;
	}
	public final void setEndYmd(String endYmd) {
		this.endYmd = endYmd;
	}
	public final void setFavouriteNum(String favouriteNum) {
		this.favouriteNum = favouriteNum;
	}
	public final String getPosition() {
		return position;
	}
	public final String getLocation() {
		return location;
	}
	public final String getFavouriteNum() {
		return favouriteNum;
	}
	public final String getNickname() {
		return nickname;
	}
	public final String getPictureUrl() {
		return pictureUrl;
	}
}
