package com.sdk.tysdk.run;

import android.app.Activity;
import android.util.Log;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/* 上报角色信息 */
public class InfoRun implements Runnable {
    private JSONObject json;
    private HashMap<String, Object> map;

    public InfoRun(Activity activity, JSONObject json) {
        this.json = json;
    }

    public InfoRun(Activity activity, HashMap<String, Object> map) {
        this.map = map;
    }

    @Override
    public void run() {
        NewNetCallBack<String> cb = new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                Log.w("InfoRun", "uploadGameInfo success: " + data);
            }

            @Override
            public void onFail(OnetError e) {
                Log.w("InfoRun", "uploadGameInfo fail: " + e);
            }
        };
        if (json != null) {
            NetHandler.uploadGameInfo(json, cb);
        } else {
            NetHandler.uploadGameInfo(map, cb);
        }
    }
}
