/*
 * Part of the server stand-in (see StubServer): the score tab.
 */
package stubserver;

class ScoreRoutes {

    static void register(StubServer s) {
    }
}
