/*
 * Module-internal Exception subclass that only passes its message to its superclass.
 */
package fr.torrolix.ticket.service.login.phone.firebaseui

internal class CodeAutoRetrievalTimeOutException(message: String) : Exception(message)
