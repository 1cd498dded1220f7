/*
 * Lombok data holder pairing a coin system code with its numeric coin code.
 */
package com.obraren.sceneadsdk.support.functions.coin.bean;

import lombok.Data;

@Data
public class CoinConfig {
    private String sysCode;
    private int coinCode;
}
