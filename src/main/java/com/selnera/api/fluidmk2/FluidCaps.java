/*
 * Holds two block capabilities for fluid providers and receivers, both typed on FluidHandler with
 * a FluidFace context and told apart only by their ids. Both stay null until register runs.
 */
package com.selnera.api.fluidmk2;

import com.selnera.util.RegistryUtil;

import net.neoforged.neoforge.capabilities.BlockCapability;

public final class FluidCaps {
    public static BlockCapability<FluidHandler, FluidFace> PROVIDER;
    public static BlockCapability<FluidHandler, FluidFace> RECEIVER;

    private FluidCaps() {}

    public static void register() {
        PROVIDER = BlockCapability.create(RegistryUtil.id("fluid_provider"), FluidHandler.class, FluidFace.class);
        RECEIVER = BlockCapability.create(RegistryUtil.id("fluid_receiver"), FluidHandler.class, FluidFace.class);
    }
}
