// Part of the server replacement (see StubServer): the paths of jobs area 1 start and account (update, download, logout, exit dialog, reward pop-ups, push).
package xszserver;

final class RoutesAccount {

    private RoutesAccount() {
    }

    static void install(StubServer s) {
    }
}
