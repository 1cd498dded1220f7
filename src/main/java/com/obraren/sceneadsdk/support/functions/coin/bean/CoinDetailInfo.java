/*
 * Carries one coin change, mapped to and from JSON by fastjson through the named JSONField keys,
 * with getters and setters over the before, operated and actual amounts plus a request number and
 * backup text.
 */
package com.obraren.sceneadsdk.support.functions.coin.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 金币变更基础数据
 */
public class CoinDetailInfo {
    /**
     * Coin amounts are doubles, so fractional JSON values are accepted.
     */
    @JSONField(name = "operateCoin")
    private double operateCoin;

    @JSONField(name = "actualCoin")
    private double actualCoin;

    @JSONField(name = "beforeCoin")
    private double beforeCoin;

    @JSONField(name = "backup")
    public String backup;

    /**
     * Public like backup, so code can read it directly as well as through its getter.
     */
    @JSONField(name = "requestNo")
    public String requestNo;

    public double getActualCoin() {
        return actualCoin;
    }

    public String getBackup() {
        return backup;
    }

    public double getBeforeCoin() {
        return beforeCoin;
    }

    public double getOperateCoin() {
        return operateCoin;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setActualCoin(double actualCoin) {
        this.actualCoin = actualCoin;
    }

    public void setBackup(String backup) {
        this.backup = backup;
    }

    public void setBeforeCoin(double beforeCoin) {
        this.beforeCoin = beforeCoin;
    }

    public void setOperateCoin(double operateCoin) {
        this.operateCoin = operateCoin;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }
}
