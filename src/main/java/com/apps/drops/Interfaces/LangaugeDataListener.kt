package com.apps.drops.Interfaces

/**
 * Receives one language name, taken from a database key, when the language is added or removed.
 */
interface LangaugeDataListener {
    fun onDataReceived(languageName: String)
    fun onDataRemoved(languageName: String)
}
