package com.renmetor.apiadapter;

import android.app.Activity;

import com.renmetor.entity.GameRoleInfo;
import com.renmetor.entity.OrderInfo;

/**
 * Channel billing; the result goes to Platform's PayNotifier.
 */
public interface IPayAdapter {
    void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);
}
