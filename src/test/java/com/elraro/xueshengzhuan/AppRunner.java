package com.elraro.xueshengzhuan;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import xszserver.SharedServer;

/**
 * Robolectric, with the server replacement started before the app's Application is created (the
 * app reads its host setting there) and shared with the tests in the sandbox.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        SharedServer.SERVER.port();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("xszserver.")
                .build();
    }
}
