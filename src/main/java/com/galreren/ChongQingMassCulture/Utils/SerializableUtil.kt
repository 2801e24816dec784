/*
 * Converts Serializable objects to bytes with Java serialization and back, and byte arrays to
 * Base64 text and back. Chaining serialize then encodeBase64, and later decodeBase64 then
 * unserialize, lets an object be kept as a string.
 */
package com.galreren.ChongQingMassCulture.Utils

import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object SerializableUtil {

    /**
     * Returns the serialized bytes; null if writing fails.
     */
    fun serialize(obj : Serializable): ByteArray? {
        try {
            val baos = ByteArrayOutputStream()
            val oos = ObjectOutputStream(baos)
            oos.writeObject(obj)
            return baos.toByteArray()
        } catch (e : Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Malformed bytes or an unknown class yield null, so callers must null-check and cast the
     * result.
     */
    fun unserialize(str : ByteArray) : Any? {
        try {
            val bais = ByteArrayInputStream(str)
            val ois = ObjectInputStream(bais)
            return ois.readObject()
        } catch (e : Exception) {
            return null
        }
    }

    fun encodeBase64(bytes: ByteArray): String {
        // DEFAULT wraps the output with line breaks every 76 characters; decodeBase64 with the
        // same flag accepts them.
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    fun decodeBase64(str: String): ByteArray {
        // Throws IllegalArgumentException if the text is not valid Base64.
        return Base64.decode(str, Base64.DEFAULT)
    }

}
