// The app process's start, the part of it Robolectric leaves out: Android creates the manifest's content
// providers when it starts the app's process; Robolectric creates none. start() sets up the manifest's
// androidx.startup InitializationProvider for the application Robolectric booted (it runs the initialisers the
// manifest names, WorkManager's), as in a new process: the per-process instances that an earlier test left in
// this sandbox (WorkManager's, androidx.startup's) are dropped first.
package stubs.android;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public final class AppProcess {
    public static void start() {
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class);
    }
}
