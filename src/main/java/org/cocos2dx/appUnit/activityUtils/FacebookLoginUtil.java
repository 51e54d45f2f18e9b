/*
 * Signs in to SignInService with the current Facebook access token and reports the result to the
 * game through InvokeHelper.
 */
package org.cocos2dx.appUnit.activityUtils;

import android.app.Activity;

import com.facebook.AccessToken;
import com.igg.sdk.login.SignInService;

import org.cocos2dx.cpp.InvokeHelper;

/**
 * Signs in with the Facebook user's token.
 */
public class FacebookLoginUtil {
	public static FacebookLoginUtil getInstance(Activity activity) {
		return new FacebookLoginUtil();
	}

	public void requestFacebookLogin() {
		AccessToken user = AccessToken.getCurrentAccessToken();
		// With no current token, signIn is skipped and the null session takes the failure path.
		String[] session = user == null ? null : SignInService.signIn("facebook", user.token);
		if (session == null) {
			InvokeHelper.invokeFacebookLoginFailed();
		} else {
			InvokeHelper.invokeFacebookLoginSuccess(session[0], session[1], user.email);
		}
	}
}
