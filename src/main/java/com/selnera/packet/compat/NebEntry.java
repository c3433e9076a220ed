/*
 * Gives a custom payload's type and payload, and writes it into a buffer for a given protocol and
 * flow.
 */
package com.selnera.packet.compat;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.ProtocolInfo;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public interface NebEntry {
    Identifier hbm$type();
    CustomPacketPayload hbm$payload();
    void hbm$encode(ByteBuf out, ProtocolInfo<?> protocol, PacketFlow flow);
}
