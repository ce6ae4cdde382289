package com.yandex.metrica;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * MetricaService as a bound counter sees it, with its Binder stub in the style of AIDL.
 */
public interface IMetricaService extends IInterface {
    /** Starts a session for the api key unless one is running, and records its events. */
    void resumeSession(String apiKey) throws RemoteException;

    /** Records that the running session was alive up to now. */
    void pauseSession(String apiKey) throws RemoteException;

    abstract class Stub extends Binder implements IMetricaService {
        /**
         * Both sides must use the same descriptor: the proxy writes it as the interface token and
         * onTransact enforces it.
         */
        private static final String DESCRIPTOR = "com.yandex.metrica.IMetricaService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service object itself when it lives in this process, otherwise a proxy that sends
         * the calls through the binder.
         */
        public static IMetricaService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the stub is called directly, with no parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMetricaService) {
                return (IMetricaService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // FIRST_CALL_TRANSACTION is resumeSession and the next code is pauseSession; any other
            // code goes to Binder, which handles its own system codes.
            if (code != FIRST_CALL_TRANSACTION && code != FIRST_CALL_TRANSACTION + 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws unless the caller wrote this descriptor token first.
            data.enforceInterface(DESCRIPTOR);
            if (code == FIRST_CALL_TRANSACTION) {
                resumeSession(data.readString());
            } else {
                pauseSession(data.readString());
            }
            // Marks success, so the proxy's readException returns normally.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IMetricaService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void resumeSession(String apiKey) throws RemoteException {
                call(FIRST_CALL_TRANSACTION, apiKey);
            }

            @Override
            public void pauseSession(String apiKey) throws RemoteException {
                call(FIRST_CALL_TRANSACTION + 1, apiKey);
            }

            private void call(int code, String apiKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(apiKey);
                    // Flags 0 make the call synchronous: it returns only after onTransact on the
                    // other side has finished.
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply.
                    reply.readException();
                } finally {
                    // The parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
