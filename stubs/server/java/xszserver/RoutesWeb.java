// Part of the server replacement (see StubServer): the paths of jobs area 11-12 in-app browser pages, JS bridge, offer wall and plug-in.
package xszserver;

final class RoutesWeb {

    private RoutesWeb() {
    }

    static void install(StubServer s) {
    }
}
