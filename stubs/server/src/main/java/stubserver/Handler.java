// Stand-in for the app's backend: one route's handler; returns the envelope's `data` or a Reply.
package stubserver;

public interface Handler {
    Object handle(Req r) throws Exception;
}
