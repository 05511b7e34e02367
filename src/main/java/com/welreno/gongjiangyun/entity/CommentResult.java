/*
 * One page of course comments; records has no default and stays null until filled.
 */
package com.welreno.gongjiangyun.entity;

import java.util.List;

/**
 * 课程评论分页
 */
public class CommentResult {
    private List<Comment> records;

    public List<Comment> getRecords() {
        return records;
    }
}
