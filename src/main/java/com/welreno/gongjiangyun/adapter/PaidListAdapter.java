/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.welreno.gongjiangyun.adapter;

public class PaidListAdapter{
}
