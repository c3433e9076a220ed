// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.net.GolemBuffers, which no registry serves. Only what the mod calls.
package dev.golem.core.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;

/** Registry-aware views of raw buffers. */
public final class GolemBuffers {

    private GolemBuffers() {}

    /** {@code buf}, reading and writing registry entries through the level's registries. */
    public static RegistryFriendlyByteBuf wrap(ByteBuf buf, Level level) {
        return new RegistryFriendlyByteBuf(buf, level.registryAccess());
    }
}
