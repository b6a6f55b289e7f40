// Stand-in for the app's backend: IaRoutes routes.
package stubserver;

final class IaRoutes {
    static void register(Server s) {
    }
}
