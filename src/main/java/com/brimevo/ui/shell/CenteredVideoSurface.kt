/*
 * The surface the packaged video players draw on. Once the video's size is known it measures
 * itself to the largest box of the video's aspect ratio that fits, and its parent centres it.
 */
package com.brimevo.ui.shell

import android.content.Context
import android.view.SurfaceView
import android.view.View

class CenteredVideoSurface(context: Context) : SurfaceView(context) {
    private var videoWidth = 0
    private var videoHeight = 0

    fun setVideoSize(width: Int, height: Int) {
        if (width == videoWidth && height == videoHeight) return
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.getDefaultSize(0, widthMeasureSpec)
        val height = View.getDefaultSize(0, heightMeasureSpec)
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            setMeasuredDimension(width, height)
            return
        }
        // Fit the width first; when that is too tall, fit the height.
        if (width.toLong() * videoHeight <= height.toLong() * videoWidth) {
            setMeasuredDimension(width, (width.toLong() * videoHeight / videoWidth).toInt())
        } else {
            setMeasuredDimension((height.toLong() * videoWidth / videoHeight).toInt(), height)
        }
    }
}
