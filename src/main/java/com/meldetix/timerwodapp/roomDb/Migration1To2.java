package com.meldetix.timerwodapp.roomDb;

/**
 * Version 1 to 2. SQLite needs the DEFAULT so it can fill existing rows under NOT NULL.
 */
public final class Migration1To2 extends f1.a_2 {
    public Migration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(i1.b_2 db) {
        db.j("ALTER TABLE `timers` ADD COLUMN `editable` INTEGER NOT NULL DEFAULT true");
    }
}
