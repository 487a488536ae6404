/*
 * Shows long toasts but suppresses back-to-back repeats of the same message, using companion state
 * shared by all callers.
 */
package com.zy.readingnfc

import android.content.Context
import android.widget.Toast

class ToastUtil {
    companion object {


        /**
         * Epoch milliseconds of the last toast actually shown; skipped repeats leave it unchanged.
         */
        private var time: Long = 0

        private var oldMsg: String? = null

        // Repeats of the previous message are shown again only after 2 seconds
        fun showToast(context: Context, msg: String) {
            if (msg != oldMsg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                time = System.currentTimeMillis()
            } else {
                val current = System.currentTimeMillis()
                // Example: shown at 1000 ms, a repeat at 2500 ms gives 1500 and is skipped, while
                // a repeat at 3100 ms is shown.
                if (current - time > 2000) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                    time = System.currentTimeMillis()
                }
            }
            oldMsg = msg
        }

    }
}
