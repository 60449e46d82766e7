/*
 * The text field state that the clipboard actions (runClipboardAction) cut, paste and insert
 * into: the current value, whether it may be edited, the value callback, the selection handles,
 * the undo snapshot flag and the clipboard, with an entry waiting to be inserted once the field
 * may be edited. Also the nodes the text field elements create: the legacy input node registered
 * with its service adapter, and the text field node with its settings.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Base64
import android.util.Log
import android.os.Parcel
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.invalidateMeasurement
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.getSelectedText
import androidx.compose.ui.text.input.getTextAfterSelection
import androidx.compose.ui.text.input.getTextBeforeSelection
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.first

enum class HandleState { None, Selection, Cursor }

class UndoManager {
    var forceNextSnapshot = false
}

class ClipEntry(val clipData: ClipData)

fun AnnotatedString.toClipEntry() = ClipEntry(ClipData.newPlainText("text", text))

/** The system clipboard. */
class ClipboardHandler(context: Context) {
    private val manager = context.getSystemService(ClipboardManager::class.java)!!

    fun setEntry(entry: ClipEntry) = manager.setPrimaryClip(entry.clipData)
    fun readEntry(): ClipEntry? = manager.primaryClip?.let(::ClipEntry)
}

/** Inserts a waiting entry into the field, in place of the given range. */
class EntryInserter(private val controller: TextFieldController) {
    fun insertEntry(text: String, range: TextRange) = with(controller) {
        val value = content.text.replaceRange(range.min, range.max, text)
        val cursor = range.min + text.length
        onValueChange(createValue(AnnotatedString(value), TextRange(cursor, cursor)))
    }
}

class TextFieldController(
    initial: TextFieldValue,
    val clipboardRef: ClipboardHandler?,
    private val valueChanged: (TextFieldValue) -> Unit = {},
) {
    var content by mutableStateOf(initial)
    var isEditable by mutableStateOf(true)
    var handleState = HandleState.None
        private set
    val undoManager = UndoManager()
    val clipboardHandler = EntryInserter(this)
    var pending: Pair<String, TextRange>? = null

    fun onValueChange(value: TextFieldValue) {
        content = value
        valueChanged(value)
    }

    fun createValue(text: AnnotatedString, selection: TextRange) = TextFieldValue(text, selection)
    fun setHandleState(state: HandleState) { handleState = state }
    suspend fun awaitReady() { snapshotFlow { isEditable }.first { it } }
    fun takePending() = pending.also { pending = null }
}

fun TextFieldValue.selectedText() = getSelectedText()
fun TextFieldValue.selectionPrefix(length: Int) = getTextBeforeSelection(length)
fun TextFieldValue.selectionSuffix(length: Int) = getTextAfterSelection(length)

/** Reads a style written as base64 of a parcel: colours as longs, text units as a kind byte and a float. */
class DecodeHelper(value: String) {
    val parcel: Parcel = Parcel.obtain().apply {
        val bytes = Base64.decode(value, Base64.DEFAULT)
        unmarshall(bytes, 0, bytes.size)
        setDataPosition(0)
    }

    fun decodeColor() = Color(parcel.readLong().toULong())

    fun decodeTextUnit(): TextUnit {
        val kind = parcel.readByte().toInt()
        val value = parcel.readFloat()
        return when (kind) {
            1 -> value.sp
            2 -> value.em
            else -> TextUnit.Unspecified
        }
    }
}

// Public forms of the styles' own constructors, which Compose keeps internal.
fun FontSynthesis(value: Int): FontSynthesis = when (value) {
    65535 -> FontSynthesis.All
    2 -> FontSynthesis.Style
    1 -> FontSynthesis.Weight
    else -> FontSynthesis.None
}

fun TextDecoration(mask: Int): TextDecoration = TextDecoration.combine(
    listOfNotNull(TextDecoration.Underline.takeIf { mask and 1 != 0 }, TextDecoration.LineThrough.takeIf { mask and 2 != 0 }),
)

fun AnnotatedString(ranges: List<AnnotatedString.Range<SpanStyle>>?, text: String) = AnnotatedString(text, ranges.orEmpty())

/** The legacy text field's state that a LegacyTextInputNode edits. */
class LegacyTextFieldState(val controller: TextFieldController)

/** Connects the platform's text input service to the one text input node that has focus. */
class ServiceAdapter {
    var node: LegacyTextInputNode? = null
    var isStarted = false
        private set

    fun detach() {
        isStarted = false
    }

    fun unregister(node: LegacyTextInputNode) {
        if (this.node === node) this.node = null
    }
}

class LegacyTextInputNode(
    var serviceAdapter: ServiceAdapter,
    var legacyTextFieldState: LegacyTextFieldState,
    var textFieldSelectionManager: TextFieldController,
) : Modifier.Node() {
    override fun onAttach() {
        serviceAdapter.node = this
    }

    override fun onDetach() {
        serviceAdapter.unregister(this)
    }
}

object Debug {
    fun warn(message: String) {
        Log.w("TextInput", message)
    }
}

/** A text field's editing state. */
class TextFieldState(val value: TextFieldValue)

/** Where a text field node sends its edits. */
fun interface NodeTarget {
    fun onValueChange(value: TextFieldValue)
}

class TextFieldNode(
    var state: TextFieldState?,
    var interaction: MutableInteractionSource?,
    var enabled: Boolean,
    var readOnly: Boolean,
    var keyboardOptions: Any?,
    var keyboardActions: Any?,
    var target: NodeTarget,
) : Modifier.Node(), LayoutModifierNode {
    var singleLine = false

    fun update(state: TextFieldState?, interaction: MutableInteractionSource?, enabled: Boolean, readOnly: Boolean, keyboardOptions: Any?, keyboardActions: Any?, target: NodeTarget) {
        this.state = state
        this.interaction = interaction
        this.enabled = enabled
        this.readOnly = readOnly
        this.keyboardOptions = keyboardOptions
        this.keyboardActions = keyboardActions
        this.target = target
    }

    /** Measures the field's content; a change of singleLine measures it again. */
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) { placeable.place(0, 0) }
    }
}

fun invalidateMeasureForCached(node: TextFieldNode) {
    if (node.isAttached) node.invalidateMeasurement()
}
