/*
 * Callback that receives the LanguageModel of an item that was clicked.
 */
package com.apps.drops.Interfaces

import com.apps.drops.Models.LanguageModel

interface LanguageAdapterListener {
    fun onItemClick(languageModel: LanguageModel)
}
