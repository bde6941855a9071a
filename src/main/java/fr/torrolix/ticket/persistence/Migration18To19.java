/*
 * Moves the schema from version 18 to 19. It first adds two nullable display columns to
 * blueprints. It then rebuilds ap_ticket under the same name so that the data held in
 * validation_token ends up in the new display_token column. The rebuild creates a copy table with
 * the v19 layout, copies the rows into it, drops the old table and renames the copy. Only after
 * that does it hand the database to the spec held in the field.
 */
package fr.torrolix.ticket.persistence;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 *  v19 Creating two new columns and changing the name of one
 */
class Migration18To19 extends androidx.room.migration.Migration {
  private final androidx.room.migration.AutoMigrationSpec autoMigrationSpec;

  public Migration18To19() {
    super(18, 19);
    // Runs at the end of migrate(), on the rebuilt database.
    autoMigrationSpec = new WalletDatabaseFactory.NoOpMigrationCallback();
  }

  /**
   * Adds the display columns to blueprints and rebuilds ap_ticket,
   * copying validation_token into display_token.
   *
   * @param database The database instance
   */
  @Override
  public void migrate(SupportSQLiteDatabase database) {
    // ADD COLUMN gives every existing blueprint NULL in displayMode and, on the next line,
    // displayConfig.
    database.execSQL("ALTER TABLE `blueprints` ADD COLUMN `displayMode` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `blueprints` ADD COLUMN `displayConfig` TEXT DEFAULT NULL");

    // This column list must match the ap_ticket layout that WalletDatabase_Impl creates and
    // validates. Because of IF NOT EXISTS, an existing _new_ap_ticket table would be reused as it
    // stands.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_ap_ticket` (`ticket_id` TEXT NOT NULL, `quantity` INTEGER, `network_id` TEXT, `user_id` TEXT, `item_id` TEXT, `remaining_punches` INTEGER, `remaining_connections` INTEGER, `valid_before_start` INTEGER, `product` TEXT, `ticket_identifier` TEXT, `show_remaining_validations` INTEGER, `transport_type` TEXT, `validation_type` TEXT, `ticket_info` TEXT, `colors` TEXT, `photo_mandatory` INTEGER, `user_photo` TEXT, `network_ticket_image` TEXT, `background_image` TEXT, `signature` TEXT, `is_od` INTEGER NOT NULL, `attestation_provider` TEXT, `od_paid_trip` TEXT, `validation_network_ids` TEXT, `network_qrcode_enabled` INTEGER, `is_in_use` INTEGER NOT NULL, `ticket_version` TEXT NOT NULL, `contract_session_code` TEXT, `contract_device_code` TEXT, `offline_enabled` INTEGER NOT NULL, `transfer_enabled` INTEGER NOT NULL, `validationMaxPassengers` INTEGER, `passengers` INTEGER, `inspection_end_date` TEXT, `display_mode` TEXT, `display_token` TEXT, `display_config` TEXT, PRIMARY KEY(`ticket_id`))");
    // Columns pair up by position, so validation_token in the SELECT lands in display_token.
    // display_mode and display_config are not listed and start as NULL. validation_token is not
    // carried into the new table.
    database.execSQL("INSERT INTO `_new_ap_ticket` (`ticket_id`,`quantity`,`network_id`,`user_id`,`item_id`,`remaining_punches`,`remaining_connections`,`valid_before_start`,`product`,`ticket_identifier`,`show_remaining_validations`,`transport_type`,`validation_type`,`ticket_info`,`colors`,`photo_mandatory`,`user_photo`,`network_ticket_image`,`background_image`,`signature`,`is_od`,`attestation_provider`,`od_paid_trip`,`validation_network_ids`,`network_qrcode_enabled`,`is_in_use`,`ticket_version`,`contract_session_code`,`contract_device_code`,`offline_enabled`,`transfer_enabled`,`validationMaxPassengers`,`passengers`,`inspection_end_date`,`display_token`) SELECT `ticket_id`,`quantity`,`network_id`,`user_id`,`item_id`,`remaining_punches`,`remaining_connections`,`valid_before_start`,`product`,`ticket_identifier`,`show_remaining_validations`,`transport_type`,`validation_type`,`ticket_info`,`colors`,`photo_mandatory`,`user_photo`,`network_ticket_image`,`background_image`,`signature`,`is_od`,`attestation_provider`,`od_paid_trip`,`validation_network_ids`,`network_qrcode_enabled`,`is_in_use`,`ticket_version`,`contract_session_code`,`contract_device_code`,`offline_enabled`,`transfer_enabled`,`validationMaxPassengers`,`passengers`,`inspection_end_date`,`validation_token` FROM `ap_ticket`");
    // The drop comes after the copy, so the rows already sit in _new_ap_ticket. The rename that
    // follows needs the ap_ticket name to be free.
    database.execSQL("DROP TABLE `ap_ticket`");
    database.execSQL("ALTER TABLE `_new_ap_ticket` RENAME TO `ap_ticket`");

    autoMigrationSpec.onPostMigrate(database);
  }

}
