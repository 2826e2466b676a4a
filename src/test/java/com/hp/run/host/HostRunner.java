package com.hp.run.host;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;

/**
 * Robolectric as the app's host: the real application from the manifest, created by
 * {@link HostEnvironment}, which first sets what a device's system would set.
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass, defaultInjector()
                .bind(AndroidSandbox.TestEnvironmentSpec.class,
                        new AndroidSandbox.TestEnvironmentSpec(HostEnvironment.class))
                .build());
    }
}
