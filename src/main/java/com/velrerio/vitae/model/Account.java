/*
 * Plain holder for a user name and password. Both start null, and the setters accept any value
 * unchecked.
 */
package com.velrerio.vitae.model;

public final class Account {
	private String username;
	private String password;
   public final String getUsername() {
		return username;
	}
	public final void setUsername(String username) {
		this.username = username;
	}
	public final String getPassword() {
		return password;
	}
	public final void setPassword(String password) {
		this.password = password;
	}
	
}
