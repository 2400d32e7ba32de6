// Stand-in for Flutter's Android embedding (not served here): a method call on a channel.
package j.a.d.a;

import java.util.Map;

public class j_2 {
    /**
     * The method's name.
     */
    public final String a;
    private final Object arguments;

    public j_2(String method, Object arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    /**
     * The call's arguments.
     */
    @SuppressWarnings("unchecked")
    public <T> T b() {
        return (T) arguments;
    }

    /**
     * One argument of a map of arguments, null with no arguments.
     */
    @SuppressWarnings("unchecked")
    public <T> T a(String key) {
        return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
    }
}
