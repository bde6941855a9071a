/*
 * Moves the schema from version 17 to 18 by adding a nullable context column to validations, so
 * every existing row holds NULL there.
 */
package fr.torrolix.ticket.persistence;

import androidx.sqlite.db.SupportSQLiteDatabase;

class Migration17To18 extends androidx.room.migration.Migration {
  public Migration17To18() {
    super(17, 18);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `validations` ADD COLUMN `context` TEXT DEFAULT NULL");
  }

}
