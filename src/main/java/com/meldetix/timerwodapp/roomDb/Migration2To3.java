package com.meldetix.timerwodapp.roomDb;

/**
 * Version 2 to 3: adds the squat_record table of the camera squat tests.
 */
public final class Migration2To3 extends androidx.room.migration.Migration {
    public Migration2To3() {
        super(2, 3);
    }

    @Override
    public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `squat_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `count` INTEGER NOT NULL)");
    }
}
