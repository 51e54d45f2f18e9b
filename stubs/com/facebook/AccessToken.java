package com.facebook;

/** Stand-in for Facebook login: the signed-in user, set only by tests; none means cancelled. */
public class AccessToken {
	private static AccessToken current;
	public final String token;
	public final String email;

	public AccessToken(String token, String email) {
		this.token = token;
		this.email = email;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}
}
