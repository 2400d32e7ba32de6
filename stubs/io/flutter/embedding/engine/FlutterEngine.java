// Stand-in for Flutter's Android embedding (not served here): the engine that runs the Flutter UI.
package io.flutter.embedding.engine;

import j.a.d.a.BinaryMessenger;

/**
 * Holds only a messenger; Flutter's real engine is built with a context and loads the Flutter
 * runtime.
 */
public class FlutterEngine {
    private final BinaryMessenger messenger = new BinaryMessenger();

    /**
     * The messenger that carries this engine's channels.
     */
    public BinaryMessenger h() {
        return messenger;
    }
}
