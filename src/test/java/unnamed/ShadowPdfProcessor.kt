package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.LoadParams
import android.graphics.pdf.RenderParams
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric has no native PDF engine, so the tests read page sizes from the PDF's MediaBoxes
 * with this shadow of the platform's hidden PdfProcessor; rendering leaves the bitmap as it is.
 */
@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
class ShadowPdfProcessor {
    private var pages = emptyList<Pair<Int, Int>>()

    @Implementation
    fun create(input: ParcelFileDescriptor, params: LoadParams?) {
        val text = FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
        pages = Regex("/Type /Page /Parent \\d+ 0 R /MediaBox \\[0 0 (\\d+) (\\d+)]").findAll(text)
            .map { it.groupValues[1].toInt() to it.groupValues[2].toInt() }.toList()
    }

    @Implementation fun getNumPages() = pages.size
    @Implementation fun getPageWidth(page: Int) = pages[page].first
    @Implementation fun getPageHeight(page: Int) = pages[page].second
    @Implementation fun retainPage(page: Int) {}
    @Implementation fun releasePage(page: Int) {}
    @Implementation fun ensurePdfDestroyed() {}

    @Implementation
    fun renderPage(page: Int, bitmap: Bitmap, clip: Rect?, transform: Matrix?, params: RenderParams?, printing: Boolean) {}
}
