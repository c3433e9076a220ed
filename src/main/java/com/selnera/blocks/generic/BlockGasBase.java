package com.selnera.blocks.generic;

import com.selnera.items.ModArmorSetItems;
import com.selnera.particle.helper.HbmEffectNT;

import dev.golem.core.world.CompatBlock;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Base for gas blocks that tint their own cloud. BlockGasFlammable does not extend it, so the
 * static helpers here are shared with it.
 */
public abstract class BlockGasBase extends CompatBlock {
    /** Cloud tint used for flammable gas. */
    public static final float[] FLAMMABLE_COLOR = { 0.8f, 0.8f, 0.2f };

    /** Supplies the local player on the client; yields null where there is none. */
    public static Supplier<@Nullable Player> localPlayer = () -> null;
    /** 1 = cloud drawn every tick, N = one tick in N. */
    public static int ashGlassesParticleChance = 1;

    /**
     * Stays white until a subclass constructor calls cloudColor.
     */
    private float red = 1F;
    private float green = 1F;
    private float blue = 1F;
    protected BlockGasBase(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Gas has no outline or collision shape. */
    public VoxelShape getShape(BlockState state, BlockGetter getter, BlockPos pos,
            CollisionContext context) {
        return Shapes.empty();
    }

    /** Sets the tint of the cloud drawn for this gas. */
    protected final void cloudColor(float r, float g, float b) {
        this.red = r;
        this.green = g;
        this.blue = b;
    }

    /**
     * The cloud tint of a gas block.
     *
     * @param block the block to query
     * @return the tint, or null if the block is not a gas
     */
    public static float @Nullable [] cloudColor(Block block) {
        // Returns a fresh array, so the caller may change it without touching this block's tint.
        if (block instanceof BlockGasBase gas) return new float[] { gas.red, gas.green, gas.blue };
        // BlockGasFlammable is not a BlockGasBase, so it needs its own branch. The shared array is
        // cloned so callers cannot change the flammable tint.
        if (block instanceof BlockGasFlammable) return FLAMMABLE_COLOR.clone();
        return null;
    }

    /** Draws the gas cloud for a local player wearing ash glasses. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        ashGlassesCloud(level, pos, random, red, green, blue);
    }

    /**
     * Whether {@code viewer} sees gas this tick: they must wear ash glasses in the
     * HEAD slot and pass the {@link #ashGlassesParticleChance} roll.
     */
    public static boolean revealsGas(@Nullable Player viewer, RandomSource rand) {
        if (viewer == null) return false;
        ItemStack head = viewer.getItemBySlot(EquipmentSlot.HEAD);
        if (head.isEmpty() || !head.is(ModArmorSetItems.ashglasses.get())) return false;
        // Only one of the N values from nextInt(N) matches, so N = 4 draws on about one tick in
        // four.
        return ashGlassesParticleChance <= 1 || rand.nextInt(ashGlassesParticleChance) == 1;
    }

    /**
     * Spawns a tinted cloud particle at the block's centre if the local player can
     * see gas. Also used by {@link BlockGasFlammable}.
     */
    public static void ashGlassesCloud(Level level, BlockPos pos, RandomSource random, float r, float g, float b) {
        if (!revealsGas(localPlayer.get(), random)) return;
        CompoundTag data = new CompoundTag();
        // These keys make up the payload read by the particle effect. The tint is carried in r, g
        // and b.
        data.putString("type", "vanillaExt");
        data.putString("mode", "cloud");
        data.putFloat("r", r);
        data.putFloat("g", g);
        data.putFloat("b", b);
        HbmEffectNT.VanillaExt_Cloud.summonParticle(level,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, data);
    }

    /** Gas blocks never drop themselves. */
    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        return List.of();
    }

    /** A uniformly random horizontal direction. */
    protected static Direction randomHorizontal(RandomSource random) {
        return Direction.Plane.HORIZONTAL.getRandomDirection(random);
    }

    /** Moves this gas block one block in {@code dir}, onto air only - gas
     *  displaces nothing. */
    protected static boolean tryMove(ServerLevel level, BlockState state, BlockPos pos, Direction dir) {
        BlockPos to = pos.relative(dir);
        // Unloaded targets are refused rather than read. Only plain Blocks.AIR counts, so cave
        // air, void air and other gas cells block the move.
        if (!level.isLoaded(to) || !level.getBlockState(to).is(Blocks.AIR)) return false;
        // The source is cleared before the target is set, and the state is carried over as it is.
        level.removeBlock(pos, false);
        level.setBlock(to, state, Block.UPDATE_CLIENTS);
        return true;
    }

    /** Air or any gas block. */
    protected static boolean isAirLike(BlockState state) {
        return state.isAir() || state.getBlock() instanceof BlockGasBase;
    }

    /**
     * Half of the time, moves the gas toward {@code primary}, or toward
     * {@code fallback} if that move fails.
     */
    protected static void drift(ServerLevel level, BlockState state, BlockPos pos,
            RandomSource random, Direction primary, Direction fallback) {
        // Drifts on about half of the calls; on the rest the gas stays put.
        if (random.nextInt(2) != 0) return;
        if (!tryMove(level, state, pos, primary)) tryMove(level, state, pos, fallback);
    }
}
