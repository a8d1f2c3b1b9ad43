package app.device;

public class ByteHolder {
    public final byte[] data;

    /**
     * Keeps the caller's array reference; later changes to it show here.
     */
    public ByteHolder(byte[] data) {
        this.data = data;
    }
}
