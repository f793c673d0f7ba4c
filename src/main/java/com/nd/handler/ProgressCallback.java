/*
 * Declares one callback that reports progress as a count against a total.
 */
package com.nd.handler;

public interface ProgressCallback
{
    public abstract void onProgress(int progress, int total);
}
