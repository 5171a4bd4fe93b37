/*
 * Lets solvitia code name the display package's DictionaryStyle as solvitia.DictionaryStyle.
 */
package solvitia

typealias DictionaryStyle = solvitia.display.DictionaryStyle
