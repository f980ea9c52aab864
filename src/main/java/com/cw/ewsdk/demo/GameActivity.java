/*
 * Drives a demo game screen for SuperSDK. It starts on a login panel, initializes the SDK with the
 * keys from BuildConfig, logs in, then swaps to a game panel whose buttons each call one SDK
 * feature, such as payment, sharing, data reporting, translation or review. onClick routes each
 * button by view id to a private method that reads the EditTexts, builds the SDK config object and
 * shows the callback result as a toast or dialog. Init must succeed before login is enabled, and
 * login success is what reveals the game panel. Each activity lifecycle, result, intent and
 * permission callback is also forwarded to SuperSDK.
 */
package com.cw.ewsdk.demo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cw.ewsdk.demo.ui.BaseActivity;
import com.supersdkintl.interfaces.SimpleCallback;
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
import com.supersdkintl.open.ShareConfig;
import com.supersdkintl.open.ShareListener;
import com.supersdkintl.open.SuperSDK;
import com.supersdkintl.open.TranslationConfig;
import com.supersdkintl.open.TranslationResult;
import com.supersdkintl.open.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity's UI state is shared across methods: the two top-level panels are toggled by the
 * login and account-switch callbacks, and the product map and id list are read and extended by
 * queryProductList.
 */
public class GameActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Demo_GameActivity";

    // 整体布局
    private LinearLayout loginView; //登录界面布局
    /**
     * loginView and gameView are shown one at a time; login success hides loginView and shows
     * gameView, and account switching reverses it.
     */
    private ScrollView gameView; // 游戏界面布局

    // 初始化和登录布局的组件
    private TextView appIdTv; // 显示AppId的文本
    private TextView signKeyTv; // 显示SignKey的文本
    private TextView packetIdTv; // 显示PacketId的文本
    private Button initBtn; // 初始化按钮
    private Button loginBtn; // 登录按钮

    // 游戏界面布局的组件

    private TextView userTv; // 显示用户Id的文本

    private EditText priceEt;// 金额输入
    private EditText productIdEt; // 自定义商品Id
    private EditText shareTypeEt;// 分享试试的类型
    private EditText collectEt;// 需要收集上报的数据类型
    private EditText collectExtraEt;// 需要收集上报的扩展数据
    private EditText languageEt;// 语言切换要切换的枚举int
    private EditText translateEt;// 需要进行翻译的内容
    private Button switchAccountBtn;// 切换账号的按钮
    private Button collectBtn;// 上报数据的按钮
    private Button userCenterBtn;// 用户中心的按钮
    private Button exitBtn;// 退出游戏的按钮
    private Button shareBtn;// 分享功能测试按钮
    private Button payBtn;// 支付测试按钮

    private Button queryProductListBtn;// 查询商品列表按钮
    private Button changeLanguageBtn;// 语言切换按钮
    private Button openOfficialBtn;// 公告
    private Button customServiceBtn;// 客服
    private Button openCommunityBtn;// 社区按钮
    private Button translateBtn;// 语言翻译
    private Button reviewBtn;// 去评分按钮

    // 商品列表
    private LinearLayout payBtnGroup;
    /**
     * Maps a product id to the button made for it; queryProductList skips any id already present,
     * so repeated queries add buttons only for new products.
     */
    private Map<String, Button> payBtns;
    /**
     * Ids sent to doQueryProductList; filled from TestProductInfo.create() in initPayViews and not
     * changed afterwards.
     */
    private List<String> productIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity_game);
        // initViews depends on the layout set just above; without it each findViewById would
        // return null and the setOnClickListener calls would throw.
        initViews();
        // 通知SDK生命周期
        SuperSDK.onCreate(this);
    }

    // 初始化控件
    private void initViews() {
        // 整体布局
        loginView = findViewById(R.id.demo_login_view);
        gameView = findViewById(R.id.demo_game_view);

        // Login widgets are wired first; initLoginViews also disables the login button, so login
        // can only start once initSDK succeeds.
        initLoginViews();
        initGameViews();
    }

    // 初始化登录布局的控件
    private void initLoginViews() {
        // AppId
        appIdTv = findViewById(R.id.demo_app_id_tv);
        appIdTv.setText("AppId: " + BuildConfig.AppId);
        // SignKey
        signKeyTv = findViewById(R.id.demo_sign_key_tv);
        signKeyTv.setText("SignKey: " + BuildConfig.SignKey);
        // PacketId
        packetIdTv = findViewById(R.id.demo_packet_id_tv);
        packetIdTv.setText("PacketId: " + BuildConfig.PacketId);
        // 初始化按钮
        initBtn = findViewById(R.id.demo_init_btn);
        initBtn.setOnClickListener(this);
        // 登录按钮
        loginBtn = findViewById(R.id.demo_login_btn);
        loginBtn.setOnClickListener(this);
        // Login stays disabled until InitListener.onSuccess enables it, which keeps doLogin from
        // being tapped before doInit has finished.
        loginBtn.setEnabled(false);
    }

    // 初始化游戏布局的控件
    private void initGameViews() {
        // 显示用户信息
        userTv = findViewById(R.id.demo_user);

        // 金额
        priceEt = findViewById(R.id.priceEt);

        // 指定商品Id
        productIdEt = findViewById(R.id.productIdEt);

        // 分享类型
        shareTypeEt = findViewById(R.id.shareTypeEt);

        // 切换账号
        switchAccountBtn = findViewById(R.id.switch_btn);
        // All buttons share this activity as their listener; onClick tells them apart by view id.
        switchAccountBtn.setOnClickListener(this);

        // 上报数据
        collectEt = findViewById(R.id.collect_Et);
        collectExtraEt = findViewById(R.id.collect_extra_Et);
        collectBtn = findViewById(R.id.collect_btn);
        collectBtn.setOnClickListener(this);

        // 平台
        userCenterBtn = findViewById(R.id.platform_btn);
        userCenterBtn.setOnClickListener(this);

        // 退出游戏
        exitBtn = findViewById(R.id.exit_btn);
        exitBtn.setOnClickListener(this);

        // 分享
        shareBtn = findViewById(R.id.shareButton);
        shareBtn.setOnClickListener(this);

        // 支付
        payBtn = findViewById(R.id.payButton);
        payBtn.setOnClickListener(this);

        // 查询商品列表
        queryProductListBtn = findViewById(R.id.queryProductListButton);
        queryProductListBtn.setOnClickListener(this);

        // 语言
        languageEt = findViewById(R.id.languageEt);
        changeLanguageBtn = findViewById(R.id.changeLanguageButton);
        changeLanguageBtn.setOnClickListener(this);

        // 公告
        openOfficialBtn = findViewById(R.id.openOfficialBtn);
        openOfficialBtn.setOnClickListener(this);

        // 客服
        customServiceBtn = findViewById(R.id.customServiceBtn);
        customServiceBtn.setOnClickListener(this);

        // 社区
        openCommunityBtn = findViewById(R.id.openCommunityBtn);
        openCommunityBtn.setOnClickListener(this);

        // 翻译
        translateEt = findViewById(R.id.translateEt);
        translateBtn = findViewById(R.id.translateBtn);
        translateBtn.setOnClickListener(this);

        // 评分
        reviewBtn = findViewById(R.id.reviewBtn);
        reviewBtn.setOnClickListener(this);

        // 初始化商品测试按钮
        initPayViews();
    }
    // 初始化商品列表数据
    private void initPayViews() {
        // payBtnGroup is the container that queryProductList appends product buttons to.
        payBtnGroup = findViewById(R.id.demo_pay_btn_group);
        List<TestProductInfo> testProductInfoList = TestProductInfo.create();
        // Starts empty; entries appear only after a product query that returns products.
        payBtns = new HashMap<>();
        productIdList = new ArrayList<>();
        // Only the ids are copied; the prices, currencies and descriptions shown on the buttons
        // come from the SDK's query result.
        for (TestProductInfo testProductInfo : testProductInfoList) {
            productIdList.add(testProductInfo.getProductId());
        }
    }
    @Override
    public void onClick(View v) {
        // Ids not listed here fall to default and do nothing; product buttons created at runtime
        // use their own listeners and never reach this method.
        switch (v.getId()) {
            // 初始化
            case R.id.demo_init_btn:
                initSDK();
                break;
            // 登录
            case R.id.demo_login_btn:
                loginSDK();
                break;

            case R.id.payButton:
                payCustom();
                break;
            case R.id.shareButton:
                share();
                break;
            // 查询商品列表
            case R.id.queryProductListButton:
                queryProductList();
                break;

            // 安全退出
            case R.id.exit_btn:
                showExit();
                break;
            // 切换账号
            case R.id.switch_btn:
                switchAccount();
                break;
            case R.id.collect_btn:
                collectData();
                break;
            // 用户中心
            case R.id.platform_btn:
                gotoUserCenter();
                break;
            // 切换语言
            case R.id.changeLanguageButton:
                changeLanguage();
                break;
            // 平台公告
            case R.id.openOfficialBtn:
                openOfficial();
                break;
            // 客服
            case R.id.customServiceBtn:
                openCustomService();
                break;
            case R.id.openCommunityBtn:
                openCommunity();
                break;
            case R.id.translateBtn:
                translate();
                break;

            // 评分相关
            case R.id.reviewBtn:
                gotoReview();
                break;

            default:
                break;
        }
    }

    // 评分相关
    private void gotoReview() {
        // Each ReviewListener callback only reports which choice the user tapped; nothing else on
        // this screen changes.
        SuperSDK.gotoReview(this, new ReviewListener() {
            @Override
            public void onClickReview() {
                showToast("点击: 去评分");
            }

            @Override
            public void onClickNextTime() {
                showToast("点击: 下次吧");
            }

            @Override
            public void onClickRefused() {
                showToast("点击: 拒绝");
            }
        });
    }

    // 初始化SDK
    private void initSDK() {
        // The init button is disabled before the call so a second tap cannot start another doInit;
        // only onFailed turns it back on.
        initBtn.setEnabled(false);
        showLoading(getString(R.string.app_init_loading));
        // InitConfig takes AppId, SignKey and PacketId in that order, the same BuildConfig values
        // shown on the login panel.
        SuperSDK.doInit(this, new InitConfig(BuildConfig.AppId, BuildConfig.SignKey, BuildConfig.PacketId), new InitListener() {
            @Override
            public void onSuccess(InitResult result) {
                hideLoading();
                // On success login is enabled and then started at once, so the user does not have
                // to tap it; loginSDK disables the button again straight away.
                loginBtn.setEnabled(true);
                // 直接调用登录
                loginSDK();
            }

            @Override
            public void onFailed(String msg) {
                hideLoading();
                // Re-enabling the init button lets the user retry after reading the failure
                // message.
                initBtn.setEnabled(true);
                showOneBtnGameDialog(msg, "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    // 登录
    private void loginSDK() {
        // Disabled for the length of the login attempt; every LoginListener callback turns it back
        // on.
        loginBtn.setEnabled(false);
        SuperSDK.doLogin(this, new LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // 登录成功
                Log.d(TAG, userInfo.toString());
                loginBtn.setEnabled(true);
                // A successful login swaps panels and shows the open id as the only user detail.
                loginView.setVisibility(View.GONE);
                gameView.setVisibility(View.VISIBLE);
                userTv.setText("OpenId: " + userInfo.getOpenId());
            }

            @Override
            public void onCancel() {
                loginBtn.setEnabled(true);
                showToast("取消登录", false);
            }

            @Override
            public void onFailed(String msg) {
                loginBtn.setEnabled(true);
                showToast("登录失败: " + msg, false);
            }

            @Override
            public void onSwitchAccount() {
                // On a switch request the screen drops the current user and returns to the login
                // panel.
                loginBtn.setEnabled(true);
                // 切换账号回调
                showToast("切换账号", false);
                userTv.setText("");
                loginView.setVisibility(View.VISIBLE);
                gameView.setVisibility(View.GONE);
            }

            @Override
            public void onSwitchAccountSuccess(final UserInfo userInfo) {
                // 切换账号成功
                loginBtn.setEnabled(true);

                // 游戏退出切换账号
                showToast("切换账号成功", false);
                // Shows the login panel briefly before the game panel is restored below.
                userTv.setText("");
                loginView.setVisibility(View.VISIBLE);
                gameView.setVisibility(View.GONE);
                // 延迟后重新显示游戏界面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginView.setVisibility(View.GONE);
                        gameView.setVisibility(View.VISIBLE);
                        userTv.setText("OpenId: " + userInfo.getOpenId());
                    }
                }, 1000);
            }
        });
    }

    // 查询商品列表
    private void queryProductList() {
        SuperSDK.doQueryProductList(this, productIdList, new ProductQueringListener() {
            @Override
            public void onQueryFinished(List<ProductInfo> productList) {
                // A null or empty list is treated the same way and shown as a single message.
                if(productList != null && !productList.isEmpty()) {
                    // sortProductList reorders productList itself and returns it, so both names
                    // refer to the same sorted list.
                    List<ProductInfo> sortProductInfoList = sortProductList(productList);
                    // 为每个新商品添加支付按钮
                    for(ProductInfo productInfo : sortProductInfoList) {
                        // Example: a first query returning A and B adds two buttons; a later query
                        // returning A, B and C adds only C's button, since A and B are already in
                        // payBtns.
                        if(payBtns.get(productInfo.getProductId()) != null) {
                            continue;
                        }
                        // The text spans five lines (id, price, display price, currency,
                        // description) when the description has no line breaks, which is what
                        // setMaxLines(5) allows for.
                        final Button btn = new Button(GameActivity.this);
                        btn.setText("商品Id: " + productInfo.getProductId() +
                                "\n实际价格: " + productInfo.getPrice() +
                                "\n显示价格: " + productInfo.getDisplayPrice() +
                                "\n货币: " + productInfo.getCurrency() +
                                "\n" + productInfo.getDescription());
                        btn.setMaxLines(5);
                        btn.setGravity(Gravity.CENTER);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // productInfo is the loop variable captured per iteration, so each
                                // button pays for its own product with the price and currency from
                                // the query.
                                pay(productInfo.getPrice(), productInfo.getProductId(), productInfo.getDescription(),productInfo.getCurrency());
                            }
                        });
                        payBtns.put(productInfo.getProductId(), btn);
                        payBtnGroup.addView(btn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    // Shows the whole sorted list through its toString, including products whose
                    // buttons already existed.
                    showOneBtnGameDialog(sortProductInfoList.toString(), "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    showOneBtnGameDialog("查询失败或没有商品", "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });
    }
    // 商品列表排序
    private List<ProductInfo> sortProductList(List<ProductInfo> productList) {
        // 利用商品Id排序
        Collections.sort(productList, new Comparator<ProductInfo>() {
            @Override
            public int compare(ProductInfo productInfo0, ProductInfo productInfo1) {
                // String.compareTo orders the ids by character, so "10" sorts before "9".
                return productInfo0.getProductId().compareTo(productInfo1.getProductId());
            }
        });
        // Returns the same list object that was passed in, now reordered.
        return productList;
    }
    // 语言切换
    private void changeLanguage() {
        // The input is the numeric language value passed to the SDK; empty text and non-integers
        // are rejected before any SDK call.
        String text = languageEt.getText().toString();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入要切换的语言");
            return;
        }
        int language;
        try {
            language = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            showToast("请输入正确的语言");
            return;
        }
        // Only a true result is reported; when changeLanguage returns false nothing is shown.
        boolean success = SuperSDK.changeLanguage(this, language);
        if (success) {
            showOneBtnGameDialog("SDK语言切换成功,可打开用户中心查看,建议重启应用,否则可能出现语言切换不彻底的问题", "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    // 平台公告
    private void openOfficial() {
        // openOfficial, doGetCustomService and doEnterUserCenter all receive the same fixed role
        // data from getGameInfo.
        SuperSDK.openOfficial(this, getGameInfo());
    }
    // 客服
    private void openCustomService() {
        SuperSDK.doGetCustomService(this, getGameInfo());
    }

    // 社区
    private void openCommunity() {
        CommunityInfo communityInfo = new CommunityInfo();
        // The platform is fixed at 0; no input field feeds it.
        communityInfo.setPlatform(0);
        SuperSDK.openCommunity(this, communityInfo);
    }

    // 翻译
    private void translate() {
        String text = translateEt.getText().toString();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入翻译内容");
            return;
        }

        // Only the text is set on the config here.
        TranslationConfig translationConfig = new TranslationConfig();
        translationConfig.setText(text);

        SuperSDK.translate(this, translationConfig, new SimpleCallback<TranslationResult>() {
            @Override
            public void callback(TranslationResult translationResult) {
                // A null result produces no message; only a non-null result opens a dialog.
                if(translationResult != null) {
                    showOneBtnGameDialog("翻译结果: " +translationResult.getText() , "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });
    }
    // 分享
    private void share() {
        // The initial 0 is never sent: any parse failure returns before doShare.
        int shareType = 0;
        try {
            // Integer.parseInt throws NumberFormatException for empty text too, so a blank share
            // type field ends in the toast below.
            shareType = Integer.parseInt(shareTypeEt.getText().toString());
        } catch (NumberFormatException e) {
            showToast("请输入正确的分享类型");
            return;
        }

        ShareConfig shareConfig = new ShareConfig();
        shareConfig.setType(shareType);

        SuperSDK.doShare(this, shareConfig, new ShareListener() {
            @Override
            public void onSuccess() {
                showToast("分享成功");
            }

            @Override
            public void onCancel() {
                showToast("取消分享");
            }

            @Override
            public void onFail(String errorMessage) {
                showToast("分享失败:" + errorMessage);
            }
        });

    }

    // 支付流程
    // 用户自定义支付
    private void payCustom() {
        String price = priceEt.getText().toString();
        String productId = productIdEt.getText().toString();

        // Only the price is required; an empty product id is passed on as an empty string, and the
        // product name then becomes the prefix alone.
        if(TextUtils.isEmpty(price)) {
            showToast("请输入金额");
            return;
        }

        // Custom payments always use USD, while product buttons use the currency from the query
        // result.
        pay(price, productId, "自定义商品" + productId, "USD");
    }

    // 用户中心
    private void gotoUserCenter() {
        SuperSDK.doEnterUserCenter(this, getGameInfo());
    }
    // 模拟的游戏角色信息
    private GameInfo getGameInfo() {
        // Every value is a constant, so each call builds a new but identical GameInfo for payment,
        // data reporting and the menu screens.
        GameInfo gameInfo = new GameInfo();
        gameInfo.setServerId("28");
        gameInfo.setServerName("测试服28");
        gameInfo.setRoleId("1");
        gameInfo.setRoleName("demo测试角色");
        gameInfo.setRoleLevel("1");
        gameInfo.setVipLevel("1");
        gameInfo.setGameVersion("1.0");
        gameInfo.setProperties("");
        gameInfo.setCombatValue("");
        return gameInfo;
    }

    // 上报游戏数据
    private void collectData() {
        // As in share, 0 is only a starting value; a parse failure returns before doCollectInfo.
        int type = 0;

        // Catches any Exception, not only NumberFormatException, so any failure while reading or
        // parsing the field ends in the toast.
        try {
            type = Integer.parseInt(collectEt.getText().toString());
        } catch (Exception e) {
            showToast("请输入正确的数据类型");
            return;
        }

        CollectInfo collectInfo = new CollectInfo();
        collectInfo.setEventType(type);
        collectInfo.setGameInfo(getGameInfo());
        // The extra text is sent as typed, empty included, without any check.
        collectInfo.setExtra(collectExtraEt.getText().toString());
        SuperSDK.doCollectInfo(this, collectInfo);
    }

    // 切换账号
    private void switchAccount() {
        // No listener is passed here; the screen reacts to account switches only in the
        // LoginListener callbacks registered by loginSDK.
        SuperSDK.doSwitchAccount(this);
    }

    private void pay(String price, String productId, String productName, String currency) {
        // Both payCustom and the product buttons end here; the caller supplies price, id, name and
        // currency, while the order string, extra, mark and role data are filled in the same way
        // for every payment.
        PayConfig payConfig = new PayConfig();
        // 价格为普通字符串，如："9.99"
        payConfig.setPrice(price);
        // 商品Id
        payConfig.setProductId(productId);
        // 商品名称
        payConfig.setProductName(productName);
        // CP订单号
        payConfig.setCpOrder("custominfo_" + "|" + "中文编码测试" + "|" + "_" + System.currentTimeMillis());
        // 货币信息
        payConfig.setCurrency(currency);
        // 游戏透传字段
        payConfig.setExtra("extra");
        // 标记位
        payConfig.setMark("mark");
        // 游戏角色信息
        payConfig.setGameInfo(getGameInfo());

        // Each outcome is only shown as a toast; the CP order above ends with
        // System.currentTimeMillis(), so payments started in different milliseconds get different
        // order strings.
        SuperSDK.doPay(this, payConfig, new PayListener() {
            @Override
            public void onSuccess(PayResult payResult) {
                showToast("充值完成");
            }

            @Override
            public void onCancel() {
                showToast("取消充值");
            }

            @Override
            public void onFail(String errorMsg) {
                showToast("充值失败: " + errorMsg);
            }
        });
    }

    // 显示退出弹窗，并进行退出逻辑
    private void showExit() {
        // Confirming the dialog does not close the activity by itself; it hands over to doExit,
        // and finish and exit run only when the SDK calls onExit.
        showTwoBtnGameDialog(getString(R.string.app_exit_tip), getString(R.string.app_btn_submit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SuperSDK.doExit(GameActivity.this, new ExitListener() {
                            @Override
                            public void onExit() {
                                GameActivity.this.finish();
                                GameActivity.this.exit();
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        // The back key opens the same confirmation as the exit button and then also notifies the
        // SDK.
        showExit();
        SuperSDK.onBackPressed(this);
    }

    // 生命周期回调通知SDK
    @Override
    protected void onResume() {
        // Each lifecycle override calls the framework method first and then the matching SuperSDK
        // method with this activity.
        super.onResume();
        SuperSDK.onResume(this);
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
    protected void onStop() {
        super.onStop();
        SuperSDK.onStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperSDK.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SuperSDK.onDestroy(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK returns true when it handled the result; only results it did not handle reach
        // the default handling in super.
        if(!SuperSDK.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // The new intent is passed on to the SDK; the activity does nothing else with it.
        SuperSDK.onNewIntent(this, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach both the framework and the SDK, in that order.
        SuperSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
