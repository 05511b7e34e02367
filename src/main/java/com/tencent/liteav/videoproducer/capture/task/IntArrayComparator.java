/*
 * Supplies one shared Comparator for int arrays, whose compare result is whatever a.access$11000
 * returns for the two arrays.
 */
package com.tencent.liteav.videoproducer.capture.task;

import java.util.Comparator;

/**
 * 数组比较器
 */
final class IntArrayComparator implements Comparator<int[]> {

    /**
     * Created once when the class loads; the private constructor makes getInstance the only way to
     * obtain a comparator.
     */
    private static final IntArrayComparator INSTANCE = new IntArrayComparator();

    private IntArrayComparator() {
    }

    /**
     * 获取数组比较器
     *
     * @return 数组比较器实例
     */
    public static Comparator<int[]> getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(int[] oneArray, int[] otherArray) {
        return a.access$11000(oneArray, otherArray);
    }
}
