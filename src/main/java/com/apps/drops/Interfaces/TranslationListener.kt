/*
 * Callback that delivers the original text with its translation, or reports that the translation
 * failed.
 */
package com.apps.drops.Interfaces

interface TranslationListener {
    fun onTransationReceived(originalText: String, translatedText: String)
    fun onTranslationError()
}
