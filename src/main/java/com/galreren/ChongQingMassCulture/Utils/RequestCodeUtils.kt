/*
 * Distinct request codes for storage read/write and app-install permission requests.
 */
package com.galreren.ChongQingMassCulture.Utils

class RequestCodeUtils {
    companion object {
        const val PERMISSION_READ_WRITE: Int = 10000
        const val PERMISSION_APP_INSTALL: Int = 10001
    }
}
