/*
 * Part of the server stand-in (see StubServer): the courseware library, my coursewares, question bank, my papers.
 */
package stubserver;

class SourceRoutes {

    static void register(StubServer s) {
    }
}
