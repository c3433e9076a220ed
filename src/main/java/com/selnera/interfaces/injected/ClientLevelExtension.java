/*
 * Extra client-level state for rendering and effects: section geometry, outlines, markers, sync
 * recovery, clock floors, lists of live particle effects and a pipe tint cache. It also takes the
 * core hint and the transition watch from its parent interfaces. Only hbm$retainedBlockEntity is
 * marked nullable, so every other getter is expected to return an object.
 */
package com.selnera.interfaces.injected;

import com.selnera.api.fluidmk2.FluidPipeTintData;
import com.selnera.client.ClientGameTime;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.client.model.SectionGeometryIndex;
import com.selnera.client.particle.ContrailEffect;
import com.selnera.client.particle.DebrisEffect;
import com.selnera.client.particle.RadiationFogEffect;
import com.selnera.client.particle.RocketFlameEffect;
import com.selnera.client.render.AssemblyMarkers;
import com.selnera.client.render.MultiblockOutline;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public interface ClientLevelExtension extends ClientCoreHintAccess, TransitionHost {
    SectionGeometryIndex hbm$sectionGeometryIndex();
    MultiblockOutline hbm$multiblockOutline();
    /**
     * Returns null when no block entity is retained at pos.
     */
    @Nullable BlockEntity hbm$retainedBlockEntity(BlockPos pos);
    ClientSyncRecovery hbm$syncRecovery();
    Long2LongOpenHashMap hbm$no9Written();
    Long2ObjectOpenHashMap<AssemblyMarkers.Marker> hbm$assemblyMarkers();
    ClientGameTime.Floors hbm$clockFloors();
    /**
     * The four effect lists are plain Lists that callers read and change directly.
     */
    List<RocketFlameEffect> hbm$rocketFlames();
    List<RadiationFogEffect> hbm$radFogs();
    List<ContrailEffect> hbm$contrails();
    List<DebrisEffect> hbm$debrisEffects();
    FluidPipeTintData.Cache hbm$pipeTints();
}
