/*
 * Supplies the dialog from LoginDialog.getInstance each time it is invoked.
 */
package com.jaltalor.xuewangketang.ui

import com.jaltalor.xuewangketang.dialog.LoginDialog

object TvActivityLoginDialog : Function0<LoginDialog> {
    override fun invoke(): LoginDialog {
        return LoginDialog.getInstance()
    }
}
