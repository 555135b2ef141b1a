/*
 * Checks that the boot-completed receiver starts the step service only once activity recognition
 * is granted. The first call, with no permissions, must start nothing. After activity recognition
 * and the health foreground-service permission are granted, a second call must start the step
 * service with its start action.
 */
package com.hs.steps.receivers

import android.Manifest
import android.content.Intent
import com.hs.steps.pedometer.PedometerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {
    @Test
    fun bootRestartsTheStepServiceOnlyOnceActivityRecognitionIsGranted() {
        val app = RuntimeEnvironment.getApplication()
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        // Clears the services queued during application start-up, so the null check sees only what
        // the receiver starts.
        shadowOf(app).clearStartedServices()

        BootReceiver().onReceive(app, boot)
        assertNull(shadowOf(app).nextStartedService)

        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.FOREGROUND_SERVICE_HEALTH)
        BootReceiver().onReceive(app, boot)
        val started = shadowOf(app).nextStartedService
        assertEquals(PedometerService::class.java.name, started.component!!.className)
        // The started intent must name the service class and carry the start action, not just any
        // intent.
        assertEquals("com.hs.steps.pedometer.action.START", started.action)
    }
}
