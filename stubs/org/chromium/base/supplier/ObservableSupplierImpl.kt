/*
 * Stand-in for Chromium's observable supplier (part of Cronet's AAR, not served as a jar): it holds
 * a value, and a notice posted for a value reaches its observer only while the supplier still
 * holds that value.
 */
package org.chromium.base.supplier

import org.chromium.base.Callback

class ObservableSupplierImpl<T> {
    var value: T? = null

    companion object {
        @JvmStatic
        fun <T> a(supplier: ObservableSupplierImpl<T>, value: Any?, observer: Callback<T>) {
            @Suppress("UNCHECKED_CAST")
            if (supplier.value === value) observer.onResult(value as T)
        }
    }
}
