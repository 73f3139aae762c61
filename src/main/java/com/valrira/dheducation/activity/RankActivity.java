/*
 * Declares an activity with no members beyond those of AppCompatActivity.
 */
package com.valrira.dheducation.activity;

import android.support.v7.app.AppCompatActivity;

public class RankActivity extends AppCompatActivity {
}
