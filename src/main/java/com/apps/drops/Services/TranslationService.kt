/*
 * Turns a spoken language name into a service language code and fetches a translation of the
 * spoken text from a web translation service, passing the result back through a listener.
 * translateText picks the code and hands off to downloadData. downloadData does the network
 * request and JSON parsing on a background thread, then posts a success or an error callback to
 * the thread that called it. The listener is the only mutable state. It must be set through
 * setTranslationListener before a request completes, since the posted callbacks read it.
 */
package com.apps.drops.Services

import android.os.Handler
import android.util.Log

import com.apps.drops.Interfaces.TranslationListener

import java.net.URL
import java.net.URLEncoder
import java.util.Locale

import org.jetbrains.anko.doAsync
import org.json.JSONObject

/**
 * Every request uses the same key and service address. Nothing ties a result to its request except
 * the spokenText echoed back in the success callback.
 */
class TranslationService {
    
    private val TAG = TranslationService::class.java.simpleName
    
    /**
     * lateinit with no default: if a posted callback runs before setTranslationListener, reading
     * this field throws UninitializedPropertyAccessException on the calling thread, outside the
     * try in downloadData.
     */
    private lateinit var translationListener: TranslationListener
    
    /**
     * Sent as the key query parameter in every request URL built in downloadData.
     */
    private val API_KEY = "YOUR_API_KEY"

    // The translation web service; the system property translation.url points it elsewhere.
    private val SERVICE_URL = System.getProperty("translation.url", "https://translation.googleapis.com/language/translate/v2")
    
    /**
     * Replaces any earlier listener; requests already in flight deliver to whichever listener is
     * set when their posted callback runs, because the lambda reads the field only then.
     */
    fun setTranslationListener(translationListener: TranslationListener) {
        this.translationListener = translationListener
    }
    
    /**
     * Maps spokenLanguage to a code by whole-string, case-sensitive regex matches, first match
     * winning. For example, "English" gives Locale.ENGLISH.language, which is "en", while
     * "english" or "English " match nothing. "Canadian French" reaches
     * Locale.CANADA_FRENCH.language, which is "fr", the same code as "French", and "Chinese" gives
     * "zh-CN". A name that matches no branch leaves languageCode as initialised, and the request
     * is still sent with it.
     */
    fun translateText(spokenText: String, spokenLanguage: String) {
        var languageCode: String = ""
        if (spokenLanguage.matches("Afrikaans".toRegex())){
            languageCode = "af"
        }else if (spokenLanguage.matches("Albanian".toRegex())){
            languageCode = "sq"
        }else if (spokenLanguage.matches("Arabic".toRegex())){
            languageCode = "ar"
        }else if (spokenLanguage.matches("Armenian".toRegex())){
            languageCode = "hy"
        }else if (spokenLanguage.matches("Basque".toRegex())){
            languageCode = "eu"
        }else if (spokenLanguage.matches("Bengali".toRegex())){
            languageCode = "bn"
        }else if (spokenLanguage.matches("Bosnian".toRegex())){
            languageCode = "bs"
        }else if (spokenLanguage.matches("Bulgarian".toRegex())){
            languageCode = "bg"
        }else if (spokenLanguage.matches("Catalan".toRegex())){
            languageCode = "ca"
        }else if (spokenLanguage.matches("Cebuano".toRegex())){
            languageCode = "ceb"
        }else if (spokenLanguage.matches("Chinese".toRegex())){
            languageCode = "zh-CN"
        }else if (spokenLanguage.matches("Croatian".toRegex())){
            languageCode = "hr"
        }else if (spokenLanguage.matches("Czech".toRegex())){
            languageCode = "cs"
        }else if (spokenLanguage.matches("Esperanto".toRegex())){
            languageCode = "eo"
        }else if (spokenLanguage.matches("Estonian".toRegex())){
            languageCode = "et"
        }else if (spokenLanguage.matches("Finnish".toRegex())){
            languageCode = "fi"
        }else if (spokenLanguage.matches("Galician".toRegex())){
            languageCode = "gl"
        }else if (spokenLanguage.matches("Greek".toRegex())){
            languageCode = "el"
        }else if (spokenLanguage.matches("Hindi".toRegex())){
            languageCode = "hi"
        }else if (spokenLanguage.matches("Hungarian".toRegex())){
            languageCode = "hu"
        }else if (spokenLanguage.matches("Icelandic".toRegex())){
            languageCode = "is"
        }else if (spokenLanguage.matches("Indonesian".toRegex())){
            languageCode = "id"
        }else if (spokenLanguage.matches("Irish".toRegex())){
            languageCode = "ga"
        }else if (spokenLanguage.matches("Javanese".toRegex())){
            languageCode = "jw"
        }else if (spokenLanguage.matches("Khmer".toRegex())){
            languageCode = "km"
        }else if (spokenLanguage.matches("Latin".toRegex())){
            languageCode = "la"
        }else if (spokenLanguage.matches("Latvian".toRegex())){
            languageCode = "lv"
        }else if (spokenLanguage.matches("Lithuanian".toRegex())){
            languageCode = "lt"
        }else if (spokenLanguage.matches("Luxembourgish".toRegex())){
            languageCode = "lb"
        }else if (spokenLanguage.matches("Macedonian".toRegex())){
            languageCode = "mk"
        }else if (spokenLanguage.matches("Malagasy".toRegex())){
            languageCode = "mg"
        }else if (spokenLanguage.matches("Malay".toRegex())){
            languageCode = "ms"
        }else if (spokenLanguage.matches("Malayalam".toRegex())){
            languageCode = "ml"
        }else if (spokenLanguage.matches("Maltese".toRegex())){
            languageCode = "mt"
        }else if (spokenLanguage.matches("Maori".toRegex())){
            languageCode = "mi"
        }else if (spokenLanguage.matches("Marathi".toRegex())){
            languageCode = "mr"
        }else if (spokenLanguage.matches("Nepali".toRegex())){
            languageCode = "ne"
        }else if (spokenLanguage.matches("Serbian".toRegex())){
            languageCode = "sr"
        }else if (spokenLanguage.matches("Sinhala".toRegex())){
            languageCode = "si"
        }else if (spokenLanguage.matches("Slovenian".toRegex())){
            languageCode = "sl"
        }else if (spokenLanguage.matches("Swahili".toRegex())){
            languageCode = "sw"
        }else if (spokenLanguage.matches("Tagalog".toRegex())){
            languageCode = "tl"
        }else if (spokenLanguage.matches("Tajik".toRegex())){
            languageCode = "tg"
        }else if (spokenLanguage.matches("Ukrainian".toRegex())){
            languageCode = "uk"
        }else if (spokenLanguage.matches("Uzbek".toRegex())){
            languageCode = "uz"
        }else if (spokenLanguage.matches("Vietnamese".toRegex())){
            languageCode = "vi"
        }else if (spokenLanguage.matches("Xhosa".toRegex())){
            languageCode = "xh"
        }else if (spokenLanguage.matches("Danish".toRegex())){
            languageCode = "da"
        }else if (spokenLanguage.matches("Dutch".toRegex())){
            languageCode = "nl"
        }else if (spokenLanguage.matches("English".toRegex())){
            languageCode = Locale.ENGLISH.language
        }else if(spokenLanguage.matches("French".toRegex())){
            languageCode = Locale.FRENCH.language
        }else if (spokenLanguage.matches("Canadian French".toRegex())){
            languageCode = Locale.CANADA_FRENCH.language
        }else if (spokenLanguage.matches("German".toRegex())){
            languageCode = Locale.GERMAN.language
        }else if (spokenLanguage.matches("Icelandic".toRegex())){
            languageCode = "is"
        }else if (spokenLanguage.matches("Italian".toRegex())){
            languageCode = Locale.ITALIAN.language
        }else if (spokenLanguage.matches("Japanese".toRegex())){
            languageCode = Locale.JAPANESE.language
        }else if (spokenLanguage.matches("Korean".toRegex())){
            languageCode = Locale.KOREAN.language
        }else if (spokenLanguage.matches("Norwegian".toRegex())){
            languageCode = "no"
        }else if (spokenLanguage.matches("Polish".toRegex())){
            languageCode = "pl"
        }else if (spokenLanguage.matches("Portuguese".toRegex())){
            languageCode = "pt"
        }else if (spokenLanguage.matches("Romanian".toRegex())){
            languageCode = "ro"
        }else if (spokenLanguage.matches("Russian".toRegex())){
            languageCode = "ru"
        }else if (spokenLanguage.matches("Spanish".toRegex())){
            languageCode = "es"
        }else if (spokenLanguage.matches("Swedish".toRegex())){
            languageCode = "sv"
        }else if (spokenLanguage.matches("Turkish".toRegex())){
            languageCode = "tr"
        }else if (spokenLanguage.matches("Welsh".toRegex())){
            languageCode = "cy"
        }else if (spokenLanguage.matches("Malayalam".toRegex())){
            languageCode = "ml"
        }

        // downloadData makes a Handler() with no Looper argument, which binds to the calling thread's
        // Looper, so translateText must run on a thread that has one, such as the main thread.
        downloadData(spokenText, languageCode)
    }
    
    /**
     * Asks the translation web service on a background thread through Anko's doAsync and returns at
     * once. The answer reaches translationListener on the calling thread, through a Handler made here.
     */
    fun downloadData(spokenText: String, languageCode: String) {
        // Built here on the calling thread rather than inside doAsync, because the callbacks must
        // come back to the caller's thread, and the background thread has no Looper.
        val handler = Handler()
        // The block, including the blocking network read, runs off the calling thread, so that
        // thread is not held while waiting for the service.
        doAsync {
            try {
                // Only spokenText is URL-encoded, with UTF-8 form encoding, so "good morning" is
                // sent as q=good+morning. languageCode goes in unencoded as the target parameter,
                // and no source language is passed.
                val url = URL(SERVICE_URL + "?key=" + API_KEY + "&target=" + languageCode +
                        "&q=" + URLEncoder.encode(spokenText, "UTF-8"))
                // readText does a blocking GET and reads the whole body as UTF-8, and the first
                // element of data.translations is taken. A body like
                // {"data":{"translations":[{"translatedText":"Hola"}]}} yields "Hola". A missing
                // key or empty array throws JSONException, and an HTTP error status throws
                // IOException from the read; both are caught below.
                val translatedText = JSONObject(url.readText()).getJSONObject("data")
                    .getJSONArray("translations").getJSONObject(0).getString("translatedText")
                // The listener gets the original spokenText along with the result, on the
                // Handler's thread.
                handler.post { translationListener.onTransationReceived(spokenText, translatedText) }
            } catch (e: Exception) {
                Log.e(TAG, "Translation of $spokenText failed", e)
                handler.post { translationListener.onTranslationError() }
            }
        }
    }
}
