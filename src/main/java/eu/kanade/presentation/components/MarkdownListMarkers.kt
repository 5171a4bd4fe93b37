package com.mikepenz.markdown.compose

import com.mikepenz.markdown.model.BulletHandler
import org.intellij.markdown.IElementType

/** R8-merged default list markers of the markdown CompositionLocals: 0 bullets, 1 numbers. */
class ComposeLocalKtExternalSyntheticLambda13(private val classId: Int) : BulletHandler {
    override fun transform(type: IElementType, bullet: CharSequence?, index: Int, listNumber: Int, depth: Int): String =
        if (classId == 0) "• " else "$listNumber. "
}
