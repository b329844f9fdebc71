// Stand-in for NoHttp's Headers: the reply headers handed to a download's onStart.
package com.yolanda.nohttp;

/**
 * Holds no header fields, unlike NoHttp's Headers, which carries the reply's.
 */
public class Headers {
}
