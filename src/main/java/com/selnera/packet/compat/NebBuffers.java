package com.selnera.packet.compat;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * Returns RegistryFriendlyByteBuf objects for a given RegistryAccess, and an int array starting
 * from an index.
 */
public interface NebBuffers {
    RegistryFriendlyByteBuf hbm$raw(RegistryAccess access);
    RegistryFriendlyByteBuf hbm$packet(RegistryAccess access);

    int[] hbm$sizes(int from);
}
