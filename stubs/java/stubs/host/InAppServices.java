/*
 * Starts and binds the app's own services, creating each on first use and keeping it per
 * application.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Does what the system does for the app's own services, which Robolectric leaves to the test: the
 * first start or bind creates the service; a start runs onStartCommand, a bind connects to the
 * binder its onBind returns.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class InAppServices extends ShadowContextImpl {
    private static final Map<Application, Map<ComponentName, ServiceController<? extends Service>>> RUNNING =
            new java.util.WeakHashMap<Application, Map<ComponentName, ServiceController<? extends Service>>>();
    private static final Map<ServiceController<? extends Service>, IBinder> BINDERS =
            new java.util.WeakHashMap<ServiceController<? extends Service>, IBinder>();
    private static int startId;

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        ServiceController<? extends Service> controller = ensure(service);
        ComponentName name = super.startService(service);
        if (controller != null) {
            controller.withIntent(service).startCommand(0, ++startId);
        }
        return name;
    }

    @Implementation
    @Override
    protected ComponentName startForegroundService(Intent service) {
        // Runs as a plain start: unlike Android, the service is not then required to call
        // startForeground.
        return startService(service);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
        ServiceController<? extends Service> controller = ensure(service);
        if (controller != null) {
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                    new ComponentName(controller.get(), controller.get().getClass()), BINDERS.get(controller));
        }
        return super.bindService(service, conn, flags);
    }

    /** The running controller of an app service the intent names, created on first use. */
    private static ServiceController<? extends Service> ensure(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = intent.getComponent();
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                return null;
            }
            name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        if (!name.getPackageName().equals(app.getPackageName())) {
            return null;
        }
        Map<ComponentName, ServiceController<? extends Service>> running = RUNNING.get(app);
        if (running == null) {
            running = new HashMap<ComponentName, ServiceController<? extends Service>>();
            RUNNING.put(app, running);
        }
        ServiceController<? extends Service> controller = running.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent);
            } catch (ClassNotFoundException e) {
                return null;
            }
            running.put(name, controller);
            controller.create();
            // onBind runs once, at creation, with whichever intent came first, even a start
            // intent; Android calls it only on the first bind, with that bind's intent.
            BINDERS.put(controller, controller.get().onBind(intent));
        }
        return controller;
    }
}
