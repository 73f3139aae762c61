/*
 * Declares an activity that inherits everything from AppCompatActivity unchanged.
 */
package com.valrira.dheducation.activity;

import android.support.v7.app.AppCompatActivity;

public class CourseCenterActivity extends AppCompatActivity {
}
