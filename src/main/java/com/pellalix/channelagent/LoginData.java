/*
 * Mutable holder that the agent fills through setters before passing it to the listener's OnLogin.
 * The token and account id stay null until they are set.
 */
package com.pellalix.channelagent;

import java.util.HashMap;
import java.util.Map;

/**
 * One login result for the game: the account id, its token and any channel values by key.
 */
public class LoginData {

	private String token;
	private String accountId;
	/**
	 * GetCustomMap returns this live map, so a reader's changes alter the login data itself.
	 * Adding a repeated key keeps only the last value.
	 */
	private final Map<String, String> customMap = new HashMap<>();

	public void SetToken(String token) {
		this.token = token;
	}

	public String GetToken() {
		return token;
	}

	public void SetAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String GetAccountId() {
		return accountId;
	}

	public void AddCustomMap(String key, String value) {
		customMap.put(key, value);
	}

	public Map<String, String> GetCustomMap() {
		return customMap;
	}
}
