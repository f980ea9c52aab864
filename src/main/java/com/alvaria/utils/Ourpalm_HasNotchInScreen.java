/*
 * Decides whether the device screen has a notch or drop cutout, whether the user has hidden it in
 * settings, and how many pixels it takes up. The main public methods upper-case Build.BRAND and
 * test it for brand names by substring, in a fixed order. They then use that brand's check:
 * reflection on vendor classes, a system feature, a system property, a secure or global setting, a
 * dimension resource or a model list. For unlisted brands on Android P or later, the presence and
 * height checks fall back to the window's DisplayCutout. Most helpers catch errors and return
 * false, 0 or a default.
 */
package com.alvaria.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.List;

public class Ourpalm_HasNotchInScreen {

	public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;
	/**
	 * Feature flag passed to FtFeature.isFeatureSupport in the VIVO check.
	 */
	public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;
	/**
	 * 是否有刘海屏/水滴屏
	 */
	public static boolean hasNotchInScreen(Context context){
		// The first brand whose name appears in BRAND wins. A matched brand never reaches the
		// cutout fallback, and SAMSUNG always gives false.
		String BRAND = android.os.Build.BRAND.toUpperCase();
		Log.i(TAG, "hasNotchInScreen BRAND = " + BRAND);
		//HUAWEI
		if(BRAND.contains(BRAND_HUAWEI) || BRAND.contains(BRAND_HONOR)){
			return hasNotchInScreen_huawei(context);
		}
		//OPPO
		else if(BRAND.contains(BRAND_OPPO)){
			return hasNotchInScreen_oppo(context);
		}
		//VIVO
		else if(BRAND.contains(BRAND_VIVO)){
			return hasNotchInScreen_vivo(context);
		}
		//MI
		else if(BRAND.contains(BRAND_MI)){
			return hasNotchInScreen_mi(context);
		}
		//MEIZU
		else if(BRAND.contains(BRAND_MEIZU)){
			return hasNotchInScreen_flyme(context);
		}
		//SAMSUNG
		else if(BRAND.contains(BRAND_SAMSUNG)){
			return false;
		}
		//OnePlus
		else if(BRAND.contains(BRAND_ONEPLUS)){
			return hasNotchInScreen_oneplus(context);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// Reached only for unlisted brands on P or later. The Activity cast requires an
			// Activity context. Insets are null until the decor view is attached, and that case
			// gives false.
			WindowInsets windowInsets = ((Activity)context).getWindow().getDecorView().getRootWindowInsets();
			if (windowInsets != null) {
				DisplayCutout displayCutout = windowInsets.getDisplayCutout();
				if (displayCutout != null) {
					List<Rect> rects = displayCutout.getBoundingRects();
					if (rects != null && rects.size() > 0) {
						return true;
					}
				}
 			}
		}
		return false;
	}
	
	/**
	 * 是否有刘海屏/水滴屏 当前开启状态
	 */
	public static boolean hasNotchInScreen_CurrentState(Context context){
		// Reports a notch only if it exists and is not hidden. For HUAWEI/HONOR and XIAOMI, a
		// setting of 1 means hidden and gives false. OPPO and VIVO use the plain check, and every
		// other brand gives false with no cutout fallback.
		String BRAND = android.os.Build.BRAND.toUpperCase();
		Log.i(TAG, "hasNotchInScreen_CurrentState BRAND = " + BRAND);
		//HUAWEI
		if(BRAND.contains(BRAND_HUAWEI) || BRAND.contains(BRAND_HONOR)){
			int notchSwitch = Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0);
			Log.i(TAG, "hasNotchInScreen BRAND_HUAWEI IsNotchSwitchOpen = " + notchSwitch);
			if(notchSwitch == 1)
				return false;
			return hasNotchInScreen_huawei(context);
		}
		//OPPO
		else if(BRAND.contains(BRAND_OPPO)){
			return hasNotchInScreen_oppo(context);
		}
		//VIVO
		else if(BRAND.contains(BRAND_VIVO)){
			return hasNotchInScreen_vivo(context);
		}
		//MI
		else if(BRAND.contains(BRAND_MI)){
			int notchSwitch = Settings.Global.getInt(context.getContentResolver(), FORCE_BLACK, 0);
			Log.i(TAG, " hasNotchInScreen BRAND_MI IsNotchSwitchOpen = " + notchSwitch);
			if(notchSwitch == 1)
				return false;
			return hasNotchInScreen_mi(context);
		}
		return false;
	}
	
	/**
	 * 是否开启禁用刘海屏模式
	 */
	public static boolean IsNotchSwitchOpen(Context context){
		// True only when the brand's hide setting reads 1: display_notch_status for HUAWEI/HONOR,
		// force_black for XIAOMI and mz_fringe_hide for MEIZU. A missing setting reads as 0, and
		// other brands give false.
		String BRAND = android.os.Build.BRAND.toUpperCase();
		//HUAWEI
		if(BRAND.contains(BRAND_HUAWEI) || BRAND.contains(BRAND_HONOR)){
			int notchSwitch = Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0);
			Log.i(TAG, "isNotchSwitchOpen BRAND_HUAWEI = " + notchSwitch);
			return notchSwitch == 1;
		}
		//OPPO
		else if(BRAND.contains(BRAND_OPPO)){
			return false;
		}
		//VIVO
		else if(BRAND.contains(BRAND_VIVO)){
			return false;
		}
		//MI
		else if(BRAND.contains(BRAND_MI)){
			int notchSwitch = Settings.Global.getInt(context.getContentResolver(), FORCE_BLACK, 0);
			Log.i(TAG, " IsNotchSwitchOpen BRAND_MI = " + notchSwitch);
			return notchSwitch == 1;
		}
		//MEIZU
		else if(BRAND.contains(BRAND_MEIZU)){
			if (Settings.Global.getInt(context.getContentResolver(), "mz_fringe_hide", 0) == 1)
				return true;
			else
				return false;
		}
		else{
			return false;
		}
	}
	
	/**
	 * 获取刘海区/水滴区高度
	 * @param context
	 * @return
	 */
	public static int getNotchPixelSize_height(Context context){
		int notchHeight = 0;
		String BRAND = android.os.Build.BRAND.toUpperCase();
		//HUAWEI
		if(BRAND.contains(BRAND_HUAWEI) || BRAND.contains(BRAND_HONOR)){
			// getNotchSize_huawei yields {width, height}, so index 1 is the height. If the
			// reflection fails, both are 0.
			notchHeight = getNotchSize_huawei(context)[1];
		}
		//OPPO
		else if(BRAND.contains(BRAND_OPPO)){
			// For OPPO the status bar height stands in for the notch height. It is 0 unless the
			// device has the OPPO cutout feature.
			notchHeight = getStatusBarHeight(context);
		}
		//VIVO
		else if(BRAND.contains(BRAND_VIVO)){
			// Fixed 27 dp. At density 3.0, dp2px gives (int)(0.5 + 81) = 81 px.
			int dpScale = 27;
			notchHeight = dp2px(context, dpScale);
		}
		//MI
		else if(BRAND.contains(BRAND_MI)){
			// Looks up the framework dimen notch_height. A missing resource gives id 0 and leaves
			// 0.
			int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
			if (resourceId > 0) {
				notchHeight = context.getResources().getDimensionPixelSize(resourceId);
			}
		}
		//MEIZU
		else if(BRAND.contains(BRAND_MEIZU)){
			notchHeight = getNotchSize_flyme(context);
		}
		else if(BRAND.contains(BRAND_SAMSUNG)){
			notchHeight = 0;
		}
		//OnePlus
		else if(BRAND.contains(BRAND_ONEPLUS)){
			notchHeight = getNotchSize_oneplus(context);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowInsets windowInsets = ((Activity)context).getWindow().getDecorView().getRootWindowInsets();
			if (windowInsets != null) {
				DisplayCutout displayCutout = windowInsets.getDisplayCutout();
				if (displayCutout != null) {
					List<Rect> rects = displayCutout.getBoundingRects();
					if (rects != null && rects.size() > 0) {
						// Uses the top safe inset, so this is 0 when the top inset is 0 even
						// though a cutout exists.
						notchHeight = displayCutout.getSafeInsetTop();
					}
				}
 			}
		}
		Log.i(TAG, "getNotchPixelSize_height = " + notchHeight);
		return notchHeight;
	}

    /**
	 * 获取刘海区/水滴区宽度
	 * @param context
	 * @return
	 */
	public static int getNotchPixelSize_width(Context context){
		int notchWidth = 0;
		// Only HUAWEI/HONOR and XIAOMI yield a width. OPPO, VIVO and all other brands give 0, with
		// no cutout fallback.
		String BRAND = android.os.Build.BRAND.toUpperCase();
		//HUAWEI
		if(BRAND.contains(BRAND_HUAWEI) || BRAND.contains(BRAND_HONOR)){
			notchWidth = getNotchSize_huawei(context)[0];
		}
		//OPPO
		else if(BRAND.contains(BRAND_OPPO)){
			
		}
		//VIVO
		else if(BRAND.contains(BRAND_VIVO)){
			
		}
		//MI
		else if(BRAND.contains(BRAND_MI)){
			int resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
			if (resourceId > 0) {
				// The XIAOMI branch returns directly, so its result skips the log below.
				return context.getResources().getDimensionPixelSize(resourceId);
			}
			return notchWidth;
		}
		Log.i(TAG, "getNotchPixelSize_width = " + notchWidth);
		return notchWidth;
	}
	
	//华为
	private static final String BRAND_HUAWEI = "HUAWEI";
	private static final String BRAND_HONOR = "HONOR";
	private static boolean hasNotchInScreen_huawei(Context context){
		Log.i(TAG, "hasNotchInScreen_huawei");
		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			// Calls the static HwNotchSizeUtil.hasNotchInScreen by reflection, where the receiver
			// passed to invoke is ignored. A missing class or method is logged and leaves false.
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.i(TAG, " huawei ClassNotFoundException e = " + e.getMessage());
		} catch (NoSuchMethodException e) {
			Log.i(TAG, " huawei NoSuchMethodException e = " + e.getMessage());
		} catch (Exception e) {
			Log.i(TAG, " huawei Exception  e = " + e.getMessage());
		}
		Log.i(TAG, " huawei ret = " + ret);
		return ret;
	}
	
	//华为刘海区宽高
	private static int[] getNotchSize_huawei(Context context){
		int ret[] = new int[2];
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			// Replaces the zeroed two-element array only if the call succeeds. Failures are
			// swallowed and give {0, 0}.
			ret = (int[]) get.invoke(HwNotchSizeUtil);
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	//OPPO
	private static final String BRAND_OPPO = "OPPO";
	private static boolean hasNotchInScreen_oppo(Context context){
		Log.i(TAG, "hasNotchInScreen_oppo");
		boolean ret = false;
		try {
			// The presence of this OPPO system feature alone counts as a notch.
			ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	// 通过 指定 密度分辨率 dp转 px 像素点
	private static int dp2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 27 dp at
		// density 2.75 gives 74.25 + 0.5 = 74.75, truncated to 74.
		return (int) (0.5F + dpValue * density);
	}
	
	/*获取oppo手机刘海区离顶部高度*/
	public static int getStatusBarHeight(Context context){
		int ret = 0;
		// Returns the framework status_bar_height in pixels, but only on devices with the OPPO
		// cutout feature. Otherwise it returns 0.
		if(context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
				int resourceId = context.getResources().getIdentifier("status_bar_height",
						"dimen", "android");
				if (resourceId > 0) {
					ret = context.getResources().getDimensionPixelSize(resourceId);
				}
		}else{
			ret = 0;
		}
		return ret;
	}
	
	//VIVO
	private static final String BRAND_VIVO = "VIVO";
	private static boolean hasNotchInScreen_vivo(Context context){
		Log.i(TAG, "hasNotchInScreen_vivo ");
		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class ftFeature = cl.loadClass("android.util.FtFeature");
			Method get = ftFeature.getMethod("isFeatureSupport", int.class);
			// Calls the static FtFeature.isFeatureSupport with NOTCH_IN_SCREEN_VOIO. Any
			// reflection failure leaves false.
			ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	//MI
	private static final String BRAND_MI = "XIAOMI";
	private static final String FORCE_BLACK = "force_black";
	private static boolean hasNotchInScreen_mi(Context context){
		Log.i(TAG, "hasNotchInScreen_xiaomi ");
		// Reads the ro.miui.notch system property. 1 means a notch. Any other value, or a failed
		// read that returns the default 0, means none.
		int result = getInt(context, "ro.miui.notch", 0);
        return result == 1;
	}

	/**
	 * Calls SystemProperties.getInt(String, int) by reflection and returns its value. Any failure
	 * returns def, so the caller cannot tell an unreadable property from one equal to def.
	 */
	public static Integer getInt(Context context, String key,
			int def) {
		Integer result = def;
		try {
			Class<?> SystemPro = context.getClassLoader().loadClass(
					"android.os.SystemProperties");
			Class<?>[] typeArgs = new Class<?>[2];
			typeArgs[0] = String.class;
			typeArgs[1] = int.class;
			Log.i(TAG, " getInt1 key = " + key + " def = " + def);
			Method get = SystemPro.getMethod("getInt", typeArgs);
			Object[] valueArgs = new Object[2];
			valueArgs[0] = key;
			valueArgs[1] = def;
			Log.i(TAG, " getInt2 key = " + key + " def = " + def);
			result = (Integer) get.invoke(SystemPro, valueArgs);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.i(TAG, " IllegalArgumentException e " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, " Exception e " + e.getMessage());
			result = def;
		}
		return result;
	}
	
	//MEIZU
	private static final String BRAND_MEIZU = "MEIZU";
	private static int getNotchSize_flyme(Context context){
		Log.i(TAG, "getNotchSize_flyme");
		int result = 0;
		// Reads the framework dimen fringe_height in pixels. A missing resource gives 0.
		int resourceId = context.getResources().getIdentifier("fringe_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private static boolean hasNotchInScreen_flyme(Context context){
		Log.i(TAG, "hasNotchInScreen_flyme");
		// Tests a flag bit on the default display. Exceptions here are not caught, so they reach
		// the caller.
		DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
		Display display = dm.getDisplay(Display.DEFAULT_DISPLAY);
		int flag = display.getFlags();
		// Flyme 刘海屏显示标志位
		return (flag & 0x20000000) != 0;
	}
	
	//OnePlus
	private static final String BRAND_ONEPLUS = "ONEPLUS";
	private static boolean hasNotchInScreen_oneplus(Context context){
		Log.i(TAG, "hasNotchInScreen_oneplus");
		// Decided by model name alone: any model string containing ONEPLUS A6000 or ONEPLUS A7000
		// counts.
		String MODEL = Build.MODEL;
		// 通过机型判断是否有刘海屏
        if (MODEL.contains("ONEPLUS A6000")) {
            return true;
        }
        if (MODEL.contains("ONEPLUS A7000")) {
            return true;
        }
        return false;
	}
	
	private static int getNotchSize_oneplus(Context context){
		Log.i(TAG, "getNotchSize_oneplus");
		// A fixed 80 pixels for those models, whatever the screen density.
		if(hasNotchInScreen_oneplus(context))
			return 80;
        return 0;
	}

	//SAMSUNG
	private static final String BRAND_SAMSUNG = "SAMSUNG";
	
	/**
	 * 是否主流品牌
	 * @return
	 */
	public static boolean isMainBrand(Context context){
		boolean ret = false;
		// Depends only on Build.BRAND: true if any of the seven listed brand names appears in it,
		// otherwise false.
		String BRAND = android.os.Build.BRAND.toUpperCase();
		if(BRAND.contains(BRAND_HUAWEI) || BRAND.contains(BRAND_HONOR)){
			return true;
		}
		else if(BRAND.contains(BRAND_OPPO)){
			return true;
		}
		else if(BRAND.contains(BRAND_VIVO)){
			return true;
		}
		else if(BRAND.contains(BRAND_MI)){
			return true;
		}
		else if(BRAND.contains(BRAND_MEIZU)){
			return true;
		}
		else if(BRAND.contains(BRAND_SAMSUNG)){
			return true;
		}
		else if(BRAND.contains(BRAND_ONEPLUS)){
			return true;
		}
		return ret;
	}
	
	/**
	 * Log tag used by every log call in this class.
	 */
	private static final String TAG = "Unity";
}
