package com.daltedex.smartdialer;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's own screens.
 */
public class TPBaseActivity extends AppCompatActivity {
}
