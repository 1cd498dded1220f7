/*
 * Holds a login response as nested Lombok data classes for account and config details, each with
 * generated accessors, equals, hashCode and toString.
 */
package com.obraren.sceneadsdk.base.beans.wx;

import java.util.Map;

import lombok.Data;

@Data
public class UserLoginResult {
    private AccountDto accountDto;
    private ConfigDto configDto;

    @Data
    public static class AccountDto {
        private String accessToken;
        private String activityChannel;
        private String channel;
        private String countryCode;
        private String ctime;
        /**
         * Primitive fields like this default to 0 or false when unset; String fields stay null.
         */
        private long currentTimeStamp;
        private String deepOptimize;
        private String deviceId;
        private String email;
        private String extendPlatform;
        private long id;
        private boolean newUser;
        private String platform;
        private String prdId;
        private String timezone;
        private long userId;
        private String winningIdea;
        private String inviteCode;

        //货币符号
        private String symbol;
        //货币
        private String currency;
    }

    @Data
    public static class ConfigDto {
        /**
         * A missing key returns null here, so unboxing it to int throws.
         */
        private Map<String, Integer> gameScenesMap;
        private boolean mstatus;
        private boolean withdrawStatus;
    }
}
