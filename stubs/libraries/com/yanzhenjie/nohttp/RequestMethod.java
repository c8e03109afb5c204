// Stand-in for the unserved NoHttp client: HTTP methods the app uses (own code, written from the app's calls).
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
