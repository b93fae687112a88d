/*
 * Base class of the channel agent. A subclass's constructor makes it the process-wide instance,
 * the game's requests arrive through the abstract methods, and SDK results go back through
 * LoginCallBack and LogoutCallBack to whatever Listener is set at that moment. The lifecycle hooks
 * do nothing by default, so a subclass overrides only the ones its SDK needs.
 */
package com.pellalix.channelagent;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * What the game calls on its channel agent. The app creates one agent, which Singleton() then
 * returns; its lifecycle hooks are handed on by MainActivity, and login and logout results go
 * back to the game through the listener that the game sets.
 */
public abstract class Accessor {

	/** The game's side of LoginCallBack and LogoutCallBack. */
	public interface Listener {
		void OnLogin(LoginData loginData);

		void OnLogout(String code);
	}

	/**
	 * The last agent constructed wins. It stays null until one exists.
	 */
	private static Accessor singleton;
	private Listener listener;

	protected Accessor() {
		// Assigned before the subclass's own constructor body runs, so the agent is reachable from
		// the moment construction starts.
		singleton = this;
	}

	public static Accessor Singleton() {
		return singleton;
	}

	public void SetListener(Listener listener) {
		this.listener = listener;
	}

	public void LoginCallBack(LoginData loginData) {
		// With no listener set, the result is dropped, not queued. A login that finishes before
		// SetListener never reaches the game.
		if (listener != null) {
			listener.OnLogin(loginData);
		}
	}

	public void LogoutCallBack(String code) {
		if (listener != null) {
			listener.OnLogout(code);
		}
	}

	public abstract void Login();

	public abstract void Logout();

	public abstract void OnUserInfoGet(UserInfo userInfo);

	public abstract void Pay(PayRequest payRequest);

	public abstract void OnBehaviourTrigger(String behavior);

	public abstract void Init();

	public abstract void Charge(String productId, String cash, int count);

	public abstract boolean onExitPressed();

	public abstract boolean SDKHasUpdateVoid();

	public abstract String AgentId();

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
