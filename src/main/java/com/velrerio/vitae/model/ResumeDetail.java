/*
 * Mutable holder for one favourite entry with a recruit side and a seek side. Each side has a user
 * id, a Recron value, a nickname, a position, a position description, a publish date, an apply
 * count and a picture. Eighteen fields have getters. The other twenty can only be written, so
 * anything stored there cannot be read back here. Values stay null until first set.
 */
package com.velrerio.vitae.model;

/**
 * Holds 38 string fields: the favourite's type and number, its recruit side, its seek side and
 * unnamed ones. Every setter stores its value
 * unchanged, null included, with no checks.
 */
public final class ResumeDetail {
	/**
	 * Only seekPublishYmd, seekApplyNum and seekPicture have getters. The other upper fields can be set but not read
	 * back through this class.
	 */
	private String upperA;
	private String upperB;
	/**
	 * Each field in this block sits at its letter's position, so the three seek fields take the
	 * third, seventh and tenth places. No upperC, upperG or upperJ exists. The getters for these
	 * three are far below, beside the seek getters.
	 */
	private String seekPublishYmd;
	private String upperD;
	private String upperE;
	private String upperF;
	private String seekApplyNum;
	private String upperH;
	private String upperI;
	private String seekPicture;
	private String upperK;
	private String upperL;

	/**
	 * The named fields have getters. The rest, for example lowerG, can only be written from
	 * outside.
	 */
	private String infoType;
	/**
	 * The 26-field block follows the same pattern: each lowerX sits at its letter's place, for
	 * example lowerG seventh and lowerZ twenty-sixth. The named recruit and seek fields fill the
	 * other places.
	 */
	private String favouriteNo;
	private String recruitUserId;
	private String recruitRecron;
	private String recruitNickname;
	private String recruitPosition;
	private String lowerG;
	private String lowerH;
	private String recruitPositionDesc;
	private String lowerJ;
	private String lowerK;
	/**
	 * The recruit side's publish date, apply count and picture sit here in the lower block, while
	 * their seek counterparts sit in the upper block.
	 */
	private String recruitPublishYmd;
	private String recruitApplyNum;
	private String lowerN;
	private String lowerO;
	private String recruitPicture;
	private String lowerQ;
	/**
	 * The seek fields from here mirror recruitUserId through recruitPositionDesc in the same
	 * order. On both sides, two write-only fields sit between position and description.
	 */
	private String seekUserId;
	private String seekRecron;
	private String seekNickname;
	private String seekPosition;
	private String lowerV;
	private String lowerW;
	private String seekPositionDesc;
	private String lowerY;
	private String lowerZ;
	/**
	 * The upper-block setters follow field order, except setSeekPicture, which comes after
	 * setUpperL.
	 */
	public final void setUpperA(String upperA) {
		this.upperA = upperA;
	}
	public final void setUpperB(String upperB) {
		this.upperB = upperB;
	}
	public final void setSeekPublishYmd(String seekPublishYmd) {
		this.seekPublishYmd = seekPublishYmd;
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
	public final void setSeekApplyNum(String seekApplyNum) {
		this.seekApplyNum = seekApplyNum;
	}
	public final void setUpperH(String upperH) {
		this.upperH = upperH;
	}
	public final void setUpperI(String upperI) {
		this.upperI = upperI;
	}
	public final void setUpperK(String upperK) {
		this.upperK = upperK;
	}
	public final void setUpperL(String upperL) {
		this.upperL = upperL;
	}
	public final void setSeekPicture(String seekPicture) {
		this.seekPicture = seekPicture;
	}
	/**
	 * From here on, getters and setters interleave out of field order, so find an accessor by its
	 * name.
	 */
	public final void setFavouriteNo(String favouriteNo) {
		this.favouriteNo = favouriteNo;
	}
	/**
	 * Unlike BaseRecord, this class exposes infoType through a getter. No constructor here sets
	 * it, so it stays null until setInfoType is called.
	 */
	public final String getInfoType() {
		return infoType;
	}
	public final void setInfoType(String infoType) {
		this.infoType = infoType;
	}
	public final String getRecruitUserId() {
		return recruitUserId;
	}
	public final void setRecruitUserId(String recruitUserId) {
		this.recruitUserId = recruitUserId;
	}
	public final String getRecruitRecron() {
		return recruitRecron;
	}
	public final void setRecruitRecron(String recruitRecron) {
		this.recruitRecron = recruitRecron;
	}
	public final String getRecruitNickname() {
		return recruitNickname;
	}
	public final void setRecruitNickname(String recruitNickname) {
		this.recruitNickname = recruitNickname;
	}
	public final String getRecruitPosition() {
		return recruitPosition;
	}
	public final void setRecruitPosition(String recruitPosition) {
		this.recruitPosition = recruitPosition;
	}
	public final String getRecruitPositionDesc() {
		return recruitPositionDesc;
	}
	public final void setLowerG(String lowerG) {
		this.lowerG = lowerG;
	}
	public final String getRecruitPublishYmd() {
		return recruitPublishYmd;
	}
	public final void setLowerH(String lowerH) {
		this.lowerH = lowerH;
	}
	public final String getRecruitApplyNum() {
		return recruitApplyNum;
	}
	public final void setRecruitPositionDesc(String recruitPositionDesc) {
		this.recruitPositionDesc = recruitPositionDesc;
	}
	public final String getRecruitPicture() {
		return recruitPicture;
	}
	public final void setLowerJ(String lowerJ) {
		this.lowerJ = lowerJ;
	}
	public final String getSeekUserId() {
		return seekUserId;
	}
	public final void setLowerK(String lowerK) {
		this.lowerK = lowerK;
	}
	public final String getSeekRecron() {
		return seekRecron;
	}
	public final void setRecruitPublishYmd(String recruitPublishYmd) {
		this.recruitPublishYmd = recruitPublishYmd;
	}
	public final String getSeekNickname() {
		return seekNickname;
	}
	public final void setRecruitApplyNum(String recruitApplyNum) {
		this.recruitApplyNum = recruitApplyNum;
	}
	public final String getSeekPosition() {
		return seekPosition;
	}
	public final void setLowerN(String lowerN) {
		this.lowerN = lowerN;
	}
	public final String getSeekPositionDesc() {
		return seekPositionDesc;
	}
	public final void setLowerO(String lowerO) {
		this.lowerO = lowerO;
	}
	public final String getSeekPublishYmd() {
		return seekPublishYmd;
	}
	public final void setRecruitPicture(String recruitPicture) {
		this.recruitPicture = recruitPicture;
	}
	public final String getSeekApplyNum() {
		return seekApplyNum;
	}
	public final void setLowerQ(String lowerQ) {
		this.lowerQ = lowerQ;
	}
	public final String getSeekPicture() {
		return seekPicture;
	}
	public final void setSeekUserId(String seekUserId) {
		this.seekUserId = seekUserId;
	}
	public final String getFavouriteNo() {
		return favouriteNo;
	}
	public final void setSeekRecron(String seekRecron) {
		this.seekRecron = seekRecron;
	}
	public final void setSeekNickname(String seekNickname) {
		this.seekNickname = seekNickname;
	}
	public final void setSeekPosition(String seekPosition) {
		this.seekPosition = seekPosition;
	}
	public final void setLowerV(String lowerV) {
		this.lowerV = lowerV;
	}
	public final void setLowerW(String lowerW) {
		this.lowerW = lowerW;
	}
	public final void setSeekPositionDesc(String seekPositionDesc) {
		this.seekPositionDesc = seekPositionDesc;
	}

	public final void setLowerY(String lowerY) {
		this.lowerY = lowerY;
	}
	/**
	 * Like Resume, the class defines no equals, hashCode or toString. Unlike BaseRecord, it is not
	 * Serializable.
	 */
	public final void setLowerZ(String lowerZ) {
		this.lowerZ = lowerZ;
	}
}
