// Stand-in for Flutter's Android embedding (not served here): a method channel between the app and the Flutter UI.
package j.a.d.a;

/**
 * Hands arguments and results over as the objects themselves, where Flutter's channels encode them
 * with a codec that rejects unsupported types.
 */
public class k_2 {
    /**
     * Handles the calls that come in on a channel.
     */
    public interface c {
        void onMethodCall(j_2 call, d_2 result);
    }

    /**
     * The answer to one call.
     */
    public interface d_2 {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public k_2(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * Sets the app's handler for the calls the Flutter side makes on this channel.
     */
    public void e(c handler) {
        messenger.setAppHandler(name, handler);
    }

    /**
     * Calls a method on the Flutter side of this channel.
     */
    public void d(String method, Object arguments, d_2 result) {
        messenger.callFlutter(name, new j_2(method, arguments), result);
    }
}
