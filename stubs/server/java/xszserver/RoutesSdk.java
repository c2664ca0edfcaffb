// Part of the server replacement (see StubServer): the paths of jobs area 6 the embedded task SDK (sdk/task/*).
package xszserver;

final class RoutesSdk {

    private RoutesSdk() {
    }

    static void install(StubServer s) {
    }
}
