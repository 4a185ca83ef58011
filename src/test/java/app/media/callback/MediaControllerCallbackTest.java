/*
 * Drives MediaControllerCallback through its binder the way a remote session would, by writing raw
 * transaction parcels, and records what reaches dispatchCallback. It checks which dispatch code
 * and argument type each transaction code yields, that a binder death is dispatched too, and that
 * a wrong interface token or an unknown code dispatches nothing.
 */
package app.media.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaControllerCallbackTest {

    /**
     * Interface token that each transaction must start with.
     */
    private static final String DESCRIPTOR = "android.support.v4.media.session.IMediaControllerCallback";

    /**
     * Each entry is {what, arg}; the Bundle argument is not recorded.
     */
    private final List<Object[]> dispatched = new ArrayList<>();

    private final MediaControllerCallback callback = new MediaControllerCallback() {
        @Override
        public void dispatchCallback(int what, Object arg, android.os.Bundle data) {
            dispatched.add(new Object[]{what, arg});
        }
    };

    private final IBinder binder = callback.callbackBinder.asBinder();

    /**
     * One reply parcel shared by all sends; the wrong-token check reads the exception from it.
     */
    private final Parcel reply = Parcel.obtain();

    /**
     * Writes the token, then appends the payload's bytes after it, so the receiver reads the token
     * first and the arguments next; returns whether the code was handled.
     */
    private boolean send(int code, String descriptor, Parcel payload) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        if (payload != null) {
            data.appendFrom(payload, 0, payload.dataSize());
        }
        return binder.transact(code, data, reply, 0);
    }

    @Test
    public void eachTransactionReachesDispatchCallback() throws Exception {
        Parcel metadata = Parcel.obtain();
        // A 1 marks a non-null parcelable ahead of its fields, the layout AIDL uses for parcelable
        // arguments.
        metadata.writeInt(1);
        new MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Song").build()
                .writeToParcel(metadata, 0);
        // Code 4 with metadata arrives as what 3, with the MediaMetadataCompat as arg.
        assertTrue(send(4, DESCRIPTOR, metadata));
        Parcel volume = Parcel.obtain();
        volume.writeInt(1);
        // Sent as volumeType 1, audioStream 3, controlType 2, maxVolume 15 and currentVolume 7;
        // VolumeInfo must return them in the same order.
        new ParcelableVolumeInfo(1, 3, 2, 15, 7).writeToParcel(volume, 0);
        assertTrue(send(8, DESCRIPTOR, volume));
        // Code 2 takes no arguments and arrives as what 8, the same what that binderDied gives.
        assertTrue(send(2, DESCRIPTOR, null));
        callback.binderDied();

        // Four dispatches: the three transactions plus the death notice.
        assertEquals(4, dispatched.size());
        assertEquals(3, dispatched.get(0)[0]);
        assertEquals("Song", ((MediaMetadataCompat) dispatched.get(0)[1]).getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals(4, dispatched.get(1)[0]);
        VolumeInfo info = (VolumeInfo) dispatched.get(1)[1];
        assertEquals(List.of(1, 3, 2, 15, 7),
                List.of(info.volumeType, info.audioStream, info.controlType, info.maxVolume, info.currentVolume));
        assertEquals(8, dispatched.get(2)[0]);
        assertEquals(8, dispatched.get(3)[0]);

        // The reply to this code carries the interface descriptor.
        assertTrue(binder.transact(1598968902, Parcel.obtain(), reply, 0));
        // Rewinds the reply to its start before reading it.
        reply.setDataPosition(0);
        assertEquals(DESCRIPTOR, reply.readString());
    }

    @Test
    public void wrongDescriptorThrowsAndUnknownCodeIsNotHandled() throws Exception {
        // The binder hands the exception back to the sender in the reply.
        send(2, "some.other.Interface", null);
        assertThrows(SecurityException.class, reply::readException);
        // Unknown code 99 returns false.
        assertFalse(send(99, DESCRIPTOR, null));
        // Neither the rejected nor the unknown transaction reached dispatchCallback.
        assertTrue(dispatched.isEmpty());
    }
}
