/*
 * Checks that zxing's IntentIntegrator, pointed at CaptureActivity, starts that activity. It also
 * checks that the activity is declared in the manifest, then builds it and finds the barcode
 * scanner view. A bare Activity hosts the integrator, and the camera itself is not exercised.
 */
package com.prinevia.shengba.project.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.google.zxing.integration.android.IntentIntegrator;
import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.base.widget.scan.ui.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The scan screen zxing's IntentIntegrator starts (the camera is a device part). */
public class CaptureTest extends AppTest {

    @Test
    public void theScanScreenOpensFromTheIntegrator() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentIntegrator(home).setOrientationLocked(false).setCaptureActivity(CaptureActivity.class).initiateScan();
        Intent scan = shadowOf(home).getNextStartedActivity();
        // getActivityInfo throws NameNotFoundException for a component the manifest does not
        // declare, which fails the test.
        ActivityInfo declared = home.getPackageManager().getActivityInfo(scan.getComponent(), 0);
        assertEquals(CaptureActivity.class.getName(), declared.name);

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // Only the layout is checked; the scanner view id comes from the zxing library's
        // resources.
        assertNotNull(capture.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_scanner));
    }
}
