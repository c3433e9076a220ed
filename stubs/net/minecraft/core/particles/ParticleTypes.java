// Stand-in for Minecraft: net.minecraft.core.particles.ParticleTypes, which no registry serves. Only what the mod calls.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.state.BlockState;

/** The vanilla particle kinds the mod shows, registered in the particle registry. */
public final class ParticleTypes {
    public static final SimpleParticleType ASH = register("ash", new SimpleParticleType(false));
    public static final SimpleParticleType BUBBLE = register("bubble", new SimpleParticleType(false));
    /**
     * Minecraft registers campfire cosy smoke with overrideLimiter true; this stub passes false.
     */
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = register("campfire_cosy_smoke", new SimpleParticleType(false));
    public static final SimpleParticleType CLOUD = register("cloud", new SimpleParticleType(false));
    public static final SimpleParticleType CRIT = register("crit", new SimpleParticleType(false));
    public static final SimpleParticleType DAMAGE_INDICATOR = register("damage_indicator", new SimpleParticleType(true));
    public static final SimpleParticleType ENCHANTED_HIT = register("enchanted_hit", new SimpleParticleType(false));
    public static final SimpleParticleType EXPLOSION = register("explosion", new SimpleParticleType(false));
    public static final SimpleParticleType EXPLOSION_EMITTER = register("explosion_emitter", new SimpleParticleType(true));
    public static final SimpleParticleType FIREWORK = register("firework", new SimpleParticleType(false));
    public static final SimpleParticleType FLAME = register("flame", new SimpleParticleType(false));
    public static final SimpleParticleType MYCELIUM = register("mycelium", new SimpleParticleType(false));
    public static final SimpleParticleType SMOKE = register("smoke", new SimpleParticleType(false));
    public static final SimpleParticleType SPLASH = register("splash", new SimpleParticleType(false));
    public static final SimpleParticleType LARGE_SMOKE = register("large_smoke", new SimpleParticleType(false));
    public static final SimpleParticleType LAVA = register("lava", new SimpleParticleType(false));
    public static final SimpleParticleType DRIPPING_WATER = register("dripping_water", new SimpleParticleType(false));
    public static final SimpleParticleType END_ROD = register("end_rod", new SimpleParticleType(false));
    public static final SimpleParticleType POOF = register("poof", new SimpleParticleType(false));
    public static final SimpleParticleType PORTAL = register("portal", new SimpleParticleType(false));
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager", new SimpleParticleType(false));
    /**
     * Minecraft registers the electric spark with overrideLimiter true; this stub passes false.
     */
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark", new SimpleParticleType(false));
    public static final SimpleParticleType SOUL_FIRE_FLAME = register("soul_fire_flame", new SimpleParticleType(false));
    public static final SimpleParticleType ITEM_SLIME = register("item_slime", new SimpleParticleType(false));
    public static final SimpleParticleType ENCHANT = register("enchant", new SimpleParticleType(false));
    public static final SimpleParticleType CHERRY_LEAVES = register("cherry_leaves", new SimpleParticleType(false));
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<DustParticleOptions>(false) {
        @Override public MapCodec<DustParticleOptions> codec() { return DustParticleOptions.CODEC; }
        @Override public StreamCodec<? super RegistryFriendlyByteBuf, DustParticleOptions> streamCodec() { return DustParticleOptions.STREAM_CODEC; }
    });
    public static final ParticleType<BlockParticleOption> BLOCK = register("block", new ParticleType<BlockParticleOption>(false) {
        private final MapCodec<BlockParticleOption> codec = BlockState.CODEC.xmap(state -> new BlockParticleOption(this, state), BlockParticleOption::state).fieldOf("block_state");
        // Minecraft sends a block particle's state as its numeric id in the block state id map;
        // this stub sends the state through BlockState.CODEC as NBT.
        private final StreamCodec<? super RegistryFriendlyByteBuf, BlockParticleOption> streamCodec = ByteBufCodecs.fromCodecWithRegistries(BlockState.CODEC)
                .map(state -> new BlockParticleOption(this, state), BlockParticleOption::state);
        @Override public MapCodec<BlockParticleOption> codec() { return codec; }
        @Override public StreamCodec<? super RegistryFriendlyByteBuf, BlockParticleOption> streamCodec() { return streamCodec; }
    });

    private ParticleTypes() {}

    private static <T extends ParticleType<?>> T register(String name, T type) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, type); }
}
