package com.selnera.client.compat;

import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.client.sound.AudioDynamic;
import com.selnera.client.sound.MachineSoundInstance;
import com.selnera.platform.Platform;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.Arrays;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Lets Sound Physics Remastered rays pass through the multiblock that emits a sound. */
public final class SoundPhysicsOcclusion {

    /** Whether Sound Physics Remastered is loaded. */
    private static final boolean ENABLED = Platform.isModLoaded("sound_physics_remastered");

    /**
     * Sources bound by id; guarded by its own monitor because binding and tracing may run on
     * different threads.
     */
    private static final Int2ObjectOpenHashMap<Emitter> SOURCES = new Int2ObjectOpenHashMap<>();
    /** Emitter of the source currently being traced on this thread. */
    private static final ThreadLocal<Emitter> ACTIVE = new ThreadLocal<>();

    private SoundPhysicsOcclusion() {}

    /** Snapshots the cells and states of the multiblock owning a block sound; null when there is none. */
    public static @Nullable Emitter capture(SoundInstance sound) {
        if (!ENABLED) return null;
        if (sound.isRelative() || sound.getSource() != SoundSource.BLOCKS) return null;

        // Long.MIN_VALUE stands for no owning machine and must fail hasCore below.
        long owner = sound instanceof AudioDynamic dynamic ? dynamic.machineCore()
                : sound instanceof MachineSoundInstance machine ? machine.machineCore : Long.MIN_VALUE;
        if (!MultiblockSurface.hasCore(owner)) return null;

        Minecraft mc = Minecraft.getInstance();
        // Reads level state that is only consistent on the client thread.
        assert mc.isSameThread();

        ClientLevel level = mc.level;
        if (level == null) return null;

        BlockPos core = BlockPos.of(owner);
        // A core position whose block no longer folds to a core yields no emitter, so a removed
        // machine occludes normally.
        if (MultiblockSurface.foldedCore(level.getBlockState(core)) == null) return null;

        // Only rigid structure blocks that belong to this core.
        LongArrayList list = new LongArrayList();
        for (BlockPos pos : MultiblockSurface.rigidStructureBlocks(level, core)) {
            // A rigid block claimed by a different core is left out, so neighbouring machines
            // still block the sound.
            if (core.equals(MultiblockSurface.coreOfAny(level, pos))) {
                list.add(pos.asLong());
            }
        }
        long[] cells = list.toLongArray();
        // Sorting is required: both begin-of-ray and per-block lookups use binary search on cells.
        Arrays.sort(cells);

        BlockState[] states = new BlockState[cells.length];
        for (int i = 0; i < cells.length; i++) {
            states[i] = level.getBlockState(BlockPos.of(cells[i]));
        }

        // The sound's position is stored so isOrigin can recognise rays cast from exactly this
        // point.
        return new Emitter(cells, states, sound.getX(), sound.getY(), sound.getZ());
    }

    public static void bind(int source, Emitter emitter) {
        // Records the binding thread; begin ignores the emitter on any other thread, keeping the
        // unsynchronised per-ray fields single-threaded.
        emitter.thread = Thread.currentThread();
        synchronized (SOURCES) { SOURCES.put(source, emitter); }
    }

    public static void release(int source) {
        // bind has no such check, but capture never returns an emitter when disabled, so nothing
        // is bound then.
        if (!ENABLED) return;
        synchronized (SOURCES) { SOURCES.remove(source); }
    }

    /** Activates the emitter bound to the source if it was bound on this thread; returns the previous one for end. */
    public static @Nullable Emitter begin(int source) {
        Emitter prior = ACTIVE.get();
        Emitter emitter;
        synchronized (SOURCES) { emitter = SOURCES.get(source); }
        // Always overwrites ACTIVE, clearing a stale emitter when the source has none or was bound
        // elsewhere.
        ACTIVE.set(emitter != null && emitter.thread == Thread.currentThread() ? emitter : null);
        return prior;
    }

    public static void end(@Nullable Emitter prior) {
        // Restores rather than clears so nested begin/end pairs unwind correctly.
        ACTIVE.set(prior);
    }

    public static boolean isOrigin(Vec3 pos) {
        Emitter emitter = ACTIVE.get();
        // Exact double equality is intended: only a ray starting at the captured sound position
        // counts as the origin.
        return emitter != null && pos.x == emitter.x && pos.y == emitter.y && pos.z == emitter.z;
    }

    /** Marks the active emitter as tracing an initial ray while the original raycast runs. */
    public static BlockHitResult initialRay(BlockGetter level, Vec3 from, Vec3 to, @Nullable BlockPos soft,
            Operation<BlockHitResult> original) {
        Emitter emitter = ACTIVE.get();
        if (emitter == null) return original.call(level, from, to, soft);

        // Saves and restores the flag so a nested initial ray does not clear it for the outer one.
        boolean prior = emitter.initialRay;
        emitter.initialRay = true;
        try {
            return original.call(level, from, to, soft);
        } finally {
            emitter.initialRay = prior;
        }
    }

    /** During an initial ray, wraps the block visitor with the emitter so the body's own cells are skipped. */
    public static Object traverse(Vec3 from, Vec3 to, Object context,
            BiFunction<Object, BlockPos, Object> visit, Function<Object, Object> miss,
            Operation<Object> original) {
        Emitter emitter = ACTIVE.get();
        // Only initial rays skip the body; reflected rays and untracked sources use the engine's
        // visitor unchanged.
        if (emitter == null || !emitter.initialRay) {
            return original.call(from, to, context, visit, miss);
        }

        // All per-ray fields are saved and restored in finally, so a traversal nested inside a
        // visit leaves the outer ray's state intact.
        var prior = emitter.visit;
        var priorEscaped = emitter.escaped;
        long priorStart = emitter.start;
        int priorStepX = emitter.stepX;
        int priorStepY = emitter.stepY;
        int priorStepZ = emitter.stepZ;
        emitter.visit = visit;
        emitter.start = BlockPos.asLong(Mth.floor(from.x), Mth.floor(from.y), Mth.floor(from.z));
        // Step signs are -1, 0 or 1; a zero step makes that axis pass the "ahead" test for any
        // offset.
        emitter.stepX = Mth.sign(to.x - from.x);
        emitter.stepY = Mth.sign(to.y - from.y);
        emitter.stepZ = Mth.sign(to.z - from.z);
        // A ray starting outside the body has already left it.
        emitter.escaped = Arrays.binarySearch(emitter.cells, emitter.start) < 0;
        try {
            // The emitter itself is passed as the visitor so it can filter body cells before
            // delegating.
            return original.call(from, to, context, emitter, miss);
        } finally {
            emitter.visit = prior;
            emitter.escaped = priorEscaped;
            emitter.start = priorStart;
            emitter.stepX = priorStepX;
            emitter.stepY = priorStepY;
            emitter.stepZ = priorStepZ;
        }
    }

    /**
     * Acts as the block visitor for one ray at a time; its trace fields are per-thread only
     * because of the bind check.
     */
    public static final class Emitter implements BiFunction<Object, BlockPos, Object> {
        /** Sorted packed positions of the body's blocks. */
        private final long[] cells;

        /** Parallel to cells: the state captured for each block. */
        private final BlockState[] states;

        /** Position of the sound. */
        private final double x, y, z;

        /** Thread the emitter was bound on. */
        private Thread thread;

        /** True while an initial ray is traced. */
        private boolean initialRay;

        // Per-ray trace state:
        private boolean escaped;
        private long start;
        private int stepX, stepY, stepZ;

        /** The engine's visitor for the current ray. */
        private BiFunction<Object, BlockPos, Object> visit;

        private Emitter(long[] cells, BlockState[] states, double x, double y, double z) {
            this.cells = cells;
            this.states = states;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        /** Skips unchanged body blocks until the ray has left the body, then defers to the engine's visitor. */
        @Override
        public @Nullable Object apply(Object state, BlockPos pos) {
            if (!escaped) {
                int i = Arrays.binarySearch(cells, pos.asLong());
                // A body cell is skipped only if its block state is still the captured instance; a
                // changed block occludes again.
                if (i >= 0 && ((BlockGetter) state).getBlockState(pos) == states[i]) return null;

                // Any other block ahead of the start cell means the ray has left the body.
                if ((pos.getX() - BlockPos.getX(start)) * stepX >= 0
                        && (pos.getY() - BlockPos.getY(start)) * stepY >= 0
                        && (pos.getZ() - BlockPos.getZ(start)) * stepZ >= 0) {
                    escaped = true;
                }
            }
            // Non-skipped blocks, including those behind the start, still go to the engine's
            // visitor.
            return visit.apply(state, pos);
        }
    }
}
