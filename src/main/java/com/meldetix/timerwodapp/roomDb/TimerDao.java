/*
 * Data access operations on stored timer entries: read all or one by id, insert, delete, partial
 * updates of name, note or date, and clearing all rows.
 */
package com.meldetix.timerwodapp.roomDb;

import java.util.Date;
import java.util.List;

public interface TimerDao
{
    List<TimerEntry> getAll();

    TimerEntry getById(long id);

    long insert(TimerEntry timer);

    void delete(TimerEntry timer);

    void update(String note, String name, long id);

    void updateDate(Date date, long id);

    void deleteAll();
}
