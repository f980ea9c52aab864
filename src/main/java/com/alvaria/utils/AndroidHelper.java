/*
 * Static helpers for a Unity Android game: reading files from the APK assets, restarting the app,
 * reading device identifiers, posting form data over HTTP, URL encoding and MD5 hashing. The class
 * takes Unity's current activity once, when it loads, and keeps it and its asset manager in static
 * fields. The asset methods, the restart and some identifier lookups read those fields. Asset
 * lookups record each path's found or missing result in a shared table, so later existence checks
 * skip opening the file. Most errors are caught and turned into null, empty strings or a default
 * value instead of being thrown.
 */
package com.alvaria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class AndroidHelper {
    private static final String TAG = "Unity";
    
    /**
     * Maps an asset path to a Boolean telling whether it opened. isAssetExists and getAssetBytes
     * fill it, and nothing here removes entries, so a result holds for the life of the process.
     */
    private static Hashtable        mFileTable      = new Hashtable();
    
    private static Activity         sActivity       = null;
    private static AssetManager     sAssetManager   = null;
    private static boolean          isInit          = false;

    /**
     * Only the first call takes effect, because isInit stays true. Later calls are ignored, even
     * with a different activity.
     */
    static void init(Object activity) {
        if (!isInit) {
            sActivity = (Activity)activity;
            sAssetManager = sActivity.getAssets();
            isInit = true;
        }
    }

    static {
        // Runs when the class first loads. It sits after the field initializers, so their null and
        // false values are applied first and do not overwrite what init sets.
        // UnityPlayer.currentActivity must already be set by then, since init calls getAssets on
        // it.
        init(UnityPlayer.currentActivity);
    }

    /**
     * Check if the file exist in Assets folder
     */
    public static boolean isAssetExists(final String path){
        // A cached entry answers without touching the asset manager. The first check for a path
        // opens the asset once and records the outcome.
        if (mFileTable.containsKey(path)) {
            return (Boolean) mFileTable.get(path);
        } else {
            boolean ret = true;
            if (sAssetManager != null) {

                InputStream is = null;
                try {
                    is = sAssetManager.open(path);
                } catch (Exception e) {
                    ret = false;
                }

                // If open failed, is is still null and close throws, so the catch stores false,
                // which matches ret.
                try {
                    mFileTable.put(path, ret);
                    is.close();
                } catch (Exception e) {
                    mFileTable.put(path, false);
                }
            } else {
                // Nothing is cached without an asset manager, so a later call can try again.
                ret = false;
            }
            return ret;
        }
    }
    
    //Read File As Array Of Bytes From Assets Folder
    public static byte[] getAssetBytes(final String path){
        byte[] buffer = null;
        if (sAssetManager != null) {
            InputStream is;
            try {
                is = sAssetManager.open(path);
                // Sizes the buffer from available() and reads until it is full.
                buffer = new byte[is.available()];
                new DataInputStream(is).readFully(buffer);
                is.close();
                // Records success only for paths not yet cached, so an earlier entry stays as it
                // was.
                if (!mFileTable.containsKey(path))
                    mFileTable.put(path, true);
            } catch (Exception e) {
                if (!mFileTable.containsKey(path))
                    mFileTable.put(path, false);
            }
        }
        // Null when there is no asset manager or the asset could not be opened.
        return buffer;
    }
    
    /**
     * Read File As String From Assets Folder
     */
	public static String getAssetString(final String path) {
		// A missing asset and a decode failure both give "", so callers cannot tell either from an
		// empty file.
		byte[] buffer = getAssetBytes(path);
		if(buffer != null) {
			try {
				return new String(buffer,"utf-8");
			} catch (Exception e) {
				return "";
			}
		}
		else {
			return "";
		}
	}

    /**
     * Builds the package's launch intent with CLEAR_TOP, starts it and then kills this process,
     * all on a background thread. Meanwhile finish runs at once on the calling thread.
     */
    public static void restartApplication() {
        new Thread(){
            public void run(){
                Intent intent = sActivity
                        .getBaseContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage(
                                sActivity.getBaseContext()
                                        .getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sActivity.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
        sActivity.finish();
    }
    
    /**
     * Returned by the lookups when they find nothing. getMac turns it into "" before returning.
     */
    private static String DEFAULT_MAC = "02:00:00:00:00:00";
    
    public static String getMac()
    {
		// Null, "" and DEFAULT_MAC mean no address found. The chain moves to the next source on
		// any of them.
		String macAddr = "";
		try {
            // Below Android M it tries WifiManager, then the sysfs file, then the network
            // interface. On M it tries only the last two, and on N and above only the interface.
            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                macAddr = getMacDefault();
			    if(TextUtils.isEmpty(macAddr) || macAddr.equals(DEFAULT_MAC)) {
				    macAddr = getMacAddress();
			    }
			    if(TextUtils.isEmpty(macAddr) || macAddr.equals(DEFAULT_MAC)) {
				    macAddr = getMacFromHardware();
			    }
			}
            else if((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) && (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N)) {
                macAddr = getMacAddress();
                if(TextUtils.isEmpty(macAddr) || macAddr.equals(DEFAULT_MAC)) {
                    macAddr = getMacFromHardware();
                }
            }
            else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                macAddr = getMacFromHardware();
            }
		}
		catch(Exception e){
			// macAddr keeps the last source's answer, which is turned into "" below if it is
			// null.
			e.printStackTrace();
		}
		// The caller therefore gets either an address or "", never null or DEFAULT_MAC.
		if(macAddr == null || macAddr.equals(DEFAULT_MAC)){
			macAddr = "";
		}
		return macAddr;
    }

    /**
     * Upper-cases with an English locale so the hex letters stay ASCII. Returns DEFAULT_MAC if the
     * service or the connection info is missing. Otherwise it returns what getMacAddress gives,
     * which may be null or empty.
     */
    private static String getMacDefault() {
        String mac = DEFAULT_MAC;
        WifiManager wifi = (WifiManager) sActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifi == null) return mac;
        
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(info == null) return mac;
        
        mac = info.getMacAddress();
        if(!TextUtils.isEmpty(mac))
        {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * Reads the first line of the wlan0 sysfs address file. An IOException leaves DEFAULT_MAC, and
     * an empty file gives null from readLine.
     */
    private static String getMacAddress(){
		String macSerial = DEFAULT_MAC;
        try {
            BufferedReader input = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
            macSerial = input.readLine();
            input.close();
        } catch (IOException ex) {
			ex.printStackTrace();
        }
        return macSerial;
    }

    private static String getMacFromHardware() {
		String strMac = DEFAULT_MAC;
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Uses only an interface named wlan0, matched in any case. The first match
                // returns, and if there is none the result stays DEFAULT_MAC.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return strMac;
                }

                StringBuilder result = new StringBuilder();
                // Each byte becomes two upper-case hex digits and a colon. For example, bytes
                // 0A,1B give "0A:1B:", and the trailing colon is removed below to give "0A:1B".
                for (byte b : macBytes) {
                    result.append(String.format("%02X:",b));
                }

                // An empty hardware address leaves the builder empty, so this check avoids
                // deleting at index -1 and "" is returned.
                if (result.length() > 0) {
                    result.deleteCharAt(result.length() - 1);
                }
                return result.toString();
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
        return strMac;
    }   

    /**
     * Any exception leaves "", for example a SecurityException when the phone-state permission is
     * not granted.
     */
    public static String getDeviceId()
    {
		String id = "";
		try {
			TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
    }
	
	/**
	 * Same pattern for the SIM serial number: any exception leaves "".
	 */
	public static String getSN()
    {
		String sn = "";
		try {
			TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
			sn = tm.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sn;
    }
	
	/**
	 * Returns at once while the request runs on a new thread, so the caller gets no result or
	 * error. params is written as the body unchanged, so it must already be form-encoded, for
	 * example with encodeURL.
	 */
	public static void httpPost(final String requestUrl, final String params) {
        
        Log.i(TAG, "url:" + requestUrl + "\nparams: " + params);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                HttpURLConnection con = null;
                try {
                    URL url = new URL(requestUrl);
                    //打开和url之间的连接
                    con = (HttpURLConnection) url.openConnection();
                    PrintStream ps = null;
                    // Limits only connecting to 3 seconds. Reading uses the connection's default.
                    con.setConnectTimeout(3 * 1000);
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setRequestMethod("POST");
                    // Post 请求不能使用缓存
                    con.setUseCaches(false);
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    ps = new PrintStream(con.getOutputStream());
                    ps.print(params);
                    ps.close();
                    // Any status other than 200 is neither read nor logged. A 200 body has its
                    // lines joined without line breaks and is only logged.
                    if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = con.getInputStream();
                        BufferedReader bufrd = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                        String line = "";
                        String acceptData = "";
                        while ((line = bufrd.readLine()) != null)
                            acceptData += line;
                        bufrd.close();
                        Log.i(TAG, "acceptData = " + acceptData);
                    }
                } catch (Exception e) {
					e.printStackTrace();
                } finally {
                    // disconnect runs even when writing or reading throws.
                    if (con != null) con.disconnect();
                }
            }
        });
        thread.start();
    }
	
	public static String encodeURL(final String str) {
        if (str == null || str.equals("")) {
            return "";
        }
        String result = "";
        // Null or empty input gives "", and so does an encoding failure. URLEncoder turns spaces
        // into '+' and reserved characters into %XX, so "a b&c" becomes "a+b%26c".
        try {
            String utf8Str = new String(str.getBytes(), "UTF-8");
            result = URLEncoder.encode(utf8Str, "UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }
	
	/**
	 * Hashes the UTF-8 bytes and returns 32 lower-case hex digits. It returns "" if MD5 or UTF-8
	 * is unavailable. A null content throws.
	 */
	public static String getMD5(final String content) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        if (hash == null) return "";

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 0xFF first turns negative bytes such as 0xF0 into 240. toHexString drops leading
            // zeros, so small values get one added: 0x0A gives "a" and becomes "0a".
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
