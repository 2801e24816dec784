/*
 * Models loading status as three subclasses carrying a message, empty by default except Fail.
 */
package com.galreren.ChongQingMassCulture.Network

sealed class LoadState(val msg: String) {

    class Loading(msg: String = "") : LoadState(msg) //加载中

    class Success(msg: String = "") : LoadState(msg) //加载成功

    class Fail(msg: String) : LoadState(msg) //加载失败
}
