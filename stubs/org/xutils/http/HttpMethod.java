/*
 * Stands in for xUtils (org.xutils.http.HttpMethod).
 */
package org.xutils.http;

public enum HttpMethod {
    GET
}
