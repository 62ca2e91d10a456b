/*
 * Translates ten fixed English shape names into Danish and stores each original and translated
 * pair in Firebase. onCreate starts Firebase, then starts one TranslationService per word and
 * attaches a listener to each. Every successful translation goes through sendDataToFirebase, which
 * numbers the saves with a shared counter. Failures are only logged.
 */
package com.apps.drops

import android.os.Bundle
import android.util.Log
import android.support.v7.app.AppCompatActivity

import com.apps.drops.Interfaces.TranslationListener
import com.apps.drops.Services.FirebaseService
import com.apps.drops.Services.TranslationService

class MainActivity : AppCompatActivity() {
    val TAG = MainActivity::class.java.simpleName
    var counter = 0
    var arrayListOriginalText = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        arrayListOriginalText.add("3D")
        arrayListOriginalText.add("Star")
        arrayListOriginalText.add("Checkbox")
        arrayListOriginalText.add("Circle")
        arrayListOriginalText.add("Cube")
        arrayListOriginalText.add("Diamond")
        arrayListOriginalText.add("Hexagonal")
        arrayListOriginalText.add("Rhombus")
        arrayListOriginalText.add("HumanBody")
        arrayListOriginalText.add("Triangle")

        // Firebase is started before any translation is requested, so the first sendDataToFirebase
        // call finds it ready.
        FirebaseService().getInstance().initiazeFireBaseService()
        for (item in arrayListOriginalText) {
            var translationservice = TranslationService()
            translationservice.translateText(item, "Danish")
            translationservice.setTranslationListener(object : TranslationListener {
                override fun onTranslationError() {
                    Log.e(TAG, "Translation of $item failed")
                }

                override fun onTransationReceived(originalText: String, translatedText: String) {
                    sendDataToFirebase(originalText, translatedText)
                }

            })
        }
    }

    fun sendDataToFirebase(originalText: String, TranlsatedText: String) {
        // The counter goes up once per received translation, not per list index. If all ten
        // succeed the saves are numbered 1 to 10 in the order the replies arrive, and a failed
        // word leaves no gap.
        counter += 1
        FirebaseService().getInstance()
            .saveData("Danish", "Foundation", "Shapes", counter, originalText, TranlsatedText)
    }
}
