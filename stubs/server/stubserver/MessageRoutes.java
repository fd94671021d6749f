/*
 * Part of the server stand-in (see StubServer): the message box, sent messages and sending.
 */
package stubserver;

class MessageRoutes {

    static void register(StubServer s) {
    }
}
