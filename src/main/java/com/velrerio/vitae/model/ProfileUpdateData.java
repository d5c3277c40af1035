/*
 * Carries a profile update as public strings that all start as "". The constructor sets only nine
 * of them: the user id and type, nickname, real name, gender, and the person mobile, email, city
 * and description. Callers fill any other field by assigning it directly before the values are
 * sent.
 */
package com.velrerio.vitae.model;

/**
 * The values that updateProfileIF.do sends. Fields the form does not fill stay "", so that no
 * field goes out as the text "null".
 */
public final class ProfileUpdateData {
	public String userId = "", userType = "", nickname = "", realName = "", gender = "";
	public String personBirthday = "", personMobile = "", personFixTelNo = "", personEmail = "";
	public String personHukou = "", personAddress = "", personCity = "", personProvince = "";
	public String personIndustry = "", personLastPosition = "", personOfferPosition = "", personDesc = "";
	public String enterpriseMobileTelNo = "", enterpriseFixTelNo = "", enterpriseFaxNo = "";
	public String enterpriseEmailAddr = "", enterpriseAddress = "", enterpriseCity = "";
	public String enterpriseProvince = "", enterpriseIndustry = "", enterpriseCompanyName = "";
	public String enterpriseCompanyDesc = "", enterpriseDepartment = "", enterpriseOfferPosition = "";
	public String enterpriseOfferPositionDesc = "", enterpriseOfferNum = "", enterpriseVerified = "";

	/**
	 * Arguments are stored as given, so passing null here replaces the "" default with null for
	 * that field.
	 */
	public ProfileUpdateData(String userId, String userType, String nickname, String realName,
			String gender, String phone, String email, String city, String desc) {
		this.userId = userId;
		this.userType = userType;
		this.nickname = nickname;
		this.realName = realName;
		this.gender = gender;
		this.personMobile = phone;
		this.personEmail = email;
		this.personCity = city;
		this.personDesc = desc;
	}
}
