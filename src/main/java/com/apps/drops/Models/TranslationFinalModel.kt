/*
 * Mutable record that pairs an image id with an original text and its translated text.
 */
package com.apps.drops.Models

data class TranslationFinalModel(var image:Int,var originalText:String,var translationText:String) {
}
