package fr.torrolix.ticket.persistence

import android.content.Context
import android.util.Log
import n1.j0_2
import n1.k0_2
import o1.b_2
import o1.c_2
import r1.j_2

/**
 * Every schema step from 4 to 16 is registered in buildDatabase, and each step's SQL assumes the
 * columns left by all earlier steps.
 */
object WalletDatabaseFactory {
    /**
     * Serialises calls to buildDatabase across threads.
     */
    private val lock = Any()
    private val databases = hashMapOf<String, ProfileDatabase>()

    fun buildDatabase(appContext: Context, name: String): WalletDatabase {
        synchronized(lock) {

            // A new callback is made on each build and holds appContext, which it needs to find
            // and delete the legacy database files.
            val migrationCallback = TicketMigrationCallback(appContext)
            // The step list stays contiguous from 4 to 16 with no gap. A new step goes at the end,
            // and its first number equals the second number of the last step.
            return j0_2
                .a(appContext, WalletDatabase::class.java, name)
                .b(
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
                .e(k0_2.d_2.TRUNCATE)
                .a(migrationCallback)
                .c()
        }
    }


    /**
     * All three columns are nullable, so tickets already stored read NULL in each.
     */
    private val migration4To5 = object : c_2(4, 5) {
        override fun a(database: j_2) {
            Log.d("TicketDatabase", "MIGRATION_4_5")
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN show_remaining_validations INTEGER"
            )
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN transport_type TEXT"
            )
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN validation_type TEXT"
            )
        }
    }

    private val migration5To6 = object : c_2(5, 6) {
        override fun a(database: j_2) {
            Log.d("TicketDatabase", "MIGRATION_5_6")
            // ap_ticket is rebuilt rather than altered because SQLite's ALTER TABLE cannot add a
            // primary key or a NOT NULL constraint to an existing column. Here ticket_id becomes
            // the primary key and is_od becomes NOT NULL.
            database.G(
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

            // The copy aborts if any old row has a NULL ticket_id or is_od, or if two rows share a
            // ticket_id. Any column of the old table not named here is not carried over.
            database.G(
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

            // The old table is dropped first, so that the name ap_ticket is free for the rename.
            database.G("DROP TABLE ap_ticket")

            database.G("ALTER TABLE ap_ticket_tmp RENAME TO ap_ticket")
        }
    }


    private val migration6To7 = object : c_2(6, 7) {
        override fun a(database: j_2) {
            Log.d("TicketDatabase", "MIGRATION_6_7")
            // The column is nullable, so existing tickets read NULL.
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN validation_network_ids TEXT"
            )
        }
    }

    private val migration7To8 = object : c_2(7, 8) {
        override fun a(database: j_2) {
            Log.d("TicketDatabase", "MIGRATION_7_8")
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN remaining_connections INTEGER"
            )
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN network_qrcode_enabled INTEGER"
            )
        }
    }

    private val migration8To9 = object : c_2(8, 9) {
        override fun a(database: j_2) {
            Log.d("TicketDatabase", "MIGRATION_8_9")
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN valid_before_start INTEGER"
            )
        }
    }

    private val migration9To10 = object : c_2(9, 10) {
        override fun a(database: j_2) {
            Log.d("TicketDatabase", "MIGRATION_9_10")
            // SQLite accepts ADD COLUMN ... NOT NULL only with a non-null default. DEFAULT(1) also
            // sets every existing ticket to 1.
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN is_in_use INTEGER " +
                        "DEFAULT(1) " +
                        "NOT NULL"
            )
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN ticket_version TEXT"
            )
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN contract_session_code TEXT"
            )
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN contract_device_code TEXT"
            )
        }
    }

    private val migration10To11 = object : c_2(10, 11) {
        override fun a(database: j_2) {
            Log.d("TicketDatabase", "MIGRATION_10_11")
            // Both tables get the same default of 1, so existing tickets and blueprints start with
            // the flag set. ap_ticket uses snake_case names and blueprints uses camelCase.
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN offline_enabled INTEGER " +
                        "DEFAULT(1) " +
                        "NOT NULL"
            )
            database.G(
                "ALTER TABLE blueprints " +
                        "ADD COLUMN offlineEnabled INTEGER " +
                        "DEFAULT(1) " +
                        "NOT NULL"
            )
        }
    }

    private val migration11To12 = object : c_2(11, 12) {
        override fun a(database: j_2) {
            Log.d("TicketDatabase", "MIGRATION_11_12")
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN passengers INTEGER " +
                        "NOT NULL"
            )
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN validationMaxPassengers INTEGER"
            )
        }
    }

    private val migration12To13 = object : c_2(12, 13) {
        override fun a(database: j_2) {
            Log.d("TicketDatabase", "MIGRATION_12_13")
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN attestation_provider TEXT"
            )
        }
    }

    private val migration13To14 = object : c_2(13, 14) {
        override fun a(database: j_2) {
            Log.d("TicketDatabase", "MIGRATION_13_14")
            // As with offline_enabled, existing rows in both tables get 1, and each table keeps
            // its own naming style.
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN transfer_enabled INTEGER " +
                        "DEFAULT(1) " +
                        "NOT NULL"
            )
            database.G(
                "ALTER TABLE blueprints " +
                        "ADD COLUMN transferEnabled INTEGER " +
                        "DEFAULT(1) " +
                        "NOT NULL"
            )
        }
    }

    private val migration14To15 = object : c_2(14, 15) {
        override fun a(database: j_2) {
            Log.d("TicketDatabase", "MIGRATION_14_15")
            // blueprints is rebuilt in the same create, copy, drop, rename order as the 5 to 6
            // step. Names are backquoted here but not in the copy, and SQLite treats both forms
            // the same.
            database.G(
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
            // This fails if any existing blueprint has a NULL algorithm, offlineEnabled or
            // transferEnabled, because those columns are NOT NULL in the new table. The last two
            // got defaults of 1 in earlier steps.
            database.G(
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
            // The table is dropped before the rename, so the two tables never compete for the name
            // blueprints.
            database.G("DROP TABLE blueprints")
            database.G("ALTER TABLE blueprintsTmp RENAME TO blueprints")
        }
    }

    private val migration15To16 = object : c_2(15, 16) {
        override fun a(database: j_2) {
            Log.d("TicketDatabase", "MIGRATION_15_16")
            database.G(
                "ALTER TABLE ap_ticket " +
                        "ADD COLUMN inspection_end_date TEXT"
            )
        }
    }

    /**
     * Moves tickets out of the legacy database file and takes care of the attached alias old.
     */
    class TicketMigrationCallback(private val context: Context) : k0_2.b_2() {

        // Copies the tickets of the legacy database into the new one, then deletes the legacy files
        override fun a(db: j_2) {
            super.a(db)
            try {
                // The file path sits between single quotes in the SQL text. In SQLite, ATTACH on a
                // missing file creates an empty one, and the SELECT that follows then throws
                // because old.ap_ticket does not exist.
                db.G("ATTACH DATABASE '${context.getDatabasePath("ap_in_use_ticket.db").path}' AS old")
                // Legacy rows get fixed values for the columns the old table lacks: is_in_use 1,
                // ticket_version 'V1', offline_enabled 0 and transfer_enabled 0. The last two
                // differ from the default of 1 set in the schema steps. The insert throws if a
                // ticket_id is already in main.ap_ticket.
                db.G(
                    "INSERT INTO main.ap_ticket(ticket_id, quantity, network_id, user_id, item_id, remaining_punches, remaining_connections, valid_before_start, product, ticket_identifier, show_remaining_validations, transport_type, validation_type, ticket_info, colors, photo_mandatory, user_photo, network_ticket_image, background_image, signature, ticket_token, validation_token, is_od, od_paid_trip, validation_network_ids, network_qrcode_enabled, is_in_use, ticket_version, offline_enabled, transfer_enabled) " +
                            "SELECT ticket_id, quantity, network_id, user_id, item_id, remaining_punches, remaining_connections, valid_before_start, product, ticket_identifier, show_remaining_validations, transport_type, validation_type, ticket_info, colors, photo_mandatory, user_photo, network_ticket_image, background_image, signature, " +
                            "ticket_token, validation_token, is_od, od_paid_trip, validation_network_ids, network_qrcode_enabled, 1, 'V1', 0, 0 FROM old.ap_ticket"
                )
                // These lines run only after the copy succeeds, so a failed copy leaves both
                // legacy files in place. ap_to_use_ticket.db is deleted without any of its rows
                // being read.
                context.deleteDatabase("ap_in_use_ticket.db")
                context.deleteDatabase("ap_to_use_ticket.db")
            } catch (e: Exception) {
                // The exception is logged and not rethrown, so it never leaves a.
                Log.e("TicketDatabase", e.toString())
            }

        }

        override fun c(db: j_2) {
            super.c(db)
            try {
                // If the list has exactly one entry, nothing is detached. If it is null or has any
                // other size, DETACH DATABASE old runs, and when no database named old is
                // attached, that error is only logged.
                val attachedDbs = db.C()
                // DETACH if an old database is attached
                if (attachedDbs != null && attachedDbs.size == 1)
                    return
                db.G("DETACH DATABASE old")
            } catch (e: Exception) {
                Log.e("TicketDatabase", e.toString())
            }
        }
    }

    /**
     * Adds nothing to b_2.
     */
    class NoOpMigrationCallback : b_2
}
