/*
 * Limits are held as strings, not numbers, so a caller parses them, e.g.
 * Integer.parseInt(getContentMax()), and must handle null or non-numeric text. Being Serializable,
 * the object can be passed in a Bundle or Intent.
 */
package com.welreno.gongjiangyun.entity;

import java.io.Serializable;

/**
 * 实习日报/周报/总结的字数限制
 */
public class WordLimit implements Serializable {
    private String titleMin;
    private String titleMax;
    private String contentMin;
    private String contentMax;

    public String getTitleMin() {
        return titleMin;
    }

    public String getTitleMax() {
        return titleMax;
    }

    public String getContentMin() {
        return contentMin;
    }

    public String getContentMax() {
        return contentMax;
    }
}
