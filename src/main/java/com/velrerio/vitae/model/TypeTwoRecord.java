package com.velrerio.vitae.model;

public final class TypeTwoRecord extends BaseRecord {

	private String selfAssessment;


	/**
	 * Stores "2" in infoType, where TypeOneRecord stores "1".
	 */
	public TypeTwoRecord() {
		super();
		super.setInfoType("2");
	}

	public final String getSelfAssessment() {
		return selfAssessment;
	}

	public final void setSelfAssessment(String selfAssessment) {
		this.selfAssessment = selfAssessment;
	}

	/** A seek post has no apply count: the favourite count stands in its place. */
	public final String getApplyNum() {
		return getFavouriteNum();
	}

	/** A seek post carries no contact line: its owner's user id stands in its place. */
	public final String getContact() {
		return getUserId();
	}

}
