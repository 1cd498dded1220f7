package com.obraren.sceneadsdk.adcore.adloader.bean;

import lombok.Data;

/**
 * What was shown in an ad session: the network and its eCPM.
 */
@Data
public class StatisticsAdBean {
    /**
     * Boxed, so an eCPM that was never set stays null instead of 0.
     */
    private Double ecpm;
    private String sourceId;
}
