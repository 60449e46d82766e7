/*
 * Carries out three text-field clipboard actions and turns clipboard content back into styled
 * text. runClipboardAction picks one of three actions by an integer code. Code 0 hands pending
 * text to clipboardHandler once the controller is ready. Code 1 removes the selected text and
 * stores it in the clipboard, and any other code replaces the selection with clipboard text.
 * Pasting goes through readAnnotatedText, which rebuilds styled ranges from annotations, and
 * decodeSpanStyle, which reads each annotation's encoded style tag by tag.
 */
package unnamed

import android.text.Annotation
import android.text.Spanned
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit
import unnamed.AnnotatedString
import unnamed.FontSynthesis
import unnamed.TextDecoration

internal suspend fun TextFieldController.runClipboardAction(action: Int) {
    when (action) {
        0 -> {
            // awaitReady must return before takePending runs; a null pending entry or a missing
            // clipboardHandler ends the action with nothing inserted.
            awaitReady()
            val (text, range) = takePending() ?: return
            val controller = clipboardHandler ?: return
            controller.insertEntry(text, range)
        }
        1 -> {
            // Only a non-collapsed selection in an editable field is removed; otherwise removed
            // stays null and the clipboard is left untouched.
            val removed = if (!content.selection.collapsed && isEditable) {
                val selectedText = content.selectedText()
                // Keep only the text outside the selection.
                val remainingText = with(content) {
                    selectionPrefix(text.length) + selectionSuffix(text.length)
                }
                // The cursor lands at the selection's lower end whichever way it was dragged, so
                // "hello world" with 6..11 selected becomes "hello " with the cursor at 6.
                val cursor = content.selection.min
                onValueChange(createValue(remainingText, TextRange(cursor, cursor)))
                setHandleState(HandleState.None)
                undoManager.forceNextSnapshot = true
                selectedText
            } else {
                null
            }
            // The text is still removed when clipboardRef is null; in that case it is copied
            // nowhere.
            removed?.let { clipboardRef?.setEntry(it.toClipEntry()) }
        }
        else -> {
            // A missing clipboard, an empty read or an entry without text ends the paste silently,
            // and a read-only field ignores the pasted text.
            val handler = clipboardRef ?: return
            val entry = handler.readEntry() ?: return
            val pasted = entry.readAnnotatedText()
            if (pasted != null && isEditable) {
                // Replace the selection with the pasted text and put the cursor after it.
                val newText = with(content) {
                    selectionPrefix(text.length) + pasted + selectionSuffix(text.length)
                }
                // For "abcd" with the cursor at 2 and "XY" pasted, the new text is "abXYcd" and
                // the cursor moves to 2 + 2 = 4.
                val cursor = content.selection.min + pasted.text.length
                onValueChange(createValue(newText, TextRange(cursor, cursor)))
                setHandleState(HandleState.None)
                undoManager.forceNextSnapshot = true
            }
        }
    }
}

// Reads the first clip item; styles stored in "androidx.compose.text.SpanStyle" annotations are restored.
private fun ClipEntry.readAnnotatedText(): AnnotatedString? {
    // Only item 0 of the clip is read; an item without text yields null, and text that is not
    // Spanned comes back with no styles.
    val text = clipData.getItemAt(0)?.text ?: return null
    if (text !is Spanned) return AnnotatedString(text.toString())
    val annotations = text.getSpans(0, text.length, Annotation::class.java)
    val ranges = ArrayList<AnnotatedString.Range<SpanStyle>>()
    // Annotations under any other key are skipped; each matching one becomes a range over its own
    // span offsets, which index the same characters as text.toString().
    for (annotation in annotations) {
        if (annotation.key == "androidx.compose.text.SpanStyle") {
            val start = text.getSpanStart(annotation)
            val end = text.getSpanEnd(annotation)
            ranges.add(AnnotatedString.Range(decodeSpanStyle(annotation.value), start, end))
        }
    }
    // With no matching annotations the range list is passed as null rather than as an empty list.
    return AnnotatedString(if (ranges.isEmpty()) null else ranges, text.toString())
}

// The encoded style is a sequence of one-byte tags, each followed by its value.
// Decoding stops at the first truncated value.
private fun decodeSpanStyle(value: String): SpanStyle {
    // Every property starts unspecified or null and is overwritten only by a tag found in the
    // data; if a tag repeats, the later value wins.
    val decoder = DecodeHelper(value)
    val parcel = decoder.parcel
    var color = Color.Unspecified
    var fontSize = TextUnit.Unspecified
    var background = Color.Unspecified
    var letterSpacing = TextUnit.Unspecified
    var fontWeight: FontWeight? = null
    var fontStyle: FontStyle? = null
    var fontSynthesis: FontSynthesis? = null
    var fontFeatureSettings: String? = null
    var baselineShift: BaselineShift? = null
    var textGeometricTransform: TextGeometricTransform? = null
    var textDecoration: TextDecoration? = null
    var shadow: Shadow? = null
    // The loop needs at least two bytes left, a tag plus some value, so one trailing byte is never
    // read; a tag with no branch consumes only its own byte.
    while (parcel.dataAvail() > 1) {
        when (parcel.readByte().toInt()) {
            1 -> {
                if (parcel.dataAvail() < 8) break
                color = decoder.decodeColor()
            }
            2 -> {
                if (parcel.dataAvail() < 5) break
                fontSize = decoder.decodeTextUnit()
            }
            3 -> {
                if (parcel.dataAvail() < 4) break
                fontWeight = FontWeight(parcel.readInt())
            }
            4 -> {
                if (parcel.dataAvail() < 1) break
                // Byte 1 gives style value 1; any other byte gives 0.
                fontStyle = FontStyle(if (parcel.readByte().toInt() == 1) 1 else 0)
            }
            5 -> {
                if (parcel.dataAvail() < 1) break
                // The stored byte is not the FontSynthesis value itself; the when translates it,
                // and any byte it does not list maps to 0.
                val synthesis = when (parcel.readByte().toInt()) {
                    1 -> 65535
                    3 -> 2
                    2 -> 1
                    else -> 0
                }
                fontSynthesis = FontSynthesis(synthesis)
            }
            // Unlike the other tags, this string is read with no remaining-length check first.
            6 -> fontFeatureSettings = parcel.readString()
            7 -> {
                if (parcel.dataAvail() < 5) break
                letterSpacing = decoder.decodeTextUnit()
            }
            8 -> {
                if (parcel.dataAvail() < 4) break
                baselineShift = BaselineShift(parcel.readFloat())
            }
            9 -> {
                if (parcel.dataAvail() < 8) break
                // Two 4-byte floats, hence the 8-byte check; the first is the horizontal scale and
                // the second the skew.
                textGeometricTransform = TextGeometricTransform(parcel.readFloat(), parcel.readFloat())
            }
            10 -> {
                if (parcel.dataAvail() < 8) break
                background = decoder.decodeColor()
            }
            11 -> {
                if (parcel.dataAvail() < 4) break
                // Bit 0 means underline and bit 1 means line-through, and other bits are ignored;
                // a mask of 3 sets both, so the two decoration masks are ORed into one
                // TextDecoration.
                val mask = parcel.readInt()
                val hasLineThrough = (mask and 2) != 0
                val hasUnderline = (mask and 1) != 0
                textDecoration = if (hasLineThrough && hasUnderline) {
                    val parts = listOf(TextDecoration.LineThrough, TextDecoration.Underline)
                    var combined = 0
                    for (i in parts.indices) {
                        combined = parts[i].mask or combined
                    }
                    TextDecoration(combined)
                } else if (hasLineThrough) {
                    TextDecoration.LineThrough
                } else if (hasUnderline) {
                    TextDecoration.Underline
                } else {
                    TextDecoration.None
                }
            }
            12 -> {
                // The 20 bytes are the 8 checked for a color elsewhere plus three 4-byte floats:
                // offset x, offset y and blur radius.
                if (parcel.dataAvail() < 20) break
                val shadowColor = decoder.decodeColor()
                val offset = Offset(parcel.readFloat(), parcel.readFloat())
                shadow = Shadow(shadowColor, offset, parcel.readFloat())
            }
        }
    }
    // Arguments follow SpanStyle's positional order; the two nulls fill the font family and locale
    // list slots, so neither is restored from the clipboard.
    return SpanStyle(
        color,
        fontSize,
        fontWeight,
        fontStyle,
        fontSynthesis,
        null,
        fontFeatureSettings,
        letterSpacing,
        baselineShift,
        textGeometricTransform,
        null,
        background,
        textDecoration,
        shadow,
    )
}
