/*
 * Wraps the Bugly crash-report library for calls from Unity. Init starts reporting for an
 * activity, the Test methods trigger the library's test crashes of each kind, and TestReportEvent
 * forwards an exception report; every call also logs under the "Unity" tag.
 */
package com.milanor.bugly;

import android.app.Activity;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyBridge
{
    public void Init(Activity current)
    {
        CrashReport.initCrashReport(current);
        CrashReport.startCrashReport();
        Log.d("Unity","Init Bugly");
    }
    public  void TestANRCrash()
    {
        Log.d("Unity","testANRCrash");
        CrashReport.testANRCrash();
    }

    public  void TestNativeCrash()
    {
        Log.d("Unity","testNativeCrash");
        CrashReport.testNativeCrash();
    }

    public  void TestJavaCrash()
    {
        Log.d("Unity","TestJavaCrash");
        CrashReport.testJavaCrash();
    }

    public  void TestReportEvent(int category, String condition, String stackTrace,String type)
    {
        Log.d("Unity","condition:"+condition);
        Log.d("Unity","stackTrace:"+stackTrace);
        Log.d("Unity","type:"+type);
        // The arguments are reordered here: type goes before condition, and the last slot gets
        // null.
        CrashReport.postException(category,type,condition,stackTrace,null);
    }
}
