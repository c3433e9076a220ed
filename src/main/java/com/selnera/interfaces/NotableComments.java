package com.selnera.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks code whose comments are notable and relevant. */
@Retention(RetentionPolicy.SOURCE)
public @interface NotableComments {
}
