package com.bravirel.app;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

import stubs.StubServer;

/**
 * Robolectric runner that starts the stand-in server (inside the sandbox) before the manifest's
 * Application is created, so the program's start-up requests already reach it.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Class<?> server = sandbox.bootstrappedClass(StubServer.class);
        server.getMethod("reset").invoke(null);
        server.getMethod("start").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
