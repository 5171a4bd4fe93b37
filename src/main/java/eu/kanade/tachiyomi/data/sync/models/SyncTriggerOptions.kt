package eu.kanade.tachiyomi.data.sync.models

/** When a library sync runs. */
class SyncTriggerOptions
