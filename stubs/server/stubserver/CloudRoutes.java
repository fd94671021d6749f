/*
 * Part of the server stand-in (see StubServer): the cloud classroom and the cloud question bank.
 */
package stubserver;

class CloudRoutes {

    static void register(StubServer s) {
    }
}
