// Stand-in for xUtils' request parameters (not served): LoginActivity makes one and never uses it.
package com.lidroid.xutils.http;

public class RequestParams {
}
