/*
 * Hosts the Unity player and owns one UMeng bridge and one Bugly bridge, both created in onCreate;
 * other code reaches them through the static instance from GetInstance. UMeng is only
 * pre-initialized there and is fully set up later by InitUMeng, which needs onCreate to have run
 * first.
 */
package com.milanor.sdk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.milanor.bugly.BuglyBridge;
import com.milanor.umeng.UMengBridge;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    private static MainActivity _instance;
    private UMengBridge _umengBridge =null;
    private BuglyBridge _buglyBridge =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that GetInstance already returns this activity while the
        // Unity player starts, and LaunchActivity finds it on later launches.
        _instance=this;
        super.onCreate(savedInstanceState);
        _umengBridge =new UMengBridge();
        // Passing true turns on UMeng logging.
        _umengBridge.PreInitUMeng(this,true);
        _buglyBridge =new BuglyBridge();
        _buglyBridge.Init(this);
        Log.d("Unity","PreInit Umeng Finish");
    }

    public  void InitUMeng()
    {
        // Throws NullPointerException if called before onCreate, because the bridge is only
        // created there.
        _umengBridge.Init();
    }

    public static MainActivity  GetInstance() {
        return _instance;
    }

    public UMengBridge  GetUMengBridge() {
        return _umengBridge;
    }

    public  BuglyBridge GetBuglyBridge(){
        return _buglyBridge;
    }

    public void PrintAndroidMetaData()
    {
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // GET_META_DATA is required, or metaData is left null and the loop below prints
            // nothing.
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Log.e("Unity","====== package name is ===="+getPackageName());
            if (applicationInfo != null && applicationInfo.metaData != null) {
                for (String key : applicationInfo.metaData.keySet()) {
                    Log.d("Unity","applicationInfo metaData = " + key+"====>"+applicationInfo.metaData.get(key).toString());
                }
            }
        } catch ( PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("Unity","Get Package error");
        }
    }
}
