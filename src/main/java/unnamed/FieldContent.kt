/*
 * The two layouts ContentInvoker renders a settings field with: its name and its position among
 * the fields (index + 1 of count), clickable while enabled. The primary layout puts them in a
 * row, the secondary one stacks them. Each answers Unit, as a composable lambda does.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle

class Style(val text: TextStyle)

private fun Modifier.field(tag: String, enabled: Boolean, callback: Callback0) =
    testTag(tag).clickable(enabled = enabled) { callback() }

object PrimaryFieldContent {
    @JvmStatic
    @Composable
    fun render(callback: Callback0, tag: String, modifier: Modifier, style: Style, name: String, enabled: Boolean, index: Int, count: Int): Any {
        Row(modifier.field(tag, enabled, callback)) {
            Text(name, style = style.text)
            Text("${index + 1}/$count")
        }
        return Unit
    }
}

object SecondaryFieldContent {
    @JvmStatic
    @Composable
    fun render(callback: Callback0, tag: String, modifier: Modifier, style: Style, name: String, enabled: Boolean, index: Int, count: Int): Any {
        Column(modifier.field(tag, enabled, callback)) {
            Text(name, style = style.text)
            Text("${index + 1}/$count")
        }
        return Unit
    }
}
