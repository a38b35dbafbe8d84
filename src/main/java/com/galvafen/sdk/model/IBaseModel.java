/*
 * Shared check for whether a module implements a named method.
 */
package com.galvafen.sdk.model;

public interface IBaseModel {
    boolean isSupportMethod(String methodName);
}
