package com.huantansheng.easyphotos.models.album.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Stand-in for EasyPhotos' picked-photo entity: the path of the picked (copied or captured) image file.
 */
class Photo(val path: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(source: Parcel): Photo = Photo(source.readString()!!)
            override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
        }
    }
}
