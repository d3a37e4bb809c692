/*
 * Checks that starting the SDK registers it with the backend server and stores the tokens it is
 * given. setUp clears the SDK's singletons, registers one customer and points the stored API URL
 * at the server. startAndWait starts the SDK, feeds each intent it queues to one PelvatixService
 * instance, then idles the main looper until the start callback reports a code. The test compares
 * the stored tokens and registration flag with what the server recorded.
 */
package com.pelvatix.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.pelvatix.sdk.android.backend.stub.PelvatixBackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PelvatixSDKTest {
    private PelvatixBackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = PelvatixBackendServer.start();
        backend.reset();
        backend.addCustomer("customer-1", "key-1");
        SdkProcess.reset();
        app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("BP_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("BASE_API_URL", backend.getBaseUrl()).commit();
    }

    /** Starts the SDK and runs the service it starts until the callback has its result. */
    private int startAndWait() throws InterruptedException {
        // Integer.MIN_VALUE marks that the callback has not answered yet; the polling loop below
        // waits while it holds.
        final AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        PelvatixSDK.start(app, "customer-1", "key-1", "app-key", new CompletionCallback<Void>() {
            @Override
            public void onResult(int resultCode, Void result) {
                code.set(resultCode);
            }
        });
        PelvatixService service = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(PelvatixService.class, intent).create().get();
            }
            service.onStartCommand(intent, 0, 1);
        }
        // Waits at most 200 rounds of 25 ms, about 5 s; if the callback never runs, MIN_VALUE is
        // returned and the success assertion fails.
        for (int i = 0; i < 200 && code.get() == Integer.MIN_VALUE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return code.get();
    }

    @Test
    public void startRegistersWithTheBackendAndKeepsItsTokens() throws Exception {
        assertEquals(ResultCode.RESULT_SUCCESS.getCode(), startAndWait());
        assertEquals(1, backend.getRegistrations().size());
        PelvatixBackendServer.Registration reg = backend.getRegistrations().get(0);
        assertEquals("customer-1", reg.customerId);
        PreferencesStore store = PreferencesStore.getInstance(app);
        // The application token the server handed out must be the one the preferences store keeps.
        assertEquals(reg.applicationToken, store.getApplicationToken());
        assertFalse(store.getToken().isEmpty());
        assertTrue(store.isRegistered());
    }
}
