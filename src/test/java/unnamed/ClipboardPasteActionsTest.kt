/*
 * Drives TextFieldController.runClipboardAction against a real ClipboardHandler on the Robolectric
 * application. The tests cover cutting the selection, pasting a clip whose text carries a Compose
 * span style encoded as a Base64 annotation, and an insertion that waits until the field becomes
 * editable. Each test checks the resulting text, the selection and the clipboard contents.
 */
package unnamed

import android.os.Parcel
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.util.Base64
import android.content.ClipData
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClipboardPasteActionsTest {
    private val clipboard = ClipboardHandler(RuntimeEnvironment.getApplication())

    @Test
    fun cutTakesTheSelectionToTheClipboard() = runBlocking {
        val field = TextFieldController(TextFieldValue("hello world", TextRange(0, 5)), clipboard)
        // Action 1, the cut this test is named for, removes "hello" (0..5), leaves the caret at 0
        // and sets the undo manager's forceNextSnapshot.
        field.runClipboardAction(1)
        assertEquals(TextFieldValue(" world", TextRange(0)), field.content)
        assertTrue(field.undoManager.forceNextSnapshot)
        assertEquals("hello", clipboard.readEntry()!!.clipData.getItemAt(0).text.toString())
    }

    @Test
    fun pasteRestoresStylesStoredInTheClip() = runBlocking {
        // The style is written as records, each a tag byte followed by its value; the records
        // before the truncated one still have to apply, as the colour and decoration assertions
        // check.
        val parcel = Parcel.obtain()
        parcel.writeByte(1); parcel.writeLong(Color.Red.value.toLong())
        parcel.writeByte(11); parcel.writeInt(3)
        parcel.writeByte(2) // a truncated font size ends the style
        val text = SpannableString("styled")
        text.setSpan(Annotation("androidx.compose.text.SpanStyle", Base64.encodeToString(parcel.marshall(), Base64.DEFAULT)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        clipboard.setEntry(ClipEntry(ClipData.newPlainText("text", text)))

        val field = TextFieldController(TextFieldValue("a b", TextRange(1, 2)), clipboard)
        // Pasting over the selected space (1..2) gives "a" + "styled" + "b" = "astyledb", with the
        // caret at 1 + 6 = 7; the clip's span, 0..6 in the clip, moves to 1 until 7.
        field.runClipboardAction(2)
        assertEquals("astyledb", field.content.text)
        assertEquals(TextRange(7), field.content.selection)
        val style = field.content.annotatedString.spanStyles.single()
        assertEquals(1 until 7, style.start until style.end)
        assertEquals(Color.Red, style.item.color)
        assertEquals(TextDecoration.combine(listOf(TextDecoration.Underline, TextDecoration.LineThrough)), style.item.textDecoration)
    }

    @Test
    fun aWaitingEntryIsInsertedOnceTheFieldMayBeEdited() = runBlocking {
        val field = TextFieldController(TextFieldValue("ac"), clipboard)
        field.isEditable = false
        field.pending = "b" to TextRange(1, 1)
        // Action 0 inserts the pending text at its range, but only once isEditable is true;
        // launched inside the same runBlocking, it suspends, and yield lets it reach that wait.
        val job = launch { field.runClipboardAction(0) }
        yield()
        assertEquals("ac", field.content.text)
        field.isEditable = true
        // Publishes the isEditable change to snapshot apply observers before join waits for the
        // action.
        Snapshot.sendApplyNotifications()
        job.join()
        // "b" goes in at 1, giving "a" + "b" + "c", with the caret after it at 2.
        assertEquals(TextFieldValue("abc", TextRange(2)), field.content)
    }
}
