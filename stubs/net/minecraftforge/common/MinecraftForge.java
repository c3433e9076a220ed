// Stand-in for Forge: net.minecraftforge.common.MinecraftForge, which no registry serves. Only what the mod calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    /** The game bus: gameplay events, posted by the game while it runs. */
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {}
}
