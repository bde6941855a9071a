/*
 * Reads and writes ticket rows in the SQLite table ap_ticket through Room, converting between rows
 * and TicketDraft or TicketDraftCopy objects. The constructor builds reusable statement holders
 * once: an update adapter for TicketDraft, an insert-then-update adapter pair for TicketDraftCopy,
 * and two shared DELETE statements. attachToSession instead assembles its SQL on each call. Every
 * write method returns a Completable whose callable does nothing until subscribed, then runs its
 * statement inside a begin, success, end transaction bracket on the shared database. The two
 * readers return a Single that selects rows by is_in_use and rebuilds one TicketDraft per row,
 * using the same JsonConverter instance the binders use to turn object-valued properties into
 * text. Properties and columns are paired by position, not by name, so getLabel lands in
 * network_id and the readers reverse each pairing.
 */
package app.ticket.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.ticket2.TicketDraft;
import app.ticket2.TicketDraftCopy;
import app.wallet.data.JsonConverter;

import io.reactivex.Single;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements TicketRepository on top of one RoomDatabase and caches no rows, so every result comes
 * from the database at the moment a returned Single or Completable is subscribed.
 */
public final class TicketDaoImpl implements TicketRepository {
    /**
     * The database handed to the constructor; every adapter, shared statement, query and
     * transaction bracket in this class runs on it, so all writes from one instance share its
     * transaction state.
     */
    private final RoomDatabase __db;

    /**
     * Binds 38 values for an UPDATE OR ABORT of one TicketDraft row keyed by ticket_id. Only
     * updateTicket uses it, and it is the only writer in this class of the passengers and
     * inspection_end_date columns.
     */
    private final EntityDeletionOrUpdateAdapter<TicketDraft> __updateAdapterOfTicketDraft;

    /**
     * One converter instance is shared by all three binders and both readers, so each serialize
     * call has its parse counterpart on the same object. As a field initializer it exists before
     * the constructor body builds the adapters that use it.
     */
    private final JsonConverter __converters = new JsonConverter();

    /**
     * Tries an INSERT of a TicketDraftCopy and falls back to an UPDATE of the same entity.
     * insertTickets and insertTicket both go through it, and neither path writes the passengers or
     * inspection_end_date columns.
     */
    private final EntityUpsertionAdapter<TicketDraftCopy> __upsertionAdapterOfTicketDraftCopy;

    /**
     * Holder for the parameterised DELETE by ticket_id used by removeTicket; acquire and release
     * around each use let the compiled statement be reused across calls.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Holder for the parameter-free DELETE used by clearTickets; nothing has to be bound between
     * acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteNotInUse;

    /**
     * Only builds the adapter and statement objects. No SQL is compiled or run here, because each
     * holder compiles its createQuery text the first time it is acquired.
     */
    public TicketDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // Room's handle(entity) acquires this statement, calls bind below, runs
        // executeUpdateDelete and releases it, returning the changed-row count that updateTicket
        // ignores.
        this.__updateAdapterOfTicketDraft = new EntityDeletionOrUpdateAdapter<TicketDraft>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final TicketDraft entity) {
                // ticketId is both the first SET value and, at index 38, the WHERE key. The row
                // therefore keeps its key, and this path cannot move a row to a different
                // ticket_id.
                if (entity.ticketId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.ticketId);
                }
                // Integer-valued properties go through bindLong, which widens the int; a null
                // property binds SQL NULL rather than 0.
                if (entity.getQuantity() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getQuantity());
                }
                // Label, origin and destination are written to the network_id, user_id and item_id
                // columns, the 3rd to 5th SET targets; the readers map those columns back to the
                // same setters.
                if (entity.getLabel() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLabel());
                }
                if (entity.getOrigin() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getOrigin());
                }
                if (entity.getDestination() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDestination());
                }
                // maxPassengers fills remaining_punches and minPassengers fills
                // remaining_connections, the 6th and 7th SET targets.
                if (entity.getMaxPassengers() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getMaxPassengers());
                }
                if (entity.getMinPassengers() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getMinPassengers());
                }
                // A nullable Boolean keeps three states in the column: null binds NULL, true binds
                // 1 and false binds 0. Here enabled goes to valid_before_start.
                final Integer _tmp;
                if (entity.getEnabled() == null) {
                    _tmp = null;
                } else {
                    _tmp = entity.getEnabled() ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, _tmp);
                }
                // The shared converter turns the product object into text before binding. A null
                // result, whatever its cause, stores NULL in the product column, and parseProduct
                // later receives that null.
                final String _tmp_1 = __converters.serializeProduct(entity.getProduct());
                if (_tmp_1 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp_1);
                }
                // contactRef goes to ticket_identifier as plain text.
                if (entity.getContactRef() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getContactRef());
                }
                // refunded uses the same three-state Boolean encoding and lands in
                // show_remaining_validations.
                final Integer _tmp_2;
                if (entity.getRefunded() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = entity.getRefunded() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmp_2);
                }
                // transportType and validationType go to columns of the same names at indices 12
                // and 13.
                if (entity.getTransportType() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getTransportType());
                }
                if (entity.getValidationType() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getValidationType());
                }
                // The info object is serialized into ticket_info; parseTicketInfo in the readers
                // has to accept whatever serializeTicketInfo emits here.
                final String _tmp_3 = __converters.serializeTicketInfo(entity.getInfo());
                if (_tmp_3 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp_3);
                }
                // The tags list is stored as one text value in the colors column. Options at index
                // 24 uses the same serializeStringList, so both columns share one list encoding.
                final String _tmp_4 = __converters.serializeStringList(entity.getTags());
                if (_tmp_4 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_4);
                }
                // checked uses the three-state encoding into photo_mandatory.
                final Integer _tmp_5;
                if (entity.getChecked() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = entity.getChecked() ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, _tmp_5);
                }
                // status, activationCode, activationDate and expiryDate are all stored as text in
                // user_photo, network_ticket_image, background_image and signature, indices 17 to
                // 20; no date parsing happens in this class.
                if (entity.getStatus() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getStatus());
                }
                if (entity.getActivationCode() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getActivationCode());
                }
                if (entity.getActivationDate() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getActivationDate());
                }
                if (entity.getExpiryDate() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getExpiryDate());
                }
                // valid is bound with no null branch, so is_od only ever receives 0 or 1 from this
                // binder, and the readers load it without an isNull check.
                final int _tmp_6 = entity.getValid() ? 1 : 0;
                statement.bindLong(21, _tmp_6);
                // In this statement attestation_provider is the 22nd SET target, while the
                // TicketDraftCopy binders put it at 31; code moved between the binders has to be
                // renumbered.
                final String _tmp_7 = __converters.serializeAttestationProvider(entity.getAttestationProvider());
                if (_tmp_7 == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, _tmp_7);
                }
                // paidTrip is serialized into od_paid_trip at 23 and options into
                // validation_network_ids at 24, one place later than in the TicketDraftCopy
                // binders.
                final String _tmp_8 = __converters.serializeOdPaidTrip(entity.getPaidTrip());
                if (_tmp_8 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp_8);
                }
                final String _tmp_9 = __converters.serializeStringList(entity.getOptions());
                if (_tmp_9 == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, _tmp_9);
                }
                // cancelled uses the three-state encoding into network_qrcode_enabled.
                final Integer _tmp_10;
                if (entity.getCancelled() == null) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = entity.getCancelled() ? 1 : 0;
                }
                if (_tmp_10 == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, _tmp_10);
                }
                // used is written as 0 or 1 into is_in_use, the column that decides which reader
                // returns the row and whether clearTickets deletes it. For example, a ticket
                // updated with used false then appears in getExpiredTickets and is removed by the
                // next clearTickets.
                final int _tmp_11 = entity.getUsed() ? 1 : 0;
                statement.bindLong(26, _tmp_11);
                // ticketVersion goes to ticket_version as text.
                if (entity.getTicketVersion() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getTicketVersion());
                }
                // holderName is stored in contract_session_code, the same column attachToSession
                // overwrites, so a later attachToSession changes what the readers return as
                // holderName.
                if (entity.getHolderName() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getHolderName());
                }
                // passengerName is stored in contract_device_code.
                if (entity.getPassengerName() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getPassengerName());
                }
                // printed and checkedIn, like valid and used, have no null branch and reach
                // offline_enabled and transfer_enabled as 0 or 1.
                final int _tmp_12 = entity.getPrinted() ? 1 : 0;
                statement.bindLong(30, _tmp_12);
                final int _tmp_13 = entity.getCheckedIn() ? 1 : 0;
                statement.bindLong(31, _tmp_13);
                // count goes to validationMaxPassengers. level and category at 33 and 34 fill
                // passengers and inspection_end_date, which the TicketDraftCopy binders skip.
                if (entity.getCount() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, entity.getCount());
                }
                if (entity.getLevel() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, entity.getLevel());
                }
                if (entity.getCategory() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getCategory());
                }
                // color and description fill display_mode and display_token at 35 and 36.
                if (entity.getColor() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, entity.getColor());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.getDescription());
                }
                // displayConfig is serialized into display_config, the last SET target.
                final String _tmp_14 = __converters.serializeDisplayConfig(entity.getDisplayConfig());
                if (_tmp_14 == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, _tmp_14);
                }
                // Index 38 is the WHERE value. When ticketId is null the condition ticket_id =
                // NULL is never true in SQL, so no row changes and handle returns 0 without an
                // error.
                if (entity.ticketId == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, entity.ticketId);
                }
            }

            // UPDATE OR ABORT: a constraint violation stops this statement and undoes its changes.
            // 37 SET placeholders plus one in WHERE, matching indices 1–38 in bind().
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `ap_ticket` SET `ticket_id` = ?,`quantity` = ?,`network_id` = ?,`user_id` = ?,`item_id` = ?,`remaining_punches` = ?,`remaining_connections` = ?,`valid_before_start` = ?,`product` = ?,`ticket_identifier` = ?,`show_remaining_validations` = ?,`transport_type` = ?,`validation_type` = ?,`ticket_info` = ?,`colors` = ?,`photo_mandatory` = ?,`user_photo` = ?,`network_ticket_image` = ?,`background_image` = ?,`signature` = ?,`is_od` = ?,`attestation_provider` = ?,`od_paid_trip` = ?,`validation_network_ids` = ?,`network_qrcode_enabled` = ?,`is_in_use` = ?,`ticket_version` = ?,`contract_session_code` = ?,`contract_device_code` = ?,`offline_enabled` = ?,`transfer_enabled` = ?,`validationMaxPassengers` = ?,`passengers` = ?,`inspection_end_date` = ?,`display_mode` = ?,`display_token` = ?,`display_config` = ? WHERE `ticket_id` = ?";
            }
        };
        // One statement object serves every removeTicket call: acquire hands out the compiled
        // statement if no other caller holds it, and compiles a separate one if it is busy.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Exact match on ticket_id, so one call removes only the row with that id. The id
                // is bound at index 1 in removeTicket.
                final String _query = "DELETE FROM ap_ticket WHERE ticket_id = ?";
                return _query;
            }
        };
        // Deletes exactly the rows getExpiredTickets selects, because both use is_in_use = 0. Rows
        // with is_in_use equal to 1, any other value or NULL are left in place.
        this.__preparedStmtOfDeleteNotInUse = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ap_ticket WHERE is_in_use = 0";
                return _query;
            }
        };
        // Upsert adapter built from an INSERT adapter and an UPDATE adapter. Both bind 35 values
        // in one shared order, which differs from the TicketDraft UPDATE after index 21. Keep the
        // two bind() bodies and the two column lists in step.
        this.__upsertionAdapterOfTicketDraftCopy = new EntityUpsertionAdapter<TicketDraftCopy>(new
                EntityInsertionAdapter<TicketDraftCopy>(__db) {
            // A plain INSERT with no conflict clause. Room's upsert runs it first and runs the
            // update adapter below with the same entity only when it fails with a uniqueness
            // constraint error; any other failure propagates.
            @Override
            public String createQuery() {
                // Lists 35 columns with 35 placeholders. passengers and inspection_end_date are
                // absent, so a newly inserted row gets whatever the table defines for them.
                return "INSERT INTO `ap_ticket` (`ticket_id`,`quantity`,`network_id`,`user_id`,`item_id`,`remaining_punches`,`remaining_connections`,`valid_before_start`,`product`,`ticket_identifier`,`show_remaining_validations`,`transport_type`,`validation_type`,`ticket_info`,`colors`,`photo_mandatory`,`user_photo`,`network_ticket_image`,`background_image`,`signature`,`is_od`,`od_paid_trip`,`validation_network_ids`,`network_qrcode_enabled`,`is_in_use`,`ticket_version`,`contract_session_code`,`contract_device_code`,`offline_enabled`,`transfer_enabled`,`attestation_provider`,`validationMaxPassengers`,`display_mode`,`display_token`,`display_config`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The first 21 bindings match the TicketDraft update. From 22 on, the order follows
            // this column list, which puts attestation_provider at 31.
            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final TicketDraftCopy entity) {
                // A null ticketId binds NULL into ticket_id; this binder never fills in a key of
                // its own.
                if (entity.ticketId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.ticketId);
                }
                if (entity.getQuantity() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getQuantity());
                }
                if (entity.getLabel() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLabel());
                }
                if (entity.getOrigin() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getOrigin());
                }
                if (entity.getDestination() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDestination());
                }
                if (entity.getMaxPassengers() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getMaxPassengers());
                }
                if (entity.getMinPassengers() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getMinPassengers());
                }
                final Integer _tmp;
                if (entity.getEnabled() == null) {
                    _tmp = null;
                } else {
                    _tmp = entity.getEnabled() ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, _tmp);
                }
                // The product is serialized once per bind call. When an upsert falls back to
                // update, the update binder serializes it again.
                final String _tmp_1 = __converters.serializeProduct(entity.getProduct());
                if (_tmp_1 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp_1);
                }
                if (entity.getContactRef() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getContactRef());
                }
                final Integer _tmp_2;
                if (entity.getRefunded() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = entity.getRefunded() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmp_2);
                }
                if (entity.getTransportType() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getTransportType());
                }
                if (entity.getValidationType() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getValidationType());
                }
                final String _tmp_3 = __converters.serializeTicketInfo(entity.getInfo());
                if (_tmp_3 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp_3);
                }
                final String _tmp_4 = __converters.serializeStringList(entity.getTags());
                if (_tmp_4 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_4);
                }
                final Integer _tmp_5;
                if (entity.getChecked() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = entity.getChecked() ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, _tmp_5);
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getStatus());
                }
                if (entity.getActivationCode() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getActivationCode());
                }
                if (entity.getActivationDate() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getActivationDate());
                }
                if (entity.getExpiryDate() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getExpiryDate());
                }
                // valid goes to is_od as 0 or 1 with no null branch, at the same position as in
                // the TicketDraft update.
                final int _tmp_6 = entity.getValid() ? 1 : 0;
                statement.bindLong(21, _tmp_6);
                // From here positions are one lower than in the TicketDraft update: od_paid_trip
                // is 22 here and 23 there, because attestation_provider sits at 31.
                final String _tmp_7 = __converters.serializeOdPaidTrip(entity.getPaidTrip());
                if (_tmp_7 == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, _tmp_7);
                }
                // options go into validation_network_ids at 23, and cancelled goes into
                // network_qrcode_enabled at 24.
                final String _tmp_8 = __converters.serializeStringList(entity.getOptions());
                if (_tmp_8 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp_8);
                }
                final Integer _tmp_9;
                if (entity.getCancelled() == null) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = entity.getCancelled() ? 1 : 0;
                }
                if (_tmp_9 == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, _tmp_9);
                }
                // used goes to is_in_use at 25. An inserted copy with used true is returned by
                // getActiveTickets, and one with used false by getExpiredTickets.
                final int _tmp_10 = entity.getUsed() ? 1 : 0;
                statement.bindLong(25, _tmp_10);
                // ticketVersion, holderName and passengerName at 26 to 28 fill ticket_version,
                // contract_session_code and contract_device_code.
                if (entity.getTicketVersion() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getTicketVersion());
                }
                if (entity.getHolderName() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getHolderName());
                }
                if (entity.getPassengerName() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getPassengerName());
                }
                // printed and checkedIn at 29 and 30 go into offline_enabled and transfer_enabled.
                final int _tmp_11 = entity.getPrinted() ? 1 : 0;
                statement.bindLong(29, _tmp_11);
                final int _tmp_12 = entity.getCheckedIn() ? 1 : 0;
                statement.bindLong(30, _tmp_12);
                // attestation_provider is the 31st column in the INSERT list, so it is bound here
                // rather than at 22.
                final String _tmp_13 = __converters.serializeAttestationProvider(entity.getAttestationProvider());
                if (_tmp_13 == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, _tmp_13);
                }
                // count fills validationMaxPassengers at 32. No level or category binding follows,
                // so color at 33 and description at 34 go straight to display_mode and
                // display_token.
                if (entity.getCount() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, entity.getCount());
                }
                if (entity.getColor() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getColor());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getDescription());
                }
                // display_config at 35 fills the last placeholder of the INSERT; the statement has
                // no 36th.
                final String _tmp_14 = __converters.serializeDisplayConfig(entity.getDisplayConfig());
                if (_tmp_14 == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, _tmp_14);
                }
            }
        }, new EntityDeletionOrUpdateAdapter<TicketDraftCopy>(__db) {
            // This half of the upsert runs only after the insert hits a uniqueness conflict. It
            // uses a plain UPDATE, whose SQLite default conflict handling is ABORT, the same as
            // the explicit UPDATE OR ABORT of the TicketDraft adapter.
            @Override
            public String createQuery() {
                // Uses the same 35 SET columns in the same order as the INSERT list, then the
                // ticket_id key as placeholder 36.
                return "UPDATE `ap_ticket` SET `ticket_id` = ?,`quantity` = ?,`network_id` = ?,`user_id` = ?,`item_id` = ?,`remaining_punches` = ?,`remaining_connections` = ?,`valid_before_start` = ?,`product` = ?,`ticket_identifier` = ?,`show_remaining_validations` = ?,`transport_type` = ?,`validation_type` = ?,`ticket_info` = ?,`colors` = ?,`photo_mandatory` = ?,`user_photo` = ?,`network_ticket_image` = ?,`background_image` = ?,`signature` = ?,`is_od` = ?,`od_paid_trip` = ?,`validation_network_ids` = ?,`network_qrcode_enabled` = ?,`is_in_use` = ?,`ticket_version` = ?,`contract_session_code` = ?,`contract_device_code` = ?,`offline_enabled` = ?,`transfer_enabled` = ?,`attestation_provider` = ?,`validationMaxPassengers` = ?,`display_mode` = ?,`display_token` = ?,`display_config` = ? WHERE `ticket_id` = ?";
            }

            // Binds indices 1 to 35 exactly as the insert binder does, then the key at 36. The two
            // bodies have to stay identical up to 35.
            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final TicketDraftCopy entity) {
                // ticket_id is rewritten with its own value as SET target 1.
                if (entity.ticketId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.ticketId);
                }
                if (entity.getQuantity() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getQuantity());
                }
                if (entity.getLabel() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLabel());
                }
                if (entity.getOrigin() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getOrigin());
                }
                if (entity.getDestination() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getDestination());
                }
                if (entity.getMaxPassengers() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getMaxPassengers());
                }
                if (entity.getMinPassengers() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getMinPassengers());
                }
                final Integer _tmp;
                if (entity.getEnabled() == null) {
                    _tmp = null;
                } else {
                    _tmp = entity.getEnabled() ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, _tmp);
                }
                final String _tmp_1 = __converters.serializeProduct(entity.getProduct());
                if (_tmp_1 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp_1);
                }
                if (entity.getContactRef() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getContactRef());
                }
                final Integer _tmp_2;
                if (entity.getRefunded() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = entity.getRefunded() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmp_2);
                }
                if (entity.getTransportType() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getTransportType());
                }
                if (entity.getValidationType() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getValidationType());
                }
                final String _tmp_3 = __converters.serializeTicketInfo(entity.getInfo());
                if (_tmp_3 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, _tmp_3);
                }
                final String _tmp_4 = __converters.serializeStringList(entity.getTags());
                if (_tmp_4 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_4);
                }
                final Integer _tmp_5;
                if (entity.getChecked() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = entity.getChecked() ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, _tmp_5);
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getStatus());
                }
                if (entity.getActivationCode() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getActivationCode());
                }
                if (entity.getActivationDate() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getActivationDate());
                }
                if (entity.getExpiryDate() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getExpiryDate());
                }
                // valid, used, printed and checkedIn are bound with no null branch in this binder
                // too, each as 0 or 1.
                final int _tmp_6 = entity.getValid() ? 1 : 0;
                statement.bindLong(21, _tmp_6);
                final String _tmp_7 = __converters.serializeOdPaidTrip(entity.getPaidTrip());
                if (_tmp_7 == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, _tmp_7);
                }
                final String _tmp_8 = __converters.serializeStringList(entity.getOptions());
                if (_tmp_8 == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, _tmp_8);
                }
                final Integer _tmp_9;
                if (entity.getCancelled() == null) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = entity.getCancelled() ? 1 : 0;
                }
                if (_tmp_9 == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, _tmp_9);
                }
                final int _tmp_10 = entity.getUsed() ? 1 : 0;
                statement.bindLong(25, _tmp_10);
                if (entity.getTicketVersion() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getTicketVersion());
                }
                if (entity.getHolderName() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getHolderName());
                }
                if (entity.getPassengerName() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getPassengerName());
                }
                final int _tmp_11 = entity.getPrinted() ? 1 : 0;
                statement.bindLong(29, _tmp_11);
                final int _tmp_12 = entity.getCheckedIn() ? 1 : 0;
                statement.bindLong(30, _tmp_12);
                // attestation_provider at 31 matches the 31st SET target of this UPDATE.
                final String _tmp_13 = __converters.serializeAttestationProvider(entity.getAttestationProvider());
                if (_tmp_13 == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, _tmp_13);
                }
                if (entity.getCount() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, entity.getCount());
                }
                if (entity.getColor() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getColor());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getDescription());
                }
                final String _tmp_14 = __converters.serializeDisplayConfig(entity.getDisplayConfig());
                if (_tmp_14 == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, _tmp_14);
                }
                // The key at 36 selects the row whose ticket_id equals the entity's. When the
                // failed insert collided on ticket_id, that is the row updated; a null ticketId
                // updates nothing.
                if (entity.ticketId == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.ticketId);
                }
            }
        });
    }

    /**
     * Prepares the query when called but runs it only when the returned Single is subscribed; each
     * subscription queries again and builds a new list.
     */
    @Override
    public Single<List<TicketDraft>> getActiveTickets() {
        // Matches only rows whose is_in_use equals 1, which the binders write when used is true.
        // That column feeds setUsed, so every returned item has used true.
        final String _sql = "SELECT * FROM ap_ticket WHERE is_in_use = 1";
        // Takes a query object from Room's pool with zero bind arguments; every subscription of
        // this Single reuses that same object.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // RxRoom.createSingle calls call() on subscription and emits the returned list, or emits
        // the exception it throws as an error.
        return RxRoom.createSingle(new Callable<List<TicketDraft>>() {
            @Override
            public List<TicketDraft> call() throws Exception {
                // Runs the SELECT with no row copy and no cancellation signal, outside an explicit
                // transaction, so the rows reflect the table as it stands when the query runs.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are resolved once before the loop rather than per row. A
                    // missing column name makes getColumnIndexOrThrow throw, and the finally block
                    // still closes the cursor.
                    final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_id");
                    final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
                    // The index variables are named after properties, not columns: network_id
                    // feeds setLabel, user_id feeds setOrigin and item_id feeds setDestination,
                    // reversing the binders.
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
                    final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
                    final int _cursorIndexOfMaxPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining_punches");
                    final int _cursorIndexOfMinPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining_connections");
                    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_before_start");
                    final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
                    // ticket_identifier feeds contactRef, show_remaining_validations feeds
                    // refunded, and colors feeds the tags list.
                    final int _cursorIndexOfContactRef = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_identifier");
                    final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "show_remaining_validations");
                    final int _cursorIndexOfTransportType = CursorUtil.getColumnIndexOrThrow(_cursor, "transport_type");
                    final int _cursorIndexOfValidationType = CursorUtil.getColumnIndexOrThrow(_cursor, "validation_type");
                    final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_info");
                    final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "colors");
                    final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_mandatory");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "user_photo");
                    final int _cursorIndexOfActivationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "network_ticket_image");
                    final int _cursorIndexOfActivationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "background_image");
                    final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
                    // is_od feeds setValid and is_in_use feeds setUsed.
                    final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "is_od");
                    final int _cursorIndexOfAttestationProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "attestation_provider");
                    final int _cursorIndexOfPaidTrip = CursorUtil.getColumnIndexOrThrow(_cursor, "od_paid_trip");
                    final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "validation_network_ids");
                    final int _cursorIndexOfCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "network_qrcode_enabled");
                    final int _cursorIndexOfIsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_use");
                    final int _cursorIndexOfTicketVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_version");
                    // contract_session_code feeds holderName and contract_device_code feeds
                    // passengerName; offline_enabled and transfer_enabled feed printed and
                    // checkedIn.
                    final int _cursorIndexOfHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_session_code");
                    final int _cursorIndexOfPassengerName = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_device_code");
                    final int _cursorIndexOfIsPrinted = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_enabled");
                    final int _cursorIndexOfIsCheckedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "transfer_enabled");
                    // validationMaxPassengers feeds count, passengers feeds level and
                    // inspection_end_date feeds category. Rows written only through the upsert
                    // path hold the table's own values for the last two.
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "validationMaxPassengers");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_end_date");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "display_mode");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "display_token");
                    final int _cursorIndexOfDisplayConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "display_config");
                    // The list is sized from the row count. With no matching rows it stays empty,
                    // and the Single still succeeds with that empty list.
                    final List<TicketDraft> _result = new ArrayList<TicketDraft>(_cursor.getCount());
                    // The cursor starts before the first row, so the first moveToNext lands on row
                    // one and the loop ends after the last row.
                    while (_cursor.moveToNext()) {
                        final TicketDraft _item;
                        // Each row gets a fresh TicketDraft. ticketId is assigned to the public
                        // field; every other value goes through its setter.
                        _item = new TicketDraft();
                        final String _tmp;
                        // isNull is checked before each read so that SQL NULL becomes Java null,
                        // rather than whatever getString or getInt gives for NULL.
                        if (_cursor.isNull(_cursorIndexOfTicketId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfTicketId);
                        }
                        _item.ticketId = _tmp;
                        final Integer _tmp_1;
                        // Integer columns are read with getInt. The binders write them from
                        // Integer values, so the stored numbers fit in an int and read back
                        // unchanged.
                        if (_cursor.isNull(_cursorIndexOfQuantity)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfQuantity);
                        }
                        _item.setQuantity(_tmp_1);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfLabel);
                        }
                        _item.setLabel(_tmp_2);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfOrigin)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfOrigin);
                        }
                        _item.setOrigin(_tmp_3);
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDestination)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfDestination);
                        }
                        _item.setDestination(_tmp_4);
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfMaxPassengers)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfMaxPassengers);
                        }
                        _item.setMaxPassengers(_tmp_5);
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfMinPassengers)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfMinPassengers);
                        }
                        _item.setMinPassengers(_tmp_6);
                        // Three-state Boolean decoding: NULL gives null, 0 gives false, and any
                        // other number gives true, so a stored 1 or 7 both read as true.
                        final Integer _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfEnabled)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfEnabled);
                        }
                        final Boolean _tmp_8;
                        if (_tmp_7 == null) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _tmp_7 != 0;
                        }
                        _item.setEnabled(_tmp_8);
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfProduct)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfProduct);
                        }
                        // The converter receives null for a NULL product column, and its return
                        // value is set as it comes.
                        _item.setProduct(__converters.parseProduct(_tmp_9));
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfContactRef)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfContactRef);
                        }
                        _item.setContactRef(_tmp_10);
                        final Integer _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfRefunded)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getInt(_cursorIndexOfRefunded);
                        }
                        final Boolean _tmp_12;
                        if (_tmp_11 == null) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _tmp_11 != 0;
                        }
                        _item.setRefunded(_tmp_12);
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfTransportType)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfTransportType);
                        }
                        _item.setTransportType(_tmp_13);
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfValidationType)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfValidationType);
                        }
                        _item.setValidationType(_tmp_14);
                        final String _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfInfo)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getString(_cursorIndexOfInfo);
                        }
                        _item.setInfo(__converters.parseTicketInfo(_tmp_15));
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfTags)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfTags);
                        }
                        // tags are parsed from the colors column with the same list parser used
                        // for options.
                        _item.setTags(__converters.parseStringList(_tmp_16));
                        final Integer _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfChecked)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getInt(_cursorIndexOfChecked);
                        }
                        final Boolean _tmp_18;
                        if (_tmp_17 == null) {
                            _tmp_18 = null;
                        } else {
                            _tmp_18 = _tmp_17 != 0;
                        }
                        _item.setChecked(_tmp_18);
                        final String _tmp_19;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmp_19 = null;
                        } else {
                            _tmp_19 = _cursor.getString(_cursorIndexOfStatus);
                        }
                        _item.setStatus(_tmp_19);
                        final String _tmp_20;
                        if (_cursor.isNull(_cursorIndexOfActivationCode)) {
                            _tmp_20 = null;
                        } else {
                            _tmp_20 = _cursor.getString(_cursorIndexOfActivationCode);
                        }
                        _item.setActivationCode(_tmp_20);
                        final String _tmp_21;
                        if (_cursor.isNull(_cursorIndexOfActivationDate)) {
                            _tmp_21 = null;
                        } else {
                            _tmp_21 = _cursor.getString(_cursorIndexOfActivationDate);
                        }
                        _item.setActivationDate(_tmp_21);
                        final String _tmp_22;
                        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
                            _tmp_22 = null;
                        } else {
                            _tmp_22 = _cursor.getString(_cursorIndexOfExpiryDate);
                        }
                        _item.setExpiryDate(_tmp_22);
                        // is_od is read into a primitive with no isNull check, matching binders
                        // that only write 0 or 1 there; any non-zero value reads as true.
                        final boolean _tmp_23;
                        _tmp_23 = _cursor.getInt(_cursorIndexOfIsValid) != 0;
                        _item.setValid(_tmp_23);
                        final String _tmp_24;
                        if (_cursor.isNull(_cursorIndexOfAttestationProvider)) {
                            _tmp_24 = null;
                        } else {
                            _tmp_24 = _cursor.getString(_cursorIndexOfAttestationProvider);
                        }
                        // The attestation provider text is parsed by the converter before being
                        // set, just as the binders serialized it.
                        _item.setAttestationProvider(__converters.parseAttestationProvider(_tmp_24));
                        final String _tmp_25;
                        if (_cursor.isNull(_cursorIndexOfPaidTrip)) {
                            _tmp_25 = null;
                        } else {
                            _tmp_25 = _cursor.getString(_cursorIndexOfPaidTrip);
                        }
                        _item.setPaidTrip(__converters.parseOdPaidTrip(_tmp_25));
                        final String _tmp_26;
                        if (_cursor.isNull(_cursorIndexOfOptions)) {
                            _tmp_26 = null;
                        } else {
                            _tmp_26 = _cursor.getString(_cursorIndexOfOptions);
                        }
                        _item.setOptions(__converters.parseStringList(_tmp_26));
                        final Integer _tmp_27;
                        if (_cursor.isNull(_cursorIndexOfCancelled)) {
                            _tmp_27 = null;
                        } else {
                            _tmp_27 = _cursor.getInt(_cursorIndexOfCancelled);
                        }
                        final Boolean _tmp_28;
                        if (_tmp_27 == null) {
                            _tmp_28 = null;
                        } else {
                            _tmp_28 = _tmp_27 != 0;
                        }
                        _item.setCancelled(_tmp_28);
                        // Because of the is_in_use = 1 filter, this value is always true in this
                        // method.
                        final boolean _tmp_29;
                        _tmp_29 = _cursor.getInt(_cursorIndexOfIsUsed) != 0;
                        _item.setUsed(_tmp_29);
                        final String _tmp_30;
                        if (_cursor.isNull(_cursorIndexOfTicketVersion)) {
                            _tmp_30 = null;
                        } else {
                            _tmp_30 = _cursor.getString(_cursorIndexOfTicketVersion);
                        }
                        _item.setTicketVersion(_tmp_30);
                        // holderName reflects the most recent write to contract_session_code,
                        // including one made by attachToSession.
                        final String _tmp_31;
                        if (_cursor.isNull(_cursorIndexOfHolderName)) {
                            _tmp_31 = null;
                        } else {
                            _tmp_31 = _cursor.getString(_cursorIndexOfHolderName);
                        }
                        _item.setHolderName(_tmp_31);
                        final String _tmp_32;
                        if (_cursor.isNull(_cursorIndexOfPassengerName)) {
                            _tmp_32 = null;
                        } else {
                            _tmp_32 = _cursor.getString(_cursorIndexOfPassengerName);
                        }
                        _item.setPassengerName(_tmp_32);
                        final boolean _tmp_33;
                        _tmp_33 = _cursor.getInt(_cursorIndexOfIsPrinted) != 0;
                        _item.setPrinted(_tmp_33);
                        final boolean _tmp_34;
                        _tmp_34 = _cursor.getInt(_cursorIndexOfIsCheckedIn) != 0;
                        _item.setCheckedIn(_tmp_34);
                        // The nullable count and level values follow the same isNull-then-getInt
                        // pattern as quantity.
                        final Integer _tmp_35;
                        if (_cursor.isNull(_cursorIndexOfCount)) {
                            _tmp_35 = null;
                        } else {
                            _tmp_35 = _cursor.getInt(_cursorIndexOfCount);
                        }
                        _item.setCount(_tmp_35);
                        final Integer _tmp_36;
                        if (_cursor.isNull(_cursorIndexOfLevel)) {
                            _tmp_36 = null;
                        } else {
                            _tmp_36 = _cursor.getInt(_cursorIndexOfLevel);
                        }
                        _item.setLevel(_tmp_36);
                        final String _tmp_37;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmp_37 = null;
                        } else {
                            _tmp_37 = _cursor.getString(_cursorIndexOfCategory);
                        }
                        _item.setCategory(_tmp_37);
                        final String _tmp_38;
                        if (_cursor.isNull(_cursorIndexOfColor)) {
                            _tmp_38 = null;
                        } else {
                            _tmp_38 = _cursor.getString(_cursorIndexOfColor);
                        }
                        _item.setColor(_tmp_38);
                        final String _tmp_39;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmp_39 = null;
                        } else {
                            _tmp_39 = _cursor.getString(_cursorIndexOfDescription);
                        }
                        _item.setDescription(_tmp_39);
                        final String _tmp_40;
                        if (_cursor.isNull(_cursorIndexOfDisplayConfig)) {
                            _tmp_40 = null;
                        } else {
                            _tmp_40 = _cursor.getString(_cursorIndexOfDisplayConfig);
                        }
                        // display_config is parsed last; after this the item is complete.
                        _item.setDisplayConfig(__converters.parseDisplayConfig(_tmp_40));
                        // Items are appended in cursor order. The query has no ORDER BY, so the
                        // order is whatever SQLite returns.
                        _result.add(_item);
                    }
                    // Each call returns a new ArrayList, so a caller can change it without
                    // affecting other subscribers.
                    return _result;
                } finally {
                    // Closes the cursor on success and on any exception from column lookup,
                    // parsing or setters.
                    _cursor.close();
                }
            }

            // The statement lives as long as this Callable and is shared by every call(). finalize() runs
            // only when the Callable is collected, not after each query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Uses the same query shape and row mapping as getActiveTickets except for the is_in_use
     * value, so any column or setter change has to be made in both readers.
     */
    @Override
    public Single<List<TicketDraft>> getExpiredTickets() {
        // Selects is_in_use = 0, the same rows clearTickets deletes. Subscribing after
        // clearTickets has completed returns no rows unless new ones were written with used false.
        final String _sql = "SELECT * FROM ap_ticket WHERE is_in_use = 0";
        // Like the active reader, it holds one pooled query for the life of this Single.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<TicketDraft>>() {
            @Override
            public List<TicketDraft> call() throws Exception {
                // Each subscription runs the SELECT again, so results reflect deletes from
                // clearTickets and removeTicket made in between.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Lookup is by column name, so the differing bind orders of the two write
                    // paths do not affect reading.
                    final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_id");
                    final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "network_id");
                    final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
                    final int _cursorIndexOfMaxPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining_punches");
                    final int _cursorIndexOfMinPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining_connections");
                    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_before_start");
                    final int _cursorIndexOfProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "product");
                    final int _cursorIndexOfContactRef = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_identifier");
                    final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "show_remaining_validations");
                    final int _cursorIndexOfTransportType = CursorUtil.getColumnIndexOrThrow(_cursor, "transport_type");
                    final int _cursorIndexOfValidationType = CursorUtil.getColumnIndexOrThrow(_cursor, "validation_type");
                    final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_info");
                    final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "colors");
                    final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_mandatory");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "user_photo");
                    final int _cursorIndexOfActivationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "network_ticket_image");
                    final int _cursorIndexOfActivationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "background_image");
                    final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
                    final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "is_od");
                    final int _cursorIndexOfAttestationProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "attestation_provider");
                    final int _cursorIndexOfPaidTrip = CursorUtil.getColumnIndexOrThrow(_cursor, "od_paid_trip");
                    final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "validation_network_ids");
                    final int _cursorIndexOfCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "network_qrcode_enabled");
                    final int _cursorIndexOfIsUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_use");
                    final int _cursorIndexOfTicketVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_version");
                    final int _cursorIndexOfHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_session_code");
                    final int _cursorIndexOfPassengerName = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_device_code");
                    final int _cursorIndexOfIsPrinted = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_enabled");
                    final int _cursorIndexOfIsCheckedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "transfer_enabled");
                    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "validationMaxPassengers");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_end_date");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "display_mode");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "display_token");
                    final int _cursorIndexOfDisplayConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "display_config");
                    // Capacity equals the matched row count; zero rows yield an empty list.
                    final List<TicketDraft> _result = new ArrayList<TicketDraft>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TicketDraft _item;
                        _item = new TicketDraft();
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfTicketId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfTicketId);
                        }
                        // Only the key bypasses a setter.
                        _item.ticketId = _tmp;
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfQuantity)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfQuantity);
                        }
                        _item.setQuantity(_tmp_1);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfLabel);
                        }
                        _item.setLabel(_tmp_2);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfOrigin)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfOrigin);
                        }
                        _item.setOrigin(_tmp_3);
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfDestination)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfDestination);
                        }
                        _item.setDestination(_tmp_4);
                        final Integer _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfMaxPassengers)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getInt(_cursorIndexOfMaxPassengers);
                        }
                        _item.setMaxPassengers(_tmp_5);
                        final Integer _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfMinPassengers)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getInt(_cursorIndexOfMinPassengers);
                        }
                        _item.setMinPassengers(_tmp_6);
                        final Integer _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfEnabled)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getInt(_cursorIndexOfEnabled);
                        }
                        final Boolean _tmp_8;
                        if (_tmp_7 == null) {
                            _tmp_8 = null;
                        } else {
                            // Any non-zero value means true, as in the active reader.
                            _tmp_8 = _tmp_7 != 0;
                        }
                        _item.setEnabled(_tmp_8);
                        final String _tmp_9;
                        if (_cursor.isNull(_cursorIndexOfProduct)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfProduct);
                        }
                        _item.setProduct(__converters.parseProduct(_tmp_9));
                        final String _tmp_10;
                        if (_cursor.isNull(_cursorIndexOfContactRef)) {
                            _tmp_10 = null;
                        } else {
                            _tmp_10 = _cursor.getString(_cursorIndexOfContactRef);
                        }
                        _item.setContactRef(_tmp_10);
                        final Integer _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfRefunded)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getInt(_cursorIndexOfRefunded);
                        }
                        final Boolean _tmp_12;
                        if (_tmp_11 == null) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = _tmp_11 != 0;
                        }
                        _item.setRefunded(_tmp_12);
                        final String _tmp_13;
                        if (_cursor.isNull(_cursorIndexOfTransportType)) {
                            _tmp_13 = null;
                        } else {
                            _tmp_13 = _cursor.getString(_cursorIndexOfTransportType);
                        }
                        _item.setTransportType(_tmp_13);
                        final String _tmp_14;
                        if (_cursor.isNull(_cursorIndexOfValidationType)) {
                            _tmp_14 = null;
                        } else {
                            _tmp_14 = _cursor.getString(_cursorIndexOfValidationType);
                        }
                        _item.setValidationType(_tmp_14);
                        final String _tmp_15;
                        if (_cursor.isNull(_cursorIndexOfInfo)) {
                            _tmp_15 = null;
                        } else {
                            _tmp_15 = _cursor.getString(_cursorIndexOfInfo);
                        }
                        _item.setInfo(__converters.parseTicketInfo(_tmp_15));
                        final String _tmp_16;
                        if (_cursor.isNull(_cursorIndexOfTags)) {
                            _tmp_16 = null;
                        } else {
                            _tmp_16 = _cursor.getString(_cursorIndexOfTags);
                        }
                        _item.setTags(__converters.parseStringList(_tmp_16));
                        final Integer _tmp_17;
                        if (_cursor.isNull(_cursorIndexOfChecked)) {
                            _tmp_17 = null;
                        } else {
                            _tmp_17 = _cursor.getInt(_cursorIndexOfChecked);
                        }
                        final Boolean _tmp_18;
                        if (_tmp_17 == null) {
                            _tmp_18 = null;
                        } else {
                            _tmp_18 = _tmp_17 != 0;
                        }
                        _item.setChecked(_tmp_18);
                        final String _tmp_19;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmp_19 = null;
                        } else {
                            _tmp_19 = _cursor.getString(_cursorIndexOfStatus);
                        }
                        _item.setStatus(_tmp_19);
                        final String _tmp_20;
                        if (_cursor.isNull(_cursorIndexOfActivationCode)) {
                            _tmp_20 = null;
                        } else {
                            _tmp_20 = _cursor.getString(_cursorIndexOfActivationCode);
                        }
                        _item.setActivationCode(_tmp_20);
                        final String _tmp_21;
                        if (_cursor.isNull(_cursorIndexOfActivationDate)) {
                            _tmp_21 = null;
                        } else {
                            _tmp_21 = _cursor.getString(_cursorIndexOfActivationDate);
                        }
                        _item.setActivationDate(_tmp_21);
                        final String _tmp_22;
                        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
                            _tmp_22 = null;
                        } else {
                            _tmp_22 = _cursor.getString(_cursorIndexOfExpiryDate);
                        }
                        _item.setExpiryDate(_tmp_22);
                        final boolean _tmp_23;
                        _tmp_23 = _cursor.getInt(_cursorIndexOfIsValid) != 0;
                        _item.setValid(_tmp_23);
                        final String _tmp_24;
                        if (_cursor.isNull(_cursorIndexOfAttestationProvider)) {
                            _tmp_24 = null;
                        } else {
                            _tmp_24 = _cursor.getString(_cursorIndexOfAttestationProvider);
                        }
                        _item.setAttestationProvider(__converters.parseAttestationProvider(_tmp_24));
                        final String _tmp_25;
                        if (_cursor.isNull(_cursorIndexOfPaidTrip)) {
                            _tmp_25 = null;
                        } else {
                            _tmp_25 = _cursor.getString(_cursorIndexOfPaidTrip);
                        }
                        _item.setPaidTrip(__converters.parseOdPaidTrip(_tmp_25));
                        final String _tmp_26;
                        if (_cursor.isNull(_cursorIndexOfOptions)) {
                            _tmp_26 = null;
                        } else {
                            _tmp_26 = _cursor.getString(_cursorIndexOfOptions);
                        }
                        _item.setOptions(__converters.parseStringList(_tmp_26));
                        final Integer _tmp_27;
                        if (_cursor.isNull(_cursorIndexOfCancelled)) {
                            _tmp_27 = null;
                        } else {
                            _tmp_27 = _cursor.getInt(_cursorIndexOfCancelled);
                        }
                        final Boolean _tmp_28;
                        if (_tmp_27 == null) {
                            _tmp_28 = null;
                        } else {
                            _tmp_28 = _tmp_27 != 0;
                        }
                        _item.setCancelled(_tmp_28);
                        final boolean _tmp_29;
                        // With the is_in_use = 0 filter, every item here gets used false.
                        _tmp_29 = _cursor.getInt(_cursorIndexOfIsUsed) != 0;
                        _item.setUsed(_tmp_29);
                        final String _tmp_30;
                        if (_cursor.isNull(_cursorIndexOfTicketVersion)) {
                            _tmp_30 = null;
                        } else {
                            _tmp_30 = _cursor.getString(_cursorIndexOfTicketVersion);
                        }
                        _item.setTicketVersion(_tmp_30);
                        final String _tmp_31;
                        if (_cursor.isNull(_cursorIndexOfHolderName)) {
                            _tmp_31 = null;
                        } else {
                            _tmp_31 = _cursor.getString(_cursorIndexOfHolderName);
                        }
                        _item.setHolderName(_tmp_31);
                        final String _tmp_32;
                        if (_cursor.isNull(_cursorIndexOfPassengerName)) {
                            _tmp_32 = null;
                        } else {
                            _tmp_32 = _cursor.getString(_cursorIndexOfPassengerName);
                        }
                        _item.setPassengerName(_tmp_32);
                        final boolean _tmp_33;
                        _tmp_33 = _cursor.getInt(_cursorIndexOfIsPrinted) != 0;
                        _item.setPrinted(_tmp_33);
                        final boolean _tmp_34;
                        // checkedIn comes from transfer_enabled and printed from offline_enabled,
                        // both read as 0 or non-zero without a null check.
                        _tmp_34 = _cursor.getInt(_cursorIndexOfIsCheckedIn) != 0;
                        _item.setCheckedIn(_tmp_34);
                        final Integer _tmp_35;
                        if (_cursor.isNull(_cursorIndexOfCount)) {
                            _tmp_35 = null;
                        } else {
                            _tmp_35 = _cursor.getInt(_cursorIndexOfCount);
                        }
                        _item.setCount(_tmp_35);
                        final Integer _tmp_36;
                        if (_cursor.isNull(_cursorIndexOfLevel)) {
                            _tmp_36 = null;
                        } else {
                            _tmp_36 = _cursor.getInt(_cursorIndexOfLevel);
                        }
                        _item.setLevel(_tmp_36);
                        final String _tmp_37;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmp_37 = null;
                        } else {
                            _tmp_37 = _cursor.getString(_cursorIndexOfCategory);
                        }
                        _item.setCategory(_tmp_37);
                        final String _tmp_38;
                        if (_cursor.isNull(_cursorIndexOfColor)) {
                            _tmp_38 = null;
                        } else {
                            _tmp_38 = _cursor.getString(_cursorIndexOfColor);
                        }
                        _item.setColor(_tmp_38);
                        final String _tmp_39;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmp_39 = null;
                        } else {
                            _tmp_39 = _cursor.getString(_cursorIndexOfDescription);
                        }
                        _item.setDescription(_tmp_39);
                        final String _tmp_40;
                        if (_cursor.isNull(_cursorIndexOfDisplayConfig)) {
                            _tmp_40 = null;
                        } else {
                            _tmp_40 = _cursor.getString(_cursorIndexOfDisplayConfig);
                        }
                        _item.setDisplayConfig(__converters.parseDisplayConfig(_tmp_40));
                        // Appended in cursor order, since there is no ORDER BY.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally, also when a parser throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query when this Callable is collected, as in the active
                // reader.
                _statement.release();
            }
        });
    }

    /**
     * Returns an empty list: this class needs no converter instance handed in from outside,
     * because it creates its JsonConverter itself.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The whole list sits inside one beginTransaction()/setTransactionSuccessful()/endTransaction()
     * bracket rather than one per ticket. A failure on any item skips setTransactionSuccessful() for
     * all of them. An empty list runs the bracket with nothing written.
     */
    @Override
    public io.reactivex.Completable insertTickets(final List<TicketDraftCopy> tickets) {
        // Completable.fromCallable runs the callable on each subscription. Returning null
        // completes it, and a thrown exception is delivered as onError.
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // beginTransaction() comes before the write and endTransaction() sits in finally.
                // setTransactionSuccessful() follows the write, so an exception jumps past it
                // straight to endTransaction().
                __db.beginTransaction();
                try {
                    // Each item is inserted, or updated if its insert collides on uniqueness. When
                    // two items share a ticket_id and that column is unique, the first is inserted
                    // and the second collides and updates it, so the later item's values are kept.
                    __upsertionAdapterOfTicketDraftCopy.upsert(tickets);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Sets contract_session_code to code for every row whose ticket_id is in ticketIds, in one
     * statement.
     */
    @Override
    public io.reactivex.Completable attachToSession(final List<String> ticketIds, final String code) {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The SQL is built per call because the number of placeholders depends on the
                // list; for ids "a" and "b" it reads UPDATE ap_ticket SET contract_session_code=?
                // WHERE ticket_id in (?,?).
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("UPDATE ap_ticket SET contract_session_code=");
                _stringBuilder.append("?");
                _stringBuilder.append(" WHERE ticket_id in (");
                // The size is read once. The list must not change between here and the binding
                // loop, or the placeholder count and the bound values disagree.
                final int _inputSize = ticketIds.size();
                // Each id takes one SQL parameter, so very long lists run into SQLite's limit on
                // host parameters. For an empty list the text ends in "in ()".
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                // Compiled fresh on every call and not kept in a shared holder, unlike the delete
                // statements.
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                // A null code binds NULL, which clears contract_session_code on the matched rows.
                if (code == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, code);
                }
                // Ids start at index 2 because index 1 holds the code; in the example above, "a"
                // is bound at 2 and "b" at 3.
                _argIndex = 2;
                for (String _item : ticketIds) {
                    // A null entry binds NULL. ticket_id IN with a NULL entry never matches on
                    // that entry, so it changes nothing.
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // The statement is compiled and bound before beginTransaction(); only execution sits
                // inside the transaction bracket.
                __db.beginTransaction();
                try {
                    // The changed-row count is ignored; ids with no matching row are passed over
                    // without an error.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Deletes the one row with this exact ticket_id when subscribed; other tickets are untouched.
     */
    @Override
    public io.reactivex.Completable removeTicket(final String ticketId) {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Takes the shared DELETE; if another caller holds it, Room compiles a separate
                // statement for this call.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
                // A null ticketId binds NULL, and ticket_id = NULL matches no row, so the
                // Completable completes with nothing deleted.
                if (ticketId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, ticketId);
                }
                __db.beginTransaction();
                try {
                    // The deleted count is ignored, so an unknown id completes normally, just like
                    // one that was removed.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    // Paired with acquire() above. It sits in finally, after endTransaction(), so it
                    // runs on every path, including a failed delete.
                    __preparedStmtOfDeleteById.release(_stmt);
                }
            }
        });
    }

    /**
     * Rewrites the stored row whose ticket_id equals ticket.ticketId with every mapped property,
     * including passengers and inspection_end_date. It never inserts, so an unknown id completes
     * with no row changed.
     */
    @Override
    public io.reactivex.Completable updateTicket(final TicketDraft ticket) {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle binds through the UPDATE OR ABORT adapter. A constraint violation
                    // throws, so setTransactionSuccessful is skipped and the row stays as it was.
                    __updateAdapterOfTicketDraft.handle(ticket);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Upserts one TicketDraftCopy: a new ticket_id is inserted, and one that collides on
     * uniqueness is updated. passengers and inspection_end_date are never set here.
     */
    @Override
    public io.reactivex.Completable insertTicket(final TicketDraftCopy ticket) {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // Unlike insertTickets, the bracket covers a single entity, so a failure
                    // affects only this call.
                    __upsertionAdapterOfTicketDraftCopy.upsert(ticket);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Deletes every row with is_in_use = 0 and leaves active rows. On a table with no such rows it
     * completes without error.
     */
    @Override
    public io.reactivex.Completable clearTickets() {
        return io.reactivex.Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Taken before beginTransaction(), and handed back by release(_stmt) in finally after
                // endTransaction(), whether or
                // not the delete succeeds.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotInUse.acquire();
                __db.beginTransaction();
                try {
                    // The number of deleted rows is not passed on to the subscriber.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteNotInUse.release(_stmt);
                }
            }
        });
    }
}
