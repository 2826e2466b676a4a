package com.hp.run.host;

import android.app.Application;
import android.app.Instrumentation;

import java.io.File;

import javax.inject.Named;

import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.android.internal.RoboMonitoringInstrumentation;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part of starting the app: on a device the system gives every application a native
 * library folder before the Application's onCreate runs (Fresco's SoLoader reads it); Robolectric
 * leaves it null, so it is set here to a folder of the app's own.
 */
public class HostEnvironment extends AndroidTestEnvironment {

    public HostEnvironment(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
            ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] lifecyclePlugins) {
        super(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins);
    }

    @Override
    protected Instrumentation pickInstrumentation() {
        return new RoboMonitoringInstrumentation() {
            @Override
            public void callApplicationOnCreate(Application app) {
                File lib = new File(app.getApplicationInfo().dataDir, "lib");
                lib.mkdirs();
                app.getApplicationInfo().nativeLibraryDir = lib.getAbsolutePath();
                super.callApplicationOnCreate(app);
            }
        };
    }
}
