// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.fluid.WorldFluids, which no registry serves. Only what the mod calls.
package dev.golem.core.fluid;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Fluids placed in the world as blocks: each is declared with its {@link Spec}, its block and its
 * bucket, and registered as a source and a flowing fluid under its namespace.
 */
public final class WorldFluids {

    private static final Map<String, DeferredRegister<Fluid>> REGISTERS = new ConcurrentHashMap<>();

    private WorldFluids() {}

    /** Flow after a vanilla fluid; without one, a world fluid spreads as its quanta and tick delay say. */
    public enum Physics {
        /** Spreads far and fast, as water. */
        WATER,
        /** Spreads short and slowly, as lava. */
        LAVA
    }

    /** A world fluid's properties. Name and sprites are for the language and client resources. */
    public static final class Spec {
        final String id;
        String nameKey, englishName, stillSprite, flowingSprite;
        int density = 1000, viscosity = 1000, luminosity, temperature = 300, quanta = 8, tickDelay = 5;
        boolean finite, translucent = true;
        Physics physics;

        private Spec(String id) {
            this.id = id;
        }

        public static Spec of(String id) {
            return new Spec(id);
        }

        public Spec name(String key, String english) { nameKey = key; englishName = english; return this; }

        public Spec sprites(String still, String flowing) { stillSprite = still; flowingSprite = flowing; return this; }

        public Spec density(int density) { this.density = density; return this; }

        public Spec viscosity(int viscosity) { this.viscosity = viscosity; return this; }

        public Spec luminosity(int luminosity) { this.luminosity = luminosity; return this; }

        public Spec temperature(int temperature) { this.temperature = temperature; return this; }

        /** How many steps the fluid spreads from a source. */
        public Spec quanta(int quanta) { this.quanta = quanta; return this; }

        /** Ticks between flow steps. */
        public Spec tickDelay(int tickDelay) { this.tickDelay = tickDelay; return this; }

        /** A finite fluid: flowing blocks never turn back into sources. */
        public Spec finite() { finite = true; return this; }

        /** Water's or lava's reach and pace, unless quanta or tick delay are set after. */
        public Spec physics(Physics physics) {
            this.physics = physics;
            if (physics == Physics.WATER) { quanta = 8; tickDelay = 5; }
            if (physics == Physics.LAVA) { quanta = 4; tickDelay = 30; }
            return this;
        }

        public Spec translucent(boolean translucent) { this.translucent = translucent; return this; }
    }

    /** A declared world fluid; it resolves once registered. */
    public static final class Handle {
        private final Spec spec;
        private final RegistryObject<WorldFluid> source;
        private final RegistryObject<WorldFluid> flowing;
        private final Supplier<? extends Block> block;
        private final Supplier<? extends Item> bucket;

        Handle(Spec spec, RegistryObject<WorldFluid> source, RegistryObject<WorldFluid> flowing,
               Supplier<? extends Block> block, Supplier<? extends Item> bucket) {
            this.spec = spec;
            this.source = source;
            this.flowing = flowing;
            this.block = block;
            this.bucket = bucket;
        }

        public Spec spec() { return spec; }

        public FlowingFluid source() { return source.get(); }

        public FlowingFluid flowing() { return flowing.get(); }

        public Block block() { return block.get(); }

        /** The filled bucket, or empty where the fluid has none. */
        public Item bucket() { return bucket == null ? Items.AIR : bucket.get(); }
    }

    /** Declares a world fluid; block and bucket are looked up once registered, the bucket may be null. */
    public static Handle declare(String namespace, Spec spec, Supplier<? extends Block> block, Supplier<? extends Item> bucket) {
        DeferredRegister<Fluid> register = REGISTERS.computeIfAbsent(namespace, ns -> DeferredRegister.create(Registries.FLUID, ns));
        Handle[] self = new Handle[1];
        RegistryObject<WorldFluid> source = register.register(spec.id, () -> new WorldFluid(self[0], true));
        RegistryObject<WorldFluid> flowing = register.register("flowing_" + spec.id, () -> new WorldFluid(self[0], false));
        return self[0] = new Handle(spec, source, flowing, block, bucket);
    }

    /** The fluid's bucket item. */
    public static BucketItem bucket(Handle fluid, Item.Properties properties) {
        return new BucketItem(fluid.source(), properties);
    }

    /** Client resources of world fluids: sprites and tints are read by the renderer, which draws nothing here. */
    public static void installClient() {}

    /** A world fluid, as its source or its flowing form; its blocks carry the flow. */
    static final class WorldFluid extends FlowingFluid {
        private final Handle handle;
        private final boolean source;

        WorldFluid(Handle handle, boolean source) {
            this.handle = handle;
            this.source = source;
        }

        @Override public Fluid getSource() { return handle.source(); }

        @Override public Fluid getFlowing() { return handle.flowing(); }

        @Override public boolean isSource(FluidState state) { return source; }

        @Override public float getExplosionResistance() { return 100.0F; }

        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            int level = state.isSource() ? 0 : state.isFalling() ? 8 : 8 - Math.min(Math.max(state.getAmount(), 1), 8);
            return handle.block().defaultBlockState().setValue(LiquidBlock.LEVEL, level);
        }
    }
}
