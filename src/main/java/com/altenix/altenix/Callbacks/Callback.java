/*
 * Generic one-method callback that delivers a single result of type T.
 */
package com.altenix.altenix.Callbacks;

public interface Callback<T> {

    void returnResult(T result);
}
