package com.apps.drops.Interfaces

/**
 * Receives one language name, taken from a database key.
 */
interface LangaugeDataListener {
    fun onDataReceived(languageName: String)
}
