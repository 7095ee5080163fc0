package app.messaging.service;

/**
 * Sends registration requests to the messaging service; the response parser only needs it to be
 * present.
 */
public class RegistrationRequestSender {
}
