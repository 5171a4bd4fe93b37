package eu.kanade.tachiyomi.ui.dictionary
