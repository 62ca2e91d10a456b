/*
 * Runs MainActivity against a local TranslationServer fed from words.tsv and checks the ten Shapes
 * words it saves, with their Danish translations, under users/Danish/Foundation/Shapes. It also
 * checks that TranslationService calls onTranslationError for a word the server refuses. The
 * server is created with the test instance, its address is set as translation.url before each test
 * and it is stopped after each one. waitFor is how both tests give background work time to reach
 * the main looper.
 */
package com.apps.drops

import android.os.Looper
import com.apps.drops.Interfaces.TranslationListener
import com.apps.drops.Models.TranslationModel
import com.apps.drops.Services.TranslationService
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import translation.TranslationServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server on a free port.
     */
    private val server = TranslationServer(File("stubs/translation/words.tsv"))

    @Before
    fun pointAtTheStandIn() {
        System.setProperty("translation.url", server.url)
    }

    @After
    fun stopTheStandIn() {
        server.stop()
    }

    @Test
    fun mainActivitySavesItsTenWordsWithTheirDanishTranslations() {
        val saved = HashMap<String, TranslationModel>()
        // Added before the activity starts, so each word is recorded under its key as soon as it
        // is saved.
        FirebaseDatabase.getInstance().getReference("users/Danish/Foundation/Shapes").addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot?, previousChildName: String?) {
                saved[dataSnapshot!!.key] = dataSnapshot.getValue(TranslationModel::class.java)!!
            }

            override fun onChildChanged(dataSnapshot: DataSnapshot?, previousChildName: String?) {}
            override fun onChildRemoved(dataSnapshot: DataSnapshot?) {}
            override fun onChildMoved(dataSnapshot: DataSnapshot?, previousChildName: String?) {}
            override fun onCancelled(databaseError: DatabaseError?) {}
        })
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // waitFor gives up after about 5 s without failing, and the asserts below then show what
        // is missing.
        waitFor { saved.size == 10 }
        assertEquals((1..10).map { it.toString() }.toSet(), saved.keys)
        assertEquals(mapOf("3D" to "3D", "Star" to "Stjerne", "Checkbox" to "Afkrydsningsfelt", "Circle" to "Cirkel",
            "Cube" to "Terning", "Diamond" to "Diamant", "Hexagonal" to "Sekskantet", "Rhombus" to "Rombe",
            "HumanBody" to "Menneskekrop", "Triangle" to "Trekant"),
            saved.values.associate { it.originalText to it.translationText })
    }

    @Test
    fun aWordTheServiceCannotTranslateReachesOnTranslationError() {
        var outcome = ""
        val translationService = TranslationService()
        // The server answers status 400 for any word missing from its word list, and that answer
        // is what should reach onTranslationError.
        translationService.translateText("Spaceship", "Danish")
        translationService.setTranslationListener(object : TranslationListener {
            override fun onTransationReceived(originalText: String, translatedText: String) {
                outcome = translatedText
            }

            override fun onTranslationError() {
                outcome = "error"
            }
        })
        waitFor { outcome != "" }
        assertEquals("error", outcome)
    }

    private fun waitFor(condition: () -> Boolean) {
        // Each pass runs the main looper's due tasks, then sleeps 50 ms so that background threads
        // can post more; 100 passes come to about 5 s.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }
}
