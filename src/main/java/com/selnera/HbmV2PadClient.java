/*
 * Opens the launch pad screen for a given pad position on the client.
 */
package com.selnera;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public final class HbmV2PadClient {
    private HbmV2PadClient() {
    }

    public static void open(BlockPos pad) {
        Minecraft.getInstance().setScreen(new HbmV2PadScreen(pad));
    }
}
