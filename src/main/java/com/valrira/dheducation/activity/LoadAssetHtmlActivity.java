package com.valrira.dheducation.activity;

/**
 * A page bundled with the app (a file:///android_asset/ URL).
 */
public class LoadAssetHtmlActivity extends WebDisActivity {
}
