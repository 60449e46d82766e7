package unnamed

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class ScrollAnimationTest {
    @Test
    fun scrollToIndexReachesAFarTargetAndPublishesIt() = runComposeUiTest {
        val list = LazyListState()
        lateinit var scope: CoroutineScope
        setContent {
            scope = rememberCoroutineScope()
            LazyColumn(Modifier.height(100.dp), state = list) { items(100) { Box(Modifier.size(20.dp)) } }
        }
        val state = ScrollState(list)
        runOnIdle { scope.launch { list.scroll { ScrollToIndexAnimation(state, 40, 0f, tween(200)).run(this) } } }
        waitForIdle()
        assertEquals(40, list.firstVisibleItemIndex)
        assertEquals(40, state.targetIndexState.intValue)
        runOnIdle { scope.launch { list.scroll { ScrollToIndexAnimation(state, 38, 0f, tween(200)).run(this) } } }
        waitForIdle()
        assertEquals(38, list.firstVisibleItemIndex)
    }
}
