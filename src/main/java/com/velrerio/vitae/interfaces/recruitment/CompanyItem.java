package com.velrerio.vitae.interfaces.recruitment;

public final class CompanyItem{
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
	private String offeredNum;
	private String verified;
	private String followerNum;
	private String fansNum;
	private String seekNum;
	private String recrNum;
	private String favouriteNum;
	private String loginNum;
	public CompanyItem(CompanyList owner) {
		this.owner = owner;
	}
	 public final String getUsername()
	    {
	        return username;
	    }

	    public final void setUserId(String s)
	    {
	        userId = s;
	    }

	    public final String getNickname()
	    {
	        return nickname;
	    }

	    public final void setUserType(String s)
	    {
	        userType = s;
	    }

	    public final String getPictureUrl()
	    {
	        return pictureUrl;
	    }

	    public final void setUsername(String s)
	    {
	        username = s;
	    }

	    public final void setNickname(String s)
	    {
	        nickname = s;
	    }

	    public final void setPictureUrl(String s)
	    {
	        pictureUrl = s;
	    }

	    public final void setMobileTelno(String s)
	    {
	        mobileTelno = s;
	    }

	    public final void setFixTelno(String s)
	    {
	        fixTelno = s;
	    }

	    public final void setEmail(String s)
	    {
	        email = s;
	    }

	    public final void setAddress(String s)
	    {
	        address = s;
	    }

	    public final void setCity(String s)
	    {
	        city = s;
	    }

	    public final void setProvince(String s)
	    {
	        province = s;
	    }

	    public final void setIndustry(String s)
	    {
	        industry = s;
	    }

	    public final void setCompanyName(String s)
	    {
	        companyName = s;
	    }

	    public final void setCompanyDesc(String s)
	    {
	        companyDesc = s;
	    }

	    public final void setDepartment(String s)
	    {
	        department = s;
	    }

	    public final void setOfferedPosition(String s)
	    {
	        offeredPosition = s;
	    }

	    public final void setOfferedPositionDesc(String s)
	    {
	        offeredPositionDesc = s;
	    }

	    public final void setOfferedNum(String s)
	    {
	        offeredNum = s;
	    }

	    public final void setVerified(String s)
	    {
	        verified = s;
	    }

	    public final void setFollowerNum(String s)
	    {
	        followerNum = s;
	    }

	    public final void setFansNum(String s)
	    {
	        fansNum = s;
	    }

	    public final void setSeekNum(String s)
	    {
	        seekNum = s;
	    }

	    public final void setRecrNum(String s)
	    {
	        recrNum = s;
	    }

	    public final void setFavouriteNum(String s)
	    {
	        favouriteNum = s;
	    }

	    public final void setLoginNum(String s)
	    {
	        loginNum = s;
	    }
	
}
