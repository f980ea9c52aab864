/*
 * Stand-in for the game SDK's SimpleCallback (a sign-in, billing and social service that is not
 * part of this project): a one-value answer.
 */
package com.supersdkintl.interfaces;

public interface SimpleCallback<T> {
    void callback(T t);
}
