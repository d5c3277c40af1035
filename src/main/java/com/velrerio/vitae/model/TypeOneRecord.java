package com.velrerio.vitae.model;

/**
 * Record kind "1". The constructor stores "1" in the inherited lowerA and adds seven extra string
 * fields.
 */
public final class TypeOneRecord  extends BaseRecord {

	private String  extraA;
	private String  extraB;
	private String  extraC;
	private String  extraD;
	private String  extraE;
	private String  extraF;
	private String  extraG;

	public TypeOneRecord(){
		this.setLowerA("1");
	}

	/**
	 * Only extraC, extraF and extraG can be read back. The other extras are set only.
	 */
	public final String getExtraC() {
		return extraC;
	}
	public final String getExtraF() {
		return extraF;
	}
	public final String getExtraG() {
		return extraG;
	}
	public final void setExtraA(String extraA) {
		this.extraA = extraA;
	}
	public final void setExtraB(String extraB) {
		this.extraB = extraB;
	}
	public final void setExtraC(String extraC) {
		this.extraC = extraC;
	}
	public final void setExtraD(String extraD) {
		this.extraD = extraD;
	}
	public final void setExtraE(String extraE) {
		this.extraE = extraE;
	}
	public final void setExtraF(String extraF) {
		this.extraF = extraF;
	}
	public final void setExtraG(String extraG) {
		this.extraG = extraG;
	}
}
