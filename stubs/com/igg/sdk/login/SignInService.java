package com.igg.sdk.login;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the maker's sign-in service: a session is {IGG id, access token}. */
public class SignInService {
	private static final Map<String, String> iggIds = new HashMap<>();
	private static final Map<String, String> tokens = new HashMap<>();
	/** The token of the last session. */
	public static String session;

	/** The same IGG id for the same credential; null for an empty one. */
	public static synchronized String[] signIn(String kind, String credential) {
		if (TextUtils.isEmpty(credential)) {
			return null;
		}
		String iggId = iggIds.computeIfAbsent(kind + ":" + credential, key -> String.valueOf(100000 + iggIds.size()));
		session = UUID.randomUUID().toString();
		tokens.put(session, iggId);
		return new String[] {iggId, session};
	}

	/** Binds the credential to token's IGG id; null for a token never issued. */
	public static synchronized String[] bind(String token, String kind, String credential) {
		String iggId = tokens.get(token);
		if (iggId == null || TextUtils.isEmpty(credential)) {
			return null;
		}
		iggIds.put(kind + ":" + credential, iggId);
		return signIn(kind, credential);
	}
}
