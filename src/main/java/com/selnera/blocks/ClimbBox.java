package com.selnera.blocks;

/** Marks a block that may carry climb boxes, so climbing checks look at it. */
public interface ClimbBox {
}
