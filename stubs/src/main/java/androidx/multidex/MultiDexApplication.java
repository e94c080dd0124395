// Stand-in for androidx.multidex's MultiDexApplication (outside code, not shipped with this SDK): a plain
// Application, since nothing here is split across dex files.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
