/*
 * Clears the logged-in user state on demand. logOut drops the current user and the coupon list,
 * removes any coupon from the shared cart, recalculates the cart, and broadcasts the login-timeout
 * action. The timer methods use a single static Timer and TimerTask shared by all instances, so
 * stopTimer cancels whichever pair was scheduled last.
 */
package com.taldedex.kiosk.helper;

import android.content.Context;
import android.os.Bundle;

import com.taldedex.kiosk.constant.ConstantVariables;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UserLogoutHelper {
    public Context context;

    public UserLogoutHelper(Context context){
        this.context = context;
    }
    public  static Timer timer;
    public static TimerTask timerTask ;

    public void runLogoutTimer()
    {
        try {
            UserLogoutHelper.timer = new Timer();
            UserLogoutHelper.timerTask = new TimerTask() {
                @Override
                public void run() {
                }
            };
            timer.schedule(timerTask,25000);
        }catch (Exception ex){
        }
    }

    public void logOut() {
        ConstantVariables.currentLoggedInUserData = null;
        ConstantVariables.couponDataModels = new ArrayList<>();
        if (ConstantVariables.cartModelG != null) {
            ConstantVariables.cartModelG.setCouponAmt(0);
            ConstantVariables.cartModelG.setCouponDetails(null);
            // Recalculated after the coupon fields are cleared, so the cart totals no longer
            // include the coupon amount.
            CartHelper.calculateCart();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("action", ConstantVariables.MSG_ON_USER_LOGIN_TIMEOUT);
        ConstantVariables.broadcastMessage( bundle,context);
    }

    public void stopTimer()
    {
        try{
            // Before any runLogoutTimer call both fields are null, and the catch swallows the
            // resulting exception.
            timer.cancel();
            timerTask.cancel();
        }catch (Exception ex){

        }

    }
}
