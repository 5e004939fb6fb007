/*
 * Entry activity that stores itself in a static field and opens MainActivity, or simply closes if
 * one already exists.
 */
package com.milanor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LaunchActivity extends Activity
{
    public static LaunchActivity launchActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        launchActivity =this;
        if(MainActivity.GetInstance()==null)
        {
            startActivity(new Intent(this, MainActivity.class));
        }
        else
        {
            // An existing MainActivity means the Unity activity is already running, so no second
            // one is started.
            finish();
        }
    }
}
