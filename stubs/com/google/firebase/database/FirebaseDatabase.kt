// Stand-in for the Firebase Realtime Database SDK and its server (com.google.firebase.database, not
// served here): one database for the process, kept in memory, with just the members this app calls.
// Listeners are told of changes at once, on the thread that writes.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    // Nested maps of child key to value; a value is a String, Number, Boolean or another map.
    internal var root: Any? = null
    internal val listeners = ArrayList<Pair<List<String>, ChildEventListener>>()

    fun getReference(): DatabaseReference = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = getReference().child(path)

    internal fun write(path: List<String>, value: Any?) {
        val before = root
        root = put(root, path, value)
        for ((at, listener) in listeners.toList()) {
            dispatch(listener, nodeAt(before, at), nodeAt(root, at))
        }
    }

    companion object {
        private val instance = FirebaseDatabase()

        /**
         * Needs no FirebaseApp here, whereas the Firebase SDK throws when no default app has been
         * initialized.
         */
        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {

    fun child(pathString: String) = DatabaseReference(database, path + pathString.split("/").filter { it.isNotEmpty() })

    /** Stores a String, Number or Boolean as it is, an object as its properties; null removes. */
    fun setValue(value: Any?) = database.write(path, toTree(value))

    /** Reports each child already there with onChildAdded, then each later change under this path. */
    fun addChildEventListener(listener: ChildEventListener): ChildEventListener {
        database.listeners.add(path to listener)
        dispatch(listener, null, nodeAt(database.root, path))
        return listener
    }

    fun removeEventListener(listener: ChildEventListener) {
        database.listeners.remove(path to listener)
    }
}

class DataSnapshot internal constructor(val key: String, private val value: Any?) {

    val children: Iterable<DataSnapshot>
        get() {
            val map = (value as? Map<*, *>).orEmpty()
            return map.keys.map { it as String }.sortedWith(KEY_ORDER).map { DataSnapshot(it, map[it]) }
        }

    /** A leaf as it is; a node becomes valueType, made with its no-argument constructor, its properties set from the children. */
    fun <T> getValue(valueType: Class<T>): T? {
        // A leaf is returned by a plain cast, without the number conversion that Firebase makes,
        // so a stored Long asked for as Integer throws; a node is filled only through setters,
        // whereas Firebase also fills public fields.
        if (value !is Map<*, *>) return valueType.cast(value)
        val result = valueType.getDeclaredConstructor().newInstance()
        for (child in children) {
            val setter = "set" + child.key.replaceFirstChar { it.uppercase() }
            valueType.methods.find { it.name == setter && it.parameterCount == 1 }?.invoke(result, child.value)
        }
        return result
    }
}

interface ChildEventListener {
    fun onChildAdded(dataSnapshot: DataSnapshot?, previousChildName: String?)
    fun onChildChanged(dataSnapshot: DataSnapshot?, previousChildName: String?)
    fun onChildRemoved(dataSnapshot: DataSnapshot?)
    fun onChildMoved(dataSnapshot: DataSnapshot?, previousChildName: String?)
    fun onCancelled(databaseError: DatabaseError?)
}

class DatabaseError internal constructor(private val message: String) {
    fun toException() = Exception(message)
}

// Keys that are integers come first, in numeric order, then the others in string order.
private val KEY_ORDER = compareBy<String>({ it.toIntOrNull() == null }, { it.toIntOrNull() }, { it })

private fun nodeAt(root: Any?, path: List<String>): Any? = path.fold(root) { node, key -> (node as? Map<*, *>)?.get(key) }

// Returns node with value put at path; a node left with no children is removed, as in Firebase.
private fun put(node: Any?, path: List<String>, value: Any?): Any? {
    if (path.isEmpty()) return value
    val children = (node as? Map<*, *>).orEmpty().toMutableMap()
    val child = put(children[path[0]], path.drop(1), value)
    if (child == null) children.remove(path[0]) else children[path[0]] = child
    return children.ifEmpty { null }
}

private fun toTree(value: Any?): Any? = when (value) {
    null, is String, is Number, is Boolean -> value
    else -> value.javaClass.methods.filter { it.name.startsWith("get") && it.parameterCount == 0 && it.name != "getClass" }
        .associate { it.name[3].lowercaseChar() + it.name.substring(4) to toTree(it.invoke(value)) }
}

/**
 * Nothing here ever calls onCancelled, which Firebase calls when a listener is refused, for
 * example for lack of read permission.
 */
private fun dispatch(listener: ChildEventListener, before: Any?, after: Any?) {
    val old = (before as? Map<*, *>).orEmpty()
    val new = (after as? Map<*, *>).orEmpty()
    var previous: String? = null
    for (key in (old.keys + new.keys).map { it as String }.sortedWith(KEY_ORDER)) {
        val snapshot = DataSnapshot(key, new[key] ?: old[key])
        when {
            key !in old -> listener.onChildAdded(snapshot, previous)
            key !in new -> listener.onChildRemoved(snapshot)
            old[key] != new[key] -> listener.onChildChanged(snapshot, previous)
        }
        if (key in new) previous = key
    }
}
