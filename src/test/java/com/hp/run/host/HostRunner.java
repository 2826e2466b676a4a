package com.hp.run.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the app's host: the real application from the manifest, created by
 * {@link HostEnvironment}, which first sets what a device's system would set. Each test runs in
 * a process of its own, as an app does each time it is started: the app keeps process-wide state
 * in static fields (e.g. DbManager's open database), which Robolectric would otherwise carry from
 * one test into the next after it has closed the database and deleted the app's files.
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass, defaultInjector()
                .bind(AndroidSandbox.TestEnvironmentSpec.class,
                        new AndroidSandbox.TestEnvironmentSpec(HostEnvironment.class))
                .build());
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A configuration of its own per test method gives the test a class loader of its own.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("process-of." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
