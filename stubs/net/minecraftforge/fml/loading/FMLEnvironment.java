// Stand-in for Forge: net.minecraftforge.fml.loading.FMLEnvironment, which no registry serves. Only what the mod calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** The side the game was launched on; the launcher sets it before any mod is constructed. */
public final class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {}
}
