/*
 * Checked exception type with no members of its own beyond the implicit constructor.
 */
package com.nd.android.common;

public final class CommonException extends Exception { 
}
