// Part of the server replacement (see StubServer): the paths of jobs area 5 screenshot and high-price tasks.
package xszserver;

final class RoutesCapture {

    private RoutesCapture() {
    }

    static void install(StubServer s) {
    }
}
