/*
 * Wraps the UMeng analytics SDK for calls from Unity. An activity and a log flag are stored by
 * whichever setup path runs: PreInitUMeng followed by Init(), Init(activity, log), or
 * InitUMengSdk. Every later event call uses that activity, so one of these paths must run before
 * any events are sent. Events go out plain, with a label, with key-value attributes parsed from
 * JSON, or as page start and end markers.
 */
package com.milanor.umeng;

import android.app.Activity;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class UMengBridge
{
    /**
     * When true, each send method logs its arguments before calling the SDK.
     */
    boolean _logEnable;
    private Activity _activity;
    /**
     * Reused by every attribute event and cleared at each call, so it only holds the latest
     * event's pairs.
     */
    HashMap<String,String> map = new HashMap<>();

    public  void PreInitUMeng(Activity _activity,boolean log)
    {
        _logEnable=log;
        this._activity =_activity;
        UMConfigure.setLogEnabled(_logEnable);
        UMConfigure.preInit(this._activity,null ,null);
        Log.d("Unity","PreInit Umeng Finish");
    }

    public  void  Init()
    {
        // Uses the _activity stored by PreInitUMeng; if that has not run, the SDK receives null.
        UMConfigure.init(_activity,UMConfigure.DEVICE_TYPE_PHONE,null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
         Log.d("Unity","Init Umeng Finish");
    }
    public  void Init(Activity activity,boolean log)
    {
        this._activity =activity;
        this._logEnable=log;
        UMConfigure.setLogEnabled(_logEnable);
        UMConfigure.init(_activity,UMConfigure.DEVICE_TYPE_PHONE,null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        Log.d("Unity","Init Umeng Finish");
    }

    public  void  InitUMengSdk(Activity activity,String _appid,String channel,boolean _logEnable)
    {
        this._logEnable=_logEnable;
        this._activity =activity;

        if (_logEnable) {
            // Device info is fetched and printed only when logging is on; a null result is
            // skipped.
            String[] devicesInfo = UMConfigure.getTestDeviceInfo(_activity);
            if(devicesInfo != null){
                for(int index=0;index<devicesInfo.length;index++)
                {
                    Log.d("Unity",String.format("----UMeng------DeviceInfo----%s\n",devicesInfo[index]));
                }
            }
            UMConfigure.setLogEnabled(true);
        }

        // Unlike Init, this path passes the app id and channel explicitly.
        UMConfigure.init(_activity,_appid,channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public  void  SendEventWithLabel(String event,String label)
    {

        if (_logEnable)
        {
            Log.d("Unity",String.format("----UMeng------sendEventWithLabel----%s---%s\n", event,label));
        }

        // A null or empty label sends the event without one; for example, label "" takes the
        // two-argument onEvent.
        if(label==null ||label.isEmpty())
        {
            MobclickAgent.onEvent(_activity, event);
        }
        else
        {
            MobclickAgent.onEvent(_activity, event, label);
        }
    }

    public  void SendEventWithAttr(String event,String json)
    {
        if (_logEnable)
        {
            Log.d("Unity",String.format("----UMeng------sendEventWithJson----%s---%s\n", event,json));
        }
        map.clear();

       try
       {
           JSONObject jsonObject =new JSONObject(json);
           Iterator<String> iterator =jsonObject.keys();
           String jsonKey;
           Object jsonValue;
           while (iterator.hasNext())
           {
               jsonKey=iterator.next();
               jsonValue=jsonObject.get(jsonKey);
               // Each value must be a JSON string. {"level":"3"} works, but {"level":3} yields an
               // Integer, so the cast throws, the catch logs it, and no event is sent.
               map.put(jsonKey,(String) jsonValue);
           }
           MobclickAgent.onEvent(_activity,event,map);
       }catch (Exception e)
       {
          Log.e("Unity","SendEventWithAttr json error "+e.toString() +" origin json "+json);
       }

    }

    public  void SendPageEvent(String page, int event)
    {
        if(_logEnable)
        {
            Log.d("Unity",String.format("----UMeng------SendPageEvent----%s---%s\n", page,event));
        }

        // Zero marks the page as started; any other value, such as 1, ends it.
        if (event==0)
        {
            MobclickAgent.onPageStart(page);
        }
        else {
            MobclickAgent.onPageEnd(page);
        }
    }

}
