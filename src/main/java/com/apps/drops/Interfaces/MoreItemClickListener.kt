/*
 * Callback that reports a clicked item's position along with its image id and its text.
 */
package com.apps.drops.Interfaces

interface MoreItemClickListener {
    fun onItemClicked(position: Int, image: Int, text: String)
}
