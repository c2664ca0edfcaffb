// Part of the server replacement (see StubServer): the paths of jobs area 7-8 withdrawal, WeChat binding, records, mine, settings and messages.
package xszserver;

final class RoutesMoney {

    private RoutesMoney() {
    }

    static void install(StubServer s) {
    }
}
