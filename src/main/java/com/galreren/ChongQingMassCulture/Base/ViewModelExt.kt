/*
 * Starts a coroutine in the ViewModel's scope that reports an uncaught exception to onError and
 * calls onComplete once the block ends. onComplete also runs if the block fails or is cancelled.
 */
package com.galreren.ChongQingMassCulture.Base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 协程作用域   onError：失败   onComplete：完成
 */
fun ViewModel.launch(block: suspend CoroutineScope.() -> Unit,
                     onError: (Throwable) -> Unit = {},
                     onComplete: () -> Unit = {}
) {
    // Cancellation exceptions never reach this handler, so onError sees only real failures.
    val errorHandler = CoroutineExceptionHandler { _, throwable ->
        onError(throwable)
    }

    viewModelScope.launch(errorHandler) {
        try {
            block()
        } finally {
            // The finally clause runs before the exception reaches the handler, so on failure
            // onComplete is called first and onError second.
            onComplete()
        }
    }
}
