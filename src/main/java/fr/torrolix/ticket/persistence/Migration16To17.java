/*
 * Moves the schema from version 16 to 17 by adding a non-null userId column to validations, which
 * existing rows fill with the declared '' default.
 */
package fr.torrolix.ticket.persistence;

import androidx.sqlite.db.SupportSQLiteDatabase;

class Migration16To17 extends androidx.room.migration.Migration {
  public Migration16To17() {
    super(16, 17);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `validations` ADD COLUMN `userId` TEXT NOT NULL DEFAULT ''");
  }
}
