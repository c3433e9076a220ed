package com.selnera.client;

import com.selnera.tileentity.machine.soyuz.TileEntitySoyuzLauncher;

/**
 * Client-side audio driver for the Soyuz launcher.
 */
public final class SoyuzLauncherSound {
    private SoyuzLauncherSound() {}

    public static void tick(TileEntitySoyuzLauncher be) {
        // Loop plays only while the launch is starting and the countdown is still positive.
        be.audioLoop(be.starting && be.countdown > 0, 100.0F);
    }
}
