// Stand-in for NoHttp's request methods.
package com.yolanda.nohttp;

/**
 * Only GET and POST here; NoHttp's RequestMethod also has PUT, DELETE, HEAD and others.
 */
public enum RequestMethod {
    GET, POST
}
