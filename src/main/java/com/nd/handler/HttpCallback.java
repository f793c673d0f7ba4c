/*
 * Marker interface that declares no methods.
 */
package com.nd.handler;

public interface HttpCallback
{
}
