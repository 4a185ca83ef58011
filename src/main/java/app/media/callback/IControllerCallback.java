/*
 * Declares the session events a media controller callback receives, and a Binder stub that turns
 * incoming transactions into those events. onTransact checks the interface token for each known
 * code, then reads that code's arguments from the Parcel in the order they were written. Codes 2,
 * 4, 5, 6, 7 and 8 call the matching interface method. Codes 1, 3, 9, 11, 12 and 13 cast the stub
 * to MediaControllerCallback.CallbackStubForwarder and pass the event straight to its callback's
 * dispatchCallback. For those codes the stub must therefore be that subclass.
 */
package app.media.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import java.util.List;

public interface IControllerCallback extends IInterface {
    void onExtrasChanged(Bundle extras);

    void onMetadataChanged(MediaMetadataCompat metadata);

    void onQueueChanged(List<MediaSessionCompat.QueueItem> queue);

    void onQueueTitleChanged(CharSequence title);

    void onSessionDestroyed();

    void onVolumeInfoChanged(ParcelableVolumeInfo info);

    abstract class ControllerCallbackStub extends Binder implements IControllerCallback {

        public ControllerCallbackStub() {
            // Registers this object under the descriptor string. The same string is returned for
            // interface queries and checked by every enforceInterface call below, so all copies
            // must stay identical.
            attachInterface(this, "android.support.v4.media.session.IMediaControllerCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the standard interface-descriptor query before any event code is handled.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString("android.support.v4.media.session.IMediaControllerCallback");
                return true;
            }

            // Codes 1 to 9 are handled here, codes 10 to 13 in the nested switch, and any other
            // code goes to Binder's default handling.
            switch (code) {
                case 1:
                    // enforceInterface throws a SecurityException when the caller's token does not
                    // match the descriptor, so nothing is read from a foreign transaction.
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    String str = data.readString();
                    Bundle bundle;

                    // A nullable parcelable is sent as an int flag followed by the object only if
                    // the flag is nonzero. Skipping the flag read would misalign every later read.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }

                    // The forwarder holds its callback weakly. If the callback has been collected,
                    // the event is read and then dropped, and the transaction still reports
                    // success.
                    MediaControllerCallback controllerCallback = ((MediaControllerCallback.CallbackStubForwarder) this).callbackRef.get();

                    if (controllerCallback != null) {
                        // Code 1 carries an event name and optional extras, forwarded as message 1
                        // with the name as the argument and the bundle as data.
                        controllerCallback.dispatchCallback(1, str, bundle);
                    }

                    return true;
                case 2:
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    // The forwarder's onSessionDestroyed reports this as message 8.
                    onSessionDestroyed();
                    return true;
                case 3:
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");

                    PlaybackStateCompat playbackStateCompat;
                    if (data.readInt() != 0) {
                        playbackStateCompat = PlaybackStateCompat.CREATOR.createFromParcel(data);
                    } else {
                        playbackStateCompat = null;
                    }

                    MediaControllerCallback controllerCallbackB = ((MediaControllerCallback.CallbackStubForwarder) this).callbackRef.get();

                    if (controllerCallbackB != null) {
                        // A playback state arrives as code 3 but is dispatched as message 2.
                        controllerCallbackB.dispatchCallback(2, playbackStateCompat, null);
                    }

                    return true;
                case 4:
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");

                    MediaMetadataCompat mediaMetadataCompat;
                    if (data.readInt() != 0) {
                        mediaMetadataCompat = MediaMetadataCompat.CREATOR.createFromParcel(data);
                    } else {
                        mediaMetadataCompat = null;
                    }

                    // The forwarder's onMetadataChanged reports metadata as message 3.
                    onMetadataChanged(mediaMetadataCompat);
                    return true;
                case 5:
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    // createTypedArrayList reads a length and then that many items. A negative
                    // length yields null, which is passed on as is.
                    List<MediaSessionCompat.QueueItem> list = data.createTypedArrayList(MediaSessionCompat.QueueItem.CREATOR);

                    onQueueChanged(list);
                    return true;
                case 6:
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");

                    CharSequence title;
                    if (data.readInt() != 0) {
                        title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    } else {
                        title = null;
                    }

                    // Becomes message 6 through the forwarder.
                    onQueueTitleChanged(title);
                    return true;
                case 7:
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");

                    Bundle bundleB;
                    if (data.readInt() != 0) {
                        bundleB = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundleB = null;
                    }

                    // Unlike the bundle of code 1, this bundle becomes message 7 as the argument,
                    // with no data bundle.
                    onExtrasChanged(bundleB);
                    return true;
                case 8:
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");

                    ParcelableVolumeInfo parcelableVolumeInfo;
                    if (data.readInt() != 0) {
                        parcelableVolumeInfo = ParcelableVolumeInfo.CREATOR.createFromParcel(data);
                    } else {
                        parcelableVolumeInfo = null;
                    }

                    // The forwarder converts this into a VolumeInfo and reports it as message 4.
                    onVolumeInfoChanged(parcelableVolumeInfo);
                    return true;
                case 9:
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");

                    int audioInfo = data.readInt();
                    MediaControllerCallback controllerCallbackC = ((MediaControllerCallback.CallbackStubForwarder) this).callbackRef.get();

                    if (controllerCallbackC != null) {
                        // The int is boxed and passed as the argument of message 9.
                        controllerCallbackC.dispatchCallback(9, audioInfo, null);
                    }

                    return true;
                default:
                    switch (code) {
                        case 10:
                            // The value is read but not forwarded
                            data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                            data.readInt();
                            return true;
                        case 11:
                            data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");

                            // Any nonzero int counts as true. For example, 2 gives true and 0
                            // gives false.
                            boolean captionEnabled = data.readInt() != 0;
                            MediaControllerCallback controllerCallbackD = ((MediaControllerCallback.CallbackStubForwarder) this).callbackRef.get();

                            if (controllerCallbackD != null) {
                                controllerCallbackD.dispatchCallback(11, captionEnabled, null);
                            }

                            return true;
                        case 12:
                            data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                            int captionMode = data.readInt();
                            MediaControllerCallback controllerCallbackE = ((MediaControllerCallback.CallbackStubForwarder) this).callbackRef.get();

                            if (controllerCallbackE != null) {
                                // Forwarded as message 12 with the boxed int as the argument.
                                controllerCallbackE.dispatchCallback(12, captionMode, null);
                            }

                            return true;
                        case 13:
                            data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                            MediaControllerCallback controllerCallbackF = ((MediaControllerCallback.CallbackStubForwarder) this).callbackRef.get();

                            if (controllerCallbackF != null) {
                                // Code 13 has no payload beyond the token, so message 13 carries
                                // null for both argument and data.
                                controllerCallbackF.dispatchCallback(13, null, null);
                            }

                            return true;
                        default:
                            // Lets Binder handle its own reserved codes and reject unknown ones.
                            return super.onTransact(code, data, reply, flags);
                    }
            }
        }
    }
}
