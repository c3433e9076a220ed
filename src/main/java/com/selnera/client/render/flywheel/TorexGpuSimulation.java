/*
 * Runs a torex cloudlet simulation on the GPU through Flywheel GPU populations and hands the
 * resulting state back to the entity when the GPU side goes away. `acquire` reuses or builds one
 * simulation per entity. Building one snapshots the entity's CPU-side simulation state and random
 * generator, then uploads a sine table, the existing cloudlets and a terrain height grid into the
 * cloud population's auxiliary memory. Each game tick, `tick` refreshes the terrain and client
 * effects, and each render frame, `frame` writes a parameter block for the cloud and for the
 * optional flare and flash populations. When the cloud population is invalidated, `restore` copies
 * the GPU state back into the entity; if it was deleted instead, `restoreInitial` rolls the entity
 * back to the snapshot. `acquire`, `frame` and `restore` hold the entity's monitor while they
 * touch shared entity state.
 */
package com.selnera.client.render.flywheel;

import com.selnera.client.TorexClientFX;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.instance.GpuPopulation;
import dev.engine_room.flywheel.api.instance.GpuSimulation;
import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.lod.LodSurface;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import net.minecraft.client.Camera;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;
import org.lwjgl.system.MemoryUtil;

public final class TorexGpuSimulation implements EntityNukeTorex.ClientSimulation {
    /**
     * Instance capacity of the cloud population, passed to `gpuPopulation`.
     */
    static final int CAPACITY = 32896;
    /**
     * STATE_STRIDE is the byte size of one cloudlet record, and `exportCloudlet` and `restore` use
     * the same offsets inside it. The terrain grid spans TERRAIN_RADIUS blocks on each side of the
     * entity column, so TERRAIN_WIDTH is 457.
     */
    static final int STATE_STRIDE = 144, TERRAIN_RADIUS = 228;
    static final int TERRAIN_WIDTH = TERRAIN_RADIUS * 2 + 1;
    /**
     * Equals 262144, so the terrain grid starts right after the 262144-byte block at offset 0 that
     * holds the sine table. It takes 457 * 457 ints, or 835396 bytes, and ends at 1097540, below
     * IMPORT_OFFSET.
     */
    static final int TERRAIN_OFFSET = 4096 * 4 * 16;
    static final int IMPORT_OFFSET = 1229124;
    private static final int MAX_TICKS_PER_FRAME = 128;
    /**
     * The fallback recipe, used only when no registered recipe claims the entity. It is the only
     * recipe shown that enables view-depth sorting.
     */
    private static final Recipe BASE_RECIPE = new Recipe(
        RegistryUtil.id("torex/initialize.comp"), RegistryUtil.id("torex/tick.comp"),
        RegistryUtil.id("torex/frame.comp"), RegistryUtil.id("torex/effects_tick.comp"),
        TorexGpuSimulation::encodeBaseKind, TorexGpuSimulation::decodeBaseKind,
        List.of(), true);
    /**
     * Checked in registration order by `recipe`, so an earlier registration wins when several
     * predicates match.
     */
    private static final List<RecipeEntry> RECIPES = new ArrayList<>();

    public record Recipe(
        Identifier initializeShader, Identifier tickShader, Identifier frameShader,
        Identifier effectsTickShader, ToIntFunction<EntityNukeTorex.TorexType> encodeKind,
        IntFunction<EntityNukeTorex.TorexType> decodeKind, List<String> defines, boolean viewDepthSorted
    ) {
        /**
         * Stores an immutable copy of the defines, so later edits to the caller's list do not
         * reach the shader setup.
         */
        public Recipe { defines = List.copyOf(defines); }

        /**
         * Shorthand with no extra defines and view-depth sorting off.
         */
        public Recipe(Identifier initializeShader, Identifier tickShader, Identifier frameShader,
            Identifier effectsTickShader, ToIntFunction<EntityNukeTorex.TorexType> encodeKind,
            IntFunction<EntityNukeTorex.TorexType> decodeKind
        ) {
            this(
                initializeShader, tickShader, frameShader, effectsTickShader, encodeKind, decodeKind,
                List.of(), false
            );
        }

        /**
         * Shorthand with extra defines and view-depth sorting off.
         */
        public Recipe(Identifier initializeShader, Identifier tickShader, Identifier frameShader,
            Identifier effectsTickShader, ToIntFunction<EntityNukeTorex.TorexType> encodeKind,
            IntFunction<EntityNukeTorex.TorexType> decodeKind, List<String> defines
        ) {
            this(
                initializeShader, tickShader, frameShader, effectsTickShader, encodeKind, decodeKind,
                defines, false
            );
        }
    }

    private record RecipeEntry(Predicate<EntityNukeTorex> claims, Recipe recipe) {}

    public static void registerRecipe(Predicate<EntityNukeTorex> claims, Recipe recipe) {
        RECIPES.add(new RecipeEntry(claims, recipe));
    }

    /**
     * Returns the first registered recipe whose predicate accepts the entity. Otherwise it returns
     * the base recipe, but only if the entity has no selected simulation and its torex type is 0
     * or 1. Any other case gives null.
     */
    static @Nullable Recipe recipe(EntityNukeTorex entity) {
        EntityNukeTorex.Simulation selected = entity.selectedSimulation();
        for (RecipeEntry entry : RECIPES)
            if (entry.claims.test(entity)) return entry.recipe;
        return
            selected == null && (entity.getTorexType() == 0 || entity.getTorexType() == 1)
                ? BASE_RECIPE : null;
    }

    private final EntityNukeTorex entity;
    private final Recipe recipe;
    private final GpuPopulation cloud;
    private @Nullable GpuPopulation flare, flash;
    /**
     * Separate identity objects let the flare and flash populations be keyed apart from the cloud,
     * which is keyed by the entity itself.
     */
    private final Object flareIdentity = new Object(), flashIdentity = new Object();
    private final float flareEndAge, flashEndAge;
    /**
     * Snapshot of the entity's simulation at construction. `restoreInitial` writes it back, and
     * `parameters` sends it to the shaders on every frame.
     */
    private final int initialTick, initialCount;
    private final List<EntityNukeTorex.Cloudlet> initialCloudlets;
    private final long initialSeed;
    private final boolean initialHasGaussian;
    private final double initialGaussian;
    private final double initialCoreHeight, initialTorusWidth, initialRollerSize,
        initialConvectionHeight;
    private final double initialHeat, initialLastSpawnY;
    /**
     * Nine Gaussian samples seeded by the entity id, so every rebuild for the same entity gets the
     * same values.
     */
    private final float[] flareGaussians = new float[9];
    private final int terrainMinX, terrainMinZ;
    private final int[] terrain = new int[TERRAIN_WIDTH * TERRAIN_WIDTH];
    private final TerrainChunk[] terrainChunks;
    private LodSurface lodSurface;
    /**
     * Starts at Integer.MIN_VALUE so the first `updateTerrain` call never matches `tickCount` and
     * always runs.
     */
    private int terrainTick = Integer.MIN_VALUE;
    private boolean terrainUploaded;

    /**
     * Reuses the entity's current simulation while its cloud population is alive. A simulation
     * whose population was deleted first rolls the entity back to its snapshot, so the new
     * simulation starts from the same CPU state.
     */
    static TorexGpuSimulation acquire(VisualizationContext context, EntityNukeTorex entity,
        Model cloudModel, Model flareModel, Model flashModel, Recipe recipe
    ) {
        synchronized (entity) {
            if (entity.clientSimulation() instanceof TorexGpuSimulation simulation) {
                if (!simulation.cloud.deleted()) return simulation;
                // The old population was deleted: roll the entity back to the captured initial state.
                simulation.restoreInitial();
            }
            TorexGpuSimulation created = new TorexGpuSimulation(
                context, entity, cloudModel, flareModel, flashModel, recipe
            );
            entity.clientSimulation(created);
            // The GPU population now holds the cloudlets.
            entity.cloudlets.clear();
            return created;
        }
    }

    private TorexGpuSimulation(VisualizationContext context, EntityNukeTorex entity,
        Model cloudModel, Model flareModel, Model flashModel, Recipe recipe
    ) {
        this.entity = entity;
        this.recipe = recipe;
        float scale = (float)entity.getScaleVal();
        // Effect lifetimes scale with the entity: at scale 1.5 the flare ends at age 151 and the
        // flash at age 45.
        flareEndAge = scale * 100.0F + 1.0F;
        flashEndAge = scale * 30.0F;
        initialTick = entity.simulatedAge();
        initialCount = entity.cloudlets.size();
        initialCloudlets = List.copyOf(entity.cloudlets);
        // The cast requires the entity's random source to be a LegacyRandomSource, because its
        // seed and cached Gaussian are captured and later restored directly.
        LegacyRandomSource random = (LegacyRandomSource) entity.getRandom();
        initialSeed = random.seed.get();
        initialHasGaussian = random.gaussianSource.haveNextNextGaussian;
        initialGaussian = random.gaussianSource.nextNextGaussian;
        initialCoreHeight = entity.coreHeight;
        initialTorusWidth = entity.torusWidth;
        initialRollerSize = entity.rollerSize;
        initialConvectionHeight = entity.convectionHeight;
        initialHeat = entity.heat;
        initialLastSpawnY = entity.lastSpawnY;
        // A humidity of -1 is treated as unset and replaced with the biome's downfall at the
        // entity's position before the first parameter upload.
        if (entity.humidity == -1.0F)
            entity.humidity = entity.level().getBiome(entity.blockPosition()).value()
                .getModifiedClimateSettings().downfall();
        Random flareRandom = new Random(entity.getId());
        for (int i = 0; i < flareGaussians.length; i++) flareGaussians[i] = (float)flareRandom.nextGaussian();
        // The grid is centred on the entity's floored block column. For x = 100, the columns run
        // from -128 to 328.
        terrainMinX = Mth.floor(entity.getX()) - TERRAIN_RADIUS;
        terrainMinZ = Mth.floor(entity.getZ()) - TERRAIN_RADIUS;
        // Every cell starts at the entity's height until `updateTerrain` writes chunk or LOD
        // heights over it.
        Arrays.fill(terrain, (int)entity.getY());
        int maxX = terrainMinX + TERRAIN_WIDTH - 1, maxZ = terrainMinZ + TERRAIN_WIDTH - 1;
        // Counts the chunks the window touches with arithmetic shifts, which floor correctly for
        // negative coordinates. For columns -128 to 328, that is chunks -8 to 20, or 29 chunks.
        int chunkWidth = (maxX >> 4) - (terrainMinX >> 4) + 1;
        int chunkDepth = (maxZ >> 4) - (terrainMinZ >> 4) + 1;
        terrainChunks = new TerrainChunk[chunkWidth * chunkDepth];
        int chunkIndex = 0;
        // Chunks are stored row by row, with z as the outer loop.
        for (int z = terrainMinZ >> 4; z <= maxZ >> 4; z++)
            for (int x = terrainMinX >> 4; x <= maxX >> 4; x++)
                terrainChunks[chunkIndex++] = new TerrainChunk(x, z);
        InstancerProvider provider = context.instancerProvider();
        GpuSimulation simulation = new GpuSimulation(
            recipe.initializeShader(), recipe.tickShader(), recipe.frameShader(),
            STATE_STRIDE, MAX_TICKS_PER_FRAME, 256, IMPORT_OFFSET + initialCount * STATE_STRIDE,
            128, 128, true, defines(recipe), recipe.viewDepthSorted()
        );
        cloud = provider.gpuPopulation(
            entity, InstanceTypes.BILLBOARD, cloudModel, simulation, CAPACITY
        );
        // Both the cloud and the effects start at the snapshot tick, not at zero.
        cloud.initialize(initialTick);
        // Effects whose lifetime has already passed are not created.
        if (entity.age() < flareEndAge) {
            flare = provider.gpuPopulation(
                flareIdentity, InstanceTypes.BILLBOARD, flareModel,
                effectSimulation("flare_frame.comp", recipe.effectsTickShader()), 3
            );
            flare.initialize(initialTick);
        }
        if (entity.age() < flashEndAge) {
            flash = provider.gpuPopulation(
                flashIdentity, InstanceTypes.TRANSFORMED, flashModel,
                effectSimulation("flash_frame.comp", recipe.effectsTickShader()), 1
            );
            flash.initialize(initialTick);
        }
        // Copies Mth.SIN float by float into the first auxiliary block at offset 0.
        cloud.auxiliary(0, 262144, address -> {
            for (int i = 0; i < Mth.SIN.length; i++)
                MemoryUtil.memPutFloat(address + i * 4L, Mth.SIN[i]);
        });
        // Seeds the GPU with the cloudlets that existed at construction, one STATE_STRIDE record
        // each, starting at IMPORT_OFFSET.
        if (initialCount != 0)
            cloud.auxiliary(IMPORT_OFFSET, initialCount * STATE_STRIDE, address -> {
                for (int i = 0; i < initialCount; i++)
                    exportCloudlet(address + i * (long)STATE_STRIDE, initialCloudlets.get(i));
            });
        // On invalidation the GPU state is read back through `restore`. The first terrain upload
        // then happens immediately rather than waiting for the next tick.
        cloud.onInvalidate(this::restore);
        updateTerrain();
    }

    /**
     * Adds TOREX_FLOAT_NEXT_DOUBLE to the recipe's defines on a fresh list, leaving the recipe's
     * immutable list untouched.
     */
    private static List<String> defines(Recipe recipe) {
        ArrayList<String> defines = new ArrayList<>(recipe.defines());
        defines.add("TOREX_FLOAT_NEXT_DOUBLE");
        return defines;
    }

    /**
     * Builds the simulation shared by flare and flash: a common initialize shader, the recipe's
     * effects tick shader, and a per-effect frame shader under "torex/".
     */
    private static GpuSimulation effectSimulation(String frameShader, Identifier tickShader) {
        return new GpuSimulation(
            RegistryUtil.id("torex/effects_initialize.comp"), tickShader,
            RegistryUtil.id("torex/" + frameShader), STATE_STRIDE, MAX_TICKS_PER_FRAME, 256, 4,
            128, 128, true
        );
    }

    /**
     * Returning false reports that the GPU simulation is gone. Before that, the entity has been
     * restored to its snapshot and detached from this simulation.
     */
    @Override public boolean tick(int targetAge) {
        if (cloud.deleted()) {
            restoreInitial();
            return false;
        }
        TorexClientFX.hudFlash(entity);
        // The sky flash stays active until the target age reaches 120 times the scale. The
        // shockwave-arrival effect runs while the target age is below 150.
        if (targetAge < 120.0 * entity.getScaleVal()) TorexClientFX.skyFlash(entity.level());
        if (targetAge < 150) TorexClientFX.shockwaveArrival(entity);
        updateTerrain();
        return true;
    }

    /**
     * Runs under the entity lock so `restore` and `acquire` cannot swap the entity's state halfway
     * through writing parameters.
     */
    void frame(DynamicVisual.Context context, Vec3i origin) {
        synchronized (entity) {
            int target = entity.age();
            cloud.parameters(target, address -> parameters(address, context, origin));
            // The returned value is stored back, so an effect deleted here also clears its field
            // and is skipped on later frames.
            flare = effectFrame(flare, flareEndAge, target, context, origin);
            flash = effectFrame(flash, flashEndAge, target, context, origin);
        }
    }

    private @Nullable GpuPopulation effectFrame(
        @Nullable GpuPopulation effect, float endAge, int target, DynamicVisual.Context context, Vec3i origin
    ) {
        // Deletes an effect once the target age reaches its end age. For example, with flashEndAge
        // 45, age 45 is the first age at which the flash is removed.
        if (effect == null) return null;
        if (target >= endAge) {
            effect.delete();
            return null;
        }
        effect.parameters(target, address -> parameters(address, context, origin));
        return effect;
    }

    /**
     * Writes the per-frame parameter block shared by all three populations. The layout is entity
     * position and scale, camera position, and render origin as doubles at 0 to 72. Next come the
     * camera forward vector, partial tick and humidity as floats at 80 to 96, then ages, type and
     * terrain window as ints. The snapshot and flare Gaussians follow from 124 to 240.
     */
    private void parameters(long address, DynamicVisual.Context context, Vec3i origin) {
        Camera camera = context.camera();
        Vec3 position = camera.position();
        Vector3fc forward = camera.forwardVector();
        MemoryUtil.memPutDouble(address, entity.getX());
        MemoryUtil.memPutDouble(address + 8, entity.getY());
        MemoryUtil.memPutDouble(address + 16, entity.getZ());
        MemoryUtil.memPutDouble(address + 24, entity.getScaleVal());
        MemoryUtil.memPutDouble(address + 32, position.x);
        MemoryUtil.memPutDouble(address + 40, position.y);
        MemoryUtil.memPutDouble(address + 48, position.z);
        MemoryUtil.memPutDouble(address + 56, origin.getX());
        MemoryUtil.memPutDouble(address + 64, origin.getY());
        MemoryUtil.memPutDouble(address + 72, origin.getZ());
        MemoryUtil.memPutFloat(address + 80, forward.x());
        MemoryUtil.memPutFloat(address + 84, forward.y());
        MemoryUtil.memPutFloat(address + 88, forward.z());
        MemoryUtil.memPutFloat(address + 92, context.partialTick());
        MemoryUtil.memPutFloat(address + 96, entity.humidity);
        MemoryUtil.memPutInt(address + 100, entity.maxAge);
        MemoryUtil.memPutInt(address + 104, entity.age());
        MemoryUtil.memPutInt(address + 108, entity.getTorexType());
        MemoryUtil.memPutInt(address + 112, terrainMinX);
        MemoryUtil.memPutInt(address + 116, terrainMinZ);
        MemoryUtil.memPutInt(address + 120, (int)entity.getY());
        // The 64-bit seed is split into its low and high 32 bits. `restore` rebuilds it from the
        // control block at offsets 16 and 20.
        MemoryUtil.memPutInt(address + 124, (int)initialSeed);
        MemoryUtil.memPutInt(address + 128, (int)(initialSeed >>> 32));
        MemoryUtil.memPutInt(address + 132, initialHasGaussian ? 1 : 0);
        MemoryUtil.memPutDouble(address + 136, initialGaussian);
        MemoryUtil.memPutInt(address + 144, 1);
        MemoryUtil.memPutInt(address + 148, initialTick);
        MemoryUtil.memPutInt(address + 152, initialCount);
        MemoryUtil.memPutDouble(address + 160, initialCoreHeight);
        MemoryUtil.memPutDouble(address + 168, initialTorusWidth);
        MemoryUtil.memPutDouble(address + 176, initialRollerSize);
        MemoryUtil.memPutDouble(address + 184, initialConvectionHeight);
        MemoryUtil.memPutDouble(address + 192, initialHeat);
        MemoryUtil.memPutDouble(address + 200, initialLastSpawnY);
        for (int i = 0; i < flareGaussians.length; i++)
            MemoryUtil.memPutFloat(address + 208 + i * 4L, flareGaussians[i]);
    }

    private void updateTerrain() {
        // Runs at most once per entity tick, even though both the constructor and `tick` call it.
        if (terrainTick == entity.tickCount) return;
        terrainTick = entity.tickCount;
        // Asks client FX to obtain the LOD surface for this window. `getNow(null)` then yields it
        // only if it is already available, and null otherwise.
        TorexClientFX.lodSurface(entity, terrainMinX, terrainMinZ);
        LodSurface available = entity.lodSurface.getNow(null);
        // Compared by identity, so both a newly arrived surface and a lost one count as a change
        // and make every chunk re-evaluate its fallback heights.
        boolean lodChanged = available != lodSurface;
        lodSurface = available;
        boolean changed = terrainTick == 0 || lodChanged;
        // Uses `|=`, not `||`, so every chunk's `update` still runs after an earlier one reports a
        // change.
        for (TerrainChunk chunk : terrainChunks) changed |= chunk.update(lodChanged);
        if (!terrainUploaded || changed) {
            terrainUploaded = true;
            // Re-uploads the whole grid as one block whenever any cell changed, rather than only
            // the dirty chunks.
            cloud.auxiliary(TERRAIN_OFFSET, terrain.length * 4, address -> {
                for (int i = 0; i < terrain.length; i++)
                    MemoryUtil.memPutInt(address + i * 4L, terrain[i]);
            });
        }
    }

    /**
     * Writes one cloudlet record in the layout `restore` reads back. It stores 13 doubles, five
     * floats, life, age, the recipe-encoded kind, then status 2 for dead or 1 for alive, and a
     * final zero. `encodeKind` throws for types it has no code for.
     */
    private void exportCloudlet(long address, EntityNukeTorex.Cloudlet cloudlet) {
        MemoryUtil.memPutDouble(address, cloudlet.posX);
        MemoryUtil.memPutDouble(address + 8, cloudlet.posY);
        MemoryUtil.memPutDouble(address + 16, cloudlet.posZ);
        MemoryUtil.memPutDouble(address + 24, cloudlet.prevPosX);
        MemoryUtil.memPutDouble(address + 32, cloudlet.prevPosY);
        MemoryUtil.memPutDouble(address + 40, cloudlet.prevPosZ);
        MemoryUtil.memPutDouble(address + 48, cloudlet.colorR);
        MemoryUtil.memPutDouble(address + 56, cloudlet.colorG);
        MemoryUtil.memPutDouble(address + 64, cloudlet.colorB);
        MemoryUtil.memPutDouble(address + 72, cloudlet.prevColorR);
        MemoryUtil.memPutDouble(address + 80, cloudlet.prevColorG);
        MemoryUtil.memPutDouble(address + 88, cloudlet.prevColorB);
        MemoryUtil.memPutDouble(address + 96, cloudlet.motionMult);
        MemoryUtil.memPutFloat(address + 104, cloudlet.angle);
        MemoryUtil.memPutFloat(address + 108, cloudlet.rangeMod);
        MemoryUtil.memPutFloat(address + 112, cloudlet.colorMod);
        MemoryUtil.memPutFloat(address + 116, cloudlet.startingScale);
        MemoryUtil.memPutFloat(address + 120, cloudlet.growingScale);
        MemoryUtil.memPutInt(address + 124, cloudlet.cloudletLife);
        MemoryUtil.memPutInt(address + 128, cloudlet.age);
        MemoryUtil.memPutInt(address + 132, recipe.encodeKind().applyAsInt(cloudlet.type));
        MemoryUtil.memPutInt(address + 136, cloudlet.isDead ? 2 : 1);
        MemoryUtil.memPutInt(address + 140, 0);
    }

    /**
     * Invalidation callback. It does nothing unless this is still the entity's simulation, so a
     * replaced simulation cannot overwrite newer state.
     */
    private void restore(long state, long control, long auxiliary, long order) {
        synchronized (entity) {
            if (entity.clientSimulation() != this) return;
            // The control block holds the live cloudlet count at 0, the simulated age at 4, the
            // seed halves at 16 and 20, the Gaussian flag at 24, the cached Gaussian at 32, and
            // the six shape doubles from 40 to 80.
            entity.coreHeight = MemoryUtil.memGetDouble(control + 40);
            entity.torusWidth = MemoryUtil.memGetDouble(control + 48);
            entity.rollerSize = MemoryUtil.memGetDouble(control + 56);
            entity.convectionHeight = MemoryUtil.memGetDouble(control + 64);
            entity.heat = MemoryUtil.memGetDouble(control + 72);
            entity.lastSpawnY = MemoryUtil.memGetDouble(control + 80);
            entity.simulatedAge(MemoryUtil.memGetInt(control + 4));
            int count = MemoryUtil.memGetInt(control);
            entity.cloudlets.clear();
            for (int i = 0; i < count; i++) {
                // The order buffer lists the slot of each live cloudlet in the state buffer, so
                // cloudlets are rebuilt in that order rather than slot order.
                int slot = MemoryUtil.memGetInt(order + i * 4L);
                long address = state + slot * (long)STATE_STRIDE;
                int kind = MemoryUtil.memGetInt(address + 132);
                EntityNukeTorex.TorexType type = recipe.decodeKind().apply(kind);
                EntityNukeTorex.Cloudlet cloudlet = entity.new Cloudlet(
                    MemoryUtil.memGetDouble(address), MemoryUtil.memGetDouble(address + 8),
                    MemoryUtil.memGetDouble(address + 16), MemoryUtil.memGetFloat(address + 104),
                    MemoryUtil.memGetInt(address + 128), MemoryUtil.memGetInt(address + 124), type
                );
                cloudlet.prevPosX = MemoryUtil.memGetDouble(address + 24);
                cloudlet.prevPosY = MemoryUtil.memGetDouble(address + 32);
                cloudlet.prevPosZ = MemoryUtil.memGetDouble(address + 40);
                cloudlet.colorR = MemoryUtil.memGetDouble(address + 48);
                cloudlet.colorG = MemoryUtil.memGetDouble(address + 56);
                cloudlet.colorB = MemoryUtil.memGetDouble(address + 64);
                cloudlet.prevColorR = MemoryUtil.memGetDouble(address + 72);
                cloudlet.prevColorG = MemoryUtil.memGetDouble(address + 80);
                cloudlet.prevColorB = MemoryUtil.memGetDouble(address + 88);
                cloudlet.motionMult = MemoryUtil.memGetDouble(address + 96);
                cloudlet.rangeMod = MemoryUtil.memGetFloat(address + 108);
                cloudlet.colorMod = MemoryUtil.memGetFloat(address + 112);
                cloudlet.startingScale = MemoryUtil.memGetFloat(address + 116);
                cloudlet.growingScale = MemoryUtil.memGetFloat(address + 120);
                cloudlet.isDead = MemoryUtil.memGetInt(address + 136) == 2;
                entity.cloudlets.add(cloudlet);
            }
            LegacyRandomSource random = (LegacyRandomSource)entity.getRandom();
            // `toUnsignedLong` stops the low half from sign-extending. Without it, a low word of
            // -1 would set all 64 bits and erase the high half.
            long seed = Integer.toUnsignedLong(MemoryUtil.memGetInt(control + 16))
                | Integer.toUnsignedLong(MemoryUtil.memGetInt(control + 20)) << 32;
            random.seed.set(seed);
            random.gaussianSource.nextNextGaussian = MemoryUtil.memGetDouble(control + 32);
            random.gaussianSource.haveNextNextGaussian = MemoryUtil.memGetInt(control + 24) != 0;
            // Detaches this simulation and frees the effects, so the entity continues on the CPU
            // from the copied state.
            entity.clientSimulation(null);
            deleteEffects();
        }
    }

    /**
     * Puts back the snapshot taken at construction, including the random generator's seed and
     * cached Gaussian, so CPU simulation resumes as if the GPU had never run.
     */
    private void restoreInitial() {
        entity.coreHeight = initialCoreHeight;
        entity.torusWidth = initialTorusWidth;
        entity.rollerSize = initialRollerSize;
        entity.convectionHeight = initialConvectionHeight;
        entity.heat = initialHeat;
        entity.lastSpawnY = initialLastSpawnY;
        entity.simulatedAge(initialTick);
        entity.cloudlets.clear();
        entity.cloudlets.addAll(initialCloudlets);
        LegacyRandomSource random = (LegacyRandomSource)entity.getRandom();
        random.seed.set(initialSeed);
        random.gaussianSource.haveNextNextGaussian = initialHasGaussian;
        random.gaussianSource.nextNextGaussian = initialGaussian;
        entity.clientSimulation(null);
        deleteEffects();
    }

    /**
     * Frees the GPU populations but leaves the entity's state and its reference to this simulation
     * unchanged.
     */
    @Override public void delete() {
        cloud.delete();
        deleteEffects();
    }

    private void deleteEffects() {
        if (flare != null) {
            flare.delete();
            flare = null;
        }
        if (flash != null) {
            flash.delete();
            flash = null;
        }
    }

    /**
     * Maps the four base types to codes 0 to 3, and `decodeBaseKind` is its exact inverse. Any
     * other type throws, which aborts an export.
     */
    public static int encodeBaseKind(EntityNukeTorex.TorexType type) {
        if (type == EntityNukeTorex.TorexType.STANDARD) return 0;
        if (type == EntityNukeTorex.TorexType.RING) return 1;
        if (type == EntityNukeTorex.TorexType.CONDENSATION) return 2;
        if (type == EntityNukeTorex.TorexType.SHOCK) return 3;
        throw new IllegalArgumentException("No GPU cloudlet kind for this behavior");
    }

    public static EntityNukeTorex.TorexType decodeBaseKind(int kind) {
        return switch (kind) {
            case 0 -> EntityNukeTorex.TorexType.STANDARD;
            case 1 -> EntityNukeTorex.TorexType.RING;
            case 2 -> EntityNukeTorex.TorexType.CONDENSATION;
            case 3 -> EntityNukeTorex.TorexType.SHOCK;
            default -> throw new IllegalArgumentException("Unknown cloudlet kind " + kind);
        };
    }

    /**
     * Tracks one chunk of the terrain window, keeping a copy of its last-seen motion-blocking
     * heightmap so unchanged chunks are not rewritten.
     */
    private final class TerrainChunk {
        private final int x;
        private final int z;
        private long @Nullable [] heightmap;

        TerrainChunk(int x, int z) {
            this.x = x;
            this.z = z;
        }

        boolean update(boolean lodChanged) {
            // Passing false means an unloaded chunk is not loaded here; it reads as null.
            LevelChunk current = entity.level().getChunkSource().getChunk(x, z, false);
            if (current == null) {
                // Writes fallback heights only when the chunk was previously loaded or the LOD
                // surface changed. Otherwise, the cells already hold the current fallback.
                if (heightmap == null && !lodChanged) return false;
                heightmap = null;
                writeHeights(null);
                return true;
            }
            long[] data = current.getOrCreateHeightmapUnprimed(Heightmap.Types.MOTION_BLOCKING)
                .getRawData();
            // `Arrays.equals` is false when the stored heightmap is null, so the first time a
            // chunk is seen loaded it is always written.
            if (Arrays.equals(data, heightmap)) return false;
            // Stores a clone so later changes to the chunk's raw array still register as a
            // difference.
            heightmap = data.clone();
            writeHeights(current);
            return true;
        }

        private void writeHeights(@Nullable LevelChunk current) {
            // Clips the chunk to the window. Chunk 20 spans blocks 320 to 335, but the window ends
            // before 329, so only 320 to 328 are written.
            int minX = Math.max(x << 4, terrainMinX), minZ = Math.max(z << 4, terrainMinZ);
            int maxX = Math.min((x << 4) + 16, terrainMinX + TERRAIN_WIDTH);
            int maxZ = Math.min((z << 4) + 16, terrainMinZ + TERRAIN_WIDTH);
            for (int blockZ = minZ; blockZ < maxZ; blockZ++) for (int blockX = minX; blockX < maxX; blockX++) {
                int height;
                if (current != null) {
                    // Adds one to the motion-blocking height value the chunk reports.
                    height = current.getHeight(Heightmap.Types.MOTION_BLOCKING, blockX, blockZ) + 1;
                } else {
                    // Unloaded chunks fall back to the LOD surface, then to the entity's height.
                    height = lodSurface == null ? Integer.MIN_VALUE : lodSurface.top(blockX, blockZ);
                    if (height == Integer.MIN_VALUE) height = (int)entity.getY();
                }
                // Row-major index into the grid: (z - minZ) * 457 + (x - minX).
                terrain[(blockZ - terrainMinZ) * TERRAIN_WIDTH + blockX - terrainMinX] = height;
            }
        }
    }
}
