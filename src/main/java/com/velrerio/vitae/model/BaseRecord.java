package com.velrerio.vitae.model;

import java.io.Serializable;

/**
 * Serializable base for the typed records. Subclass constructors store "1" or "2" in lowerA.
 * lowerA has a setter here but no getter.
 */
public class BaseRecord implements Serializable{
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

	/**
	 * Getters exist only for B, C, F, I, J, K, M and P. Any field may be null until its setter is
	 * called.
	 */
	public final String getLowerB() {
		return lowerB;
	}
	public final void setLowerA(String lowerA) {
		this.lowerA = lowerA;
	}
	public final String getLowerC() {
		return lowerC;
	}
	public final void setLowerB(String lowerB) {
		this.lowerB = lowerB;
	}
	public final String getLowerF() {
		return lowerF;
	}
	public final void setLowerC(String lowerC) {
		this.lowerC = lowerC;
	}
	public final String getLowerI() {
		return lowerI;
	}
	public final void setLowerD(String lowerD) {
		this.lowerD = lowerD;
	}
	public final String getLowerM() {
		return lowerM;
	}
	public final void setLowerE(String lowerE) {
		this.lowerE = lowerE;
	}
	public final String getLowerP() {
		return lowerP;
	}
	public final void setLowerF(String lowerF) {
		this.lowerF = lowerF;
	}
	public final String getLowerJ() {
		return lowerJ;
	}
	public final void setLowerG(String lowerG) {
		this.lowerG = lowerG;
	}
	public final String getLowerK() {
		return lowerK;
	}
	public final void setLowerH(String lowerH) {
		this.lowerH = lowerH;
	}
	public final void setLowerI(String lowerI) {
		this.lowerI = lowerI;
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
	public final void setLowerJ(String lowerJ) {
		this.lowerJ = lowerJ;
	}
	public final void setLowerK(String lowerK) {
		this.lowerK = lowerK;
	}
	public final void setLowerL(String lowerL) {
		this.lowerL = lowerL;
	}
}
