/*
 * Attaches the settings Preferences DataStore to Context and gives any Context a
 * NovelReaderSettings accessor.
 */
@file:JvmName("NovelReaderSettingsKt")

package com.dorrotix.chimareader.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.novelReaderDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "novel_reader_settings"
)

/**
 * Builds a new NovelReaderSettings on every access.
 */
val Context.novelReaderSettings: NovelReaderSettings
    get() = NovelReaderSettings(this)
