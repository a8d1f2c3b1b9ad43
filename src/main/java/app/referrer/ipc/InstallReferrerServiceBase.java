/*
 * Base for a Binder client proxy. obtainRequestParcel returns a parcel stamped with the interface
 * descriptor, and callers write their arguments into it. transactAndRead then sends it as
 * transaction 1 and returns the reply for the caller to read and recycle.
 */
package app.referrer.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InstallReferrerServiceBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected InstallReferrerServiceBase(IBinder iBinder) {
        this.binder = iBinder;
        this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    protected final Parcel transactAndRead(Parcel p) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            // Flag 0 makes this a blocking two-way call, so the reply is filled by the time
            // transact returns.
            this.binder.transact(1, p, data, 0);
            // Surfaces any exception the service wrote into the reply before results are read.
            data.readException();
            return data;
        } catch (RuntimeException e) {
            data.recycle();
            throw e;
        } finally {
            p.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel results = Parcel.obtain();
        results.writeInterfaceToken(this.descriptor);
        return results;
    }
}
