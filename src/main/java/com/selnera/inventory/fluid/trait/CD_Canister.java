package com.selnera.inventory.fluid.trait;

/** The fluid comes in canisters of this color. */
public record CD_Canister(int color) implements FluidTrait {}
