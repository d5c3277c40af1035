package com.velrerio.vitae.model;

/**
 * Holds 38 string fields, upperA to upperL and lowerA to lowerZ. Every setter stores its value
 * unchanged, null included, with no checks.
 */
public final class ResumeDetail {
	/**
	 * Only upperC, upperG and upperJ have getters. The other upper fields can be set but not read
	 * back through this class.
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

	/**
	 * Lower fields with getters are A to F, I, L, M, P, R, S, T, U and X. The rest, for example
	 * lowerG, can only be written from outside.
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
	/**
	 * The class and all its methods are final, so no subclass can change how a value is stored or
	 * returned.
	 */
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
	/**
	 * Setters are not in letter order: K and L come before J, and getters are mixed in. Look
	 * members up by name before adding one.
	 */
	public final void setUpperK(String upperK) {
		this.upperK = upperK;
	}
	public final void setUpperL(String upperL) {
		this.upperL = upperL;
	}
	public final void setUpperJ(String upperJ) {
		this.upperJ = upperJ;
	}
	public final void setLowerB(String lowerB) {
		this.lowerB = lowerB;
	}
	public final String getLowerA() {
		return lowerA;
	}
	public final void setLowerA(String lowerA) {
		this.lowerA = lowerA;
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
	public final String getLowerI() {
		return lowerI;
	}
	public final void setLowerG(String lowerG) {
		this.lowerG = lowerG;
	}
	public final String getLowerL() {
		return lowerL;
	}
	public final void setLowerH(String lowerH) {
		this.lowerH = lowerH;
	}
	public final String getLowerM() {
		return lowerM;
	}
	public final void setLowerI(String lowerI) {
		this.lowerI = lowerI;
	}
	public final String getLowerP() {
		return lowerP;
	}
	public final void setLowerJ(String lowerJ) {
		this.lowerJ = lowerJ;
	}
	public final String getLowerR() {
		return lowerR;
	}
	public final void setLowerK(String lowerK) {
		this.lowerK = lowerK;
	}
	public final String getLowerS() {
		return lowerS;
	}
	public final void setLowerL(String lowerL) {
		this.lowerL = lowerL;
	}
	public final String getLowerT() {
		return lowerT;
	}
	public final void setLowerM(String lowerM) {
		this.lowerM = lowerM;
	}
	public final String getLowerU() {
		return lowerU;
	}
	public final void setLowerN(String lowerN) {
		this.lowerN = lowerN;
	}
	public final String getLowerX() {
		return lowerX;
	}
	public final void setLowerO(String lowerO) {
		this.lowerO = lowerO;
	}
	public final String getUpperC() {
		return upperC;
	}
	public final void setLowerP(String lowerP) {
		this.lowerP = lowerP;
	}
	public final String getUpperG() {
		return upperG;
	}
	public final void setLowerQ(String lowerQ) {
		this.lowerQ = lowerQ;
	}
	public final String getUpperJ() {
		return upperJ;
	}
	public final void setLowerR(String lowerR) {
		this.lowerR = lowerR;
	}
	public final String getLowerB() {
		return lowerB;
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
