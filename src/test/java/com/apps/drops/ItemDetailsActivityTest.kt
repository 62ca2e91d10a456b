/*
 * Checks the lesson screen that Start opens. Each test first saves its words under
 * users/Danish/<group>/<topic> with keys 1, 2, 3 and so on, then goes through the dashboard: it
 * brings the topic into its section, makes that section current, and builds ItemDetailsActivity
 * from the intent that Start recorded. It then checks the shown word, its translation and its
 * picture, with Next tapped in between.
 */
package com.apps.drops

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.apps.drops.DashboardActivityTest.Companion.drawableOf
import com.apps.drops.DashboardActivityTest.Companion.rowTexts
import com.apps.drops.DashboardActivityTest.Companion.startLauncher
import com.apps.drops.Models.TranslationModel
import com.google.firebase.database.FirebaseDatabase
import kotlinx.android.synthetic.main.activity_dashboard.*
import kotlinx.android.synthetic.main.activity_itemdetails.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Each test saves its own topic: a lesson's listener stays in the one database of the process.
@RunWith(RobolectricTestRunner::class)
class ItemDetailsActivityTest {

    @Test
    fun lessonShowsTheSavedWordsOfItsTopicWithTheirPictures() {
        // Keys 1 to 3 follow the argument order, so Sale is the first word the lesson shows.
        save("users/Danish/City & Shops/Super Market", "Sale" to "Udsalg", "List" to "Liste", "Tag" to "Mærkat")
        // The lambda picks the section's list and picture, here those of the third section.
        val lesson = openLesson("Super Market") { it.recyclerViewThirdMore to it.imageViewThirdSelected }
        assertEquals("Super Market", lesson.intent.getStringExtra("text"))
        assertShows(lesson, "Sale", "Udsalg", R.drawable.supermarketsale)
        // The picture has an animation set on it when a word is shown.
        assertNotNull(lesson.imageViewFirstImage.animation)
        lesson.buttonNext.performClick()
        assertShows(lesson, "List", "Liste", R.drawable.supermarketlist)
    }

    @Test
    fun nextPastTheLastWordChangesNothing() {
        save("users/Danish/Foundation/Essentials", "Why" to "Hvorfor", "No" to "Nej", "Star" to "Stjerne")
        val lesson = openLesson("Essentials") { it.recyclerViewForthMore to it.imageViewForthSelected }
        // Three words and four taps: Next stays on the last word, Star, rather than wrapping round
        // or throwing.
        repeat(4) { lesson.buttonNext.performClick() }
        assertShows(lesson, "Star", "Stjerne", R.drawable.essentialsasterisk)
    }

    @Test
    fun eachBuildingHasItsOwnPicture() {
        save("users/Danish/City & Shops/Building", "Hospital" to "Hospital", "Resort" to "Feriested", "Library" to "Bibliotek")
        val lesson = openLesson("Building") { it.recyclerViewSecondMore to it.imageViewSecondSelected }
        // Two taps from Hospital reach Library, the third word.
        repeat(2) { lesson.buttonNext.performClick() }
        assertShows(lesson, "Library", "Bibliotek", R.drawable.buildinglibrary)
    }

    @Test
    fun aWordSavedWhileTheLessonIsOpenIsAddedOnce() {
        save("users/Danish/Foundation/Pronoun", "I" to "Jeg", "We" to "Vi", "Me" to "Mig")
        val lesson = openLesson("Pronoun") { it.recyclerViewForthMore to it.imageViewForthSelected }
        // Saved as key 4 after the lesson is open, so it can only reach the lesson through its
        // database listener; three taps from "I" reach it.
        FirebaseDatabase.getInstance().getReference("users/Danish/Foundation/Pronoun/4").setValue(TranslationModel("She", "Hun"))
        repeat(3) { lesson.buttonNext.performClick() }
        assertShows(lesson, "She", "Hun", R.drawable.pronounheshe)
    }

    private fun save(topic: String, vararg words: Pair<String, String>) {
        // Keys are 1-based positions: the first pair goes under key 1.
        words.forEachIndexed { index, (original, translation) ->
            FirebaseDatabase.getInstance().getReference(topic).child((index + 1).toString())
                .setValue(TranslationModel(original, translation))
        }
    }

    /** Swaps the topic's row in unless it is selected already, makes its section current and opens the lesson as Start does. */
    private fun openLesson(topic: String, section: (DashboardActivity) -> Pair<RecyclerView, ImageView>): ItemDetailsActivity {
        val dashboard = startLauncher()
        val (list, select) = section(dashboard)
        // indexOf gives -1 when no row holds the topic, meaning it is the section's title already,
        // and then no row is tapped.
        rowTexts(list).indexOf(topic).takeIf { it >= 0 }?.let { list.getChildAt(it).performClick() }
        select.performClick()
        dashboard.imageViewStart.performClick()
        // Robolectric records started activities without starting them, so the lesson is built
        // here from the recorded intent.
        return Robolectric.buildActivity(ItemDetailsActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
    }

    private fun assertShows(lesson: ItemDetailsActivity, original: String, translation: String, picture: Int) {
        assertEquals(original, lesson.textViewOriginalText.text.toString())
        assertEquals(translation, lesson.textViewTranslatedText.text.toString())
        assertEquals(picture, drawableOf(lesson.imageViewFirstImage))
    }
}
