package com.apps.drops.Models

/**
 * Pairs a drawable resource id with its topic text.
 */
data class ItemModel(var image: Int, var text: String) {
}
