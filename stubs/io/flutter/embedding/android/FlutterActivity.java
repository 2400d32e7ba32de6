// Stand-in for Flutter's Android embedding (not served here): the host activity of a Flutter UI.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Builds a bare engine in onCreate and hands it at once to v; Flutter's own activity creates its
 * engine with a context and runs Dart code, which nothing here does.
 */
public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        v(flutterEngine);
    }

    /**
     * Called once the engine is built, so that the subclass can set up its channels on it.
     */
    public void v(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }
}
