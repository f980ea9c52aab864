/*
 * Drives the demo GameActivity through its views. The helpers type into fields and click buttons,
 * idling the main looper after each click, then read the latest toast, the latest alert dialog
 * text, view visibility and the SDK calls returned by sdk(name). setUp builds a new
 * created-and-resumed activity for every test. Most tests check input validation first, where bad
 * input only produces a toast, and then the SDK call made with valid input.
 */
package com.cw.ewsdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Trap.exitStatus;
import static testsupport.Trap.logs;
import static testsupport.Trap.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cw.ewsdk.demo.ui.GameLoading;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Start of the demo role's GameInfo text, used to check that a call carries the demo role.
     */
    private static final String DEMO_ROLE = "GameInfo{serverId=28, serverName=测试服28, roleId=1, roleName=demo测试角色";

    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles the main looper so that work posted by the click finishes before the test asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Returns the most recent recorded call; with none recorded, get(-1) throws.
     */
    private static String lastSdk(String call) {
        List<String> calls = sdk(call);
        return calls.get(calls.size() - 1);
    }

    /**
     * Takes the text between "openId=" and the next comma; for example "openId=42, x=1" gives
     * "42".
     */
    private static String openId(String loginLog) {
        int start = loginLog.indexOf("openId=") + "openId=".length();
        return loginLog.substring(start, loginLog.indexOf(',', start));
    }

    @Test
    public void startShowsTheKeysAndWaitsForInit() {
        assertEquals("AppId: " + BuildConfig.AppId, text(R.id.demo_app_id_tv));
        assertEquals("SignKey: " + BuildConfig.SignKey, text(R.id.demo_sign_key_tv));
        assertEquals("PacketId: " + BuildConfig.PacketId, text(R.id.demo_packet_id_tv));
        // Before init, login is disabled and the game view is hidden.
        assertFalse(activity.findViewById(R.id.demo_login_btn).isEnabled());
        assertFalse(shown(R.id.demo_game_view));
    }

    @Test
    public void initShowsLoadingThenLogsIn() {
        click(R.id.demo_init_btn);

        // The loading dialog is the first dialog shown. By the time the click returns, it carries
        // the init message and is already dismissed.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof GameLoading);
        assertEquals("正在初始化...", ((TextView) loading.findViewById(R.id.game_loading_msg)).getText().toString());
        assertFalse(loading.isShowing());
        assertTrue(shown(R.id.demo_game_view));
        assertFalse(shown(R.id.demo_login_view));
        // The user label must match the openId of the latest doLogin call.
        assertEquals("OpenId: " + openId(lastSdk("doLogin")), text(R.id.demo_user));
    }

    @Test
    public void payNeedsAPriceAndSendsTheTypedProduct() {
        // Without a price, only a toast appears and no pay call is made.
        click(R.id.payButton);
        assertEquals("请输入金额", toast());

        type(R.id.priceEt, "0.99");
        type(R.id.productIdEt, "7");
        click(R.id.payButton);
        String pay = lastSdk("doPay");
        // The product name is built from the typed id, for example 7 gives 自定义商品7.
        assertTrue(pay, pay.contains("productId=7, productName=自定义商品7, price=0.99, currency=USD"));
        assertTrue(pay, pay.contains(DEMO_ROLE));
        assertTrue(toast(), toast().startsWith("充值失败: ") && toast().length() > "充值失败: ".length());
    }

    @Test
    public void productQueryAddsOnePayButtonPerProduct() {
        // Querying twice still leaves one button per product, so a second query does not add
        // duplicates.
        click(R.id.queryProductListButton);
        click(R.id.queryProductListButton);

        LinearLayout group = activity.findViewById(R.id.demo_pay_btn_group);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            String label = ((Button) group.getChildAt(i)).getText().toString();
            ids.add(label.substring("商品Id: ".length(), label.indexOf('\n')));
        }
        // Ids come in text order, so "10" sorts before "2".
        assertEquals(Arrays.asList("1", "10", "11", "12", "2", "3", "4", "5", "6", "7", "8", "9"), ids);
        assertTrue(dialogMessage(), dialogMessage().startsWith("[ProductInfo{productId=1, price=4.99"));

        // Child 1 is product 10; clicking it pays with that product's name and price.
        group.getChildAt(1).performClick();
        assertTrue(lastSdk("doPay").contains("productId=10, productName=1元特惠禮包, price=0.99, currency=USD"));
    }

    @Test
    public void shareNeedsANumberType() {
        // A non-numeric share type is refused with a toast; "2" reaches doShare and ends in a
        // failure toast.
        type(R.id.shareTypeEt, "abc");
        click(R.id.shareButton);
        assertEquals("请输入正确的分享类型", toast());

        type(R.id.shareTypeEt, "2");
        click(R.id.shareButton);
        assertEquals("doShare: type 2", lastSdk("doShare"));
        assertTrue(toast(), toast().startsWith("分享失败:"));
    }

    @Test
    public void collectNeedsANumberTypeAndSendsTheExtra() {
        // An empty type field is refused with a toast before any call is made.
        click(R.id.collect_btn);
        assertEquals("请输入正确的数据类型", toast());

        type(R.id.collect_Et, "5");
        type(R.id.collect_extra_Et, "level_up");
        click(R.id.collect_btn);
        assertTrue(lastSdk("doCollectInfo").contains("eventType=5, extra=level_up, gameInfo=" + DEMO_ROLE));
    }

    @Test
    public void pagesOpenWithTheDemoRole() {
        click(R.id.platform_btn);
        click(R.id.openOfficialBtn);
        click(R.id.customServiceBtn);
        click(R.id.openCommunityBtn);

        assertTrue(lastSdk("doEnterUserCenter").contains(DEMO_ROLE));
        assertTrue(lastSdk("openOfficial").contains(DEMO_ROLE));
        assertTrue(lastSdk("doGetCustomService").contains(DEMO_ROLE));
        assertEquals("openCommunity: CommunityInfo{platform=0}", lastSdk("openCommunity"));
    }

    @Test
    public void changeLanguageNeedsAValue() {
        // An empty field and a non-numeric value each get their own toast; "3" reaches
        // changeLanguage and shows a success dialog.
        click(R.id.changeLanguageButton);
        assertEquals("请输入要切换的语言", toast());
        type(R.id.languageEt, "en");
        click(R.id.changeLanguageButton);
        assertEquals("请输入正确的语言", toast());

        type(R.id.languageEt, "3");
        click(R.id.changeLanguageButton);
        assertEquals("changeLanguage: 3", lastSdk("changeLanguage"));
        assertTrue(dialogMessage().startsWith("SDK语言切换成功"));
    }

    @Test
    public void translateNeedsATextAndShowsTheResult() {
        // An empty text is refused; otherwise the result dialog shows the text.
        click(R.id.translateBtn);
        assertEquals("请输入翻译内容", toast());

        type(R.id.translateEt, "你好");
        click(R.id.translateBtn);
        assertEquals("翻译结果: 你好", dialogMessage());
    }

    @Test
    public void reviewChoicesAreToasted() {
        // Each pass opens a new rating dialog; the chosen button's label must be toasted.
        String[] expected = {"点击: 去评分", "点击: 下次吧", "点击: 拒绝"};
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
        for (int i = 0; i < buttons.length; i++) {
            click(R.id.reviewBtn);
            ShadowAlertDialog.getLatestAlertDialog().getButton(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i], toast());
        }
    }

    @Test
    public void switchAccountShowsTheNewUserASecondLater() {
        click(R.id.demo_init_btn);
        String first = text(R.id.demo_user);

        // The toast and the login view appear at once; the game view returns only after one second
        // of looper time.
        click(R.id.switch_btn);
        assertEquals("切换账号成功", toast());
        assertTrue(shown(R.id.demo_login_view));
        assertFalse(shown(R.id.demo_game_view));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(R.id.demo_game_view));
        // The new openId comes from doSwitchAccount and must differ from the one shown after init.
        assertEquals("OpenId: " + openId(lastSdk("doSwitchAccount")), text(R.id.demo_user));
        assertNotEquals(first, text(R.id.demo_user));
    }

    @Test
    public void exitAsksFirstThenLeavesThroughTheSdk() {
        // Cancel closes the exit dialog and keeps the activity running.
        click(R.id.exit_btn);
        assertEquals(activity.getString(R.string.app_exit_tip), dialogMessage());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The back key, down then up, opens a new confirm dialog rather than reusing the closed
        // one.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(dialog, confirm);
        assertTrue(confirm.isShowing());
        assertFalse(activity.isFinishing());

        // Confirming must log doExit last, finish the activity, start the home screen and exit
        // with status 0.
        Integer status = exitStatus(() -> {
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals("doExit", logs("SuperSDK").get(logs("SuperSDK").size() - 1));
        assertTrue(activity.isFinishing());
        assertEquals(Intent.CATEGORY_HOME, shadowOf(activity).getNextStartedActivity().getCategories().iterator().next());
        assertEquals(Integer.valueOf(0), status);
    }
}
