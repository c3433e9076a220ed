package com.selnera.inventory.fluid.trait;

/** The fluid comes in gas tanks with this bottle and label color. */
public record CD_Gastank(int bottleColor, int labelColor) implements FluidTrait {}
