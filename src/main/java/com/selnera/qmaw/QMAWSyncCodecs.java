/*
 * Supplies the stream codec that sends quick manual pages as a map from identifier to page, along
 * with the page map the server catalog holds.
 */
package com.selnera.qmaw;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;

public final class QMAWSyncCodecs {
    /**
     * Decodes into a HashMap, and page values go through the page codec with registry access, so
     * the buffer must be registry-aware.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Map<Identifier, QuickManualAndWiki>> PAGES =
            ByteBufCodecs.map(HashMap::new, Identifier.STREAM_CODEC,
                    ByteBufCodecs.fromCodecWithRegistries(QuickManualAndWiki.CODEC));

    private QMAWSyncCodecs() {
    }

    public static Map<Identifier, QuickManualAndWiki> snapshot(MinecraftServer server) {
        return QMAWCatalog.server().pages();
    }
}
