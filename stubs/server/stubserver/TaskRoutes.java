/*
 * Part of the server stand-in (see StubServer): running and closed tasks.
 */
package stubserver;

class TaskRoutes {

    static void register(StubServer s) {
    }
}
