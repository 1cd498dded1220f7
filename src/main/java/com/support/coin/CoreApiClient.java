/*
 * Network controller whose only role is to supply "scenead_core_service" as the service name for
 * BaseNetController's url building.
 */
package com.support.coin;

import android.content.Context;

import com.obraren.sceneadsdk.base.net.BaseNetController;

/**
 * 用来定义网络请求接口地址参数等信息
 */
public class CoreApiClient extends BaseNetController {

    public CoreApiClient(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return "scenead_core_service";
    }
}
