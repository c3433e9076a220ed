package com.selnera.mixin.compat.c2me;

/** A class of the C2ME mixin package that is no mixin: Mixin refuses to load it once a config claims the package. */
public final class OutsideMixin {
    private OutsideMixin() {}
}
