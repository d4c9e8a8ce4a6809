// Stand-in for the Facebook SDK's OpenID token type (not served); LoginResult names it, no login here makes one.
package com.facebook;

public class AuthenticationToken {
}
