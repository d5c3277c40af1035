package com.velrerio.vitae.model;

public final class TypeTwoRecord extends BaseRecord {

	private String extraA;


	/**
	 * Stores "2" in lowerA, where TypeOneRecord stores "1".
	 */
	public TypeTwoRecord() {
		super();
		super.setLowerA("2");
	}

	public final String getExtraA() {
		return extraA;
	}

	public final void setExtraA(String extraA) {
		this.extraA = extraA;
	}

}
