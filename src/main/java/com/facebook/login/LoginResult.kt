package com.facebook.login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

/**
 * Used to communicate the results of a Facebook login to the method that initiated the login.
 *
 * @property accessToken The [AccessToken] for the logged in account.
 * @property recentlyGrantedPermissions The permissions granted by during the login attempt.
 * @property recentlyDeniedPermissions The permissions denied by the user during the login attempt.
 * @property authenticationToken An [AuthenticationToken], or null if one was not received.
 */
data class LoginResult @JvmOverloads constructor(
    val accessToken: AccessToken,
    val authenticationToken: AuthenticationToken? = null,
    val recentlyGrantedPermissions: Set<String>,
    val recentlyDeniedPermissions: Set<String>
)
