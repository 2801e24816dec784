/*
 * Sends a version check to a remote gateway: post puts the machine code and version number into a
 * map, turns it into JSON with Gson, wraps it in a request body and passes it to the Retrofit
 * service declared inside, whose suspend call returns the typed reply.
 */
package com.galreren.ChongQingMassCulture.MVVM.Model

import com.galreren.ChongQingMassCulture.Base.BaseModel
import com.galreren.ChongQingMassCulture.Base.BaseResponse
import com.galreren.ChongQingMassCulture.Bean.AppVersionBean
import com.galreren.ChongQingMassCulture.Network.BaseRequestBody
import com.google.gson.Gson
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

object CheckVersionModel : BaseModel() {
    /**
     * Built once, when the object is first used; the !! throws if networkManager is null at that
     * moment.
     */
    val apiService = networkManager!!.getRetrofit("http://gateway.culture-api.example").create(App_CheckVersionService::class.java)

    suspend fun post(machineCode: String?, versionNo: String?): BaseResponse<AppVersionBean> {
        val hashMap = HashMap<String, String?>()
        hashMap["machineCode"] = machineCode
        hashMap["versionNo"] = versionNo

        val json = Gson().toJson(hashMap)
        val body: RequestBody = BaseRequestBody.create(json)
        return apiService.checkMachineInfo(body)
    }

    interface App_CheckVersionService {
        @POST("/why/machineInfo/checkMachineInfo")
        suspend fun checkMachineInfo(@Body jsonBody: RequestBody): BaseResponse<AppVersionBean>
    }
}
