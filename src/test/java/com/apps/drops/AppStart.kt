/*
 * Starts app activities in one Robolectric process, drives them with clicks and back presses read
 * from system properties, and prints what results. start() points translation.url at a local
 * TranslationServer, launches each activity through launch(), then applies the taps and moves on
 * to any activity a tap starts. It then prints the final activity's view tree with printView and
 * the whole database with printSnapshot, each indenting two spaces per level, and stops the server
 * only after both.
 */
package com.apps.drops

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import translation.TranslationServer
import java.io.File
import java.time.Duration

/**
 * The app's start under Robolectric, its host here (not one of the tests: surefire leaves it out).
 * `mvn -q test -Dtest=AppStart` starts the launcher activity that the manifest names;
 * `-Dactivity=MainActivity,DashboardActivity` starts declared activities by name, one after the
 * other in the same process; `-Dtap=a,b:2,back` then taps the view with id a, row 2 of list b, and
 * back, following each activity that a tap starts. The translation service stand-in runs on
 * 127.0.0.1 meanwhile. Prints the views on screen, then what the database holds.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val server = TranslationServer(File("stubs/translation/words.tsv"))
        // Set before the first launch, so an activity reading translation.url while it starts
        // already gets this server's address.
        System.setProperty("translation.url", server.url)
        val app = RuntimeEnvironment.getApplication()
        var activity: Activity? = null
        // Each name gets the package prefix, so "MainActivity" becomes
        // com.apps.drops.MainActivity; with no property, the manifest's launcher intent is the
        // only start, and the !! fails if the manifest names none.
        val names = System.getProperty("activity")?.split(",")
        for (intent in names?.map { Intent().setClassName(app, "com.apps.drops." + it) }
            ?: listOf(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)) {
            // Earlier activities are neither paused nor finished; only the last one receives the
            // taps.
            activity = launch(intent)
        }
        for (tap in System.getProperty("tap")?.split(",").orEmpty()) {
            // The appended ':' makes the split always give two parts: "b:2" gives b and "2", and
            // "a" gives a and an empty row.
            val (name, row) = (tap + ":").split(":")
            if (name == "back") activity!!.onBackPressed() else {
                // With a row, the view must be a ViewGroup, and its row-th laid-out child (counted
                // from 0) is clicked.
                val view = activity!!.findViewById<View>(activity.resources.getIdentifier(name, "id", app.packageName))
                (if (row.isEmpty()) view else (view as ViewGroup).getChildAt(row.toInt())).performClick()
            }
            settle()
            // nextStartedActivity takes the intent the click started, if any; it is launched and
            // becomes the activity for later taps, otherwise the same activity stays.
            activity = shadowOf(activity).nextStartedActivity?.let { launch(it) } ?: activity
        }
        println("== " + activity!!.javaClass.simpleName)
        printView(activity.window.decorView, "")
        println("== database")
        // Adding the listener reports each child already under the root through onChildAdded,
        // which prints it; later changes are ignored.
        FirebaseDatabase.getInstance().getReference().addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot?, previousChildName: String?) = printSnapshot(dataSnapshot!!, "")
            override fun onChildChanged(dataSnapshot: DataSnapshot?, previousChildName: String?) {}
            override fun onChildRemoved(dataSnapshot: DataSnapshot?) {}
            override fun onChildMoved(dataSnapshot: DataSnapshot?, previousChildName: String?) {}
            override fun onCancelled(databaseError: DatabaseError?) {}
        })
        server.stop()
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start and resume; the twenty settles then
        // give background threads about 2 s (20 × 100 ms of sleep) to hand their results to the
        // main looper.
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        repeat(20) { settle() }
        return activity
    }

    // Runs the main looper for 100 ms, with what background threads hand it meanwhile.
    private fun settle() {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun printView(view: View, indent: String) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown) return
        val id = if (view.id > 0) " #" + view.resources.getResourceEntryName(view.id) else ""
        val shows = when (view) {
            is TextView -> if (view.text.isNullOrEmpty()) "" else " \"" + view.text + "\""
            is ImageView -> shadowOf(view.drawable)?.createdFromResId?.takeIf { it > 0 }
                ?.let { " @drawable/" + view.resources.getResourceEntryName(it) } ?: ""
            else -> ""
        }
        println(indent + view.javaClass.simpleName + id + shows)
        if (view is ViewGroup) for (i in 0 until view.childCount) printView(view.getChildAt(i), "$indent  ")
    }

    private fun printSnapshot(snapshot: DataSnapshot, indent: String) {
        val children = snapshot.children.toList()
        // A leaf prints as "key: value" and a node as its key alone, with its children below it in
        // the database's key order.
        println(indent + snapshot.key + if (children.isEmpty()) ": " + snapshot.getValue(Any::class.java) else "")
        for (child in children) printSnapshot(child, "$indent  ")
    }
}
