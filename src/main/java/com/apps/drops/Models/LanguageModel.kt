/*
 * Holds one mutable language name, and data-class equality compares instances by that name.
 */
package com.apps.drops.Models

data class LanguageModel(var langaugeName:String) {
}
