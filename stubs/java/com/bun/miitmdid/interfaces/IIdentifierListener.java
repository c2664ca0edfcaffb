// Stand-in for the MSA device-id SDK (not served by any registry): the answer to InitSdk.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
