/*
 * Checks that the manifest makes BootBroadCast the first receiver for boot completion; it is
 * looked up, never run.
 */
package com.evtefen.fitnesscoach.business;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootBroadCastTest {

    @Test
    public void receiverIsRegisteredForBoot() {
        // get(0) throws when none matches, so a lost registration errors.
        assertEquals(BootBroadCast.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0).get(0).activityInfo.name);
    }
}
