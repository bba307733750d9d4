package com.dorratia.ysmdx;

/**
 * The game's constants and settings.
 */
public class ComConst {

    /**
     * The game's folder URL, from the system property "dorratia.game" when it is set.
     */
    public static final String GAME_PATH_USE = System.getProperty("dorratia.game", "https://client.game.example/ysmdx/");

    /** The channel type of the Huawei channel, whose login needs HMS Core. */
    public static final int QUICK_HUAWEI_CHANNEL = 24;
    /** HMS Core's package name. */
    public static final String HW_HMS_CORE_PKG = "com.huawei.hwid";

    /** The game's keys on the game server and its product on the channel, for onApplication. */
    public static final Integer GAME_ID = 1;
    public static final String ZONE_KEY = "ysmdx";
    public static final String SN_KEY = "q0";
    public static final String PRODUCT_CODE = "ysmdx-product-code";
    public static final String PRODUCT_KEY = "ysmdx-product-key";
}
