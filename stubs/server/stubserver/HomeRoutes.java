/*
 * Part of the server stand-in (see StubServer): the home tab and the personal centre.
 */
package stubserver;

class HomeRoutes {

    static void register(StubServer s) {
    }
}
