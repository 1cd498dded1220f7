/*
 * Static facade the game calls for coin operations. Each coin method forwards to the CoinManager
 * singleton along with the caller's listeners, so results come back through those callbacks, not
 * as return values. launchWithDrawActivity works differently: it opens WithdrawActivity directly.
 */
package com.obraren.sceneadsdk.support.functions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.support.functions.coin.bean.CoinConfig;
import com.obraren.sceneadsdk.support.functions.coin.bean.OperateCoinInfo;
import com.obraren.sceneadsdk.support.functions.coin.bean.UserCoinInfo;
import com.obraren.sceneadsdk.support.functions.common.CallBackErrorListener;
import com.obraren.sceneadsdk.support.functions.common.CallBackListener;
import com.obraren.sceneadsdk.support.functions.withdraw.WithdrawActivity;
import com.support.coin.CoinManager;

import java.util.List;

/**
 * The coin functions the game calls.
 */
public class FunctionCoin {

    public static void getCoinConfigList(CallBackListener<List<CoinConfig>> listener, CallBackErrorListener errorListener) {
        CoinManager.getInstance().getCoinConfigList(listener, errorListener);
    }

    public static void getUserCoinInfo(String sysCode, CallBackListener<UserCoinInfo> listener, CallBackErrorListener errorListener) {
        CoinManager.getInstance().getUserCoinInfo(sysCode, listener, errorListener);
    }

    public static void getCoinConfig(String sysCode, CallBackListener<CoinConfig> listener, CallBackErrorListener errorListener) {
        CoinManager.getInstance().getCoinConfig(sysCode, listener, errorListener);
    }

    public static void generateCoin(String sysCode, int coinCode, CallBackListener<CoinConfig> listener, CallBackErrorListener errorListener) {
        CoinManager.getInstance().generateCoin(sysCode, coinCode, listener, errorListener);
    }

    public static void addCoin(String sysCode, int coinCode, double coin, CallBackListener<OperateCoinInfo> listener, CallBackErrorListener errorListener) {
        // addCoin passes null for CoinManager's fourth argument, so callers of this facade cannot
        // set it; subtractCoin has no such argument.
        CoinManager.getInstance().addCoin(sysCode, coinCode, coin, null, listener, errorListener);
    }

    public static void subtractCoin(String sysCode, int coinCode, double coin, CallBackListener<OperateCoinInfo> listener, CallBackErrorListener errorListener) {
        CoinManager.getInstance().subtractCoin(sysCode, coinCode, coin, listener, errorListener);
    }

    /**
     * hasApplicationWithdraw is passed on unchanged as a String extra.
     */
    public static void launchWithDrawActivity(Context context, String hasApplicationWithdraw, Runnable callback) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra(WithdrawActivity.EXTRA_HAS_APPLICATION_WITHDRAW, hasApplicationWithdraw);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, and throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The callback runs only when it is not null, and right after startActivity returns,
        // before the withdraw screen is shown or closed.
        if (callback != null) {
            callback.run();
        }
    }
}
