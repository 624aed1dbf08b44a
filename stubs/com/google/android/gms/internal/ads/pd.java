// Stand-in for an ad service's remote reward service; callers supply it.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface pd {
    md j() throws RemoteException;

    void w1(Ad options) throws RemoteException;
}
