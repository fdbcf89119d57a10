package com.tencent.tms.qlauncher.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimUtilsTest {

    @Test
    public void deviceFactsSmsAndCall() {
        assertEquals(Build.MANUFACTURER, SimUtils.getManufacturer());
        assertEquals(Build.MODEL, SimUtils.getModel());
        assertEquals(0, SimUtils.sendTextMessage("10086", null, "hi", null, null));

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SimUtils.directCall(app, "10086"));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void imsiRules() {
        assertTrue(SimUtils.isValidImsi("460001234567890"));
        assertFalse(SimUtils.isValidImsi("160001234567890"));
        assertFalse(SimUtils.isValidImsi("46000123456789"));
        assertFalse(SimUtils.isValidImsi(""));
    }
}
