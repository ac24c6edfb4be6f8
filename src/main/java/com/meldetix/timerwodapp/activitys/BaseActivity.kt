package com.meldetix.timerwodapp.activitys

import androidx.appcompat.app.AppCompatActivity

/** The AppCompatActivity that the app's screens extend. */
open class BaseActivity : AppCompatActivity()
