package app.device;

import android.media.MediaDrm;
import android.os.Build;

import java.security.MessageDigest;
import java.util.UUID;

import kotlin.collections.ArraysKt;

public final class DeviceIdReader {
    /**
     * Hashes the DRM deviceUniqueId property with SHA-256 and joins the digest through ByteToHex
     * with no separator; any failure, checked or not, reaches the caller unwrapped.
     */
    public static final String readDeviceId(DeviceIdReader deviceIdReader) {
        try {
            UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
            MediaDrm mediaDrm = new MediaDrm(uuid);
            byte[] propertyByteArray = mediaDrm.getPropertyByteArray("deviceUniqueId");
            if (Build.VERSION.SDK_INT >= 28) {
                mediaDrm.release();
            } else {
                mediaDrm.release();
            }
            // The raw ID is hashed so only the digest leaves here.
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            instance.update(propertyByteArray);
            return ArraysKt.B0(instance.digest(), "", null, null, 0, null, ByteToHex.INSTANCE, 30, null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
