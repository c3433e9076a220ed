package com.selnera.neoforge.mixin.replay;

import com.selnera.client.replay.ReplayTime;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.neoforged.neoforge.network.handling.QueuedPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Captures the replay time decoded with a queued packet and applies it while
 * the packet's handler runs.
 */
@Mixin(QueuedPacket.CustomPayload.class)
public abstract class MixinCustomPayload {
    /**
     * Set during construction, so it holds the replay time current while the packet was decoded
     * and queued, not when it is handled.
     */
    @Unique
    private final long hbm$packetMillis = ReplayTime.decodedMillis();

    @WrapMethod(method = "handle")
    private void applyTime(Operation<Void> original) {
        // Keeps the previous time so nested handling restores it instead of clearing it.
        long previous = ReplayTime.enter(hbm$packetMillis);
        try {
            original.call();
        } finally {
            // Restored in finally so a throwing handler cannot leave the packet's time applied.
            ReplayTime.leave(previous);
        }
    }
}
