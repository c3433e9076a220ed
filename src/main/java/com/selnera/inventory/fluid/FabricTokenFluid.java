/*
 * A final subclass of NTMTokenFluidBase that adds no members of its own.
 */
package com.selnera.inventory.fluid;

public final class FabricTokenFluid extends NTMTokenFluidBase {
}
