package fr.torrolix.ticket.persistence

import androidx.room.RoomDatabase

/**
 * Declares no members of its own; all of its behaviour comes from RoomDatabase.
 */
abstract class ProfileDatabase : RoomDatabase()
