/*
 * Bridges a Unity game to SuperSDK: Unity calls login, pay, submitRoleInfo, switchAccount,
 * CallFunction and exit, each of which forwards to a SuperSDK call. Results go back to the Unity
 * object "SDKInterface" through UnitySendMessage. onCreate starts SDK initialization, and login
 * does nothing but show a toast until the init success callback has set initSuc. The latest JSON
 * string passed to pay or to a parsed submitRoleInfo is kept in roleInfo. getGameInfo re-parses it
 * to attach server and role details to payments, event reports, the user center and customer
 * service. Activity lifecycle and result callbacks are also relayed to SuperSDK.
 */
package com.alvaria.empire;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alvaria.MainUnityActivity;
import com.supersdkintl.open.CollectInfo;
import com.supersdkintl.open.CommunityInfo;
import com.supersdkintl.open.ExitListener;
import com.supersdkintl.open.GameInfo;
import com.supersdkintl.open.InitConfig;
import com.supersdkintl.open.InitListener;
import com.supersdkintl.open.InitResult;
import com.supersdkintl.open.LoginListener;
import com.supersdkintl.open.PayConfig;
import com.supersdkintl.open.PayListener;
import com.supersdkintl.open.PayResult;
import com.supersdkintl.open.ProductInfo;
import com.supersdkintl.open.ProductQueringListener;
import com.supersdkintl.open.ReviewListener;
import com.supersdkintl.open.SuperSDK;
import com.supersdkintl.open.UserInfo;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MainUnityActivity {

    private static final String TAG = "Unity";

	/**
	 * Static, so it keeps its value when the activity is recreated in the same process; only the
	 * init success callback sets it, and nothing here resets it to false.
	 */
	private static boolean initSuc = false;

	/**
	 * Raw JSON of the last pay call or parsed submitRoleInfo call; while it is null, getGameInfo
	 * returns null.
	 */
	private String roleInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SuperSDK.onCreate(this);

		//初始化SDK
		SuperSDK.doInit(this, new InitConfig("YOUR_APP_ID","YOUR_APP_KEY","YOUR_PRODUCT_ID"), new InitListener() {
			@Override
			public void onSuccess(InitResult initResult) {
				initSuc = true;
			}

			@Override
			public void onFailed(String msg) {
			}
		});
	}

    @Override
    public void login() {
		showLog("login");
		// Until init succeeds, login only shows a toast and returns without any callback to Unity,
		// so Unity must call login again.
		if (!initSuc) {
			showToast("正在初始化...");
			return;
		}

		SuperSDK.doLogin(MainActivity.this, new LoginListener() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				String info = getUserInfo(userInfo);
				showLog("登入成功");
				// Login success and switch-account success send the same key=value text to
				// SDKCallback_LoginResult, so Unity handles both the same way.
				UnityPlayer.UnitySendMessage("SDKInterface", "SDKCallback_LoginResult", info);
			}

			@Override
			public void onCancel() {
				showLog("取消登录");
			}

			@Override
			public void onFailed(String msg) {
				showLog("登录失败");
			}

			/**
			 * 游戏端登入界面点击切换帐号后，打开了游戏端的登入界面
			 */
			@Override
			public void onSwitchAccount() {
				showLog("游戏弹出登入页面");
				// Sends "1" to SDKCallback_Logout so Unity shows its own login screen.
				UnityPlayer.UnitySendMessage("SDKInterface", "SDKCallback_Logout", "1");
			}

			/**
			 * 切换账户成功回调
			 */
			@Override
			public void onSwitchAccountSuccess(UserInfo userInfo) {
				String info = getUserInfo(userInfo);
				showLog("切换成功");
				UnityPlayer.UnitySendMessage("SDKInterface", "SDKCallback_LoginResult", info);
			}
		});
    }

	/**
	 * 解析用户信息并返回
	 */
	private String getUserInfo(UserInfo userInfo) {
		String openID = userInfo.getOpenId();
		String areaID = userInfo.getAreaId();
		String info = ""
				+ "token=" + userInfo.getToken()
				+ "\nchannel_userid=" + openID
				+ "\nsign=" + userInfo.getSign()
				+ "\nsdkRealNameFlag=0"
				+ "\nuserBirthday="
				+ "\nextra=" + userInfo.getExtra()
				+ "\ntimestamp=" + userInfo.getTimestamp()
				+ "\narea_id=" + (areaID == null ? "31_1" : areaID)
				+ "\nboundGoogle=" + userInfo.isBoundGoogle()
				+ "\nboundFacebook=" + userInfo.isBoundFacebook()
				+ "\nboundTwitter=" + userInfo.isBoundTwitter();
		return info;
	}

	@Override
	public void pay(String dataInfo) {
		showLog("pay\n" + dataInfo);
		// Stored before parsing, so even a payload with missing keys replaces the role data;
		// getGameInfo reads serverId, roleId and the other role keys from this same payment JSON.
		roleInfo = dataInfo;
		try {
			JSONObject json = new JSONObject(dataInfo);
			// getString throws JSONException for a missing key; the catch only prints the trace,
			// so no payment starts and Unity gets no callback.
			String productID = json.getString("rechargeShopItemID");
			String productName = json.getString("rechargeItemName");
			String price = json.getString("cashAmount");
			String callBackInfo = json.getString("callbackInfos");
			PayConfig payConfig = new PayConfig();
			payConfig.setPrice(price);
			payConfig.setProductId(productID);
			payConfig.setProductName(productName);
			payConfig.setCpOrder(callBackInfo);
			payConfig.setCurrency("USD");
			payConfig.setGameInfo(getGameInfo());
			// The listener only logs, so payment results are not forwarded to Unity from here.
			SuperSDK.doPay(this, payConfig, new PayListener() {
				@Override
				public void onSuccess(PayResult payResult) {
					showLog("支付完成");
				}

				@Override
				public void onCancel() {
					showLog("取消支付");
				}

				@Override
				public void onFail(String msg) {
					showLog("支付失败");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void submitRoleInfo(String dataInfo) {
		showLog("submitRoleInfo\n" + dataInfo);
		int submitType = 0;
		int vipLevel = 0;
		String taskID = "";
		try {
			JSONObject json = new JSONObject(dataInfo);
			// All three keys must be present, and submitType and vipLevel must be digit strings
			// for Integer.parseInt.
			submitType = Integer.parseInt(json.getString("submitType"));
			vipLevel = Integer.parseInt(json.getString("vipLevel"));
			taskID = json.getString("taskID");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// Reached only after all three keys parse, so a failed parse keeps the previous role data.
		roleInfo = dataInfo;

		/**
		 * 将游戏关键事件通过SDK的统计接口doCollectInfo上报给SDK
		 * @see CollectInfo
		 */
		CollectInfo info = new CollectInfo();
		// Maps submitType to the SDK event type: 1→1, 2→0, 3→2, 5→101 only for task "100003", and
		// 6→108 only for VIP levels 1 to 10. Any other case stays -1 and nothing is reported. For
		// example, type 6 with vipLevel 4 reports 108 with extra "fb_mobile_vip_lv_4", while
		// vipLevel 11 reports nothing.
		int eventType = -1;
		switch (submitType) {
			case 1:
				eventType = 1;
				break;
			case 2:
				eventType = 0;
				break;
			case 3:
				eventType = 2;
				break;
			case 5:		// 任务
				if (taskID.equals("100003")) {
					eventType = 101;
					info.setExtra("fb_mobile_tutorial_completion");
				}
				break;
			case 6:		// VIP
				if (vipLevel >= 1 && vipLevel <= 10) {
					eventType = 108;
					info.setExtra("fb_mobile_vip_lv_" + vipLevel);
				}
				break;
		}
		if (eventType > -1) {
			info.setEventType(eventType);
			// Re-parses the dataInfo just stored in roleInfo, so the role keys must be in this
			// same payload.
			info.setGameInfo(getGameInfo());
			SuperSDK.doCollectInfo(this, info);
			showLog("submitRoleInfo: eventType = " + eventType);
		}
	}

    @Override
    public void switchAccount() {
		showLog("switchAccount");
		SuperSDK.doSwitchAccount(MainActivity.this);
    }

	/**
	 * 供unity通过传入参数来调用不同的功能
	 * 注意按照参数对应的方法名来使用
	 */
	public void CallFunction(String params){
		if(params == null){
			return;
		}
		showLog("CallFunction: " + params);
		String[] paramList = params.split("_");
		int tag = -1;
		String functionName = paramList[0];
		switch (functionName) {
			case "doEnterUserCenter":		// 进入用户中心
				tag = 0;
				break;
			case "gotoReview":				// 跳转评分
				tag = 1;
				break;
			case "doQueryProductList":		// 查询本地商品价格
				tag = 2;
				break;
			case "doGetCustomService":		// 打开客服
				tag = 3;
				break;
			case "openCommunity":			// 打开社区
				tag = 4;
				break;
		}
		switch (tag){
			case 0:
				doEnterUserCenter();
				break;
			case 1:
				gotoReview();
				break;
			case 2:
				if(paramList.length > 1){
					doQueryProductList(paramList[1]);
				}
				break;
			case 3:
				doGetCustomService();
				break;
			case 4:
				openCommunity();
				break;
		}
	}

	/**
	 * 进入用户中心
	 */
	public void doEnterUserCenter(){
		showLog("doEnterUserCenter");
		GameInfo gameInfo = getGameInfo();
		// The user center opens only after pay or submitRoleInfo has stored role data.
		if(gameInfo != null){
			SuperSDK.doEnterUserCenter(MainActivity.this, gameInfo);
		}
	}

	/**
	 * 评分引导
	 */
	public void gotoReview(){
		showLog("gotoReview");
		SuperSDK.gotoReview(MainActivity.this, new ReviewListener() {
			@Override
			public void onClickReview() {
				showLog("点击: 去评分");
			}

			@Override
			public void onClickNextTime() {
				showLog("点击: 下次吧");
			}

			@Override
			public void onClickRefused() {
				showLog("点击: 拒绝");
			}
		});
	}

	/**
	 * 查询游戏内商品本地价格，使用,作为分割
	 * @param products 以,分隔的商品ID
	 */
	public void doQueryProductList(String products){
		showLog("doQueryProductList：" + products);
		List<String> productList = new ArrayList<String>();
		// Product IDs are split on commas, so "a,b" becomes a two-element list.
		Collections.addAll(productList,products.split(","));
		SuperSDK.doQueryProductList(MainActivity.this, productList, new ProductQueringListener() {
				@Override
					public void onQueryFinished(List<ProductInfo> productInfos) {
						// Sends "productInfo_" followed by "id,displayPrice,price,currency"
						// entries joined by "#". An empty list sends only "productInfo_", and a
						// null list is only logged, so Unity gets nothing.
						if(productInfos != null){
							int length = productInfos.size();
							StringBuilder builder = new StringBuilder();
							builder.append("productInfo_");
							for(int i = 0 ; i < length ; ++i){
								ProductInfo productInfo = productInfos.get(i);
								builder.append(String.format("%s,%s,%s,%s",productInfo.getProductId(),productInfo.getDisplayPrice(),productInfo.getPrice(),productInfo.getCurrency()));
								if (i < length - 1)
									builder.append("#");
							}
							String data = builder.toString();
							UnityPlayer.UnitySendMessage("SDKInterface", "SDKCallback_OtherInfoResult", data);
							showLog("查询商品本地价格成功:\n" + data);
						}else{
							showLog("查询商品本地价格失败");
						}

					}
		});
	}

	/**
	 * 打开客服页面
	 */
	public void doGetCustomService(){
		showLog("doGetCustomService");
		GameInfo gameInfo = getGameInfo();
		// Unlike the user center, this passes a null GameInfo through when no role data has been
		// stored.
		SuperSDK.doGetCustomService(MainActivity.this,gameInfo);
	}

	/**
	 * 打开相关社区，platform = 0
	 */
	public void openCommunity(){
		showLog("openCommunity");
		CommunityInfo info = new CommunityInfo();
		info.setPlatform(0);
		SuperSDK.openCommunity(MainActivity.this,info);
	}


    @Override
    public void exit() {
    	// Android views must be created on the UI thread, so building the dialog is posted there.
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(MainActivity.this).setTitle("退出游戏")
						.setMessage("是否退出程序")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										exitGame();
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Cancel only dismisses the dialog, and the game keeps running.
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create().
						show();
			}
		});
    }

	private void exitGame() {
		// Unity is told "2" before the SDK exit flow; the process ends only in onExit, which
		// finishes the activity and then calls System.exit(0).
		UnityPlayer.UnitySendMessage("SDKInterface", "SDKCallback_ExitResult", "2");
		SuperSDK.doExit(MainActivity.this, new ExitListener() {
			@Override
			public void onExit() {
				MainActivity.this.finish();
				System.exit(0);
			}
		});
	}

    @Override
	protected void onStart() {
		super.onStart();
		SuperSDK.onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SuperSDK.onRestart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SuperSDK.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SuperSDK.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SuperSDK.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SuperSDK.onDestroy(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SuperSDK.onBackPressed(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SuperSDK.onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SuperSDK sees the result first, and the superclass handles it only when the SDK returns
		// false.
		if (!SuperSDK.onActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
		SuperSDK.onRequestPermissionsResult(this, permsRequestCode, permissions, grantResults);

	}

	/**
	 * 将上报和支付的数据转化成GameInfo类型传给SDK
	 * @return 传给SDK内的游戏角色相关信息
	 */
	private GameInfo getGameInfo(){
		// Without stored role data this returns null, so callers must handle a missing GameInfo.
		if(roleInfo == null){
			return null;
		}
		GameInfo info = new GameInfo();
		try {
			JSONObject json = new JSONObject(roleInfo);
			String serverID = json.getString("serverId");
			String serverName = json.getString("serverName");
			String roleID = json.getString("roleId");
			String roleName = json.getString("roleName");
			String roleLevel = json.getString("roleLevel");
			String vipLevel = json.getString("vipLevel");
			// All seven keys are read before any setter runs, so a missing key leaves a GameInfo
			// with no fields set, and that empty object is still returned.
			String cash = json.getString("cash");
			// 游戏服务器id
			info.setServerId(serverID);
			// 游戏服务器名
			info.setServerName(serverName);
			// 游戏角色id
			info.setRoleId(roleID);
			// 游戏角色名
			info.setRoleName(roleName);
			// 游戏角色等级
			info.setRoleLevel(roleLevel);
			// 游戏角色vip等级
			info.setVipLevel(vipLevel);
			// 游戏版本号
			info.setGameVersion("1.0");
			// 服务器余额
			info.setProperties(cash);
			// 游戏角色战力
			info.setCombatValue("");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return info;
	}

	public void showLog(String str) {
		// Every message is logged at info level under the tag "Unity".
		Log.i(TAG, str);
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

}
