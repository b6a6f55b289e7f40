// Stand-in for the app's backend: HashRoute routes.
package stubserver;

final class HashRoute {
    static void register(Server s) {
    }
}
