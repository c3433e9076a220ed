/*
 * Adds per-level client state to ClientLevel and exposes each piece through ClientLevelExtension,
 * so other code reaches it by casting the level to that interface. Most fields are final
 * containers created with the level and handed out by reference, so callers change them in place
 * and they live exactly as long as that level instance. The core hint is the only field with a
 * setter, and the only one that may be null.
 */
package com.selnera.mixin;

import com.selnera.api.fluidmk2.FluidPipeTintData;
import com.selnera.blockentity.TransitionWatch;
import com.selnera.client.ClientGameTime;
import com.selnera.client.ClientSyncRecovery;
import com.selnera.client.model.SectionGeometryIndex;
import com.selnera.client.particle.ContrailEffect;
import com.selnera.client.particle.DebrisEffect;
import com.selnera.client.particle.RadiationFogEffect;
import com.selnera.client.particle.RocketFlameEffect;
import com.selnera.client.render.AssemblyMarkers;
import com.selnera.interfaces.injected.ClientLevelExtension;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Client level state addressed through {@link ClientLevelExtension}. */
@Mixin(ClientLevel.class)
public abstract class MixinClientLevel implements ClientLevelExtension {

    @Unique private final SectionGeometryIndex hbm$sectionGeometryIndex = new SectionGeometryIndex();
    @Unique private final ClientSyncRecovery hbm$syncRecovery = new ClientSyncRecovery();
    @Unique private final Long2LongOpenHashMap hbm$no9Written = new Long2LongOpenHashMap();
    @Unique private final Long2ObjectOpenHashMap<AssemblyMarkers.Marker> hbm$assemblyMarkers = new Long2ObjectOpenHashMap<>();
    @Unique private final ClientGameTime.Floors hbm$clockFloors = new ClientGameTime.Floors();
    /**
     * The effect lists are plain ArrayLists with no synchronization, so every read and write must
     * stay on one thread.
     */
    @Unique private final List<RocketFlameEffect> hbm$rocketFlames = new ArrayList<>();
    @Unique private final List<RadiationFogEffect> hbm$radFogs = new ArrayList<>();
    @Unique private final List<ContrailEffect> hbm$contrails = new ArrayList<>();
    @Unique private final List<DebrisEffect> hbm$debrisEffects = new ArrayList<>();
    @Unique private final FluidPipeTintData.Cache hbm$pipeTints = new FluidPipeTintData.Cache();
    /** Null until a core position is known. */
    @Unique private @Nullable BlockPos hbm$coreHint;
    @Unique private final TransitionWatch hbm$transitions = new TransitionWatch();

    /**
     * Each getter returns the field itself rather than a copy, so whatever a caller adds or
     * removes becomes this level's state directly.
     */
    @Override public SectionGeometryIndex hbm$sectionGeometryIndex() { return hbm$sectionGeometryIndex; }

    @Override public ClientSyncRecovery hbm$syncRecovery() { return hbm$syncRecovery; }

    @Override public Long2LongOpenHashMap hbm$no9Written() { return hbm$no9Written; }

    @Override public Long2ObjectOpenHashMap<AssemblyMarkers.Marker> hbm$assemblyMarkers() { return hbm$assemblyMarkers; }

    @Override public ClientGameTime.Floors hbm$clockFloors() { return hbm$clockFloors; }

    @Override public List<RocketFlameEffect> hbm$rocketFlames() { return hbm$rocketFlames; }

    @Override public List<RadiationFogEffect> hbm$radFogs() { return hbm$radFogs; }

    @Override public List<ContrailEffect> hbm$contrails() { return hbm$contrails; }

    @Override public List<DebrisEffect> hbm$debrisEffects() { return hbm$debrisEffects; }

    @Override public FluidPipeTintData.Cache hbm$pipeTints() { return hbm$pipeTints; }

    @Override public @Nullable BlockPos hbm$coreHint() { return hbm$coreHint; }

    /**
     * Accepts null, which returns the hint to its unknown state; getters of the hint must
     * therefore handle null every time.
     */
    @Override public void hbm$coreHint(@Nullable BlockPos core) { hbm$coreHint = core; }

    @Override public TransitionWatch hbm$transitions() { return hbm$transitions; }
}
