/* Replacement for AndroidAutoSize (me.jessyan.autosize): the sub-units that layouts may be adapted in. */
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
