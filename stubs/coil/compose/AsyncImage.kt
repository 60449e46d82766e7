/*
 * Stand-in for Coil's AsyncImage (an AAR), on the desktop Compose jars: it reads the request's
 * image (encoded bytes, a file, or a file, http(s) or android_asset address) off the main thread,
 * decodes it with Skia and draws it; images with a memory cache key are decoded once.
 */
package coil.compose

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.request.ImageRequest
import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Decoded images stay in this map by memory cache key for the life of the process, unlike Coil,
 * whose memory cache evicts the least recently used images when full.
 */
private val decoded = ConcurrentHashMap<String, ImageBitmap>()

private fun read(context: Context, data: Any?): ByteArray = when (data) {
    is ByteArray -> data
    is File -> data.readBytes()
    is Uri, is String -> data.toString().let { address ->
        if (address.startsWith("file:///android_asset/")) {
            context.assets.open(address.removePrefix("file:///android_asset/")).use { it.readBytes() }
        } else {
            URL(address).openStream().use { it.readBytes() }
        }
    }
    else -> throw IllegalArgumentException("Cannot load $data")
}

private fun decode(bytes: ByteArray) = org.jetbrains.skia.Image.makeFromEncoded(bytes).toComposeImageBitmap()

/**
 * onError here gets the thrown exception, unlike Coil, which hands it an error state.
 */
@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    onError: ((Throwable) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
) {
    val context = LocalContext.current
    val request = model as? ImageRequest
    val image by produceState<ImageBitmap?>(null, model) {
        value = try {
            withContext(Dispatchers.IO) {
                val key = request?.memoryCacheKey?.key
                key?.let(decoded::get) ?: decode(read(context, request?.data ?: model)).also { if (key != null) decoded[key] = it }
            }
        } catch (e: Exception) {
            onError?.invoke(e)
            null
        }
    }
    val bitmap = image
    if (bitmap == null) Box(modifier) else Image(bitmap, contentDescription, modifier, alignment, contentScale)
}
