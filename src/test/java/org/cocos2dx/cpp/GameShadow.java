/*
 * Replaces InvokeHelper's callbacks to the native game under Robolectric. Each @Implementation
 * takes the place of one static callback and appends its name and arguments to calls, which
 * JobsTest reads to see what the game heard and in what order.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native game: records each callback that reaches it as "name[args]". */
@Implements(InvokeHelper.class)
public class GameShadow {
	/**
	 * Synchronized because background threads, such as image downloads and purchase posts, record
	 * into it while the test thread reads it.
	 */
	static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

	private static void record(Object... args) {
		// Stack index 2 is the shadow method that called record, past getStackTrace and record
		// itself, so record must be called directly from it. Example: invokeGooglePayResult with
		// an empty token and 0 records invokeGooglePayResult[, 0].
		calls.add(Thread.currentThread().getStackTrace()[2].getMethodName() + Arrays.toString(args));
	}

	@Implementation protected static void notifyCloseWebView() { record(); }
	@Implementation protected static void invokeKeyBoardRespone(String text) { record(text); }
	@Implementation protected static void invokeGuestLoginSuccess(String iggId, String token) { record(iggId, token); }
	@Implementation protected static void invokeGuestLoginFailed() { record(); }
	@Implementation protected static void invokeFacebookLoginSuccess(String iggId, String token, String email) { record(iggId, token, email); }
	@Implementation protected static void invokeFacebookLoginFailed() { record(); }
	@Implementation protected static void invokeGoogleLoginSuccess(String iggId, String token, String email) { record(iggId, token, email); }
	@Implementation protected static void invokeGoogleLoginSuccessByAccount(String iggId, String token, String email) { record(iggId, token, email); }
	@Implementation protected static void invokeGoogleLoginFailed() { record(); }
	@Implementation protected static void invokeGoogleBindingSuccess(String iggId, String token, String email) { record(iggId, token, email); }
	@Implementation protected static void invokeGoogleBindingFailed() { record(); }
	@Implementation protected static void invokeGooglePayResult(String tokenId, int mark) { record(tokenId, mark); }
	@Implementation protected static void inviteFacebookResult(int mark) { record(mark); }
	@Implementation protected static void invokeGetAdvertisingIdSuccess() { record(); }
	@Implementation protected static void invokeDonwloadImgOver(String url, String md5, String path, boolean complete) { record(url, md5, path, complete); }
}
