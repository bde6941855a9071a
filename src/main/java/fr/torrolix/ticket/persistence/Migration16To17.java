package fr.torrolix.ticket.persistence;

import r1.j_2;

class Migration16To17 extends o1.c_2 {
  public Migration16To17() {
    super(16, 17);
  }

  @Override
  public void a(j_2 database) {
    // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given. Existing rows
    // get ''.
    database.G("ALTER TABLE `validations` ADD COLUMN `userId` TEXT NOT NULL DEFAULT ''");
  }
}
