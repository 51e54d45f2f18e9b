/*
 * Picks a Google account of the device and either signs in with it or binds it to the current
 * SignInService session, reporting each outcome through InvokeHelper. getInstance keeps one
 * instance per activity, so the email given by setEmail stays until an ACCOUNTLOGIN request reads
 * it. A different activity gets a fresh instance with no email.
 */
package org.cocos2dx.appUnit.activityUtils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.igg.sdk.login.SignInService;

import org.cocos2dx.cpp.InvokeHelper;

/** Signs in with, or binds the IGG account to, a Google account of the device. */
public class GoogleLoginUtil {
	public enum GoogleType {
		LOGIN, BINDING, ACCOUNTLOGIN
	}

	private static GoogleLoginUtil instance;
	private final Activity activity;
	private String email;

	private GoogleLoginUtil(Activity activity) {
		this.activity = activity;
	}

	public static GoogleLoginUtil getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new GoogleLoginUtil(activity);
		}
		return instance;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Returns the account names in AccountManager's order, or an empty array when the device has
	 * none.
	 */
	public String[] getGoogleAccounts() {
		Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
		String[] names = new String[accounts.length];
		for (int i = 0; i < accounts.length; i++) {
			names[i] = accounts[i].name;
		}
		return names;
	}

	/** LOGIN and BINDING take the first account, ACCOUNTLOGIN the one setEmail gave. */
	public void requestGoogleByType(GoogleType type) {
		String[] accounts = getGoogleAccounts();
		// Example: accounts a and b give a for LOGIN and BINDING, while ACCOUNTLOGIN ignores them
		// and uses email. With no accounts, LOGIN passes null on to signIn.
		String account = type == GoogleType.ACCOUNTLOGIN ? email : accounts.length > 0 ? accounts[0] : null;
		if (type == GoogleType.BINDING) {
			requestIggIdBindToGoogle(account, SignInService.session);
			return;
		}
		String[] session = SignInService.signIn("google", account);
		if (session == null) {
			InvokeHelper.invokeGoogleLoginFailed();
		} else if (type == GoogleType.LOGIN) {
			InvokeHelper.invokeGoogleLoginSuccess(session[0], session[1], account);
		} else {
			InvokeHelper.invokeGoogleLoginSuccessByAccount(session[0], session[1], account);
		}
	}

	public void requestIggIdBindToGoogle(String account, String iggToken) {
		String[] session = SignInService.bind(iggToken, "google", account);
		if (session == null) {
			InvokeHelper.invokeGoogleBindingFailed();
		} else {
			InvokeHelper.invokeGoogleBindingSuccess(session[0], session[1], account);
		}
	}
}
