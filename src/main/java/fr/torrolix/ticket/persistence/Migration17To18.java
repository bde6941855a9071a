package fr.torrolix.ticket.persistence;

import r1.j_2;

class Migration17To18 extends o1.c_2 {
  public Migration17To18() {
    super(17, 18);
  }

  @Override
  public void a(j_2 database) {
    // Nullable, so existing validations rows read NULL for context.
    database.G("ALTER TABLE `validations` ADD COLUMN `context` TEXT DEFAULT NULL");
  }

}
