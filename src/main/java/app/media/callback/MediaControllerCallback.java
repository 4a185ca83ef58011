/*
 * Base class for objects that receive media session events, each delivered to dispatchCallback as
 * an int message code with an optional argument. The constructor builds a CallbackStubForwarder
 * and keeps it in callbackBinder. That forwarder, and the stub it extends, translate binder
 * transactions into codes: 1 session event, 2 playback state, 3 metadata, 4 volume info, 5 queue,
 * 6 queue title, 7 extras, 8 session gone, and 9, 11, 12 and 13 for the remaining events. The
 * forwarder refers to this object only weakly. The named hook methods here are empty and nothing
 * shown calls them.
 */
package app.media.callback;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class MediaControllerCallback implements IBinder.DeathRecipient {
    /**
     * Assigned once in the constructor. This binder is the endpoint that receives session events
     * for this object.
     */
    public IControllerCallback callbackBinder;

    public MediaControllerCallback() {
        // On API 21 and later, the holder is built and discarded. Every release gets the binder
        // stub, which delivers the session events.
        if (Build.VERSION.SDK_INT >= 21) {
            new CallbackHolder<>(new ApiCallbackProxy(this));
        }

        // Because the reference is weak, registering the binder does not keep this object alive.
        // Events that arrive after it is collected are silently ignored.
        callbackBinder = new CallbackStubForwarder(this);
    }

    public void onAudioInfoChanged() {
    }

    public void onCaptioningEnabledChanged() {
    }

    @Override
    public void binderDied() {

        // Death of the remote binder is reported with the same code 8 as a destroyed session, so
        // subclasses handle both the same way.
        dispatchCallback(8, null, null);
    }

    public void onSessionReady() {
    }

    public void onShuffleModeChanged() {
    }

    public void onQueueReset() {
    }

    public void onRepeatModeChanged() {
    }

    public void onSessionEvent() {
    }

    public void onPlaybackStateChanged() {
    }

    // Receives every forwarded event, identified by its message code
    public void dispatchCallback(int what, Object arg, Bundle data) {
    }

    /**
     * Keeps only a weak reference to the callback it was built for.
     */
    public static class ApiCallbackProxy implements ApiCallback {
        public final WeakReference<MediaControllerCallback> callbackRef;

        public ApiCallbackProxy(MediaControllerCallback callback) {
            callbackRef = new WeakReference<MediaControllerCallback>(callback);
        }
    }

    /**
     * Implements the interface methods that the stub's onTransact calls directly. Each one looks
     * up the weakly held callback, does nothing if it has been collected, and otherwise dispatches
     * the matching code.
     */
    public static class CallbackStubForwarder extends IControllerCallback.ControllerCallbackStub {
        public final WeakReference<MediaControllerCallback> callbackRef;

        public CallbackStubForwarder(MediaControllerCallback callback) {
            callbackRef = new WeakReference<MediaControllerCallback>(callback);
        }

        @Override
        public void onSessionDestroyed() {
            MediaControllerCallback callback = callbackRef.get();

            if (callback != null) {
                callback.dispatchCallback(8, null, null);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            MediaControllerCallback callback = callbackRef.get();

            if (callback != null) {
                callback.dispatchCallback(3, metadata, null);
            }
        }

        @Override
        public void onVolumeInfoChanged(ParcelableVolumeInfo info) {
            MediaControllerCallback callback = callbackRef.get();

            if (callback != null) {
                // Copies the five volume fields, in order, into a VolumeInfo. A null info stays
                // null rather than being converted.
                VolumeInfo volumeInfo = info != null
                        ? new VolumeInfo(info.volumeType, info.audioStream, info.controlType, info.maxVolume, info.currentVolume)
                        : null;
                callback.dispatchCallback(4, volumeInfo, null);
            }

        }

        @Override
        public void onQueueTitleChanged(CharSequence title) {
            MediaControllerCallback callback = callbackRef.get();

            if (callback != null) {
                callback.dispatchCallback(6, title, null);
            }
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queueItemList) {
            MediaControllerCallback callback = callbackRef.get();

            if (callback != null) {
                callback.dispatchCallback(5, queueItemList, null);
            }
        }

        @Override
        public void onExtrasChanged(Bundle bundle) {
            MediaControllerCallback callback = callbackRef.get();

            if (callback != null) {
                callback.dispatchCallback(7, bundle, null);
            }
        }
    }
}
