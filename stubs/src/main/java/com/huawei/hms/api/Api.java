// Stand-in for Huawei HMS 2.x (Huawei's repo only, not served): an API a client asks to connect.
package com.huawei.hms.api;

public final class Api {
}
