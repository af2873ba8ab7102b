/*
 * Open, empty parent type that repository classes can extend to share a common base.
 */
package com.jaltalor.xuewangketang.base

open class BaseRepository
