// Stand-in for the app's backend: OhRoutes routes.
package stubserver;

final class OhRoutes {
    static void register(Server s) {
    }
}
