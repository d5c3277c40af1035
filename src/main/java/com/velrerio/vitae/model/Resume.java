/*
 * Mutable record of account and contact strings such as user name, password, nickname, phone,
 * email and city. Thirteen fields have getters: the named ones plus loginNum. Nothing derives or
 * copies values. Each getter returns exactly the last string its setter stored, or null before any
 * call, and no method links one field to another.
 */
package com.velrerio.vitae.model;

/**
 * Holds 41 string fields, the named user fields and upperA to lowerZ. Setters store values unchanged,
 * null included, with no checks.
 */
public final class Resume {
	/**
	 * loginNum is the only upper field with a getter, and it sits among the lower setters.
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
	/**
	 * Fifteenth field of this block, following upperA to upperN in order.
	 */
	private String loginNum;
	
	/**
	 * Getters exist for the named fields only. Other fields, for example lowerI, can be
	 * set but not read back here.
	 */
	private String userId;
	/**
	 * In the 26-field block that opens with userId, each lowerX field sits at its letter's
	 * position in the alphabet, and the named fields fill the gaps. For example, lowerI is ninth,
	 * lowerK eleventh and lowerZ twenty-sixth. Inserting or removing a field breaks that pattern.
	 */
	private String userType;
	private String userName;
	private String password;
	private String nickname;
	private String picture;
	private String realName;
	private String gender;
	private String lowerI;
	private String phone;
	private String lowerK;
	private String email;
	private String lowerM;
	private String lowerN;
	private String city;
	private String lowerP;
	private String lowerQ;
	private String lowerR;
	private String lowerS;
	private String description;
	private String lowerU;
	private String lowerV;
	private String lowerW;
	private String lowerX;
	private String lowerY;
	private String lowerZ;
	/**
	 * The setters accept null, so a field is cleared by passing null; there is no reset method.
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
	public final void setLoginNum(String loginNum) {
		this.loginNum = loginNum;
	}
	/**
	 * Getters return the field directly, so null means the setter was never called or was given
	 * null.
	 */
	public final String getUserId() {
		return userId;
	}
	public final void setUserId(String userId) {
		this.userId = userId;
	}
	public final String getUserType() {
		return userType;
	}
	public final void setUserType(String userType) {
		this.userType = userType;
	}
	public final String getUserName() {
		return userName;
	}
	public final void setUserName(String userName) {
		this.userName = userName;
	}
	public final String getPassword() {
		return password;
	}
	public final void setPassword(String password) {
		this.password = password;
	}
	public final String getNickname() {
		return nickname;
	}
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public final String getPicture() {
		return picture;
	}
	public final void setPicture(String picture) {
		this.picture = picture;
	}
	public final String getRealName() {
		return realName;
	}
	public final void setRealName(String realName) {
		this.realName = realName;
	}
	public final String getGender() {
		return gender;
	}
	public final void setGender(String gender) {
		this.gender = gender;
	}
	/**
	 * From here on, getters and setters fall out of step: getPhone sits beside setLowerI. Search
	 * by name rather than position.
	 */
	public final String getPhone() {
		return phone;
	}
	public final void setLowerI(String lowerI) {
		this.lowerI = lowerI;
	}
	public final String getEmail() {
		return email;
	}
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	public final String getCity() {
		return city;
	}
	public final void setLowerK(String lowerK) {
		this.lowerK = lowerK;
	}
	public final String getDescription() {
		return description;
	}
	public final void setEmail(String email) {
		this.email = email;
	}
	/**
	 * Reads the upper block's fifteenth field, so a value set with setLoginNum above comes back
	 * here unchanged.
	 */
	public final String getLoginNum() {
		return loginNum;
	}
	public final void setLowerM(String lowerM) {
		this.lowerM = lowerM;
	}
	public final void setLowerN(String lowerN) {
		this.lowerN = lowerN;
	}
	/**
	 * city fills the fifteenth place of the lower block, between lowerN and lowerP.
	 */
	public final void setCity(String city) {
		this.city = city;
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
	/**
	 * description fills the twentieth place, between lowerS and lowerU.
	 */
	public final void setDescription(String description) {
		this.description = description;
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
	/**
	 * This is the last setter. The class defines no equals, hashCode or toString, so two instances
	 * compare by identity and print in the default Object form.
	 */
	public final void setLowerZ(String lowerZ) {
		this.lowerZ = lowerZ;
	}
	
}
