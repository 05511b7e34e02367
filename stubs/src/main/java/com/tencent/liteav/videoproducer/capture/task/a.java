// Stand-in for LiteAV's camera2 capturer (an obfuscated SDK binary, not served; its names a/access$… are kept because the app's comparator calls them): orders int arrays element by element, a shorter prefix first.
package com.tencent.liteav.videoproducer.capture.task;

final class a {
    static int access$11000(int[] one, int[] other) {
        for (int i = 0; i < Math.min(one.length, other.length); i++) {
            if (one[i] != other[i]) {
                return one[i] < other[i] ? -1 : 1;
            }
        }
        return one.length - other.length;
    }
}
