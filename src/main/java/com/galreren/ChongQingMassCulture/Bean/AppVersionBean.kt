/*
 * Holds version-check data: the venue and machine that identify the device, plus version number,
 * update type, upgrade notes, link and a message.
 */
package com.galreren.ChongQingMassCulture.Bean

import com.galreren.ChongQingMassCulture.Base.BaseBean

class AppVersionBean : BaseBean(){
    var venueId: String? = null         //场馆id
    var machineType: Int? = null        //机器类型
    var machineCode: String? = null     //机器编码
    var shopProvince: String? = null    //安装场馆所在省份

    var versionNo: String? = null       //版本号

    /**
     * Starts at 0 rather than null, unlike the other fields.
     */
    var updateType: Int? = 0             //更新类型
    var updateDescription: String? = null   //升级说明
    var updateLink: String? = null      //升级链接

    //回调消息
    var msg: String? = null
}
