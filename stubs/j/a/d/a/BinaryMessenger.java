// Stand-in for Flutter's Android embedding (not served here): carries the calls of every channel, by its name,
// between the app's handlers and the Flutter side, which tests and the example play.
package j.a.d.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs each call at once on the calling thread, on the handler registered under its channel's
 * name, where Flutter passes channel messages to the other side asynchronously.
 */
public class BinaryMessenger {
    private final Map<String, k_2.c> appHandlers = new HashMap<String, k_2.c>();
    private final Map<String, k_2.c> flutterHandlers = new HashMap<String, k_2.c>();

    void setAppHandler(String channel, k_2.c handler) {
        appHandlers.put(channel, handler);
    }

    void callFlutter(String channel, j_2 call, k_2.d_2 result) {
        route(flutterHandlers.get(channel), call, result);
    }

    /**
     * The Flutter side: handles what the app calls on the channel.
     */
    public void setFlutterHandler(String channel, k_2.c handler) {
        flutterHandlers.put(channel, handler);
    }

    /**
     * The Flutter side: calls a method of the app on the channel.
     */
    public void callApp(String channel, String method, Object arguments, k_2.d_2 result) {
        route(appHandlers.get(channel), new j_2(method, arguments), result);
    }

    private static void route(k_2.c handler, j_2 call, k_2.d_2 result) {
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
    }
}
