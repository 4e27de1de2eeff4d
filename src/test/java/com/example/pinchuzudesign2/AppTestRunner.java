package com.example.pinchuzudesign2;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * RobolectricTestRunner that loads org.apache.http.* from httpclient instead of the legacy copies
 * inside android-all.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes under this prefix are left to the ordinary class path, so the httpclient jar's
        // versions are used rather than android-all's.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                // equals()/hashCode() ignore packagesToNotAcquire: a class entry gives this runner its own sandbox.
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
                .build();
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        // The runner's own AppFlow is a different class from the sandbox's and has an empty screen
        // list; only the sandbox's copy knows this test's screens.
        try {
            // AppFlow as the test's sandbox loaded it
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass("com.example.pinchuzudesign2.AppFlow")
                    .getMethod("stopScreens").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Screens are ended before Robolectric's own teardown resets the environment they run in.
        super.afterTest(method, bootstrappedMethod);
    }
}
