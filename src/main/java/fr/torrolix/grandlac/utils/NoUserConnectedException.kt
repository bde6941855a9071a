/*
 * Exception with a fixed message for when no user is connected.
 */
package fr.torrolix.grandlac.utils

class NoUserConnectedException: Exception("No user currently connected")
