/*
 * Holds one person entry that PersonListRequest builds while parsing its response. The request
 * constructs the item with itself as owner and fills every field through the setters when a lists
 * element closes. It then appends the item to its result list. Every value, counts included, is
 * kept as the raw string read from the XML text, so nothing here parses, trims or checks it.
 * Callers read back the username, nickname and picture URL through the getters.
 */
package com.velrerio.vitae.interfaces.seek;

/**
 * 单条人脉信息
 *
 */
public final class PersonListItem {

	//输出信息
	private String userId;
	private String userType;
	private String username;
	private String password;
	private String nickname;
	private String pictureUrl;
	/**
	 * Stored as received from the p_birthday tag, with no date parsing or format check.
	 */
	private String birthday;
	private String mobileTel;
	private String fixTel;
	private String email;
	private String hokou;
	private String address;
	private String city;
	private String province;
	private String industry;
	private String lastedPosition;
	private String desirePosition;
	private String personDesc;
	/**
	 * The count fields hold the text of their tags as is, so a follower count of 12 is stored as
	 * "12" rather than as a number, and any arithmetic needs a parse by the caller.
	 */
	private String followerNum;
	private String fanNum;
	private String seekNum;
	private String recrNum;
	private String favouriteNum;
	private String loginNum;
	/**
	 * The request whose parse created this item; it is final and package-visible, fixed by the
	 * constructor and never replaced.
	 */
	final PersonListRequest owner;
	
	public PersonListItem(PersonListRequest owner) {
		this.owner = owner;
	}

	//Getter
	public final String getUsername() {
		return username;
	}
	
	public final String getNickname() {
		return nickname;
	}
	
	public final String getPictureUrl() {
		return pictureUrl;
	}
	
	//Setter
	public final void setUserId(String userId) {
		this.userId = userId;
	}
	
	public final void setUserType(String userType) {
		this.userType = userType;
	}
	
	public final void setUsername(String username) {
		this.username = username;
	}
	
	public final void setPassword(String password) {
		this.password = password;
	}
	
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public final void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	
	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public final void setMobileTel(String mobileTel) {
		this.mobileTel = mobileTel;
	}
	
	public final void setFixTel(String fixTel) {
		this.fixTel = fixTel;
	}
	
	public final void setEmail(String email) {
		this.email = email;
	}
	
	public final void setHokou(String hokou) {
		this.hokou = hokou;
	}
	
	public final void setAddress(String address) {
		this.address = address;
	}
	
	public final void setCity(String city) {
		this.city = city;
	}
	
	public final void setProvince(String province) {
		this.province = province;
	}
	
	public final void setIndustry(String industry) {
		this.industry = industry;
	}
	
	public final void setLastedPosition(String lastedPosition) {
		this.lastedPosition = lastedPosition;
	}
	
	public final void setDesirePosition(String desirePosition) {
		this.desirePosition = desirePosition;
	}

	public final void setPersonDesc(String personDesc) {
		this.personDesc = personDesc;
	}
	
	public final void setFollowerNum(String followerNum) {
		this.followerNum = followerNum;
	}
	
	public final void setFanNum(String fanNum) {
		this.fanNum = fanNum;
	}
	
	public final void setSeekNum(String seekNum) {
		this.seekNum = seekNum;
	}
	
	public final void setRecrNum(String recrNum) {
		this.recrNum = recrNum;
	}
	
	public final void setFavouriteNum(String favouriteNum) {
		this.favouriteNum = favouriteNum;
	}
	
	public final void setLoginNum(String loginNum) {
		this.loginNum = loginNum;
	}

}
