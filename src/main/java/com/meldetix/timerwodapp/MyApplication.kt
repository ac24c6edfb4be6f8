package com.meldetix.timerwodapp

import android.app.Application
import android.content.Context
import androidx.room.Room
import com.meldetix.timerwodapp.roomDb.AppDatabase

/**
 * The application: holds the application context and the two Room databases, the user's log
 * ([db]) and the workout library ([libraryDb]).
 */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        db = Room.databaseBuilder(this, AppDatabase::class.java, "timer_database").build()
        libraryDb = Room.databaseBuilder(this, AppDatabase::class.java, "library_database").build()
    }

    object DatabaseHolder {
        @JvmStatic
        fun getDb(): AppDatabase = db
    }

    companion object {
        lateinit var appContext: Context
        lateinit var db: AppDatabase
        lateinit var libraryDb: AppDatabase
    }
}
