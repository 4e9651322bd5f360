/*
 * Checked exception with no message or cause; ResponseParser.parseUserInfo throws it when a
 * reply's errno is non-zero.
 */
package com.qihoo.gamehome.http;

public class ApiException extends Exception {
}
