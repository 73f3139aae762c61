package com.valrira.dheducation.activity;

/**
 * A course package's web page.
 */
public class PackageWebActivity extends WebDisActivity {
}
