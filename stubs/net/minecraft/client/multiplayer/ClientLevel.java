// Stand-in for Minecraft: net.minecraft.client.multiplayer.ClientLevel, which no registry serves. Only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ViewArea;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level implements BlockAndTintGetter, com.selnera.interfaces.injected.ClientLevelExtension {
    private final ClientPacketListener connection;
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);
    private int skyFlashTime;

    public ClientLevel(ClientPacketListener connection, ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, true);
        this.connection = connection;
    }

    public ClientChunkCache getChunkSource() {
        return this.chunkSource;
    }

    public ClientPacketListener getConnection() {
        return this.connection;
    }

    public void setSectionDirtyWithNeighbors(int sectionX, int sectionY, int sectionZ) {
        ViewArea area = Minecraft.getInstance().levelRenderer.viewArea;
        if (area == null) return;
        for (int x = sectionX - 1; x <= sectionX + 1; x++) {
            for (int y = sectionY - 1; y <= sectionY + 1; y++) {
                for (int z = sectionZ - 1; z <= sectionZ + 1; z++) {
                    SectionRenderDispatcher.RenderSection section = area.getRenderSectionAt(new BlockPos(x << 4, y << 4, z << 4));
                    if (section != null) section.setDirty();
                }
            }
        }
    }

    /**
     * Spawns nothing in this stub, unlike Minecraft, which passes the broken block to the particle
     * engine's destroy effect.
     */
    public void addDestroyBlockEffect(BlockPos pos, BlockState state) {
    }

    public CardinalLighting cardinalLighting() {
        return this.dimensionType().cardinalLightType().get();
    }

    public Iterable<Entity> entitiesForRendering() {
        return this.getAllEntities();
    }

    public int getSkyFlashTime() {
        return this.skyFlashTime;
    }

    public void setSkyFlashTime(int skyFlashTime) {
        this.skyFlashTime = skyFlashTime;
    }

    /**
     * Only counts down the sky flash in this stub; Minecraft's tickEntities ticks the loaded
     * entities and block entities instead.
     */
    public void tickEntities() {
        if (this.skyFlashTime > 0) this.skyFlashTime--;
    }

    // The loaders' compile-time interface injection (ClientLevelExtension); the mod's mixin replaces these at run time.
    public com.selnera.client.model.SectionGeometryIndex hbm$sectionGeometryIndex() { throw new AbstractMethodError("ClientLevel.hbm$sectionGeometryIndex: supplied by the mod's mixin"); }
    public com.selnera.client.render.MultiblockOutline hbm$multiblockOutline() { throw new AbstractMethodError("ClientLevel.hbm$multiblockOutline: supplied by the mod's mixin"); }
    public net.minecraft.world.level.block.entity.BlockEntity hbm$retainedBlockEntity(net.minecraft.core.BlockPos pos) { throw new AbstractMethodError("ClientLevel.hbm$retainedBlockEntity: supplied by the mod's mixin"); }
    public com.selnera.client.ClientSyncRecovery hbm$syncRecovery() { throw new AbstractMethodError("ClientLevel.hbm$syncRecovery: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap hbm$no9Written() { throw new AbstractMethodError("ClientLevel.hbm$no9Written: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap<com.selnera.client.render.AssemblyMarkers.Marker> hbm$assemblyMarkers() { throw new AbstractMethodError("ClientLevel.hbm$assemblyMarkers: supplied by the mod's mixin"); }
    public com.selnera.client.ClientGameTime.Floors hbm$clockFloors() { throw new AbstractMethodError("ClientLevel.hbm$clockFloors: supplied by the mod's mixin"); }
    public java.util.List<com.selnera.client.particle.RocketFlameEffect> hbm$rocketFlames() { throw new AbstractMethodError("ClientLevel.hbm$rocketFlames: supplied by the mod's mixin"); }
    public java.util.List<com.selnera.client.particle.RadiationFogEffect> hbm$radFogs() { throw new AbstractMethodError("ClientLevel.hbm$radFogs: supplied by the mod's mixin"); }
    public java.util.List<com.selnera.client.particle.ContrailEffect> hbm$contrails() { throw new AbstractMethodError("ClientLevel.hbm$contrails: supplied by the mod's mixin"); }
    public java.util.List<com.selnera.client.particle.DebrisEffect> hbm$debrisEffects() { throw new AbstractMethodError("ClientLevel.hbm$debrisEffects: supplied by the mod's mixin"); }
    public com.selnera.api.fluidmk2.FluidPipeTintData.Cache hbm$pipeTints() { throw new AbstractMethodError("ClientLevel.hbm$pipeTints: supplied by the mod's mixin"); }
    public net.minecraft.core.BlockPos hbm$coreHint() { throw new AbstractMethodError("ClientLevel.hbm$coreHint: supplied by the mod's mixin"); }
    public void hbm$coreHint(net.minecraft.core.BlockPos core) { throw new AbstractMethodError("ClientLevel.hbm$coreHint: supplied by the mod's mixin"); }
    public com.selnera.blockentity.TransitionWatch hbm$transitions() { throw new AbstractMethodError("ClientLevel.hbm$transitions: supplied by the mod's mixin"); }
}
