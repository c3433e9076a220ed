// Stand-in for Forge: net.minecraftforge.network.PayloadProtocol, which no registry serves. Only what the mod calls.
package net.minecraftforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** The protocol phase and direction of a payload channel being built. */
public final class PayloadProtocol<B, P extends CustomPacketPayload> {
    private final Identifier name;

    PayloadProtocol(Identifier name) {
        this.name = name;
    }

    /** The payloads of the play phase. */
    public PayloadProtocol<B, P> play() {
        return this;
    }

    /** Payloads sent by clients to the server. */
    public PayloadFlow<B, P> serverbound() {
        return new PayloadFlow<>(name);
    }
}
