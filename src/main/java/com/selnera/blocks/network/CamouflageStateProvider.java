package com.selnera.blocks.network;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A block that carries two camouflage bits in its blockstate: painted and overlay.
 */
public interface CamouflageStateProvider {

    BooleanProperty paintedProperty();

    BooleanProperty overlayProperty();
}
