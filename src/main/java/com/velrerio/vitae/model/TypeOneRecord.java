package com.velrerio.vitae.model;

/**
 * Record kind "1". The constructor stores "1" in the inherited infoType and adds seven extra string
 * fields.
 */
public final class TypeOneRecord  extends BaseRecord {

	private String  deptment;
	private String  recrNum;
	private String  positionDesc;
	private String  positionRequire;
	private String  companyName;
	private String  companyDesc;
	private String  applyNum;

	public TypeOneRecord(){
		this.setInfoType("1");
	}

	/**
	 * Only positionDesc, companyDesc and applyNum can be read back. The other extras are set only.
	 */
	public final String getPositionDesc() {
		return positionDesc;
	}
	public final String getCompanyDesc() {
		return companyDesc;
	}
	public final String getApplyNum() {
		return applyNum;
	}
	public final void setDeptment(String deptment) {
		this.deptment = deptment;
	}
	public final void setRecrNum(String recrNum) {
		this.recrNum = recrNum;
	}
	public final void setPositionDesc(String positionDesc) {
		this.positionDesc = positionDesc;
	}
	public final void setPositionRequire(String positionRequire) {
		this.positionRequire = positionRequire;
	}
	public final void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public final void setCompanyDesc(String companyDesc) {
		this.companyDesc = companyDesc;
	}
	public final void setApplyNum(String applyNum) {
		this.applyNum = applyNum;
	}
}
