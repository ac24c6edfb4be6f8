/*
 * Bundles several small callbacks behind one class, with the int mode from the constructor
 * choosing what apply does. In the default branch apply reads a Cursor and joins the column 0 byte
 * arrays of its rows. Mode 1 wraps a Throwable in an s2.a_2 exception about opening the database,
 * and mode 2 returns column 0 of the first row as a Long. The other methods ignore mode: b
 * delegates to g6.a_2.b, d reports minSdkVersion as text, a only casts its argument to Boolean,
 * and c does nothing.
 */
package app.workout;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.JsonReader;

import com.meldetix.timerwodapp.activitys.TimerConfigActivity;

import java.io.IOException;
import java.util.ArrayList;

import r2.v_2;

public final class DatabaseResultMapper    implements androidx.activity.result.b_2, v_2.a_2, b7.g_2.a_2, v6.a_2.a_3, g6.a_2.a_3 {


    /**
     * Any value other than 1 and 2 selects the blob-joining branch, even though the default label
     * is written first.
     */
    public final int mode;

    @Override
    public final void a(Object object) {
        Boolean obj = (Boolean) object;
        int defaultValue = TimerConfigActivity.DEFAULT_VALUE;
    }

    @Override
    public final Object apply(Object obj) {

        switch (mode){
            default:
        // Joins the blob column of every row into a single array.
        Cursor cursor = (Cursor) obj;
        h2.b_2 storeConstant = v_2.w;
        ArrayList chunks = new ArrayList();
        // i sums the chunk lengths so the result is allocated once; rows of 3 and 5 bytes give an
        // 8-byte array.
        int i = 0;
        while (cursor.moveToNext()) {
            byte[] blob = cursor.getBlob(0);
            chunks.add(blob);
            i += blob.length;
        }

        byte[] result = new byte[i];
        // i2 is the write offset into result: with chunks of 3 then 5 bytes the second copy starts
        // at offset 3.
        int i2 = 0;
        for (int i3 = 0; i3 < chunks.size(); i3++) {
            byte[] chunk = (byte[]) chunks.get(i3);
            System.arraycopy(chunk, 0, result, i2, chunk.length);
            i2 += chunk.length;
        }
        return result;

            case 1:
                Throwable cause = (Throwable) obj;
                h2.b_2 storeConstant2 = v_2.w;
                // This mode always throws, so it never returns a value.
                throw new s2.a_2("Timed out while trying to open db.", cause);
            case 2:
                Cursor cursor2 = (Cursor) obj;
                h2.b_2 storeConstant3 = v_2.w;
                // With no rows the result is null rather than zero.
                if (!cursor2.moveToNext()) {
                    return null;
                }
                return Long.valueOf(cursor2.getLong(0));
        }
    }

    @Override
    public final Object b(JsonReader it) throws IOException {
        return g6.a_2.b(it);
    }

    @Override
    public final void c(v6.b_2 it) {

    }

    @Override
    public final String d(Context context) {

        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A context with no ApplicationInfo yields an empty string instead of an exception.
        return applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";

    }



    public DatabaseResultMapper(int mode) {
        this.mode=mode;
    }

}
