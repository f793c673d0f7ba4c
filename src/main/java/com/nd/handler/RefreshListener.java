/*
 * Empty interface; CallbackHandler keeps one in a private field.
 */
package com.nd.handler;

public interface RefreshListener {
}
