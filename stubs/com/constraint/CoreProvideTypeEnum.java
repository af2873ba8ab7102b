/* Stand-in for com.constraint.CoreProvideTypeEnum of the speech evaluation engine's AAR (not served here):
 * where the engine evaluates, the cloud, on the device or either. */
package com.constraint;

public enum CoreProvideTypeEnum {
    CLOUD, NATIVE, AUTO
}
