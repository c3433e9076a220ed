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

public class ClientLevel extends Level implements BlockAndTintGetter {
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

    public void tickEntities() {
        if (this.skyFlashTime > 0) this.skyFlashTime--;
    }
}
