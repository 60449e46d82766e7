/*
 * Draws the site tiles and themed backgrounds for a grid of sites, plus the pictures behind them.
 * Two composition locals supply the shell style and an optional project folder. MultiWebSiteCard
 * and MultiWebBackground blend optional custom colors over theme surfaces and pick a readable text
 * color from the result. Both hand any background picture to MultiWebImage, which resolves it to a
 * Coil model off the main path and shows an empty box until that model exists.
 */
package unnamed

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.memory.MemoryCache
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Composables read this style when no provider sets one, so they get a default
 * MultiWebShellConfig.
 */
val LocalMultiWebStyle = staticCompositionLocalOf { MultiWebShellConfig() }

/**
 * A null root makes MultiWebImage load local pictures from the app's assets instead of a project
 * folder.
 */
val LocalMultiWebProject = staticCompositionLocalOf<File?> { null }

// Black text on light backgrounds, white text on dark ones.
fun pickContentColor(background: Color): Color =
  if (background.luminance() > 0.179f) Color.Black else Color.White

/**
 * Shows one site as a clickable card sized by aspectRatio. A site color is blended over
 * surfaceContainerHigh, so a translucent color still gives an opaque result for the luminance
 * check. Without a site color the card uses the theme's onSurface text.
 */
@Composable
fun MultiWebSiteCard(
  site: MultiWebSiteShellConfig,
  showIcon: Boolean,
  aspectRatio: Float,
  layout: MultiWebGridLayout,
  onClick: () -> Unit,
  modifier: Modifier = Modifier
) {
  val colorScheme = MaterialTheme.colorScheme
  // A null result means the card falls back to the plain theme colors.
  val siteColor = parseHexColor(site.artwork?.backgroundColor)
  val background = if (siteColor != null) {
    siteColor.compositeOver(colorScheme.surfaceContainerHigh)
  } else {
    colorScheme.surfaceContainerHigh
  }
  val contentColor = if (siteColor != null) pickContentColor(background) else colorScheme.onSurface
  val image = site.artwork?.backgroundImage
  Card(
    onClick = onClick,
    modifier = modifier.aspectRatio(aspectRatio),
    shape = MaterialTheme.shapes.medium,
    colors = CardDefaults.cardColors(containerColor = background, contentColor = contentColor)
  ) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
      // Narrow cards use a smaller layout with the icon inline with the title.
      val compact = maxWidth < 96.dp
      // Below 62dp the URL line is always hidden. At that width or wider it shows unless an
      // appearance exists with showSiteUrls off, so a missing appearance counts as showing URLs.
      val showUrl = if (maxWidth >= 62.dp) {
        val appearance = LocalMultiWebStyle.current.appearance
        !(appearance != null && !appearance.showSiteUrls)
      } else {
        false
      }
      // For example, an 80dp-wide card is compact, so it gets 5dp padding and a one-line
      // labelMedium title. A 120dp card uses layout.cardPadding and two titleSmall lines.
      val padding = if (compact) 5.dp else layout.cardPadding
      if (image != null) {
        MultiWebImage(image, Modifier.matchParentSize())
      }
      Column(
        modifier = Modifier
          .align(Alignment.BottomStart)
          .fillMaxWidth()
          .then(if (image != null) Modifier.background(background.copy(alpha = 0.94f)) else Modifier)
          .padding(padding),
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalAlignment = Alignment.Start
      ) {
        if (showIcon && !compact) {
          MultiWebSiteIcon(site, 20.dp, 18.sp, contentColor)
        }
        val host = displayHost(site.url)
        Row(
          horizontalArrangement = Arrangement.spacedBy(3.dp),
          verticalAlignment = Alignment.CenterVertically
        ) {
          if (showIcon && compact) {
            MultiWebSiteIcon(site, 14.dp, 12.sp, contentColor)
          }
          // A blank site name makes the title show the host instead.
          var title = site.name
          if (title.isBlank()) {
            title = host
          }
          val titleStyle = if (compact) {
            MaterialTheme.typography.labelMedium
          } else {
            MaterialTheme.typography.titleSmall
          }
          Text(
            text = title,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (compact) 1 else 2,
            style = titleStyle
          )
        }
        // The host line shows only when the host is non-blank and differs from the title, which
        // is the host itself when the name is blank.
        if (showUrl && !host.isBlank() && host != site.name.ifBlank { host }) {
          Text(
            text = host,
            color = contentColor.copy(alpha = 0.8f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall
          )
        }
      }
    }
  }
}

@Composable
fun MultiWebBackground(
  modifier: Modifier = Modifier,
  content: @Composable () -> Unit
) {
  val appearance = LocalMultiWebStyle.current.appearance
  val surface = MaterialTheme.colorScheme.surface
  val customColor = parseHexColor(appearance?.backgroundColor)
  // A custom color is blended over surface, and content color is chosen from that blended result,
  // not the raw value.
  val background = if (customColor != null) customColor.compositeOver(surface) else surface
  val contentColor = pickContentColor(background)
  Box(modifier = modifier.background(background)) {
    val image = appearance?.backgroundImage
    if (image != null) {
      MultiWebImage(image, Modifier.matchParentSize())
      // Tint over the image so the content stays readable.
      Box(modifier = Modifier.matchParentSize().background(background.copy(alpha = 0.66f)))
    }
    // Children inherit the computed color through LocalContentColor unless they set their own.
    CompositionLocalProvider(LocalContentColor provides contentColor, content = content)
  }
}

@Composable
fun MultiWebImage(
  picture: MultiWebPicture,
  modifier: Modifier = Modifier,
  onError: () -> Unit = {}
) {
  val context = LocalContext.current
  val root = LocalMultiWebProject.current
  // Keyed on key, url and root, so a change to any of them restarts resolution. The value is reset
  // to null first so the old picture never stays on screen under new inputs. A URL wins over a
  // local path. A local picture comes from the project folder when one is provided. Otherwise it
  // comes from asset bytes, or from an android_asset URI when AssetResolver reports no such path.
  val model by produceState<Any?>(null, picture.key, picture.url, root) {
    value = null
    value = when {
      picture.url != null -> Uri.parse(picture.url)
      picture.isLocal -> if (root != null) {
        picture.getFile(root)
      } else {
        withContext(Dispatchers.IO) {
          val path = picture.path
          val assets = AssetResolver.get(context)
          if (assets.exists(path)) {
            assets.open(path)?.use { it.readBytes() }
          } else {
            "file:///android_asset/$path"
          }
        }
      }
      else -> null
    }
  }
  val request = remember(context, model, picture.key) {
    ImageRequest.Builder(context)
      .data(model)
      .apply {
        // Raw bytes have no URL to derive a cache key from.
        if (model is ByteArray) {
          // Byte-array models are cached under picture.key. With a null key, no explicit key is
          // set.
          memoryCacheKey(picture.key?.let { MemoryCache.Key(it) })
        }
      }
      .build()
  }
  // An empty box with the same modifier holds the layout space while no model is available.
  if (model == null) {
    Box(modifier = modifier)
    return
  }
  AsyncImage(
    model = request,
    contentDescription = null,
    modifier = modifier,
    onError = { onError() },
    alignment = BiasAlignment(
      picture.focusX.coerceIn(0f, 1f) * 2f - 1f,
      picture.focusY.coerceIn(0f, 1f) * 2f - 1f
    ),
    contentScale = ContentScale.Crop
  )
}
