// Part of the server replacement (see StubServer): the paths of jobs area 2-3 home tab, earn and games tab, the ad wall's list API.
package xszserver;

final class RoutesHome {

    private RoutesHome() {
    }

    static void install(StubServer s) {
    }
}
