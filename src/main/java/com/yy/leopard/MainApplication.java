package com.yy.leopard;

import android.app.Application;

import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.socketio.IMConnect;
import com.yy.util.util.PreferenceUtil;

import k8.ImSocketHolder;

/** Gives the utilities their Context and connects the IM socket to the stored IM host. */
public class MainApplication extends Application {
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferenceUtil.init(this);
        UserUtil.init(this);
        ImSocketHolder.c = PreferenceUtil.getBaseDomain("URL_IM_HOST", "http://im.example");
        IMConnect.r();
    }
}
