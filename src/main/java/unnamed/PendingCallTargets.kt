/*
 * The app's own targets of PendingCall's kinds: the web extension port that answers the page, the
 * floating text actions over a view, the fragment transition support, the media format notice,
 * state observation through Compose snapshots, the content store and the holder of a game's view.
 */
package unnamed

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import org.json.JSONObject
import org.mozilla.geckoview.WebExtension

interface ExtensionPort

object ExtensionPortHandler {
    @JvmStatic
    fun postMessage(extensionPort: ExtensionPort, port: WebExtension.Port, message: String) = port.postMessage(JSONObject(message))
}

class ActionOwner(@JvmField val view: View) {
    @JvmField var mode: ActionMode? = null
}

interface ActionCallback : ActionMode.Callback

class ActionSession {
    var isOpen = true
        private set

    fun close() {
        isOpen = false
    }
}

class ActionModeCallback(private val callback: ActionCallback) : ActionMode.Callback2() {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu) = callback.onCreateActionMode(mode, menu)
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = callback.onPrepareActionMode(mode, menu)
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = callback.onActionItemClicked(mode, item)
    override fun onDestroyActionMode(mode: ActionMode) = callback.onDestroyActionMode(mode)
}

interface TransitionHelper

object TransitionSupport {
    @JvmField val platform: TransitionHelper = object : TransitionHelper {}
}

class PeriodId(val id: Long)

class DownstreamData(val trackType: Int)

class DownstreamFormat(@JvmField val value: Any?)

fun interface DownstreamListener {
    fun onDownstreamFormatChanged(windowIndex: Int, periodId: PeriodId?, data: DownstreamData)
}

/** Observes the snapshot state that blocks read and calls their change callbacks when it changes. */
class StateObserver {
    private val observer = SnapshotStateObserver { it() }.also { it.start() }

    fun observe(onChanged: Callback0, block: Callback0) = observer.observeReads(block, { onChanged() }) { block() }
}

object ObserverUtils {
    @JvmStatic
    fun observe(observer: StateObserver, onChanged: Callback0, block: Callback0) = observer.observe(onChanged, block)
}

data class ContentEntry(val key: String)

class ContentStore {
    val entries = mutableMapOf<ContentEntry, List<Any?>>()
    val values = mutableMapOf<String, String>()

    companion object {
        @JvmStatic
        fun updateEntries(store: ContentStore, entry: ContentEntry, items: ArrayList<*>) {
            store.entries[entry] = items.toList()
        }

        @JvmStatic
        fun updateValue(store: ContentStore, key: String, value: String) {
            store.values[key] = value
        }
    }
}

class GodotViewHolder {
    var view: View? = null
}
