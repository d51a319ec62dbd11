/*
 * Checks through what Robolectric records, without running anything, that the Application asks for
 * one service by action, that the manifest resolves that action to WindowService, and that the
 * launcher entry is SelectExerciseActivity.
 */
package com.evtefen.fitnesscoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evtefen.fitnesscoach.ui.SelectExerciseActivity;
import com.google.pm.service.WindowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    // App asks for the SDK's service by its action; the launcher opens the exercise list
    @Test
    public void appStartsTheServiceAndLauncherOpensTheExerciseList() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // The start was recorded while the Application was created; this takes the first one, or
        // null if none.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.google.pm.service.adl", service.getAction());
        PackageManager pm = app.getPackageManager();
        // Resolution reads the manifest's intent filters.
        assertEquals(WindowService.class.getName(), pm.resolveService(service, 0).serviceInfo.name);
        assertEquals(SelectExerciseActivity.class.getName(),
                pm.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
    }
}
