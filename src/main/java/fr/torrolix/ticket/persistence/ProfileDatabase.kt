package fr.torrolix.ticket.persistence

import n1.k0_2

/**
 * Declares no members of its own; all of its behaviour comes from k0_2.
 */
abstract class ProfileDatabase : k0_2()
