/*
 * Sends the ids of currently manly players from server to client as a count followed by one int
 * per id.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * Server → client list of currently-manly player ids.
 */
public record ManlySyncPayload(List<Integer> ids) implements GolemPayload {

    public static final GolemCodec<ManlySyncPayload> CODEC = GolemCodec.of(
            ManlySyncPayload.class,
            Ids.of("hbm", "manly_sync"),
            (msg, buf) -> {
                // The count is written as a short and read back with readShort as the array
                // length, so it must stay within 0 to 32767.
                buf.writeShort(msg.ids.size());
                for (int id : msg.ids) buf.writeInt(id);
            },
            buf -> {
                Integer[] list = new Integer[buf.readShort()];
                for (int i = 0; i < list.length; i++) list[i] = buf.readInt();
                // List.of returns an immutable list.
                return new ManlySyncPayload(List.of(list));
            });

    @Override public Identifier id() { return CODEC.id(); }
}
