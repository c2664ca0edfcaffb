// Part of the server replacement (see StubServer): the paths of jobs area 4 task tab (sign-in, daily and newcomer tasks, ad and share tasks).
package xszserver;

final class RoutesTask {

    private RoutesTask() {
    }

    static void install(StubServer s) {
    }
}
