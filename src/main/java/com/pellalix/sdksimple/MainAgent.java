/*
 * Connects the game's channel-agent interface (Accessor) to QuickSDK. Login, logout, account
 * switch, payment, role reporting and exit are passed to the SDK, and SDK callbacks become
 * Accessor login and logout callbacks. SDK calls are posted to the main thread through Scheduler,
 * and Activity lifecycle events are passed on as they arrive. An account switch spans two calls:
 * the switch callback reports a logout and stores the new uid and token, and the next Login()
 * hands them over instead of opening the SDK login. OnUserInfoGet must have supplied userInfo
 * before Pay or any role report, since both read it.
 */
package com.pellalix.sdksimple;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pellalix.MainActivity;
import com.pellalix.channelagent.Accessor;
import com.pellalix.channelagent.LoginData;
import com.pellalix.channelagent.PayRequest;
import com.pellalix.channelagent.UserInfo;
import com.pellalix.utility.Debugger;
import com.pellalix.utility.Scheduler;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class MainAgent extends Accessor {

	/**
	 * Credentials from the last SDK login or account switch; cleared after a switch is reported
	 * and on logout.
	 */
	private String uid;
	private String token;
	private UserInfo userInfo;
	/**
	 * True between a successful account switch and the next Login(), which then reports the stored
	 * credentials instead of opening the SDK login.
	 */
	private boolean isChange = false;	// 是否在切换账号
	

	/**
	 * Product code and key passed to Sdk init in onCreate.
	 */
	public static String Product_Code = "YOUR_PRODUCT_CODE";
	public static String Product_Key = "YOUR_PRODUCT_KEY";
	
	/**
	 * Turns cLogd output on or off.
	 */
	private static boolean log = true;
	/**
	 * Sent with each order as its callback URL.
	 */
	private String call = "http://pay.example/gm1/pay.php";


	static void cLogd(String s) {
		if (log) {
			Debugger.LogD(s);
		}
	}
	
	private Activity myActivity;
	/**
	 * Role creation time saved by the last setRoleData and reused by Pay.
	 */
	private String RoleCreateTime;

	public MainAgent() {
		// Every SDK call uses the activity that MainActivity.Get() returns at construction.
		myActivity = MainActivity.Get();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Notifiers are registered before init, so the init result and later events have handlers.
		initQKNotifiers(); // 设置QuickSDK回调通知

		Sdk.getInstance().init(myActivity, Product_Code,Product_Key);
		Sdk.getInstance().onCreate(myActivity);
	}

	@Override
	public void Login() {
		Scheduler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Normal case: the SDK shows its login, and the result arrives in
				// LoginNotifier.onSuccess.
				if(!isChange) {
					User.getInstance().login(myActivity);
				}else {
					isChange = false;
					// After a switch, the stored credentials are reported once and then cleared;
					// an empty uid reports nothing.
					if (!TextUtils.isEmpty(uid)) {
						LoginData m_loginData = new LoginData();

						m_loginData.SetToken(token);
						m_loginData.SetAccountId(uid);
						// Token2 carries the channel type from Extend.
						m_loginData.AddCustomMap("Token2", String.valueOf(Extend.getInstance().getChannelType()));
						
						Accessor.Singleton().LoginCallBack(m_loginData);
						uid = "";
						token = "";
					}					
				}
			}
		});
	}

	@Override
	public void Logout() {
		Scheduler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				cLogd("开始登出...");
				User.getInstance().logout(myActivity);
			}
		});
	}

	@Override	
	public void OnUserInfoGet(UserInfo sInfo) {
		userInfo = sInfo;
	}


	@Override
	public void Pay(final PayRequest payRequest) {
		cLogd("开始支付..." + payRequest);

		Scheduler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				int payMoney = payRequest.GetMoneyAmount();

				// userInfo comes from OnUserInfoGet; these fields describe the paying role.
				String RoleId = Integer.toString(userInfo.GetRoleId());
				String roleName = userInfo.GetRoleName();
				int serverId = userInfo.GetZoneId();
				String productName = payRequest.GetProductName();
				String orderId = payRequest.GetOrderId();


				GameRoleInfo roleInfo = new GameRoleInfo();
				roleInfo.setServerID(String.valueOf(serverId));
				roleInfo.setServerName(userInfo.GetZoneName());
				roleInfo.setGameRoleName(roleName);
				roleInfo.setGameRoleID(RoleId);
				roleInfo.setGameUserLevel(String.valueOf(userInfo.GeteRoleLevel()));
				roleInfo.setVipLevel(String.valueOf(userInfo.GetVip()));
				roleInfo.setGameBalance(String.valueOf(userInfo.GetDiamond()));
				roleInfo.setPartyName(userInfo.GetPartyName());
				Log.i("getRoleCreateTime","============="+roleInfo.getRoleCreateTime());
				// The object checked here was just created, so when it reports no creation time
				// the value from the last setRoleData is used; if no role data has been sent yet,
				// that is null.
				if (roleInfo.getRoleCreateTime() == null || roleInfo.getRoleCreateTime().equals("")){
					roleInfo.setRoleCreateTime(RoleCreateTime);
				}else {
					roleInfo.setRoleCreateTime(roleInfo.getRoleCreateTime());
				}
				
				OrderInfo orderInfo = new OrderInfo();
				orderInfo.setCpOrderID(orderId);
				orderInfo.setGoodsName(productName);
				orderInfo.setGoodsDesc(productName);

				orderInfo.setCount(1);//这是商品数量倍率
				orderInfo.setAmount(payMoney);//这是商品的金额
				orderInfo.setGoodsID("" + payMoney);//这是商品在渠道的ID
				// The order id is sent both as the CP order id and in the extras parameters.
				orderInfo.setExtrasParams(orderId);
				orderInfo.setCallbackUrl(call);

				try {
					// A failure in the SDK pay call is only printed, and the PayNotifier callbacks
					// only log.
					Payment.getInstance().pay(myActivity, orderInfo, roleInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		});
	}

	@Override
	public void OnBehaviourTrigger(String behavior) {
		cLogd("角色信息上传...");
		// Only CreateRole, RoleLogin and LevelUp send role data; the other listed behaviours and
		// unknown ones do nothing.
		switch (behavior) {
		case "CreateRole":
			setRoleData(1);	//创建
			break;
			
		case "LevelUp":
			setRoleData(3);	//升级
			break;
		
		case "RoleLogin":
			setRoleData(2);	//登录
			break;
		case "RoleLogout":
			break;
		case "SelectServer":
			break;
			
		case "VipLevelUp":
			break;
		case "ResetRoleName":
			break;
			
		}
	}
	
		
	/**
	 * Reads the role fields on the calling thread and posts the SDK report to the main thread.
	 * Type 1 (creation) passes true to setGameRoleInfo, types 2 and 3 pass false, and any other
	 * type sends nothing.
	 */
	private void setRoleData(final int type) {
		String roleId = Integer.toString(userInfo.GetRoleId());
		String roleName = userInfo.GetRoleName();
		int serverId = userInfo.GetZoneId();	
		String profession = userInfo.GetProfession();
		int eRoleLevel = userInfo.GeteRoleLevel();
		String partyName = userInfo.GetPartyName();
		userInfo.GetAccountId();
		String ServerName = userInfo.GetZoneName();
		
		int vipLevel = userInfo.GetVip();
		int blance = userInfo.GetDiamond();
		RoleCreateTime = userInfo.GetRoleCreateTime();
		final GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(String.valueOf(serverId));	
		roleInfo.setServerName(ServerName);		
		roleInfo.setGameRoleName(roleName);		
		roleInfo.setGameRoleID(roleId);				
		roleInfo.setGameBalance(String.valueOf(blance));			
		roleInfo.setVipLevel(String.valueOf(vipLevel));				
		roleInfo.setGameUserLevel(String.valueOf(eRoleLevel));		
		roleInfo.setPartyName(partyName);
		roleInfo.setRoleCreateTime(RoleCreateTime);
		// Party, gender, power, party role, profession id and friend list are fixed literals, not
		// taken from userInfo.
		roleInfo.setPartyId("0");
		roleInfo.setGameRoleGender("男");
		roleInfo.setGameRolePower("38");
		roleInfo.setPartyRoleId("11");
		roleInfo.setPartyRoleName("帮主");
		roleInfo.setProfessionId("38");
		roleInfo.setProfession(profession);
		roleInfo.setFriendlist("无");

		Scheduler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				switch (type) {
					case 1:
						User.getInstance().setGameRoleInfo(myActivity, roleInfo, true);
						break;

					case 2:
					case 3:
						User.getInstance().setGameRoleInfo(myActivity, roleInfo, false);
						break;
				}
			}
		});
	}


	@Override
	public void Init() {
		Scheduler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				
			}
		});
	}
		
	@Override
	public void Charge(String productId, String cash, int count) {
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Each lifecycle hook calls the base class first, then passes the same event to the SDK
		// with myActivity.
		Sdk.getInstance().onPause(myActivity);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Sdk.getInstance().onResume(myActivity);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(myActivity);
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(myActivity);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(myActivity);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Sdk.getInstance().onDestroy(myActivity);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Sdk.getInstance().onActivityResult(myActivity, requestCode, resultCode, intent);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
    public boolean onExitPressed() {

		// When the channel shows its own exit dialog, exit goes straight to the SDK. Otherwise a
		// confirm dialog calls exit only on the positive button. Both paths return false.
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(myActivity);
		} else {
			// 渠道没有退出对话框时，自行弹出退出确认对话框
			new AlertDialog.Builder(myActivity).setTitle("退出")
					.setMessage("是否退出游戏?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Sdk.getInstance().exit(myActivity);
						}
					}).setNegativeButton("取消", null).show();

			return false;

		}
		return false;

	}

	@Override
	public boolean SDKHasUpdateVoid() {
		return false;
	}

	@Override
	public String AgentId() {
		return "gm1";
	}

	private void initQKNotifiers() {
		QuickSDK.getInstance()

				// 游戏初始化回调
				.setInitNotifier(new InitNotifier() {
					@Override
					public void onSuccess() {
						Log.i(TAG, "初始化成功");
					}

					@Override
					public void onFailed(String message, String message1) {
						Log.i("初始化", "初始化成功");
					}
				})

				// 登陆回调
				.setLoginNotifier(new LoginNotifier() {
					@Override
					public void onSuccess(com.quicksdk.entity.UserInfo userInfo) {
						// Credentials are stored in both cases; during a switch they are held for
						// Login() instead of being reported here.
						uid = userInfo.getUID();
						token = userInfo.getToken();
						if(!isChange) {
							LoginData m_loginData = new LoginData();
							m_loginData.SetToken(token);
							m_loginData.SetAccountId(uid);
							m_loginData.AddCustomMap("Token2", String.valueOf(Extend.getInstance().getChannelType()));

							Accessor.Singleton().LoginCallBack(m_loginData);
						}
						Log.i(TAG, "登录成功");
					}

					@Override
					public void onCancel() {
						Log.i(TAG, "取消登录");
					}

					@Override
					public void onFailed(String message, String message1) {
						Log.i(TAG, "登录失败");
					}
				})

				// 注销回调
				.setLogoutNotifier(new LogoutNotifier() {
					@Override
					public void onSuccess() {
						Log.i(TAG, "注销成功");
						// A logout ends any pending switch and clears the stored credentials after
						// notifying Accessor.
						isChange = false;
						Accessor.Singleton().LogoutCallBack("0");
						uid = "";
						token = "";
					}

					@Override
					public void onFailed(String message, String message1) {
						Log.i(TAG, "注销失败");
					}
				})

				// 切换账号回调
				.setSwitchAccountNotifier(new SwitchAccountNotifier() {
					@Override
					public void onSuccess(com.quicksdk.entity.UserInfo userInfo) {
						// The old account is logged out in Accessor at once; the new one is
						// reported on the next Login().
						Accessor.Singleton().LogoutCallBack("0");
						uid = userInfo.getUID();
						token = userInfo.getToken();
						isChange = true;
						Log.i(TAG, "切换成功");
					}

					@Override
					public void onCancel() {
						Log.i(TAG, "取消切换");
					}

					@Override
					public void onFailed(String message, String message1) {
						Log.i(TAG, "切换失败");
					}
				})

				// 支付回调
				.setPayNotifier(new PayNotifier() {
					@Override
					public void onSuccess(String s,
							String s1, String s2) {
						Log.i(TAG, "支付成功");
					}

					@Override
					public void onFailed(String message,
							String message1, String message2) {
						Log.i(TAG, "支付失败");
					}

					@Override
					public void onCancel(String message) {
						Log.i(TAG, "取消支付");
					}
				})

				// 退出游戏回调
				.setExitNotifier(new ExitNotifier() {
					@Override
					public void onSuccess() {
						// Finishes the activity and ends the process with status 0.
						myActivity.finish();
						System.exit(0);
						Log.i(TAG, "退出成功");
					}

					@Override
					public void onFailed(String message, String message1) {
						Log.i(TAG, "退出失败");
					}
				});
	}

}
