/*
 * Declares an empty public class with no members of its own.
 */
package com.jaltalor.xuewangketang.data.network.bean;

public class AuthInfoBean_$$ExternalSynthetic0 {

}
