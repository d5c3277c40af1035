package com.velrerio.vitae.model;

/**
 * Holds 41 string fields, upperA to upperO and lowerA to lowerZ. Setters store values unchanged,
 * null included, with no checks.
 */
public final class Resume {
	/**
	 * upperO is the only upper field with a getter, and it sits among the lower setters.
	 */
	private String upperA;
	private String upperB;
	private String upperC;
	private String upperD;
	private String upperE;
	private String upperF;
	private String upperG;
	private String upperH; 
	private String upperI;
	private String upperJ;
	private String upperK;
	private String upperL;
	private String upperM;
	private String upperN;
	private String upperO;
	
	/**
	 * Lower getters exist for A to H, J, L, O and T only. Other fields, for example lowerI, can be
	 * set but not read back here.
	 */
	private String lowerA;
	private String lowerB;
	private String lowerC;
	private String lowerD;
	private String lowerE;
	private String lowerF;
	private String lowerG;
	private String lowerH;
	private String lowerI;
	private String lowerJ;
	private String lowerK;
	private String lowerL;
	private String lowerM;
	private String lowerN;
	private String lowerO;
	private String lowerP;
	private String lowerQ;
	private String lowerR;
	private String lowerS;
	private String lowerT;
	private String lowerU;
	private String lowerV;
	private String lowerW;
	private String lowerX;
	private String lowerY;
	private String lowerZ;
	public final void setUpperA(String upperA) {
		this.upperA = upperA;
	}
	public final void setUpperB(String upperB) {
		this.upperB = upperB;
	}
	public final void setUpperC(String upperC) {
		this.upperC = upperC;
	}
	public final void setUpperD(String upperD) {
		this.upperD = upperD;
	}
	public final void setUpperE(String upperE) {
		this.upperE = upperE;
	}
	public final void setUpperF(String upperF) {
		this.upperF = upperF;
	}
	public final void setUpperG(String upperG) {
		this.upperG = upperG;
	}
	public final void setUpperH(String upperH) {
		this.upperH = upperH;
	}
	public final void setUpperI(String upperI) {
		this.upperI = upperI;
	}
	public final void setUpperJ(String upperJ) {
		this.upperJ = upperJ;
	}
	public final void setUpperK(String upperK) {
		this.upperK = upperK;
	}
	public final void setUpperL(String upperL) {
		this.upperL = upperL;
	}
	public final void setUpperM(String upperM) {
		this.upperM = upperM;
	}
	public final void setUpperN(String upperN) {
		this.upperN = upperN;
	}
	public final void setUpperO(String upperO) {
		this.upperO = upperO;
	}
	public final String getLowerA() {
		return lowerA;
	}
	public final void setLowerA(String lowerA) {
		this.lowerA = lowerA;
	}
	public final String getLowerB() {
		return lowerB;
	}
	public final void setLowerB(String lowerB) {
		this.lowerB = lowerB;
	}
	public final String getLowerC() {
		return lowerC;
	}
	public final void setLowerC(String lowerC) {
		this.lowerC = lowerC;
	}
	public final String getLowerD() {
		return lowerD;
	}
	public final void setLowerD(String lowerD) {
		this.lowerD = lowerD;
	}
	public final String getLowerE() {
		return lowerE;
	}
	public final void setLowerE(String lowerE) {
		this.lowerE = lowerE;
	}
	public final String getLowerF() {
		return lowerF;
	}
	public final void setLowerF(String lowerF) {
		this.lowerF = lowerF;
	}
	public final String getLowerG() {
		return lowerG;
	}
	public final void setLowerG(String lowerG) {
		this.lowerG = lowerG;
	}
	public final String getLowerH() {
		return lowerH;
	}
	public final void setLowerH(String lowerH) {
		this.lowerH = lowerH;
	}
	/**
	 * From here on, getters and setters fall out of step: getLowerJ sits beside setLowerI. Search
	 * by name rather than position.
	 */
	public final String getLowerJ() {
		return lowerJ;
	}
	public final void setLowerI(String lowerI) {
		this.lowerI = lowerI;
	}
	public final String getLowerL() {
		return lowerL;
	}
	public final void setLowerJ(String lowerJ) {
		this.lowerJ = lowerJ;
	}
	public final String getLowerO() {
		return lowerO;
	}
	public final void setLowerK(String lowerK) {
		this.lowerK = lowerK;
	}
	public final String getLowerT() {
		return lowerT;
	}
	public final void setLowerL(String lowerL) {
		this.lowerL = lowerL;
	}
	public final String getUpperO() {
		return upperO;
	}
	public final void setLowerM(String lowerM) {
		this.lowerM = lowerM;
	}
	public final void setLowerN(String lowerN) {
		this.lowerN = lowerN;
	}
	public final void setLowerO(String lowerO) {
		this.lowerO = lowerO;
	}
	public final void setLowerP(String lowerP) {
		this.lowerP = lowerP;
	}
	public final void setLowerQ(String lowerQ) {
		this.lowerQ = lowerQ;
	}
	public final void setLowerR(String lowerR) {
		this.lowerR = lowerR;
	}
	public final void setLowerS(String lowerS) {
		this.lowerS = lowerS;
	}
	public final void setLowerT(String lowerT) {
		this.lowerT = lowerT;
	}
	public final void setLowerU(String lowerU) {
		this.lowerU = lowerU;
	}
	public final void setLowerV(String lowerV) {
		this.lowerV = lowerV;
	}
	public final void setLowerW(String lowerW) {
		this.lowerW = lowerW;
	}
	public final void setLowerX(String lowerX) {
		this.lowerX = lowerX;
	}
	public final void setLowerY(String lowerY) {
		this.lowerY = lowerY;
	}
	public final void setLowerZ(String lowerZ) {
		this.lowerZ = lowerZ;
	}
	
}
