// Stand-in for an ad service's remote ad client; callers supply it.
package adclient;

import android.os.RemoteException;

public interface AdClient {
    void setContentCallback(ContentCallbackAdapter adapter) throws RemoteException;
}
