// Part of the server replacement (see StubServer): the paths of jobs area 9-10 invite, fans, sharing, mini games, rankings and red packets.
package xszserver;

final class RoutesInvite {

    private RoutesInvite() {
    }

    static void install(StubServer s) {
    }
}
