// Stand-in for Anko's doAsync (org.jetbrains.anko, not served here): runs the block on a new
// background thread and returns at once.
package org.jetbrains.anko

/**
 * Returns nothing and takes no exception handler, whereas Anko's doAsync returns a Future.
 */
fun <T> T.doAsync(task: T.() -> Unit) {
    Thread { task() }.start()
}
