/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing), which can't be had here: only the
 * calls that the app makes, signing in accounts that it makes itself and never taking payment.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** Signs in accounts that it makes itself, each with a new uid and a fresh token. */
public class User {

	private static final User instance = new User();
	private int accounts;

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		UserInfo userInfo = newAccount();
		Log.i(Sdk.TAG, "login " + userInfo.getUID());
		QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
	}

	public void logout(Activity activity) {
		Log.i(Sdk.TAG, "logout");
		QuickSDK.getInstance().logoutNotifier.onSuccess();
	}

	/** What the channel's account-switch screen does: signs in another account. */
	public void switchAccount(Activity activity) {
		UserInfo userInfo = newAccount();
		Log.i(Sdk.TAG, "switchAccount " + userInfo.getUID());
		QuickSDK.getInstance().switchAccountNotifier.onSuccess(userInfo);
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
		Log.i(Sdk.TAG, "setGameRoleInfo " + roleInfo + " isCreate=" + isCreate);
	}

	private UserInfo newAccount() {
		accounts++;
		UserInfo userInfo = new UserInfo();
		userInfo.setUID("standin" + accounts);
		userInfo.setToken(UUID.randomUUID().toString());
		return userInfo;
	}
}
