package com.QuaviLor.MyBinder;

import android.app.Activity;
import android.os.Bundle;

public class Help extends Activity
{
    /** Shows how to use the notebook list and the notebook screen. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
    }
}
