package stubs.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the app's device, for tests that name the stubs.host shadows in their @Config
 * (RealTab*, RealActivityGroup, RealParentActivity, NoSdkSandbox, InAppServices):
 * <ul>
 * <li>org.apache.http comes from one library, the app's httpclient, not partly from the few
 * framework copies in android-all (with both, https through DefaultHttpClient fails on
 * SSLSocketFactory);</li>
 * <li>these tests get a sandbox of their own (the class named below makes the configuration
 * differ): in a sandbox that tests with Robolectric's default shadows used before, objects of
 * classes already seen keep the default shadow and singletons keep the earlier test's context.</li>
 * </ul>
 */
public class AppHostRunner extends RobolectricTestRunner {

    public AppHostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass(AppHostRunner.class.getName())
                .build();
    }
}
