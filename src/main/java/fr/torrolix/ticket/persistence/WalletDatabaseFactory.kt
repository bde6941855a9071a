/*
 * Builds WalletDatabase instances through Room under one lock, registering a chain of hand-written
 * SQL migrations from schema 4 to 16 and a callback. Each migration alters or rebuilds the
 * ap_ticket or blueprints table, and Room runs the ones linking the stored version to the target
 * version in ascending order. TicketMigrationCallback records in onCreate that the file is new,
 * and the following onOpen attaches a legacy ticket file, copies its rows into ap_ticket, deletes
 * the legacy files and detaches it. Errors during that copy are logged and swallowed, so opening
 * carries on without the legacy tickets.
 */
package fr.torrolix.ticket.persistence

import android.content.Context
import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object WalletDatabaseFactory {
    /**
     * Monitor for buildDatabase, so concurrent callers run the builder one at a time.
     */
    private val lock = Any()
    private val databases = hashMapOf<String, ProfileDatabase>()

    /**
     * Returns a newly built WalletDatabase stored under the given file name in the app's database
     * directory. The builder has no destructive fallback, so if a stored version has no path
     * through the listed migrations, such as a file at version 3, Room throws on first access
     * instead of wiping the data.
     */
    fun buildDatabase(appContext: Context, name: String): WalletDatabase {
        synchronized(lock) {

            // A fresh callback for each built database, so its created flag belongs to that
            // instance alone.
            val migrationCallback = TicketMigrationCallback(appContext)
            // TRUNCATE keeps SQLite's rollback journal and truncates it to zero length on commit
            // instead of using write-ahead logging, so no -wal or -shm side files sit next to the
            // database.
            return Room
                .databaseBuilder(appContext, WalletDatabase::class.java, name)
                .addMigrations(
                    migration4To5,
                    migration5To6,
                    migration6To7,
                    migration7To8,
                    migration8To9,
                    migration9To10,
                    migration10To11,
                    migration11To12,
                    migration12To13,
                    migration13To14,
                    migration14To15,
                    migration15To16
                )
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .addCallback(migrationCallback)
                .build()
        }
    }


    /**
     * Adds three nullable columns, one per ALTER because SQLite adds only one column per
     * statement; every existing ticket gets NULL in each.
     */
    private val migration4To5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Log.d("TicketDatabase", "MIGRATION_4_5")
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN show_remaining_validations INTEGER"
            )
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN transport_type TEXT"
            )
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN validation_type TEXT"
            )
        }
    }

    /**
     * Rebuilds ap_ticket, since SQLite's ALTER TABLE cannot change column constraints: the new
     * table makes ticket_id a non-null primary key and is_od NOT NULL.
     */
    private val migration5To6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Log.d("TicketDatabase", "MIGRATION_5_6")
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS ap_ticket_tmp (" +
                        "quantity INTEGER, " +
                        "network_id TEXT, " +
                        "user_id TEXT, " +
                        "item_id TEXT, " +
                        "remaining_punches INTEGER, " +
                        "product TEXT, " +
                        "ticket_identifier TEXT, " +
                        "show_remaining_validations INTEGER, " +
                        "transport_type TEXT, " +
                        "validation_type TEXT, " +
                        "ticket_info TEXT, " +
                        "colors TEXT, " +
                        "photo_mandatory INTEGER, " +
                        "user_photo TEXT, " +
                        "network_ticket_image TEXT, " +
                        "background_image TEXT, " +
                        "signature TEXT, " +
                        "ticket_token TEXT, " +
                        "validation_token TEXT, " +
                        "is_od INTEGER NOT NULL, " +
                        "od_paid_trip TEXT, " +
                        "ticket_id TEXT PRIMARY KEY NOT NULL)"
            )

            // Copies rows by column position, so both lists must keep the same order. A row with
            // NULL ticket_id or is_od, or two rows sharing a ticket_id, breaks the new
            // constraints, and the statement fails and aborts the upgrade.
            database.execSQL(
                "INSERT INTO ap_ticket_tmp (" +
                        "quantity, " +
                        "network_id, " +
                        "user_id, " +
                        "item_id, " +
                        "remaining_punches, " +
                        "product, " +
                        "ticket_identifier, " +
                        "show_remaining_validations, " +
                        "transport_type, " +
                        "validation_type, " +
                        "ticket_info, " +
                        "colors, " +
                        "photo_mandatory, " +
                        "user_photo, " +
                        "network_ticket_image, " +
                        "background_image, " +
                        "signature, " +
                        "ticket_token, " +
                        "validation_token, " +
                        "is_od, " +
                        "od_paid_trip, " +
                        "ticket_id" +
                        ") " +
                        "SELECT " +
                        "quantity, " +
                        "network_id, " +
                        "user_id, " +
                        "item_id, " +
                        "remaining_punches, " +
                        "product, " +
                        "ticket_identifier, " +
                        "show_remaining_validations, " +
                        "transport_type, " +
                        "validation_type, " +
                        "ticket_info, " +
                        "colors, " +
                        "photo_mandatory, " +
                        "user_photo, " +
                        "network_ticket_image, " +
                        "background_image, " +
                        "signature, " +
                        "ticket_token, " +
                        "validation_token, " +
                        "is_od, " +
                        "od_paid_trip, " +
                        "ticket_id " +
                        "FROM ap_ticket"
            )

            // The old table is dropped only after its rows are copied, and the rename comes last
            // because the name ap_ticket is free only once the drop has run.
            database.execSQL("DROP TABLE ap_ticket")

            database.execSQL("ALTER TABLE ap_ticket_tmp RENAME TO ap_ticket")
        }
    }


    private val migration6To7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Log.d("TicketDatabase", "MIGRATION_6_7")
            // validation_network_ids starts as NULL for every existing ticket.
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN validation_network_ids TEXT"
            )
        }
    }

    private val migration7To8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Log.d("TicketDatabase", "MIGRATION_7_8")
            // Both new integer columns are nullable, so existing tickets hold NULL in them.
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN remaining_connections INTEGER"
            )
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN network_qrcode_enabled INTEGER"
            )
        }
    }

    private val migration8To9 = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Log.d("TicketDatabase", "MIGRATION_8_9")
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN valid_before_start INTEGER"
            )
        }
    }

    private val migration9To10 = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Log.d("TicketDatabase", "MIGRATION_9_10")
            // SQLite refuses to add a NOT NULL column without a non-null default, so DEFAULT(1) is
            // what lets this run on a populated table. Each existing ticket gets is_in_use = 1,
            // while the three text columns below start as NULL.
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN is_in_use INTEGER " +
                        "DEFAULT(1) " +
                        "NOT NULL"
            )
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN ticket_version TEXT"
            )
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN contract_session_code TEXT"
            )
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN contract_device_code TEXT"
            )
        }
    }

    private val migration10To11 = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Log.d("TicketDatabase", "MIGRATION_10_11")
            // Adds the same flag to both tables, named offline_enabled in ap_ticket and
            // offlineEnabled in blueprints; existing rows in each get 1.
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN offline_enabled INTEGER " +
                        "DEFAULT(1) " +
                        "NOT NULL"
            )
            database.execSQL(
                "ALTER TABLE blueprints " +
                        "ADD COLUMN offlineEnabled INTEGER " +
                        "DEFAULT(1) " +
                        "NOT NULL"
            )
        }
    }

    private val migration11To12 = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Log.d("TicketDatabase", "MIGRATION_11_12")
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN passengers INTEGER"
            )
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN validationMaxPassengers INTEGER"
            )
        }
    }

    private val migration12To13 = object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Log.d("TicketDatabase", "MIGRATION_12_13")
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN attestation_provider TEXT"
            )
        }
    }

    private val migration13To14 = object : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Log.d("TicketDatabase", "MIGRATION_13_14")
            // Same pattern as the 10 to 11 step: transfer_enabled in ap_ticket and transferEnabled
            // in blueprints, both filled with 1 for existing rows.
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN transfer_enabled INTEGER " +
                        "DEFAULT(1) " +
                        "NOT NULL"
            )
            database.execSQL(
                "ALTER TABLE blueprints " +
                        "ADD COLUMN transferEnabled INTEGER " +
                        "DEFAULT(1) " +
                        "NOT NULL"
            )
        }
    }

    /**
     * Rebuilds blueprints with backtick-quoted names, making id a non-null primary key and
     * algorithm NOT NULL. The copy reads offlineEnabled and transferEnabled, which the 10 to 11
     * and 13 to 14 steps add to any file upgraded through this chain.
     */
    private val migration14To15 = object : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Log.d("TicketDatabase", "MIGRATION_14_15")
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS blueprintsTmp (" +
                        "`id` TEXT NOT NULL, " +
                        "`revisionOf` TEXT, " +
                        "`name` TEXT, " +
                        "`description` TEXT, " +
                        "`vendor` TEXT, " +
                        "`networkId` TEXT, " +
                        "`backgroundImage` TEXT, " +
                        "`ticketImage` TEXT, " +
                        "`offlineEnabled` INTEGER NOT NULL, " +
                        "`alwaysActive` INTEGER, " +
                        "`transferEnabled` INTEGER NOT NULL, " +
                        "`priority` INTEGER, " +
                        "`algorithm` TEXT NOT NULL, " +
                        "`config` TEXT, " +
                        "`createdAt` TEXT, " +
                        "`deletedAt` TEXT, " +
                        "PRIMARY KEY(`id`)" +
                        ")"
            )
            // The SELECT needs every listed column in the old table. A row with NULL id or
            // algorithm, or a repeated id, breaks the new constraints and fails the statement.
            database.execSQL(
                "INSERT INTO blueprintsTmp (" +
                        "id, " +
                        "revisionOf, " +
                        "name, " +
                        "description, " +
                        "vendor, " +
                        "networkId, " +
                        "backgroundImage, " +
                        "ticketImage, " +
                        "offlineEnabled, " +
                        "alwaysActive, " +
                        "transferEnabled, " +
                        "priority, " +
                        "algorithm, " +
                        "config, " +
                        "createdAt, " +
                        "deletedAt" +
                        ") " +
                        "SELECT " +
                        "id, " +
                        "revisionOf, " +
                        "name, " +
                        "description, " +
                        "vendor, " +
                        "networkId, " +
                        "backgroundImage, " +
                        "ticketImage, " +
                        "offlineEnabled, " +
                        "alwaysActive, " +
                        "transferEnabled, " +
                        "priority, " +
                        "algorithm, " +
                        "config, " +
                        "createdAt, " +
                        "deletedAt " +
                        "FROM blueprints"
            )
            // As in the ticket rebuild, the drop comes after the copy and the rename comes last.
            database.execSQL("DROP TABLE blueprints")
            database.execSQL("ALTER TABLE blueprintsTmp RENAME TO blueprints")
        }
    }

    private val migration15To16 = object : Migration(15, 16) {
        override fun migrate(database: SupportSQLiteDatabase) {
            Log.d("TicketDatabase", "MIGRATION_15_16")
            // inspection_end_date is added as nullable text, so tickets stored before this step
            // have no value in it.
            database.execSQL(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN inspection_end_date TEXT"
            )
        }
    }

    /**
     * Attached to each database built here. Its created flag links onCreate, which Room calls only
     * when it creates the schema for a new file, to the onOpen that follows.
     */
    class TicketMigrationCallback(private val context: Context) : RoomDatabase.Callback() {

        /**
         * Set by onCreate and cleared by the next onOpen, so the legacy copy runs at most once for
         * each callback instance.
         */
        private var created = false

        // Marks a new database, so that onOpen copies the legacy tickets outside the create transaction
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            created = true
        }

        // Copies the tickets of the legacy database into the new one, then deletes the legacy files
        private fun copyLegacyTickets(db: SupportSQLiteDatabase) {
            try {
                // Attaches the legacy file under the schema name old; ATTACH takes a file path,
                // taken here from the app's database directory.
                db.execSQL("ATTACH DATABASE '${context.getDatabasePath("ap_in_use_ticket.db").path}' AS old")
                // Columns the legacy table lacks are filled with constants: is_in_use 1,
                // ticket_version 'V1', offline_enabled 0 and transfer_enabled 0. The migrations
                // above use 1 as the default for those two flags.
                db.execSQL(
                    "INSERT INTO main.ap_ticket(ticket_id, quantity, network_id, user_id, item_id, remaining_punches, remaining_connections, valid_before_start, product, ticket_identifier, show_remaining_validations, transport_type, validation_type, ticket_info, colors, photo_mandatory, user_photo, network_ticket_image, background_image, signature, ticket_token, validation_token, is_od, od_paid_trip, validation_network_ids, network_qrcode_enabled, is_in_use, ticket_version, offline_enabled, transfer_enabled) " +
                            "SELECT ticket_id, quantity, network_id, user_id, item_id, remaining_punches, remaining_connections, valid_before_start, product, ticket_identifier, show_remaining_validations, transport_type, validation_type, ticket_info, colors, photo_mandatory, user_photo, network_ticket_image, background_image, signature, " +
                            "ticket_token, validation_token, is_od, od_paid_trip, validation_network_ids, network_qrcode_enabled, 1, 'V1', 0, 0 FROM old.ap_ticket"
                )
                // Both legacy files are deleted only after the copy succeeds; ap_to_use_ticket.db
                // is removed without any of its rows being read here.
                context.deleteDatabase("ap_in_use_ticket.db")
                context.deleteDatabase("ap_to_use_ticket.db")
            } catch (e: Exception) {
                // A failed attach or copy is only logged. Since onOpen has already cleared
                // created, the copy is not retried on later opens and the legacy files stay in
                // place.
                Log.e("TicketDatabase", e.toString())
            }

        }

        /**
         * Runs on every open, after any create-time work.
         */
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            if (created) {
                created = false
                copyLegacyTickets(db)
            }
            try {
                // attachedDbs lists every attached schema including main, so a size of 1 means
                // only main is open and nothing needs detaching.
                val attachedDbs = db.attachedDbs
                // DETACH if an old database is attached
                if (attachedDbs != null && attachedDbs.size == 1)
                    return
                // Reached whenever more than one schema is attached or the list is null; if no
                // schema named old exists, DETACH throws and the catch below logs it.
                db.execSQL("DETACH DATABASE old")
            } catch (e: Exception) {
                Log.e("TicketDatabase", e.toString())
            }
        }
    }

    /**
     * Adds nothing to AutoMigrationSpec.
     */
    class NoOpMigrationCallback : AutoMigrationSpec
}
