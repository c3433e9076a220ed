// Stand-in for Minecraft: net.minecraft.world.level.lighting.LayerLightEventListener, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.lighting;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.DataLayer;

public interface LayerLightEventListener {
    @Nullable DataLayer getDataLayerData(SectionPos pos);

    int getLightValue(BlockPos pos);
}
