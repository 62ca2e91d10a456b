/*
 * Shows the language selector layout, with no logic or state of its own.
 */
package com.apps.drops

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class LangaugeSelectorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_langaugeselector)


    }

}
