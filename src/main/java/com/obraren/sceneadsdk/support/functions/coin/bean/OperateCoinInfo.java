package com.obraren.sceneadsdk.support.functions.coin.bean;

/**
 * The reply to adding or subtracting coins.
 */
public class OperateCoinInfo extends CoinDetailInfo {
}
