/*
 * Holds one company entry read from the company-list reply, with every value kept as the raw text
 * of its XML element, counts included. CompanyList.execute creates one instance for each closing
 * lists element and passes itself as owner. It then fills every field through the setters before
 * adding the item to its list. Only the user name, nickname and picture URL can be read back
 * through this class.
 */
package com.velrerio.vitae.interfaces.recruitment;

public final class CompanyItem{
	/**
	 * Set once by the constructor to the CompanyList whose execute built this entry, which ties
	 * each item to the request that produced it.
	 */
	final CompanyList owner;
	private String userId;
	private String userType;
	private String username;
	private String nickname;
	private String pictureUrl;
	private String mobileTelno;
	private String fixTelno;
	private String email;
	private String address;
	private String city;
	private String province;
	private String industry;
	private String companyName;
	private String companyDesc;
	private String department;
	private String offeredPosition;
	private String offeredPositionDesc;
	/**
	 * Counts stay as the strings that were sent, for example "12", and are never parsed to
	 * numbers, so empty text or null can reach these fields unchanged.
	 */
	private String offeredNum;
	private String verified;
	private String followerNum;
	private String fansNum;
	private String seekNum;
	private String recrNum;
	private String favouriteNum;
	private String loginNum;
	/**
	 * The owner may be any CompanyList; the constructor does not check it for null.
	 */
	public CompanyItem(CompanyList owner) {
		this.owner = owner;
	}
	 /**
	  * Returns whatever the last setUsername call stored, or null if that setter was never called.
	  */
	 public final String getUsername()
	    {
	        return username;
	    }

	    /**
	     * Setters store the given reference as-is, with no trimming or validation, and a later
	     * call simply replaces the earlier value.
	     */
	    public final void setUserId(String userId)
	    {
	        this.userId = userId;
	    }

	    public final String getNickname()
	    {
	        return nickname;
	    }

	    public final void setUserType(String userType)
	    {
	        this.userType = userType;
	    }

	    public final String getPictureUrl()
	    {
	        return pictureUrl;
	    }

	    public final void setUsername(String username)
	    {
	        this.username = username;
	    }

	    public final void setNickname(String nickname)
	    {
	        this.nickname = nickname;
	    }

	    public final void setPictureUrl(String pictureUrl)
	    {
	        this.pictureUrl = pictureUrl;
	    }

	    /**
	     * Contact fields receive whatever text the reply carried; CompanyList passes an empty
	     * string when no earlier element supplied a value.
	     */
	    public final void setMobileTelno(String mobileTelno)
	    {
	        this.mobileTelno = mobileTelno;
	    }

	    public final void setFixTelno(String fixTelno)
	    {
	        this.fixTelno = fixTelno;
	    }

	    public final void setEmail(String email)
	    {
	        this.email = email;
	    }

	    public final void setAddress(String address)
	    {
	        this.address = address;
	    }

	    public final void setCity(String city)
	    {
	        this.city = city;
	    }

	    public final void setProvince(String province)
	    {
	        this.province = province;
	    }

	    public final void setIndustry(String industry)
	    {
	        this.industry = industry;
	    }

	    public final void setCompanyName(String companyName)
	    {
	        this.companyName = companyName;
	    }

	    public final void setCompanyDesc(String companyDesc)
	    {
	        this.companyDesc = companyDesc;
	    }

	    public final void setDepartment(String department)
	    {
	        this.department = department;
	    }

	    public final void setOfferedPosition(String offeredPosition)
	    {
	        this.offeredPosition = offeredPosition;
	    }

	    public final void setOfferedPositionDesc(String offeredPositionDesc)
	    {
	        this.offeredPositionDesc = offeredPositionDesc;
	    }

	    public final void setOfferedNum(String offeredNum)
	    {
	        this.offeredNum = offeredNum;
	    }

	    public final void setVerified(String verified)
	    {
	        this.verified = verified;
	    }

	    public final void setFollowerNum(String followerNum)
	    {
	        this.followerNum = followerNum;
	    }

	    public final void setFansNum(String fansNum)
	    {
	        this.fansNum = fansNum;
	    }

	    public final void setSeekNum(String seekNum)
	    {
	        this.seekNum = seekNum;
	    }

	    public final void setRecrNum(String recrNum)
	    {
	        this.recrNum = recrNum;
	    }

	    public final void setFavouriteNum(String favouriteNum)
	    {
	        this.favouriteNum = favouriteNum;
	    }

	    public final void setLoginNum(String loginNum)
	    {
	        this.loginNum = loginNum;
	    }
	
}
