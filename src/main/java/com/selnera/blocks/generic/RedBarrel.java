/*
 * Defines explosive barrels whose Kind sets both the blast strength and what follows the blast. On
 * the server, detonate sets off a TNT-style explosion. After that, LOX freezes the blocks and
 * creatures around the barrel, and TAINT turns nearby solid blocks into taint. The texture name
 * and kind id are stored per instance and simply returned.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.bomb.BlockTNTBase;
import com.selnera.blocks.bomb.BlockTaint;
import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.entity.explosive.EntityPrimedExplosive;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A barrel of something volatile that goes up like TNT once lit: fuel bursts into a fireball,
 * liquid oxygen freezes its surroundings and the taint barrel spatters taint into the blocks
 * around it.
 */
public class RedBarrel extends BlockTNTBase {

    /** What the barrel holds. */
    public enum Kind {
        /** Diesel: a small fiery blast. */
        RED,
        /** Kerosene: a larger fiery blast. */
        PINK,
        /** Liquid oxygen: a weak blast that freezes everything close by. */
        LOX,
        /** Taint: a weak blast that spreads taint into the surrounding blocks. */
        TAINT
    }

    /**
     * Twelve pixels wide, inset two pixels on each side, and a full block high; it is
     * package-private so YellowBarrel can reuse it.
     */
    static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 16, 14);
    private static final int FREEZE_RADIUS = 7;

    private final String texture;
    private final int kindId;
    private final Kind kind;

    public RedBarrel(BlockBehaviour.Properties properties, String texture, int kindId, Kind kind) {
        super(properties);
        this.texture = texture;
        this.kindId = kindId;
        this.kind = kind;
    }

    @Override
    public int kindId() {
        return kindId;
    }

    @Override
    public String textureName() {
        return texture;
    }

    @Override
    public float blastStrength() {
        // The switch names every Kind, so a new Kind won't compile until it has a strength here.
        return switch (kind) {
            case RED -> 2.5F;
            case PINK -> 5.0F;
            case LOX, TAINT -> 1.0F;
        };
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public void detonate(Level level, double x, double y, double z, @Nullable EntityPrimedExplosive explosive) {
        if (level.isClientSide()) return;
        boolean fuel = kind == Kind.RED || kind == Kind.PINK;
        // The blast sits half a block above the given point, and only RED and PINK set fires.
        level.explode(explosive, x, y + 0.5, z, blastStrength(), fuel, Level.ExplosionInteraction.TNT);
        // The follow-up effects centre on the block holding the given point, not on the raised
        // blast.
        BlockPos center = BlockPos.containing(x, y, z);
        if (kind == Kind.LOX) freeze(level, center);
        if (kind == Kind.TAINT) spreadTaint(level, center, level.getRandom());
    }

    private static void freeze(Level level, BlockPos center) {
        // Scans the 15-block cube around the centre and keeps only a sphere: offset (7, 0, 0)
        // gives 49 and stays, while (5, 5, 0) gives 50 and is skipped.
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-FREEZE_RADIUS, -FREEZE_RADIUS, -FREEZE_RADIUS),
                center.offset(FREEZE_RADIUS, FREEZE_RADIUS, FREEZE_RADIUS))) {
            if (p.distSqr(center) > FREEZE_RADIUS * FREEZE_RADIUS) continue;
            BlockState s = level.getBlockState(p);
            if (s.is(Blocks.WATER)) level.setBlock(p, Blocks.ICE.defaultBlockState(), Block.UPDATE_ALL);
            else if (s.is(Blocks.LAVA)) level.setBlock(p, Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
            else if (s.is(Blocks.FIRE)) level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        // Creatures are found in the whole cube, a one-block box grown by seven each way, not just
        // in the sphere used for blocks.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(center).inflate(FREEZE_RADIUS))) {
            // Gives 600 ticks of Slowness V (amplifier 4), and sets the frozen ticks to twice the
            // freezing threshold.
            e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 600, 4));
            e.setTicksFrozen(e.getTicksRequiredToFreeze() * 2);
        }
    }

    private static void spreadTaint(Level level, BlockPos center, RandomSource random) {
        for (int i = 0; i < 100; i++) {
            // Each of the 100 tries offsets -4 to 4 on every axis, inside a 9-block cube. Repeats
            // can land on the same spot, so fewer than 100 blocks may change.
            BlockPos p = center.offset(random.nextInt(9) - 4, random.nextInt(9) - 4, random.nextInt(9) - 4);
            BlockState s = level.getBlockState(p);
            // Only non-air blocks with a full-cube collision shape become taint, with TAINTAGE 5
            // to 7, and their neighbours get no block update.
            if (!s.isAir() && s.isCollisionShapeFullBlock(level, p)) {
                level.setBlock(p, ModBombBlocks.taint.get().defaultBlockState().setValue(BlockTaint.TAINTAGE, 5 + random.nextInt(3)),
                        Block.UPDATE_CLIENTS);
            }
        }
    }
}
