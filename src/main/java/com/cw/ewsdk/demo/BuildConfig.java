package com.cw.ewsdk.demo;

/**
 * 构建编译参数类，SDK集成者需要修改如下参数
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.entertainment.idoa";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "1.0.2";

  // Field from default config.
  public static final String SignKey = "YOUR_SIGN_KEY";  // 签名
  public static final String AppId = "YOUR_APP_ID";  // 申请游戏时,产品名称
  public static final String PacketId = "YOUR_PACKET_ID";  // 申请游戏时,分包名称
}
