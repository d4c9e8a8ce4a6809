/*
 * Holds a third-party login's access token, name, openid and image URL, each defaulting to empty.
 */
package com.aldatix.smart_purifier.model

data class ThirdLoginBean(
    var accessToken: String = "",
    var name: String = "",
    var openid: String = "",
    var imageUrl: String = ""
)
