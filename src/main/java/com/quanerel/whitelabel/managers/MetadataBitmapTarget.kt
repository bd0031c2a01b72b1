/*
 * Handles the result of a Picasso cover-image load for the now-playing notification. A successful
 * load stores the bitmap as the service's large icon, and a failed load leaves that icon as it
 * was. In both cases, when notify is true, the service rebuilds its notification with a play or
 * pause action that matches the current playback state.
 */
package com.quanerel.whitelabel.managers

import android.app.PendingIntent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.quanerel.whitelabel.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import timber.log.Timber

class MetadataBitmapTarget(
    private val coverURL: String?,
    private val notify: Boolean,
    private val service: NowPlayingService,
    private val playerPendingIntent: PendingIntent?
) : Target {

    override fun onBitmapFailed(e: Drawable?) {
        Timber.tag("Picasso").d("Loading bitmap failed!! $coverURL")
        if (notify) {
            Timber.tag("Picasso").d("Showing playback notification")
            // The Play action is the default and is replaced by Pause while the helper reports
            // playback, so the button always offers the opposite of the current state.
            var action = service.generateAction(R.drawable.ic_play, "Play", "com.quanerel.whitelabel.player.play", 2)
            if (service.playbackHelper.isPlaying()) {
                action = service.generateAction(
                    R.drawable.ic_pause,
                    "Pause",
                    "com.quanerel.whitelabel.player.pause",
                    3
                )
            }
            service.updateNotification(true, action, playerPendingIntent)
        }
    }

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
        Timber.tag("Picasso").d("Loaded bitmap!!")
        // The bitmap is stored before the notify check, so the icon changes even when no
        // notification update follows.
        service.largeIcon = bitmap
        if (notify) {
            Timber.tag("Picasso").d("Showing playback notification")
            var action = service.generateAction(R.drawable.ic_play, "Play", "com.quanerel.whitelabel.player.play", 2)
            if (service.playbackHelper.isPlaying()) {
                action = service.generateAction(
                    R.drawable.ic_pause,
                    "Pause",
                    "com.quanerel.whitelabel.player.pause",
                    3
                )
            }
            service.updateNotification(true, action, playerPendingIntent)
        }
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        Timber.tag("Picasso").d("Preparing to load bitmap!!")
    }
}

/**
 * Factory that returns the target typed only as a Picasso Target, passing all four values through
 * unchanged.
 */
fun newNotificationTarget(
    coverURL: String?,
    notify: Boolean,
    service: NowPlayingService,
    playerPendingIntent: PendingIntent?
): Target = MetadataBitmapTarget(coverURL, notify, service, playerPendingIntent)
