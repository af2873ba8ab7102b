package com.jaltalor.jetpackmvvm.network.manager

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Token state: true is posted when the server answers that the token has expired (401).
 */
class TokenStateManager private constructor() {

    val mTokenState = TokenState()

    class TokenState : MutableLiveData<Boolean>() {
        fun observeInActivity(activity: AppCompatActivity, observer: Observer<Boolean>) {
            observe(activity, observer)
        }
    }

    companion object {
        val instance: TokenStateManager by lazy { TokenStateManager() }
    }
}
