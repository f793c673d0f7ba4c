package com.nd.android.common;

import a.a.a.e_2;

public final class CryptoHelper {
    private e_2 cipher = null;
    private a.a.a.b.e params = null;

    public CryptoHelper(byte[] aKeyBytes) {
        cipher = new a.a.a.d.b(new a.a.a.f.a_2(new a.a.a.c.d()));

        params = new a.a.a.b.e(aKeyBytes);
    }

    private byte[] process(byte[] data) throws a.a.a.h {
        int maxSize = this.cipher.b(data.length);
        byte[] tmp = new byte[maxSize];
        int length = cipher.a(data, 0, data.length, tmp);
        length += cipher.a(tmp, length);

        if (length < maxSize) {
            byte[] out = new byte[length];
            System.arraycopy(tmp, 0, out, 0, length);
            return out;
        }
        return tmp;
    }

    public synchronized byte[] encrypt(byte[] data) throws a.a.a.h {
        if ((data == null) || (data.length == 0))
            return new byte[0];
        cipher.a(true, params);
        return process(data);
    }

    public synchronized byte[] decrypt(byte[] data) throws a.a.a.h {
        if ((data == null) || (data.length == 0))
            return new byte[0];
        cipher.a(false, params);
        return process(data);
    }
}
