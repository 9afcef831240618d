package com.bravirel.app;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

import stubs.StubServer;

/**
 * Robolectric runner that starts the stand-in server (inside the sandbox) before the manifest's
 * Application is created, so the program's start-up requests already reach it, and lets a test's
 * requests finish before the next test starts.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    private Sandbox sandbox;

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        this.sandbox = sandbox;
        Class<?> server = sandbox.bootstrappedClass(StubServer.class);
        server.getMethod("reset").invoke(null);
        server.getMethod("start").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * Lets the test's requests be answered before Robolectric clears the main looper, so that no
     * answer of one test reaches the next one's screens or request counts.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            sandbox.bootstrappedClass(AppRun.class).getMethod("drain").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
