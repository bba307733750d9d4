/*
 * Integer codes passed as funcType to Extend and the channel adapters: 0 means undefined, the
 * feature codes run from 101 to 109, and the splash screen is 120.
 */
package com.renmetor;

public class FuncType
{
	/** 枚举未定义 */
	public static final int UNDEFIEND = 0;

	/** 进入论坛 */
	public static final int ENTER_BBS = 101;
	/** 进入平台 */
	public static final int ENTER_PLATFORM = 102;
	/** 显示悬浮窗 */
	public static final int SHOW_TOOLBAR = 103;
	/** 隐藏悬浮窗 */
	public static final int HIDE_TOOLBAR = 104;
	/** 实名认证 */
	public static final int REAL_NAME_REGISTER = 105;
	/** 防沉迷查询接口 */
	public static final int ANTI_ADDICTION_QUERY = 106;
	/** 切换账号 */
	public static final int SWITCH_ACCOUNT = 107;
	/** 分享接口 */
	public static final int SHARE = 108;
	/** 自定义接口 */
	public static final int CUSTOM = 109;
	/** 开屏广告显示 */
	public static final int SPLASH = 120;
}
