/*
 * Keeps string settings in one Preferences DataStore file and offers blocking read and write calls
 * that wrap the suspending DataStore API in runBlocking, so the calling thread waits for each read
 * or write.
 */
package app.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

object SwitchModelStore {
    /**
     * The delegate gives one DataStore per process for this file name, and changing the name
     * points reads at a different file.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "switchmodel_dataStore_config")

    /** Synchronously reads a String value, falling back to [defaultValue] when it is not set. */
    fun readStringBlocking(
        context: Context,
        key: String,
        defaultValue: String,
    ): String {
        var result = defaultValue
        runBlocking {
            // The predicate returns true, so first takes only the first emitted snapshot and
            // copies its value into result, and a missing key leaves defaultValue.
            context.dataStore.data.first { prefs ->
                result = prefs[stringPreferencesKey(key)] ?: defaultValue
                true
            }
        }
        return result
    }

    /** Synchronously writes a String value. */
    fun writeStringBlocking(context: Context, key: String, value: String) {
        runBlocking { writeString(context, key, value) }
    }

    /** Persists a String value. */
    private suspend fun writeString(context: Context, key: String, value: String) {
        // edit suspends until the change has been written to disk.
        context.dataStore.edit { prefs ->
            prefs[stringPreferencesKey(key)] = value
        }
    }
}
