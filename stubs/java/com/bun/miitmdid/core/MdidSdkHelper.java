// Stand-in for the MSA device-id SDK (not served by any registry): there is no device-id service
// behind it, so InitSdk answers at once with OnSupport(false, ids that are all empty) and returns 0.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        IdSupplier supplier = new IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }

            @Override
            public String getVAID() {
                return "";
            }

            @Override
            public String getAAID() {
                return "";
            }
        };
        if (listener != null) {
            listener.OnSupport(false, supplier);
        }
        return 0;
    }
}
