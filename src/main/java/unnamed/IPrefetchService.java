/*
 * Declares the prefetch service's binder interface with hand-written stub and proxy classes. The
 * stub decodes incoming transactions and calls the implementation; the proxy encodes calls into
 * Parcels for a remote binder. Codes 1, 2 and 3 map to startPrefetching, prefetchGames and
 * getCachedResource. Both sides must write and read the same descriptor token and the same
 * argument types in the same order. asInterface returns the local object itself when caller and
 * service share a process, so no parceling happens.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * PrefetchService's remote interface
 */
public interface IPrefetchService extends IInterface
{
    /**
     * Get a cached resource by its URL
     * @param url The resource URL
     * @return The cached resource, or null if there is none
     */
    CachedResource getCachedResource(String url) throws RemoteException;

    /**
     * Start prefetching with the given cache settings.
     *
     * @param defaultGameSize the default game size
     * @param maxFolderSize the maximum folder size
     * @param maxDevicePercentage the maximum device percentage
     * @param maxGameAge the recent game age
     */
    void startPrefetching(long defaultGameSize, long maxFolderSize,
                          long maxDevicePercentage, int maxGameAge) throws RemoteException;

    /**
     * Prefetch the resources of one or more games
     *
     * @param gameUids The list of game uids to prefetch
     */
    void prefetchGames(List<String> gameUids) throws RemoteException;

    /**
     * The binder stub for the PrefetchService implementation
     */
    public static abstract class PrefetchServiceStub extends Binder implements IPrefetchService
    {
        public PrefetchServiceStub()
        {
            // Registering under the descriptor lets queryLocalInterface in the same process return
            // this object.
            attachInterface(this, "com.zaltanor.androidnative.manager.cache.IPrefetchService");
        }

        /**
         * A null binder gives null. A binder from this process gives the stub itself, and any
         * other binder gives a proxy.
         */
        public static IPrefetchService asInterface(IBinder iBinder)
        {
            IPrefetchService out = null;
            if (iBinder != null) {
                IInterface iInterface = iBinder.queryLocalInterface("com.zaltanor.androidnative.manager.cache.IPrefetchService");
                if (iInterface != null && iInterface instanceof IPrefetchService) {
                    out = (IPrefetchService)iInterface;
                } else {
                    out = new PrefetchServiceProxy(iBinder);
                }
            }

            return out;
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            boolean processed = true;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the standard interface query with the descriptor, so callers can
                    // check which interface this binder speaks.
                    reply.writeString("com.zaltanor.androidnative.manager.cache.IPrefetchService");
                    break;
                case 1:
                    // Rejects a transaction whose interface token differs from the descriptor;
                    // Parcel.enforceInterface throws SecurityException in that case.
                    data.enforceInterface("com.zaltanor.androidnative.manager.cache.IPrefetchService");
                    // Java evaluates arguments left to right, so the reads match the proxy's
                    // writes: three longs, then an int.
                    startPrefetching(data.readLong(), data.readLong(), data.readLong(), data.readInt());
                    // Tells the proxy's readException that the call succeeded.
                    reply.writeNoException();
                    break;
                case 2:
                    data.enforceInterface("com.zaltanor.androidnative.manager.cache.IPrefetchService");
                    prefetchGames(data.createStringArrayList());
                    reply.writeNoException();
                    break;
                case 3:
                    data.enforceInterface("com.zaltanor.androidnative.manager.cache.IPrefetchService");
                    CachedResource cachedResource = getCachedResource(data.readString());
                    reply.writeNoException();
                    // A presence flag comes first: 1 is followed by the resource's fields, 0 means
                    // null.
                    if (cachedResource != null) {
                        reply.writeInt(1);
                        cachedResource.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    break;
                default:
                    // Other codes get Binder's default handling, which returns its own result.
                    processed = super.onTransact(code, data, reply, flags);
            }

            return processed;
        }

        static class PrefetchServiceProxy implements IPrefetchService
        {
            private IBinder remote;

            PrefetchServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public CachedResource getCachedResource(String url) throws RemoteException
            {
                Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                    request.writeInterfaceToken("com.zaltanor.androidnative.manager.cache.IPrefetchService");
                    request.writeString(url);

                    // Flags of 0 make a two-way call that blocks until the stub has written the
                    // reply.
                    remote.transact(3, request, response, 0);
                    // Rethrows on this side any exception the stub recorded in the reply.
                    response.readException();

                    int cacheResourcePresent = response.readInt();

                    // For example, a reply holding no-exception, then 1, then a URI and a MIME
                    // type is rebuilt as a CachedResource; a reply with 0 gives null.
                    return (cacheResourcePresent == 0) ? null :
                            CachedResource.CREATOR.createFromParcel(response);
                } finally {
                    // Both Parcels are recycled in finally, so they return to the pool even when
                    // the call throws.
                    response.recycle();
                    request.recycle();
                }
            }

            @Override
            public void startPrefetching(long defaultGameSize, long maxFolderSize,
                                         long maxDevicePercentage, int maxGameAge)
                    throws RemoteException
            {
                Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                    request.writeInterfaceToken("com.zaltanor.androidnative.manager.cache.IPrefetchService");
                    request.writeLong(defaultGameSize);
                    request.writeLong(maxFolderSize);
                    request.writeLong(maxDevicePercentage);
                    request.writeInt(maxGameAge);
                    remote.transact(1, request, response, 0);
                    response.readException();
                } finally {
                    response.recycle();
                    request.recycle();
                }

            }

            @Override
            public void prefetchGames(List<String> gameUids) throws RemoteException
            {
                Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                    request.writeInterfaceToken("com.zaltanor.androidnative.manager.cache.IPrefetchService");
                    request.writeStringList(gameUids);
                    remote.transact(2, request, response, 0);
                    response.readException();
                } finally {
                    response.recycle();
                    request.recycle();
                }
            }

            /**
             * Unlike the stub, which returns itself, the proxy returns the remote binder it wraps.
             */
            public IBinder asBinder()
            {
                return remote;
            }
        }
    }
}
