/*
 * Mutable holder through which a worker thread hands a response body back to the caller.
 * readResponse sets it only when the body is not empty.
 */
package com.nd.handler;

public final class ByteData
{
    private byte[] data;
    
    public final void setData(byte[] value)
    {
        data = value;
    }
    
    public final byte[] getData()
    {
        return data;
    }
}
