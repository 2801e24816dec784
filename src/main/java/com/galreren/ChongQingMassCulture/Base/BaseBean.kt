/*
 * Makes subclasses Serializable so beans can be stored as bytes.
 */
package com.galreren.ChongQingMassCulture.Base

import java.io.Serializable

open class BaseBean : Serializable
