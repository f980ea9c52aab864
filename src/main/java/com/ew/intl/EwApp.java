package com.ew.intl;

import android.app.Application;

/**
 * SDK 的 Application，游戏的 Application 继承它
 */
public class EwApp extends Application {
}
