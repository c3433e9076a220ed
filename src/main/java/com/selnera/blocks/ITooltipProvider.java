package com.selnera.blocks;

/** Marks a block whose item shows the block's standard tooltip. */
public interface ITooltipProvider {
}
