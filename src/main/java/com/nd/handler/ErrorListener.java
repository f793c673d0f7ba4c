/*
 * Empty interface; CallbackHandler holds one in a private field.
 */
package com.nd.handler;

public interface ErrorListener {
}
