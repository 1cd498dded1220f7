package com.ironsource.mediationsdk.impressionData;

/**
 * Stand-in for IronSource's impression data.
 */
public class ImpressionData {
    private final String adNetwork;
    private final String instanceId;
    private final Double revenue;

    /**
     * IronSource builds this from JSON; this stub takes three values directly.
     */
    public ImpressionData(String adNetwork, String instanceId, Double revenue) {
        this.adNetwork = adNetwork;
        this.instanceId = instanceId;
        this.revenue = revenue;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return adNetwork + " " + instanceId + " " + revenue;
    }
}
