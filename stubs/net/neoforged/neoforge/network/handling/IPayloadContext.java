// Stand-in for NeoForge: net.neoforged.neoforge.network.handling.IPayloadContext, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;

/** What a payload handler knows about the payload's connection. */
public interface IPayloadContext {
    ICommonPacketListener listener();

    Player player();

    void enqueueWork(Runnable task);
}
