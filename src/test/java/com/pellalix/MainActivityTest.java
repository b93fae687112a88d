/*
 * Robolectric tests that launch MainActivity, take the agent from Accessor.Singleton() and record
 * every login and logout it reports. Each test drives the agent or the activity, then calls
 * sdkLog, which drains the main looper before it compares the QuickSDK log lines and the recorded
 * callbacks with what is expected. Log lines add up within a test, so a later count includes lines
 * from earlier calls.
 */
package com.pellalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.LoginData;
import com.pellalix.channelagent.PayRequest;
import com.pellalix.channelagent.UserInfo;
import com.pellalix.sdksimple.GameApplication;
import com.pellalix.sdksimple.MainAgent;
import com.quicksdk.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The app as Android starts it, and the game's calls through Accessor.Singleton(). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private Accessor agent;
	private final List<LoginData> logins = new ArrayList<>();
	private final List<String> logouts = new ArrayList<>();

	@Before
	public void launch() {
		// setup() runs onCreate, onStart and onResume, so the agent exists and its init has run
		// before any test body.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		agent = Accessor.Singleton();
		// Set after launch. Accessor drops any callback that comes before this.
		agent.SetListener(new Accessor.Listener() {
			@Override
			public void OnLogin(LoginData loginData) {
				logins.add(loginData);
			}

			@Override
			public void OnLogout(String code) {
				logouts.add(code);
			}
		});
	}

	/** Runs what the agent posted to the main thread, then reads the stand-in's log lines. */
	private static List<String> sdkLog(String prefix) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
			// The prefix "" matches every line. The tests use it just to run the posted work.
			if (item.msg.startsWith(prefix)) {
				lines.add(item.msg);
			}
		}
		return lines;
	}

	private static UserInfo role(String createTime) {
		// These values reappear in the expected pay line: zone 3 as "Zone 3", role "Hero" with id
		// 7.
		return new UserInfo("acc1", 7, "Hero", 3, "Zone 3", 12, 2, 500, "Guild", "Mage", createTime);
	}

	@Test
	public void launchStartsApplicationAgentAndSdkInit() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		assertTrue(agent instanceof MainAgent);
		// Exactly one init line, so one launch initializes the SDK once.
		assertEquals(1, sdkLog("init YOUR_PRODUCT_CODE").size());
		assertEquals("gm1", agent.AgentId());
		assertFalse(agent.SDKHasUpdateVoid());
	}

	@Test
	public void loginReportsTheSdkAccount() {
		agent.Login();
		List<String> sdkLogins = sdkLog("login ");

		assertEquals(1, logins.size());
		// The account id must equal the uid that follows "login " in the SDK's log line.
		assertEquals(sdkLogins.get(0), "login " + logins.get(0).GetAccountId());
		assertNotNull(logins.get(0).GetToken());
		// 9999 is the channel number that the Extend class used here returns.
		assertEquals("9999", logins.get(0).GetCustomMap().get("Token2"));
	}

	@Test
	public void logoutTellsTheGameAndTheNextLoginOpensTheSdk() {
		agent.Login();
		agent.Logout();
		// Runs the posted calls so that the logout reaches the listener before the check.
		sdkLog("");
		assertEquals(List.of("0"), logouts);

		agent.Login();
		// Two SDK login lines: after a logout, the next Login goes back to the SDK instead of
		// reusing the first account.
		assertEquals(2, sdkLog("login ").size());
		assertEquals(2, logins.size());
	}

	@Test
	public void switchedAccountIsReportedByTheNextLoginOnly() {
		agent.Login();
		sdkLog("");
		// Calls the SDK directly, as the channel's own screen would. The agent answers with a
		// logout code "0".
		User.getInstance().switchAccount(MainActivity.Get());
		// Keeps the new uid that follows the "switchAccount " prefix.
		String switched = sdkLog("switchAccount ").get(0).substring("switchAccount ".length());
		assertEquals(List.of("0"), logouts);

		agent.Login();
		sdkLog("");
		assertEquals(2, logins.size());
		assertEquals(switched, logins.get(1).GetAccountId());
		// Still one SDK login line, because the second Login reported the switched account without
		// asking the SDK.
		assertEquals(1, sdkLog("login ").size());

		agent.Login();
		// The switched account is handed out only once, so the third Login calls the SDK again and
		// the count reaches 2.
		assertEquals(2, sdkLog("login ").size());
	}

	@Test
	public void payHandsTheOrderAndRoleToTheSdk() {
		agent.OnUserInfoGet(role("1700000000"));
		agent.OnBehaviourTrigger("RoleLogin");
		agent.OnUserInfoGet(role("1800000000"));
		agent.Pay(new PayRequest("order-7", "Gems", 30));

		String pay = sdkLog("pay ").get(0);
		// Expected mapping: GoodsName and GoodsDesc come from the product name, Count is 1, Amount
		// and GoodsID come from 30, and ExtrasParams comes from the order id.
		assertTrue(pay, pay.startsWith("pay {CpOrderID=order-7, GoodsName=Gems, GoodsDesc=Gems, Count=1, "
				+ "Amount=30, GoodsID=30, ExtrasParams=order-7, CallbackUrl=http://pay.example/gm1/pay.php}"));
		assertTrue(pay, pay.contains("ServerID=3, ServerName=Zone 3, GameRoleName=Hero, GameRoleID=7"));
		// The role in the pay call must carry the first create time, 1700000000, not the
		// 1800000000 given after RoleLogin.
		assertTrue(pay, pay.contains("RoleCreateTime=1700000000"));
	}

	@Test
	public void roleReportsSendTheCreateFlagForKnownBehavioursOnly() {
		agent.OnUserInfoGet(role("1700000000"));
		for (String behaviour : new String[] {"CreateRole", "RoleLogin", "LevelUp", "VipLevelUp", "Other"}) {
			agent.OnBehaviourTrigger(behaviour);
		}

		List<String> reports = sdkLog("setGameRoleInfo ");
		// Five behaviours give three reports: the first with isCreate=true and the other two with
		// false, so two of the five send nothing.
		assertEquals(3, reports.size());
		assertTrue(reports.get(0), reports.get(0).endsWith("isCreate=true"));
		assertTrue(reports.get(1), reports.get(1).endsWith("isCreate=false"));
		assertTrue(reports.get(2), reports.get(2).endsWith("isCreate=false"));
		assertTrue(reports.get(0), reports.get(0).contains("GameRoleName=Hero"));
	}

	@Test
	public void lifecycleReachesTheSdk() {
		controller.pause().stop().restart().resume();
		controller.newIntent(new Intent("game.push"));
		MainActivity activity = controller.get();
		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 5);
		// Delivers onActivityResult with request code 5 and RESULT_OK.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();

		List<String> calls = new ArrayList<>();
		for (String line : sdkLog("on")) {
			// Keeps only the method name, since the onNewIntent and onActivityResult lines carry
			// arguments after a space.
			calls.add(line.split(" ")[0]);
		}
		// The first three entries come from setup(). The rest follow the calls above in order.
		assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
				"onResume", "onNewIntent", "onActivityResult", "onPause", "onStop", "onDestroy"), calls);
	}

	@Test
	public void backKeyAsksBeforeExitAndCancelKeepsTheGame() {
		MainActivity activity = controller.get();
		// A down then an up event, so the activity's key handling calls onBackPressed, which
		// reaches agent.onExitPressed.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		// The agent shows its own dialog because the QuickSDK class used here reports that the
		// channel has no exit dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("退出", shadowOf(dialog).getTitle().toString());
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		// Cancel must not call the SDK's exit. The dialog closes and the activity keeps running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(sdkLog("exit").isEmpty());
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
