/*
 * Part of the server stand-in (see StubServer): preparing, giving and after a lesson, task assignment, coursewares.
 */
package stubserver;

class TeachRoutes {

    static void register(StubServer s) {
    }
}
