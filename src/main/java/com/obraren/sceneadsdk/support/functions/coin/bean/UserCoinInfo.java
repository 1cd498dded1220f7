/*
 * Lombok data holder for one user's coin balance under one coin system code.
 */
package com.obraren.sceneadsdk.support.functions.coin.bean;

import lombok.Data;

@Data
public class UserCoinInfo {
    private String userId;
    private String sysCode;
    private double coin;
}
