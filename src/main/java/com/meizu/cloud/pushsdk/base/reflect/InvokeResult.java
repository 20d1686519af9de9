package com.meizu.cloud.pushsdk.base.reflect;

/**
 * The outcome of a reflective call: success stays false when the call failed.
 */
public class InvokeResult<T> {
    public boolean success;
    public T value;
}
