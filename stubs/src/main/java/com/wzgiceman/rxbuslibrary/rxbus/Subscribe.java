// Stand-in for RxBus (com.wzgiceman rxbuslibrary, not served): marks a public one-argument method that receives posted events.
package com.wzgiceman.rxbuslibrary.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.MAIN;
}
