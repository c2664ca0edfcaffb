package xszserver;

/**
 * The one server replacement of a test JVM. Its package is kept out of Robolectric's sandbox
 * (see AppRunner), so the runner and the tests inside the sandbox see the same instance.
 */
public final class SharedServer {

    public static final StubServer SERVER = start();

    private SharedServer() {
    }

    private static StubServer start() {
        try {
            StubServer s = new StubServer().start(0);
            System.setProperty("xsz.api.host", "http://" + s.host());
            System.setProperty("xsz.taojin.host", "http://" + s.host());
            return s;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
