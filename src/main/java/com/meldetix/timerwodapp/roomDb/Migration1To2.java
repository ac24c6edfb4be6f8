/*
 * Upgrades schema version 1 to 2 by adding the editable column to timers, filling existing rows
 * with the default true that validation expects.
 */
package com.meldetix.timerwodapp.roomDb;

public final class Migration1To2 extends androidx.room.migration.Migration {
    public Migration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE `timers` ADD COLUMN `editable` INTEGER NOT NULL DEFAULT true");
    }
}
