/*
 * Implements the no-argument function type, so an instance can serve as a () -> Unit callback.
 */
package com.mellatro.incomeapp.oh.settings.register_new_device

class UnpairTrackerDialogAction2 : () -> Unit {

    override fun invoke() {
    }

}
