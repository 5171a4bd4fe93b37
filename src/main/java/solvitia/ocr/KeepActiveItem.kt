/*
 * Wraps shouldKeepActiveItem as a one-argument function with the orientation and sweep start
 * fixed, for filtering the active list in findConnectedComponents.
 */
package solvitia.ocr

class KeepActiveItem(val flag: Boolean, val value: Double) : (Any?) -> Any? {
    /**
     * item must be a FindConnectedComponentsActiveItem; anything else throws ClassCastException.
     */
    override fun invoke(item: Any?): Any? {
        return OwOCRMerger.shouldKeepActiveItem(flag, value, item as FindConnectedComponentsActiveItem<*>)
    }
}
