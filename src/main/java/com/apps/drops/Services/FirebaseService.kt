/*
 * Reads and writes translation data in the Firebase Realtime Database under the "users" node,
 * whose child keys getLanguagesName treats as language names. getLanguagesName streams those keys
 * to a LangaugeDataListener, while getFirebaseData watches one node below a language and passes
 * child snapshots on unchanged. saveData writes through the shared databaseReference field, which
 * initiazeFireBaseService and getFirebaseData both assign. One of them must therefore run before
 * saveData, and whichever ran last decides where saveData writes.
 */
package com.apps.drops.Services

import android.util.Log
import com.apps.drops.Interfaces.FirebaseDataListener
import com.apps.drops.Interfaces.LangaugeDataListener
import com.apps.drops.Models.TranslationModel
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

class FirebaseService {
    var TAG = FirebaseService::class.java.name
    /**
     * This is lateinit, so reading it before either initiazeFireBaseService or getFirebaseData has
     * assigned it throws UninitializedPropertyAccessException.
     */
    internal lateinit var databaseReference: DatabaseReference
    lateinit var firebaseDataListener: FirebaseDataListener
    /**
     * Holds the listener that initiazeFireBaseService attached at the root, so that a later call
     * can detach it, and stays null until the first call.
     */
    private var rootListener: ChildEventListener? = null

    companion object{
        /**
         * Created once when the companion loads, and shared through getInstance.
         */
        private val ourInstance = FirebaseService()
    }

    /**
     * Returns the companion's shared instance, whichever instance it is called on.
     */
    fun getInstance(): FirebaseService {
        return ourInstance
    }

    /**
     * Each call adds another listener on "users" and nothing here removes it. Firebase first fires
     * onChildAdded once for every existing child and then fires again for every later addition or
     * removal, so calling this twice doubles every callback.
     */
    fun getLanguagesName(langaugeDataListener: LangaugeDataListener){
        val mDatabase =FirebaseDatabase.getInstance().getReference("users")
        mDatabase.addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot?, previousChildName: String?) {
                checkFirebaseData(dataSnapshot,langaugeDataListener)
            }

            // A changed or moved language keeps its name, which was reported when it was added.
            override fun onChildChanged(dataSnapshot: DataSnapshot?, previousChildName: String?) {
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot?) {
                if (dataSnapshot != null) {
                    // The removed child's key is the same name that onDataReceived reported when
                    // the child was added.
                    langaugeDataListener.onDataRemoved(dataSnapshot.key)
                }
            }

            override fun onChildMoved(dataSnapshot: DataSnapshot?, previousChildName: String?) {
            }

            override fun onCancelled(databaseError: DatabaseError?) {
                if (databaseError != null) {
                    // A cancellation is only logged, because LangaugeDataListener has no error
                    // callback.
                    Log.w(TAG, "getLanguagesName:onCancelled", databaseError.toException())
                }
            }
        });
    }
    /**
     * Null snapshots are dropped, and for any other snapshot only its key, never its value,
     * reaches onDataReceived.
     */
    private fun checkFirebaseData(dataSnapshot: DataSnapshot?,langaugeDataListener: LangaugeDataListener) {

        if (dataSnapshot != null) {
            Log.d(TAG, "Langauge is " + dataSnapshot.key)
            langaugeDataListener.onDataReceived(dataSnapshot.key)
        }
    }

    /**
     * Listens at users/<langauge>/<mainReference>, so "French" and "Basics" give
     * users/French/Basics. The callbacks go to the parameter, not to the firebaseDataListener
     * field. Added, changed and moved children all arrive through onFirebaseDataReceived, so the
     * receiver cannot tell these three events apart.
     */
    fun getFirebaseData(langauge:String,mainReference:String,firebaseDataListener: FirebaseDataListener){
        // Reassigning the shared field here also moves the base that saveData later writes under.
        this.databaseReference = FirebaseDatabase.getInstance().getReference("users").child(langauge).child(mainReference)
        databaseReference.addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot?, previousChildName: String?) {
                if (dataSnapshot != null) {
                    Log.d(TAG, "onChildAdded:" + dataSnapshot.key)
                    firebaseDataListener.onFirebaseDataReceived(dataSnapshot)
                }
            }

            override fun onChildChanged(dataSnapshot: DataSnapshot?, previousChildName: String?) {
                if (dataSnapshot != null) {
                    Log.d(TAG, "onChildAdded:" + dataSnapshot.key)
                    firebaseDataListener.onFirebaseDataReceived(dataSnapshot)
                }
            }

            // A removal is only logged, so the receiver is never told that a child was deleted.
            override fun onChildRemoved(dataSnapshot: DataSnapshot?) {
                if (dataSnapshot != null) {
                    Log.d(TAG, "onChildAdded:" + dataSnapshot.key)

                }
            }

            override fun onChildMoved(dataSnapshot: DataSnapshot?, previousChildName: String?) {
                if (dataSnapshot != null) {
                    Log.d(TAG, "onChildAdded:" + dataSnapshot.key)
                    firebaseDataListener.onFirebaseDataReceived(dataSnapshot)
                }
            }

            // A cancellation is logged, and onFireBaseDataError is not called.
            override fun onCancelled(databaseError: DatabaseError?) {
                if (databaseError != null) {
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException())

                }
            }
        })
    }

    /**
     * Points databaseReference at the database root and attaches a listener there that reads each
     * top-level child's own children as TranslationModel records and prints their text.
     */
    fun initiazeFireBaseService() {
        this.databaseReference = FirebaseDatabase.getInstance().getReference();
        // The listener of an earlier call, for example before the activity was recreated, is
        // replaced rather than kept beside the new one.
        rootListener?.let { databaseReference.removeEventListener(it) }
        // addChildEventListener returns the listener it was given, and storing it lets the next
        // call remove it.
        rootListener = databaseReference.addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot?, previousChildName: String?) {
                if (dataSnapshot != null) {
                    Log.d(TAG, "onChildAdded:" + dataSnapshot.key)
                    for (snapshot in dataSnapshot.children){
                       // getValue fills the fields originalText and translationText by name, and
                       // the !! on the next line throws if getValue returns null.
                       var translationModel = snapshot.getValue(TranslationModel::class.java)
                        println("OriginalText is ${translationModel!!.originalText}")
                        println("TranslationText is ${translationModel.translationText}")
                    }

                }
            }

            // Changes, removals and moves under the root are only logged.
            override fun onChildChanged(dataSnapshot: DataSnapshot?, previousChildName: String?) {
                if (dataSnapshot != null) {
                    Log.d(TAG, "onChildAdded:" + dataSnapshot.key)

                }
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot?) {
                if (dataSnapshot != null) {
                    Log.d(TAG, "onChildAdded:" + dataSnapshot.key)

                }
            }

            override fun onChildMoved(dataSnapshot: DataSnapshot?, previousChildName: String?) {
                if (dataSnapshot != null) {
                    Log.d(TAG, "onChildAdded:" + dataSnapshot.key)

                }
            }

            override fun onCancelled(databaseError: DatabaseError?) {
                if (databaseError != null) {
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException())

                }
            }
        })

    }

    /**
     * Writes to <databaseReference>/users/<langauge>/<firstHeading>/<secondHeading>/<number>, and
     * setValue replaces whatever is at that key. For example, when the reference is the root,
     * ("French", "Basics", "Food", 3, ...) sets users/French/Basics/Food/3, and writing the same
     * number again overwrites the earlier entry.
     */
    internal fun saveData(langauge:String,firstHeading:String,secondHeading:String,number:Int,originalText: String, TranlsatedText: String) {
        val translationModel = TranslationModel(originalText,TranlsatedText)
        this.databaseReference.child("users").child(langauge).child(firstHeading).child(secondHeading).child(number.toString()).setValue(translationModel)
    }
}
