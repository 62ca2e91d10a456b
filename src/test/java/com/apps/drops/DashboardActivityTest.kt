/*
 * Checks the dashboard screen through the activity that the manifest names as launcher: its four
 * sections with their titles, pictures and lists of rows, swapping a row into a section's title,
 * making a section current, the intent that Start sends, the languages read from the database, and
 * the exit question on back. The companion's helpers (startLauncher, settle, the view lists and
 * rowTexts, drawableOf) are shared with ItemDetailsActivityTest. The four lists it returns always
 * keep the same section order: first, second, third, forth.
 */
package com.apps.drops

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.apps.drops.Models.LanguageModel
import com.apps.drops.Models.TranslationModel
import com.google.firebase.database.FirebaseDatabase
import kotlinx.android.synthetic.main.activity_dashboard.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {

    @Before
    fun clearDatabase() {
        // FirebaseDatabase.getInstance() is one object for the whole process, so data an earlier
        // test saved would otherwise reach this test's listeners.
        FirebaseDatabase.getInstance().getReference().setValue(null)
    }

    @Test
    fun launcherOpensTheDashboardWithFourSections() {
        val activity = startLauncher()
        // The first section is current at launch, so its title is the one shown in
        // textViewSelected.
        assertEquals("Agriculture", activity.textViewSelected.text.toString())
        assertEquals(listOf("Agriculture", "Building", "Post Office", "Colors"), titles(activity).map { it.text.toString() })
        assertEquals(R.drawable.colorblack, drawableOf(activity.imageViewForthSelectedImage))
        assertEquals(listOf("Essentials", "Pronoun", "Shapes"), rowTexts(activity.recyclerViewForthMore))
        assertEquals(listOf(5, 4, 4, 3), lists(activity).map { it.childCount })
        // With an empty database there is no language to pick, so the setting button and the
        // language panel both stay hidden.
        assertEquals(View.GONE, activity.imageViewSetting.visibility)
        assertEquals(View.GONE, activity.relativeLayoutLanguage.visibility)
    }

    @Test
    fun tappingARowSwapsItWithItsSectionsSelection() {
        val activity = startLauncher()
        val before = titles(activity).map { it.text.toString() }
        for (section in 0..3) {
            val list = lists(activity)[section]
            val row = rowTexts(list)[1]
            // Row 1 and the section's title trade texts: if the title was Agriculture, row 1 reads
            // Agriculture afterwards.
            list.getChildAt(1).performClick()
            // Lets the list rebind its rows before they are read back.
            settle()
            assertEquals(row, titles(activity)[section].text.toString())
            assertEquals(before[section], rowTexts(list)[1])
        }
        // The first section's picture follows the title that the swap put there.
        assertEquals(R.drawable.computerlaptop, drawableOf(activity.imageViewSelectedImage))
    }

    @Test
    fun tappingASelectedPictureMakesItsSectionCurrentAndScrollsUp() {
        val activity = startLauncher()
        // Scrolled down first so the test can see that the tap returns scrollY to 0.
        activity.scrollViewDashboard.scrollTo(0, 400)
        activity.imageViewThirdSelected.performClick()
        assertEquals("Post Office", activity.textViewSelected.text.toString())
        assertEquals(0, activity.scrollViewDashboard.scrollY)
    }

    @Test
    fun startOpensTheLessonOfTheCurrentSection() {
        val activity = startLauncher()
        // The check extra goes by section (1 for the first, 2 for the second and third, 3 for the
        // fourth), and text carries the section's title.
        val expected = listOf(1 to "Agriculture", 2 to "Building", 2 to "Post Office", 3 to "Colors")
        for ((section, target) in selectButtons(activity).withIndex()) {
            // Tapping the section's picture makes the section current before Start is tapped.
            target.performClick()
            activity.imageViewStart.performClick()
            // nextStartedActivity removes the intent it returns, so each pass sees only the intent
            // its own Start sent.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(ItemDetailsActivity::class.java.name, intent.component!!.className)
            // With no language picked, lessons are in Danish.
            assertEquals("Danish", intent.getStringExtra("language"))
            assertEquals(expected[section], intent.getIntExtra("check", 0) to intent.getStringExtra("text"))
        }
    }

    @Test
    fun languagesFromTheDatabaseSetTheLessonLanguage() {
        val activity = startLauncher()
        // One saved word under users/German is enough to list German; settle() lets the screen
        // update before the button is checked.
        FirebaseDatabase.getInstance().getReference("users/German/Foundation/Colors/1").setValue(TranslationModel("Red", "Rot"))
        settle()
        assertEquals(View.VISIBLE, activity.imageViewSetting.visibility)
        activity.imageViewSetting.performClick()
        settle()
        assertEquals(View.VISIBLE, activity.relativeLayoutLanguage.visibility)
        assertEquals(listOf("German"), (0 until activity.recyclerViewLanguages.childCount).map {
            activity.recyclerViewLanguages.getChildAt(it).findViewById<TextView>(R.id.textViewCurrencyListAdapterLayout).text.toString()
        })
        // Picking the row closes the panel, and Start then sends the picked language.
        activity.recyclerViewLanguages.getChildAt(0).performClick()
        assertEquals(View.GONE, activity.relativeLayoutLanguage.visibility)
        activity.imageViewStart.performClick()
        assertEquals("German", shadowOf(activity).nextStartedActivity.getStringExtra("language"))

        activity.imageViewSetting.performClick()
        // With the panel open, back closes the panel rather than ending the activity.
        activity.onBackPressed()
        assertFalse(activity.relativeLayoutLanguage.visibility == View.VISIBLE)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aLanguageIsListedOnceAndLeavesWhenRemoved() {
        val activity = startLauncher()
        val users = FirebaseDatabase.getInstance().getReference("users")
        // German gets two words and Dutch one, then Dutch is removed: German must be listed once
        // despite two saves, and Dutch not at all. No settle() is needed, since the database calls
        // listeners while setValue runs.
        users.child("German/Foundation/Colors/1").setValue(TranslationModel("Red", "Rot"))
        users.child("Dutch/Foundation/Colors/1").setValue(TranslationModel("Red", "Rood"))
        users.child("German/Foundation/Colors/2").setValue(TranslationModel("Blue", "Blau"))
        users.child("Dutch").setValue(null)
        assertEquals(listOf(LanguageModel("German")), activity.languageModels)
    }

    @Test
    fun backAsksBeforeLeavingAndYesCloses() {
        val activity = startLauncher()
        activity.onBackPressed()
        // The most recently shown dialog is taken to be the exit question.
        val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialog
        assertEquals("Do you want to Exit??", dialog.findViewById<TextView>(cn.pedant.SweetAlert.R.id.content_text).text.toString())
        assertFalse(activity.isFinishing)
        // Until the confirm button is clicked, the activity does not finish.
        dialog.findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun languageSelectorScreenOpens() {
        // Only checks that this screen starts without finishing at once.
        val activity = Robolectric.buildActivity(LangaugeSelectorActivity::class.java).setup().get()
        assertFalse(activity.isFinishing)
    }

    companion object {
        /** Starts the activity that the manifest names as launcher, as the system would. */
        fun startLauncher(): DashboardActivity {
            val app = RuntimeEnvironment.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
            // The class comes from the manifest rather than being named, so the cast throws if the
            // launcher is ever some other activity.
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get() as DashboardActivity
            settle()
            return activity
        }

        /** Runs what the main looper has due, layout passes included. */
        fun settle() {
            // idleFor advances the looper's clock by 100 ms and runs each task that falls due;
            // unlike AppStart, background threads get no sleep here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        fun titles(activity: DashboardActivity) = listOf(activity.textViewSelectedText,
            activity.textViewSecondSelectedText, activity.textViewThirdSelectedText, activity.textViewForthSelectedText)

        fun lists(activity: DashboardActivity) = listOf(activity.recyclerViewMore,
            activity.recyclerViewSecondMore, activity.recyclerViewThirdMore, activity.recyclerViewForthMore)

        fun selectButtons(activity: DashboardActivity) = listOf(activity.imageViewSelected,
            activity.imageViewSecondSelected, activity.imageViewThirdSelected, activity.imageViewForthSelected)

        /**
         * Counts only rows that have views laid out; rows outside the list's visible area do not
         * appear.
         */
        fun rowTexts(list: RecyclerView) = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.textViewMoreItemAdapterLayout).text.toString()
        }

        /**
         * The resource id that the image view's drawable was loaded from, for comparison with
         * R.drawable values.
         */
        fun drawableOf(view: ImageView) = shadowOf(view.drawable).createdFromResId
    }
}
