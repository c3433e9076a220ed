/*
 * Exposes Mekanism universal cables, energy cubes, formed induction matrices and quantum
 * entangloporters to the foreign energy network without compile-time Mekanism imports, by
 * resolving their classes and members reflectively. register builds one adapter, and its
 * constructor turns each required member into a MethodHandle; if any of those fails, nothing is
 * registered. node sorts a block entity by class and wraps it in a Transit (cable network) or
 * Storage node. Those nodes call the shared handles through the object, number and test wrappers
 * on every query. Optional handles that are null make their getters fall back to zero, true or
 * Long.MAX_VALUE instead of failing.
 */
package com.selnera.neoforge.energy;

import com.selnera.Constants;
import com.selnera.api.energymk2.ForeignEnergyAdapter;
import com.selnera.api.energymk2.ForeignEnergyAdapters;
import com.selnera.api.energymk2.ForeignEnergyNode;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * NTM-side view of Mekanism cables, energy cubes, induction ports and entangloporters, resolved reflectively.
 */
public final class MekanismEnergy implements ForeignEnergyAdapter {
    /**
     * node checks block entities against these four classes with isInstance. The handles below are
     * shared by every node this adapter creates, so each getter reads live Mekanism state on every
     * call.
     */
    private final Class<?> cable;
    private final Class<?> cube;
    private final Class<?> port;
    private final Class<?> entangloporter;
    private final MethodHandle transmitterOf;
    private final MethodHandle networkOf;
    private final MethodHandle buffer;
    private final MethodHandle capacity;
    /**
     * Nullable handles come from private fields or optional matrix members. When one is null, its
     * getter returns a fallback instead of throwing.
     */
    private final @Nullable MethodHandle emitted;
    private final @Nullable MethodHandle acceptorCache;
    private final @Nullable MethodHandle acceptors;
    private final MethodHandle tier;
    private final MethodHandle multiblock;
    private final MethodHandle formed;
    private final MethodHandle active;
    private final @Nullable MethodHandle matrixContainer;
    private final @Nullable MethodHandle remainingInput;
    private final @Nullable MethodHandle remainingOutput;
    private final MethodHandle frequency;

    /**
     * Any required class or member that does not resolve throws out of here, and register then
     * skips the whole adapter. Only the three private-field getters and the three matrix rate
     * handles may be missing.
     */
    private MekanismEnergy() throws ReflectiveOperationException {
        MethodHandles.Lookup lookup = MethodHandles.publicLookup();
        cable = type("mekanism.common.tile.transmitter.TileEntityUniversalCable");
        cube = type("mekanism.common.tile.TileEntityEnergyCube");
        port = type("mekanism.common.tile.multiblock.TileEntityInductionPort");
        entangloporter = type("mekanism.common.tile.TileEntityQuantumEntangloporter");
        Class<?> transmitter = type("mekanism.common.content.network.transmitter.Transmitter");
        Class<?> network = type("mekanism.common.content.network.EnergyNetwork");
        Class<?> dynamic = type("mekanism.common.lib.transmitter.DynamicNetwork");
        Class<?> buffered = type("mekanism.common.lib.transmitter.DynamicBufferedNetwork");
        Class<?> cache = type("mekanism.common.lib.transmitter.acceptor.NetworkAcceptorCache");
        Class<?> multiblockData = type("mekanism.common.lib.multiblock.MultiblockData");
        Class<?> tileMultiblock = type("mekanism.common.tile.prefab.TileEntityMultiblock");
        // Every handle is adapted with asType to take an Object receiver and return Object, long
        // or boolean. The object, number and test wrappers call invokeExact with exactly those
        // types, and a mismatch would throw WrongMethodTypeException at call time.
        transmitterOf = lookup.findVirtual(cable, "getTransmitter", MethodType.methodType(
                type("mekanism.common.content.network.transmitter.UniversalCable")))
                .asType(MethodType.methodType(Object.class, Object.class));
        networkOf = lookup.findVirtual(transmitter, "getTransmitterNetwork", MethodType.methodType(
                type("mekanism.common.lib.transmitter.DynamicNetwork")))
                .asType(MethodType.methodType(Object.class, Object.class));
        // getBuffer returns a boxed Long, so this handle keeps an Object return and stockFe
        // unboxes it with a cast.
        buffer = lookup.findVirtual(network, "getBuffer", MethodType.methodType(Long.class))
                .asType(MethodType.methodType(Object.class, Object.class));
        capacity = lookup.findVirtual(buffered, "getCapacity", MethodType.methodType(long.class))
                .asType(MethodType.methodType(long.class, Object.class));
        emitted = optionalGetter(network, "prevTransferAmount", long.class);
        acceptorCache = optionalGetter(dynamic, "acceptorCache", cache);
        acceptors = optionalGetter(cache, "cachedAcceptors", Long2ObjectMap.class);
        tier = lookup.findVirtual(cube, "getTier", MethodType.methodType(
                type("mekanism.common.tier.EnergyCubeTier")))
                .asType(MethodType.methodType(Object.class, Object.class));
        multiblock = lookup.findVirtual(tileMultiblock, "getMultiblock", MethodType.methodType(multiblockData))
                .asType(MethodType.methodType(Object.class, Object.class));
        formed = lookup.findVirtual(multiblockData, "isFormed", MethodType.methodType(boolean.class))
                .asType(MethodType.methodType(boolean.class, Object.class));
        active = lookup.findVirtual(type("mekanism.common.tile.base.TileEntityMekanism"), "getActive",
                MethodType.methodType(boolean.class)).asType(MethodType.methodType(boolean.class, Object.class));
        frequency = lookup.findVirtual(entangloporter, "getFreq", MethodType.methodType(
                type("mekanism.common.content.entangloporter.InventoryFrequency")))
                .asType(MethodType.methodType(Object.class, Object.class));

        // The three matrix handles resolve in order inside one try. A failure keeps whatever
        // resolved before it, and each null handle makes the limit it feeds report Long.MAX_VALUE.
        MethodHandle container = null;
        MethodHandle input = null;
        MethodHandle output = null;
        try {
            Class<?> matrix = type("mekanism.common.content.matrix.MatrixMultiblockData");
            Class<?> energy = type("mekanism.common.content.matrix.MatrixEnergyContainer");
            container = lookup.findVirtual(matrix, "energyContainer", MethodType.methodType(energy))
                    .asType(MethodType.methodType(Object.class, Object.class));
            // The rate getters are found through a private lookup into the container class rather
            // than the public lookup, so non-public members can resolve.
            MethodHandles.Lookup inside = MethodHandles.privateLookupIn(energy, MethodHandles.lookup());
            input = inside.findVirtual(energy, "getRemainingInput", MethodType.methodType(long.class))
                    .asType(MethodType.methodType(long.class, Object.class));
            output = inside.findVirtual(energy, "getRemainingOutput", MethodType.methodType(long.class))
                    .asType(MethodType.methodType(long.class, Object.class));
        } catch (ReflectiveOperationException exception) {
            Constants.LOG.warn("Mekanism induction matrix rate limits unavailable; ports share no limit", exception);
        }
        matrixContainer = container;
        remainingInput = input;
        remainingOutput = output;
    }

    public static void register() {
        try {
            ForeignEnergyAdapters.register(new MekanismEnergy());
        } catch (ReflectiveOperationException | LinkageError exception) {
            Constants.LOG.warn("Mekanism energy members did not resolve; Mekanism stays on the opaque path", exception);
        }
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        // Passing false loads the class without running its static initializers.
        return Class.forName(name, false, MekanismEnergy.class.getClassLoader());
    }

    /**
     * Reads a possibly private field and adapts it to return the primitive type itself or Object,
     * so number or object can invoke it. It logs a warning and returns null when the field cannot
     * be found or accessed.
     */
    private static @Nullable MethodHandle optionalGetter(Class<?> owner, String field, Class<?> type) {
        try {
            return MethodHandles.privateLookupIn(owner, MethodHandles.lookup())
                    .findGetter(owner, field, type)
                    .asType(MethodType.methodType(type.isPrimitive() ? type : Object.class, Object.class));
        } catch (ReflectiveOperationException exception) {
            Constants.LOG.warn("Mekanism {}.{} unavailable; transit demand falls back to its buffer room",
                    owner.getSimpleName(), field, exception);
            return null;
        }
    }

    /**
     * object, number and test rethrow any failure, including one raised inside Mekanism, as an
     * unchecked IllegalStateException. Callers therefore see an exception, never a default value.
     */
    private static Object object(MethodHandle method, Object target) {
        try {
            return (Object) method.invokeExact(target);
        } catch (Throwable throwable) {
            throw new IllegalStateException("Mekanism energy member failed", throwable);
        }
    }

    private static long number(MethodHandle method, Object target) {
        try {
            return (long) method.invokeExact(target);
        } catch (Throwable throwable) {
            throw new IllegalStateException("Mekanism energy member failed", throwable);
        }
    }

    private static boolean test(MethodHandle method, Object target) {
        try {
            return (boolean) method.invokeExact(target);
        } catch (Throwable throwable) {
            throw new IllegalStateException("Mekanism energy member failed", throwable);
        }
    }

    @Override
    public @Nullable ForeignEnergyNode node(ServerLevel level, BlockPos pos, Direction side, BlockEntity blockEntity) {
        // A cable whose transmitter has no network becomes a Transit keyed by its own block
        // entity, and it reports zero stock, capacity and emission. Connected cables use their
        // network object as identity, so all cables of one network share one node identity.
        if (cable.isInstance(blockEntity)) {
            Object network = object(networkOf, object(transmitterOf, blockEntity));
            return new Transit(network == null ? blockEntity : network, network);
        }
        if (cube.isInstance(blockEntity)) {
            // The tier enum is compared by constant name. A tier named "CREATIVE" gives no node;
            // any other tier gives a Storage keyed by the cube itself that never ejects.
            return "CREATIVE".equals(((Enum<?>) object(tier, blockEntity)).name()) ? null
                    : new Storage(blockEntity, null, false);
        }
        if (port.isInstance(blockEntity)) {
            // A missing or unformed multiblock gives null. A formed matrix is the identity, so
            // every port of one matrix shares a node identity, while ejects follows each port's
            // own active flag.
            Object matrix = object(multiblock, blockEntity);
            return matrix != null && test(formed, matrix)
                    ? new Storage(matrix, matrixContainer == null ? null : object(matrixContainer, matrix), test(active, blockEntity))
                    : null;
        }
        if (entangloporter.isInstance(blockEntity)) {
            // Entangloporters are keyed by their frequency object, so all of them on one frequency
            // share an identity. One with no frequency gives no node.
            Object freq = object(frequency, blockEntity);
            return freq == null ? null : new Storage(freq, null, false);
        }
        return null;
    }

    /**
     * A cable network seen as pass-through. identity is the network, or the lone cable's block
     * entity when network is null.
     */
    private final class Transit extends ForeignEnergyNode {
        private final Object identity;
        private final @Nullable Object network;

        Transit(Object identity, @Nullable Object network) {
            this.identity = identity;
            this.network = network;
        }

        @Override
        public Kind kind() {
            return Kind.TRANSIT;
        }

        @Override
        public Object identity() {
            return identity;
        }

        @Override
        public long stockFe() {
            // With no network, stock, capacity and emission all read zero.
            return network == null ? 0L : (Long) object(buffer, network);
        }

        @Override
        public long capacityFe() {
            return network == null ? 0L : number(capacity, network);
        }

        @Override
        public long emittedFe() {
            return emitted == null || network == null ? 0L : number(emitted, network);
        }

        // Counts cached acceptors that are not NTM positions; without the cache, assume there are some.
        @Override
        public boolean otherAcceptors(LongSet ntmAcceptors) {
            // A cable with no network reports no other acceptors.
            if (network == null) {
                return false;
            }
            if (acceptors == null || acceptorCache == null) {
                return true;
            }
            Long2ObjectMap<?> cached = (Long2ObjectMap<?>) object(acceptors, object(acceptorCache, network));
            // Example: the cache holds 3 positions and ntmAcceptors holds 2, both cached, so ntm
            // is 2 and 3 > 2 gives true. If the cache held only those 2, the result would be
            // false. NTM positions missing from the cache are not counted.
            int ntm = 0;
            for (LongIterator it = ntmAcceptors.iterator(); it.hasNext();) {
                if (cached.containsKey(it.nextLong())) {
                    ntm++;
                }
            }
            return cached.size() > ntm;
        }

        @Override
        public long fromLimitFe(long probed) {
            // Returns Integer.MAX_VALUE whatever probed is.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * A buffering block: an energy cube, a formed induction matrix or an entangloporter frequency.
     * matrix holds the matrix energy container and is null except for ports; ejects is true only
     * for an active port.
     */
    private final class Storage extends ForeignEnergyNode {
        private final Object identity;
        private final @Nullable Object matrix;
        private final boolean ejects;

        Storage(Object identity, @Nullable Object matrix, boolean ejects) {
            this.identity = identity;
            this.matrix = matrix;
            this.ejects = ejects;
        }

        // An active port is limited by the matrix's remaining output instead of the probed amount.
        @Override
        public long fromLimitFe(long probed) {
            return ejects ? outputLimitFe() : probed;
        }

        @Override
        public Kind kind() {
            return Kind.STORAGE;
        }

        @Override
        public Object identity() {
            return identity;
        }

        @Override
        public long inputLimitFe() {
            // The remaining rate is read live from the matrix container on each call. Non-matrix
            // storage, or a matrix whose rate handle did not resolve, reports Long.MAX_VALUE.
            return matrix == null || remainingInput == null ? Long.MAX_VALUE : number(remainingInput, matrix);
        }

        @Override
        public long outputLimitFe() {
            return matrix == null || remainingOutput == null ? Long.MAX_VALUE : number(remainingOutput, matrix);
        }
    }
}
