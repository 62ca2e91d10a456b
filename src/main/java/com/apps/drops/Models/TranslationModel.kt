/*
 * Pairs an original text with its translation, and the no-argument constructor lets Firebase
 * getValue create an instance before it fills the fields.
 */
package com.apps.drops.Models

data class TranslationModel(var originalText:String,var translationText:String) {
    constructor() : this("","") {}
}
