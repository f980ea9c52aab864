/*
 * Stand-in for the game SDK's SuperSDK entry point (a sign-in, billing and social service that is
 * not part of this project). Every call logs what it received under the tag "SuperSDK". Sign-in
 * makes a new guest user; billing always answers unpaid; the store answers from the catalog below;
 * pages that the SDK would open are only logged; share and translation have no service here.
 */
package com.supersdkintl.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.supersdkintl.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SuperSDK {
    private static final String TAG = "SuperSDK";

    /** The store catalog: product id to {price, description}. */
    private static final Map<String, String[]> CATALOG = new LinkedHashMap<>();

    static {
        CATALOG.put("1", new String[]{"4.99", "白金月卡"});
        CATALOG.put("2", new String[]{"12.99", "黃金月卡"});
        CATALOG.put("3", new String[]{"0.99", "60鑽石"});
        CATALOG.put("4", new String[]{"4.99", "300鑽石"});
        CATALOG.put("5", new String[]{"9.99", "680鑽石"});
        CATALOG.put("6", new String[]{"14.99", "980鑽石"});
        CATALOG.put("7", new String[]{"19.99", "1280鑽石"});
        CATALOG.put("8", new String[]{"49.99", "3280鑽石"});
        CATALOG.put("9", new String[]{"99.99", "6480鑽石"});
        CATALOG.put("10", new String[]{"0.99", "1元特惠禮包"});
        CATALOG.put("11", new String[]{"1.99", "3元特惠禮包"});
        CATALOG.put("12", new String[]{"2.99", "8元特惠禮包"});
    }

    private static LoginListener sLoginListener;

    private static void log(String msg) {
        Log.i(TAG, msg);
    }

    private static UserInfo newGuest() {
        return new UserInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString(), "", "",
                System.currentTimeMillis(), null, false, false, false);
    }

    public static void doInit(Activity activity, InitConfig config, InitListener listener) {
        log("doInit: " + config);
        listener.onSuccess(new InitResult());
    }

    public static void doLogin(Activity activity, LoginListener listener) {
        sLoginListener = listener;
        UserInfo userInfo = newGuest();
        log("doLogin: " + userInfo);
        listener.onSuccess(userInfo);
    }

    public static void doSwitchAccount(Activity activity) {
        UserInfo userInfo = newGuest();
        log("doSwitchAccount: " + userInfo);
        if (sLoginListener != null) {
            sLoginListener.onSwitchAccountSuccess(userInfo);
        }
    }

    public static void doPay(Activity activity, PayConfig config, PayListener listener) {
        log("doPay: " + config);
        listener.onFail("未支付: 这里没有计费服务");
    }

    public static void doQueryProductList(Activity activity, List<String> productIds, ProductQueringListener listener) {
        log("doQueryProductList: " + productIds);
        List<ProductInfo> products = new ArrayList<>();
        for (String id : productIds) {
            String[] item = CATALOG.get(id);
            if (item != null) {
                products.add(new ProductInfo(id, item[0], "$" + item[0], "USD", item[1]));
            }
        }
        listener.onQueryFinished(products);
    }

    public static void doCollectInfo(Activity activity, CollectInfo info) {
        log("doCollectInfo: " + info);
    }

    public static void doEnterUserCenter(Activity activity, GameInfo gameInfo) {
        log("doEnterUserCenter: " + gameInfo);
    }

    public static void openOfficial(Activity activity, GameInfo gameInfo) {
        log("openOfficial: " + gameInfo);
    }

    public static void doGetCustomService(Activity activity, GameInfo gameInfo) {
        log("doGetCustomService: " + gameInfo);
    }

    public static void openCommunity(Activity activity, CommunityInfo info) {
        log("openCommunity: " + info);
    }

    public static void gotoReview(Activity activity, final ReviewListener listener) {
        log("gotoReview");
        new AlertDialog.Builder(activity)
                .setPositiveButton("去评分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickReview();
                    }
                })
                .setNeutralButton("下次吧", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickNextTime();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickRefused();
                    }
                })
                .show();
    }

    public static boolean changeLanguage(Activity activity, int language) {
        log("changeLanguage: " + language);
        return true;
    }

    public static void doShare(Activity activity, ShareConfig config, ShareListener listener) {
        log("doShare: type " + config.getType());
        listener.onFail("没有可用的分享目标, type " + config.getType());
    }

    public static void translate(Activity activity, TranslationConfig config, SimpleCallback<TranslationResult> callback) {
        log("translate: " + config.getText());
        callback.callback(new TranslationResult(config.getText()));
    }

    public static void doExit(Activity activity, ExitListener listener) {
        log("doExit");
        listener.onExit();
    }

    public static void onCreate(Activity activity) {
        log("onCreate: " + activity);
    }

    public static void onStart(Activity activity) {
        log("onStart: " + activity);
    }

    public static void onRestart(Activity activity) {
        log("onRestart: " + activity);
    }

    public static void onResume(Activity activity) {
        log("onResume: " + activity);
    }

    public static void onPause(Activity activity) {
        log("onPause: " + activity);
    }

    public static void onStop(Activity activity) {
        log("onStop: " + activity);
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy: " + activity);
    }

    public static void onBackPressed(Activity activity) {
        log("onBackPressed: " + activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent: " + intent);
    }

    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult: " + requestCode + ", " + resultCode + ", " + data);
        return false;
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult: " + requestCode + ", " + Arrays.toString(permissions) + ", "
                + Arrays.toString(grantResults));
    }
}
