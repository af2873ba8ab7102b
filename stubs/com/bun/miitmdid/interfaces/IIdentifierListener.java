/* Stand-in for the MSA OAID SDK's IIdentifierListener (com.bun.miitmdid.interfaces): receives the ids
 * (null when the SDK can't give them). */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
