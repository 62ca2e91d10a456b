/*
 * Callback interface that getFirebaseData in FirebaseService uses to pass on each child snapshot
 * it receives.
 */
package com.apps.drops.Interfaces

import com.google.firebase.database.DataSnapshot

interface FirebaseDataListener{
    fun onFireBaseDataError()
    fun onFirebaseDataReceived(dataSnapshot: DataSnapshot?)
}
