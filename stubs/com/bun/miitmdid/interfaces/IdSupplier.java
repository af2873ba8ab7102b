/* Stand-in for the MSA OAID SDK's IdSupplier (com.bun.miitmdid.interfaces): the ids the SDK hands to its
 * listener; only the OAID, the member the app reads. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
