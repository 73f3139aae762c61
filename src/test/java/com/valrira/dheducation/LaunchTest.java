/*
 * Checks that the package's launcher intent opens OneClickLoginActivity, that its layout has the
 * phone field, and that opening it stores a CSRF value in the shared TokenStore.
 */
package com.valrira.dheducation;

import android.content.Intent;

import com.valrira.dheducation.activity.OneClickLoginActivity;
import com.valrira.dheducation.net.TokenStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LaunchTest extends AppTestBase {
    @Test
    public void launcherShowsOneClickLoginAndFetchesCsrf() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(OneClickLoginActivity.class.getName(), launch.getComponent().getClassName());
        OneClickLoginActivity activity = Robolectric.buildActivity(OneClickLoginActivity.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.et_phone));
        // AppTestBase installs fresh token data before each test, so the CSRF value starts unset,
        // and a non-null value here comes from this screen's request.
        waitUntil(() -> TokenStore.getTokenStore().getRefreshTokenData().getCsrf_code_value() != null);
    }
}
