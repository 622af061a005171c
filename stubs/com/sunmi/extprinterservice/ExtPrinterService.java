// Stand-in for the Sunmi printer service's AIDL interface (the service of a device that isn't here).
package com.sunmi.extprinterservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The device's printer service, reached through a bound binder. */
public interface ExtPrinterService extends IInterface {
    /** 0 when the printer is ready. */
    int getPrinterStatus() throws RemoteException;

    int cutPaper(int mode, int feed) throws RemoteException;

    int sendRawData(byte[] data) throws RemoteException;

    /** The service's side: the binder that a bound connection hands on. */
    abstract class Stub extends Binder implements ExtPrinterService {
        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Null for null, else the service itself, as the binder is always local here. */
        public static ExtPrinterService asInterface(IBinder binder) {
            return binder == null ? null : (ExtPrinterService) binder;
        }
    }
}
