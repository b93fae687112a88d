/*
 * Forwards each Android lifecycle callback to the channel agent after the framework's own handling
 * has run. The order in onCreate matters: the static instance is set first, then the agent is
 * built and given onCreate. Every later hook assumes the agent exists, which holds because Android
 * always calls onCreate first.
 */
package com.pellalix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pellalix.channelagent.Accessor;
import com.pellalix.sdksimple.MainAgent;

/**
 * The launcher activity. It creates the channel agent, which reads this activity through Get(),
 * and hands it every lifecycle call; the back key asks the agent to exit.
 */
public class MainActivity extends Activity {

	/**
	 * Holds the most recently created activity. Get() returns null before the first onCreate, and
	 * nothing here clears it in onDestroy.
	 */
	private static MainActivity instance;
	private Accessor agent;

	public static MainActivity Get() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the agent is constructed, so the agent's constructor and onCreate can already
		// reach this activity through Get().
		instance = this;
		// Accessor's constructor registers this object as Accessor.Singleton(), so the game
		// reaches the same agent. A recreated activity builds a new agent that replaces it.
		agent = new MainAgent();
		agent.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		agent.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		agent.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		agent.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		agent.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		agent.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		agent.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		agent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		agent.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		agent.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so the activity closes only if the agent closes it.
		// The boolean that onExitPressed returns is not used here.
		agent.onExitPressed();
	}
}
