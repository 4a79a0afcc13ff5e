/*
 * Builds the app's single playback notification and turns taps on its buttons into commands sent
 * to VLC over HTTP. startNotification creates the channel and builder, inflates a collapsed and an
 * expanded RemoteViews layout, and binds each button to a broadcast PendingIntent aimed back at
 * this receiver. onReceive routes the broadcast's action to a handler, which sends a Volley
 * request and then calls updateNotificationButtons to redraw play/pause and the title. All state
 * lives in the companion object, so startNotification must run before updates show; a MediaStyle
 * path also exists, but isMediaControlEnabled returns false, so it is never taken.
 */
package com.garvenor.android.vlcremote_us

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.app.NotificationCompat.MediaStyle

import com.android.volley.VolleyError
import com.garvenor.android.vlcremote_us.Activities.ActivityRemote
import com.garvenor.android.vlcremote_us.Fragments.FragmentRemote
import com.garvenor.android.vlcremote_us.Listeners.ResponseListener
import com.garvenor.android.vlcremote_us.Models.Player
import com.garvenor.android.vlcremote_us.Utils.Volley

import org.json.JSONException
import org.json.JSONObject

/**
 * Receives the broadcasts fired by the notification's own buttons and by its delete intent; each
 * is identified only by its action string.
 */
class NotificationProvider : BroadcastReceiver() {

    /**
     * Broadcasts without an action are ignored.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action != null) {
            handleAction(context, action)
        }
    }

    /**
     * PREVIOUS and NEXT share handleNext, told apart by the boolean. Any other action, including
     * ACTION_LAUNCH, which is only set on the activity intent, falls into the empty else branch
     * and does nothing.
     */
    private fun handleAction(context: Context, action: String) {
        when (action) {
            ACTION_PLAYPAUSE -> handlePlayPause(context)
            ACTION_CANCEL -> handleCancel(context)
            ACTION_PREVIOUS -> handleNext(context, false)
            ACTION_REWIND_FORWARD -> handleRewindForward(context)
            ACTION_NEXT -> handleNext(context, true)
            ACTION_STOP -> handleStop(context)
            ACTION_REWIND_BACKWARD -> handleRewindBackward(context)
            else -> {}
        }
    }

    /**
     * The builder, views, manager and session are kept here rather than in the receiver instance,
     * so each broadcast's handler reaches the notification that startNotification set up earlier.
     */
    companion object {
        /**
         * These strings serve both as the actions set on outgoing intents and as the keys matched
         * in handleAction, so a change must stay the same in both places.
         */
        private val ACTION_PLAYPAUSE = "playpause"
        private val ACTION_STOP = "stop"
        private val ACTION_NEXT = "next"
        private val ACTION_PREVIOUS = "previous"
        private val ACTION_CANCEL = "cancel"
        private val ACTION_LAUNCH = "launch"
        private val ACTION_REWIND_FORWARD = "rew_forward"
        private val ACTION_REWIND_BACKWARD = "rew_backward"

        /**
         * Every notify and cancel uses this one id, so each notify replaces the notification
         * already shown instead of adding another.
         */
        private val MAIN_NOTIFICATION_ID = 0

        /**
         * startNotification and startMediaNotification create a channel with this id only when
         * none exists yet; stopNotification deletes it.
         */
        var channelId = "hobbyist_vlcremote_channel_id_4"
        val channelDescription = "VLC Remote media controls"
        /**
         * True only between a dismissNotification call and the next handleCancel or
         * startNotification, which both reset it.
         */
        private var autoDismiss = false

        /**
         * Recreated by each startNotification; updates call build() on it again, so changes made
         * to the RemoteViews appear on the next notify.
         */
        private var mBuilder: NotificationCompat.Builder? = null
        /**
         * Collapsed layout; bigNotificationView below is the expanded one. The helper methods
         * write both together so the two layouts always show the same state.
         */
        private var notificationView: RemoteViews? = null
        private var bigNotificationView: RemoteViews? = null
        /**
         * Null until startNotification or stopNotification runs; dismissNotification and
         * updatePlaybackState check for that before use.
         */
        private var mNotificationManager: NotificationManagerCompat? = null
        /**
         * Only assigned in startMediaNotification, so it stays null while media control is
         * disabled.
         */
        private var mediaSession: MediaSessionCompat? = null

        /**
         * Does nothing if no notification manager has been obtained yet.
         */
        @JvmStatic fun dismissNotification() {
            if(mNotificationManager != null) {
                // Set before cancel so that a delete broadcast, if one follows, is treated as a
                // dismissal by the program itself, and NotificationClosed is not recorded.
                autoDismiss = true
                mNotificationManager!!.cancel(MAIN_NOTIFICATION_ID)
            }
        }

        /**
         * Reports whether notifications are enabled for the app as a whole; the context must not
         * be null.
         */
        @JvmStatic fun notificationPermissionGranted(context: Context?) : Boolean {
            return NotificationManagerCompat.from(context!!).areNotificationsEnabled()
        }

        /**
         * Also stores the manager, so a later dismissNotification has one to call. Below Android
         * O, NotificationManagerCompat ignores channel deletion, so this call then has no visible
         * effect.
         */
        @JvmStatic fun stopNotification(context: Context?) {
            mNotificationManager = NotificationManagerCompat.from(context!!)
            mNotificationManager!!.deleteNotificationChannel(channelId)
        }

        /**
         * Copies the Player's current state into the media session and then reposts the
         * notification. Length is taken in seconds and converted to milliseconds, e.g. a length of
         * 120 gives a duration of 120000.
         */
        private fun updatePlaybackState() {
            mediaSession?.setMetadata(
                MediaMetadataCompat.Builder().putString(
                    MediaMetadataCompat.METADATA_KEY_MEDIA_ID, Player.Instance.filename)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, Player.Instance.filename)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, Player.Instance.length * 1000L)
                    .build())

            // Position is multiplied by length, so it is used as a fraction of the track: 0.25 ×
            // 120 s × 1000 = 30000 ms. The speed of 1.0 lets the system advance the position on
            // its own between updates.
            mediaSession?.setPlaybackState(
                PlaybackStateCompat.Builder().setState(if (Player.Instance.isPlaying()) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                    (Player.Instance.position * Player.Instance.length * 1000).toLong(),
                    1.0f
                )
                    .setActions(PlaybackStateCompat.ACTION_PAUSE
                            or PlaybackStateCompat.ACTION_PLAY
                            or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                            or PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                    .addCustomAction(PlaybackStateCompat.CustomAction.Builder(
                        "REWIND","Rewind", R.drawable.rewind1).build())
                    .addCustomAction(PlaybackStateCompat.CustomAction.Builder(
                        "FF","FF", R.drawable.forward).build())
                    .build())

            // A SecurityException from notify is swallowed, so a refresh without notification
            // permission leaves the old notification in place instead of crashing.
            try
            {
                if (mNotificationManager != null) {
                    mNotificationManager!!.notify(MAIN_NOTIFICATION_ID, mBuilder!!.build())
                }
            }
            catch(securityException : SecurityException) {  }
        }

        // Media-session controls are switched off; the custom RemoteViews notification is used instead
        private fun isMediaControlEnabled(): Boolean {
            return false
        }

        /**
         * Media-style variant: each button is a broadcast PendingIntent back to this receiver, and
         * the session callbacks send those same intents, so system media controls and notification
         * buttons both end up in handleAction. It depends on startNotification having set
         * mNotificationManager first.
         */
        private fun startMediaNotification(context: Context) {
            // Channels only exist from Android O on; an existing channel is reused so that
            // settings the user changed on it are kept.
            if (mNotificationManager?.getNotificationChannel(channelId) == null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ) {
                val channel =
                    NotificationChannel(
                        channelId,
                        channelDescription,
                        NotificationManager.IMPORTANCE_LOW
                    )
                mNotificationManager?.createNotificationChannel(channel)
            }

            mediaSession = MediaSessionCompat(context, "VLCRemote")
            val mediaStyle =
                MediaStyle().setMediaSession(mediaSession!!.sessionToken)

            val previousIntent = Intent(context, NotificationProvider::class.java)
            previousIntent.action = ACTION_PREVIOUS
            // All five PendingIntents use request code 0 but differ in action, so the system keeps
            // them as separate intents rather than merging them.
            val previousPending = PendingIntent.getBroadcast(
                context, 0, previousIntent, PendingIntent.FLAG_IMMUTABLE
            )
            val previousAction = NotificationCompat.Action.Builder(
                R.drawable.prev_song, "Previous",
                previousPending
            ).build()

            val rewindIntent = Intent(context, NotificationProvider::class.java)
            rewindIntent.action = ACTION_REWIND_BACKWARD
            val rewindPending = PendingIntent.getBroadcast(
                context, 0, rewindIntent, PendingIntent.FLAG_IMMUTABLE
            )
            val rewindAction = NotificationCompat.Action.Builder(R.drawable.rewind1, "Rewind backward",
                rewindPending).build()

            val playPauseIntent = Intent(context, NotificationProvider::class.java)
            playPauseIntent.action = ACTION_PLAYPAUSE
            val playPausePending = PendingIntent.getBroadcast(
                context, 0, playPauseIntent, PendingIntent.FLAG_IMMUTABLE
            )
            val playPauseAction = NotificationCompat.Action.Builder(R.drawable.play1, "Play",
                playPausePending).build()

            val forwardIntent = Intent(context, NotificationProvider::class.java)
            forwardIntent.action = ACTION_REWIND_FORWARD
            val forwardPending = PendingIntent.getBroadcast(
                context, 0, forwardIntent, PendingIntent.FLAG_IMMUTABLE
            )
            val forwardAction = NotificationCompat.Action.Builder(R.drawable.forward, "Rewind forward",
                forwardPending).build()

            val nextIntent = Intent(context, NotificationProvider::class.java)
            nextIntent.action = ACTION_NEXT
            val nextPending = PendingIntent.getBroadcast(
                context, 0, nextIntent, PendingIntent.FLAG_IMMUTABLE
            )
            val nextAction = NotificationCompat.Action.Builder(R.drawable.next_song, "Next",
                nextPending).build()

            // The order of the addAction calls sets the left-to-right order of the buttons.
            mBuilder =
                NotificationCompat.Builder(context, channelId)
                    .setStyle(mediaStyle)
                    .setSmallIcon(R.drawable.icon_notification)
                    .addAction(previousAction)
                    .addAction(rewindAction)
                    .addAction(playPauseAction)
                    .addAction(forwardAction)
                    .addAction(nextAction)

            val notification = mBuilder!!.build()
            // Without POST_NOTIFICATIONS the method returns before activating the session or
            // posting, leaving mBuilder and mediaSession set but unused.
            if (ActivityCompat.checkSelfPermission(
                    context,
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            mediaSession?.isActive = true
            updatePlaybackState()
            // Each callback only fires the matching PendingIntent; the real work happens when the
            // receiver handles that broadcast.
            mediaSession!!.setCallback(object :MediaSessionCompat.Callback() {
                override fun onPause() {
                    playPausePending.send()
                    super.onPause()
                }

                override fun onPlay() {
                    playPausePending.send()
                    super.onPlay()
                }

                override fun onSkipToPrevious() {
                    previousPending.send()
                    super.onSkipToPrevious()
                }

                override fun onSkipToNext() {
                    nextPending.send()
                    super.onSkipToNext()
                }

                override fun onCustomAction(action: String?, extras: Bundle?) {
                    if(action == "REWIND") {
                        rewindPending.send()
                    } else if(action == "FF") {
                        forwardPending.send()
                    }
                    super.onCustomAction(action, extras)
                }

                // Returns false without calling super, so this callback does not itself turn
                // media-button intents into onPlay, onPause and the like.
                override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
                    return false
                }
            })

            mNotificationManager?.notify(MAIN_NOTIFICATION_ID, notification)
        }

        /**
         * With channelOnly true, only the channel and a bare builder are made and nothing is
         * posted. Otherwise the full notification is built, bound to the receiver's actions, and
         * posted.
         */
        @JvmStatic fun startNotification(context: Context, channelOnly : Boolean) {
            mNotificationManager = NotificationManagerCompat.from(context)
            // A cancel sends no delete intent, so a flag left by dismissNotification ends here
            autoDismiss = false

            if(isMediaControlEnabled()) {
                startMediaNotification(context)
                return
            }


            // Before O a builder is made without a channel id; from O on the channel must exist
            // before a notification can be posted to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(mNotificationManager!!.getNotificationChannel(channelId) == null) {
                    val channel =
                        NotificationChannel(
                            channelId,
                            channelDescription,
                            NotificationManager.IMPORTANCE_LOW
                        )
                    mNotificationManager!!.createNotificationChannel(channel)
                }
                mBuilder = NotificationCompat.Builder(context, channelId)
            } else {
                mBuilder = NotificationCompat.Builder(context)
            }

            if(channelOnly) return

            // Not ongoing, so the user can swipe it away, which fires the delete intent set
            // further down.
            mBuilder!!.setSmallIcon(R.drawable.icon_notification)
                .setContentText("")
                .setChannelId(channelId)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(false)
                .setTicker(Player.Instance.filename)

            notificationView =
                RemoteViews(context.packageName, R.layout.notification)

            bigNotificationView =
                RemoteViews(context.packageName, R.layout.notification_big)
            mBuilder!!.setCustomContentView(notificationView)
            mBuilder!!.setCustomBigContentView(bigNotificationView)

            // One Intent is reused for every broadcast button, and its action is changed before
            // each getBroadcast call so that each button gets its own PendingIntent.
            val intent = Intent(context, NotificationProvider::class.java)
            val instance = Player.Instance
            // When a connection is known, its JSON goes into the "Instance" extra and the views
            // are filled in right away. A JSONException skips both steps, but the notification is
            // still posted below.
            if(instance != null && instance.pc != null) {
                try {
                    val obj = instance.pc!!.toJSON()
                    intent.putExtra("Instance", obj.toString())
                    updateNotificationButtons(instance)
                } catch (e: JSONException) {

                }
            }
            // FLAG_IMMUTABLE only exists from Android M on; older versions get no flags.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
            val launchIntent = Intent(context, ActivityRemote::class.java)
            launchIntent.action = ACTION_LAUNCH
            // These flags bring an existing ActivityRemote to the front instead of stacking a new
            // copy. NEW_TASK is added because the launch does not start from an activity.
            launchIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val launcherPendingIntent = PendingIntent.getActivity(context, 0, launchIntent, flags)

            // Tapping the app icon or the layout's root row both open the app.
            setOnClickPendingIntent(R.id.imgOpenApp, launcherPendingIntent)
            setOnClickPendingIntent(R.id.LinearLayout01, launcherPendingIntent)


            intent.action = ACTION_PLAYPAUSE
            val playPausePendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags)

            // Play and pause share one intent. Only one of the two is visible at a time, and
            // handlePlayPause decides which command to send from VLC's reported state, not from
            // the icon that was tapped.
            setOnClickPendingIntent(R.id.imgPlay, playPausePendingIntent)
            setOnClickPendingIntent(R.id.imgPause, playPausePendingIntent)

            intent.action = ACTION_STOP

            intent.action = ACTION_PREVIOUS
            val prevPendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags)
            setOnClickPendingIntent(R.id.imgPrevSong, prevPendingIntent)

            intent.action = ACTION_NEXT
            val nextPendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags)
            setOnClickPendingIntent(R.id.imgNextSong, nextPendingIntent)

            intent.action = ACTION_REWIND_BACKWARD
            val rewPendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags)
            setOnClickPendingIntent(R.id.buttonRewindBack, rewPendingIntent)

            intent.action = ACTION_REWIND_FORWARD
            val forwardPendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags)
            setOnClickPendingIntent(R.id.buttonRewindForward, forwardPendingIntent)

            // The delete intent fires when the user swipes the notification away; handleCancel
            // uses autoDismiss to tell it from a dismissal by the program itself.
            intent.action = ACTION_CANCEL
            // The delete intent is set on the builder itself rather than on a view, because it
            // fires on dismissal, not on a tap.
            val cancelPendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags)
            mBuilder!!.setDeleteIntent(cancelPendingIntent)

            // Built only after every view has been bound, so the posted notification carries all
            // the click intents.
            val notification = mBuilder!!.build()
            mNotificationManager!!.notify(MAIN_NOTIFICATION_ID, notification)
            // Runs again after posting so the notification just shown gets the current play/pause
            // state and title.
            if(instance != null && instance.pc != null) {
                updateNotificationButtons(instance)
            }
        }

        /**
         * Both views must already exist; they are only created by a full (not channelOnly)
         * startNotification.
         */
        private fun setNotificationViewText(viewId : Int, text : CharSequence) {
            notificationView!!.setTextViewText(viewId, text)
            bigNotificationView!!.setTextViewText(viewId, text)
        }

        private fun setViewVisibility(viewId : Int, visibility : Int) {
            notificationView!!.setViewVisibility(viewId, visibility)
            bigNotificationView!!.setViewVisibility(viewId, visibility)
        }

        private fun setOnClickPendingIntent(viewId : Int, pendingIntent: PendingIntent) {
            notificationView!!.setOnClickPendingIntent(viewId, pendingIntent)
            bigNotificationView!!.setOnClickPendingIntent(viewId, pendingIntent)
        }

        /**
         * Apart from the preference check this does nothing while isMediaControlEnabled returns
         * false.
         */
        @JvmStatic fun updateMediaControls() {
            val context = VLCRemoteApplication.appContext
            if(!Prefs.isNotificationEnabled(context)) return
            if(isMediaControlEnabled())
                updatePlaybackState()
        }

        /**
         * Shows pause while playing and play otherwise, sets the title to the filename, and
         * reposts under the same id to replace the notification.
         */
        @JvmStatic fun updateNotificationButtons(player: Player) {
            val context = VLCRemoteApplication.appContext
            if(!Prefs.isNotificationEnabled(context)) return
            if(isMediaControlEnabled()) {
                updatePlaybackState()
            } else {
                // Returns early until startNotification has built the views, for example when it
                // has only been called with channelOnly.
                if (notificationView == null) return
                if (player.isPlaying()) {
                    setViewVisibility(R.id.imgPlay, View.INVISIBLE)
                    setViewVisibility(R.id.imgPause, View.VISIBLE)
                } else {
                    setViewVisibility(R.id.imgPause, View.INVISIBLE)
                    setViewVisibility(R.id.imgPlay, View.VISIBLE)
                }
                val filename = player.filename
                setNotificationViewText(R.id.textSongNotif, filename)

                mNotificationManager!!.notify(MAIN_NOTIFICATION_ID, mBuilder!!.build())
            }
        }

        /**
         * A swipe by the user (autoDismiss false) records NotificationClosed. A dismissal by the
         * program only clears the flag, so the preference is not set.
         */
        private fun handleCancel(context: Context) {
            if (autoDismiss) {
                autoDismiss = false
            } else {
                Prefs.setBooleanPref(context,Prefs.NotificationClosed, true)
            }
            val nm =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // cancelAll removes every notification posted by the app, not just the one with
            // MAIN_NOTIFICATION_ID.
            nm.cancelAll()
        }

        /**
         * pl_stop is sent only when a connected player is playing or paused; in any other state
         * the action is ignored.
         */
        private fun handleStop(context: Context) {
            val player = Player.Instance
            if(player != null && player.isConnected()) {
                if (player.isPlaying() || player.isPaused())
                    Volley.sendCommand(context, "requests/status.json?command=pl_stop")
            }
        }

        /**
         * The boolean passed to seek picks the direction: false here, true in handleRewindForward.
         */
        private fun handleRewindBackward(context: Context) {
            val player = Player.Instance
            if(player != null && player.isConnected()) {
                FragmentRemote.seek(context, false)
                updateMediaControls()
            }
        }

        private fun handleRewindForward(context: Context) {
            val player = Player.Instance
            if(player != null && player.isConnected()) {
                FragmentRemote.seek(context, true)
                updateMediaControls()
            }
        }

        /**
         * Sends pl_next or pl_previous. On success it waits 2000 ms, then fetches VLC's state and
         * redraws the buttons from it. Errors at either step are ignored, and the notification
         * stays as it was.
         */
        private fun handleNext(context: Context, next: Boolean) {
            Volley.sendCommand(
                context, "requests/status.json?command=pl_" + (if (next) "next" else "previous"),
                object : ResponseListener {
                    override fun onSuccess(response: String) {
                        Handler().postDelayed({
                            Volley.getVLCStateAsync(
                                context,
                                object : ResponseListener {
                                    override fun onSuccess(response: String) {
                                        val player = getPlayerFromResponse(context, response)
                                        if (player != null) {
                                            updateNotificationButtons(player)
                                        }
                                    }

                                    override fun onError(error: VolleyError) {

                                    }
                                })
                        }, 2000)
                    }

                    override fun onError(error: VolleyError) {

                    }
                })
        }
        /**
         * Any exception, such as a body that is not valid JSON, gives null; callers then skip the
         * redraw. The player is built with the cached connection from Prefs.
         */
        fun getPlayerFromResponse(context: Context, response: String): Player? {
            return try {
                Player.fromJSON(
                    context,
                    Prefs.getCachedPC(context), JSONObject(response)
                )
            } catch (e: Exception) {
                null
            }
        }
        /**
         * Reads VLC's current state before choosing pause or play, so the toggle follows VLC
         * rather than the icon. The local state is then set without waiting for a reply, so the
         * buttons change at once.
         */
        private fun handlePlayPause(context: Context) {
            Volley.getVLCStateAsync(context, object : ResponseListener {
                override fun onSuccess(response: String) {
                    val player = getPlayerFromResponse(context, response)
                    if (player != null) {
                        if (player.isPlaying) {
                            Volley.sendCommand(context, "requests/status.json?command=pl_pause")
                            player.setState("paused")
                        } else {
                            Volley.sendCommand(context, "requests/status.json?command=pl_play")
                            player.setState("playing")
                        }
                        updateNotificationButtons(player)
                    }
                }

                override fun onError(error: VolleyError) {

                }
            })
        }
    }
}
