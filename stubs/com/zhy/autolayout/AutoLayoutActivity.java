/*
 * Stand-in for zhy AutoLayout's AutoLayoutActivity (com.zhy:autolayout, not served by Maven Central).
 * The app's screens extend it; nothing of it is called, so it is a plain AppCompatActivity here.
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
