/*
 * Makes a block into a one-shot explosive. Each trigger shown here leads to explode: redstone at
 * placement or on a neighbour change, flint and steel or a fire charge, or another explosion. On
 * the server, explode checks that the block is still there and that TntRule allows blasts, then
 * removes the block and runs the blast for its Kind. The Kind is set in the constructor and is the
 * only per-block state. chain spreads a detonation to the six neighbouring charges, and each of
 * them goes through the same checks in explode.
 */
package com.selnera.blocks.bomb;

import com.selnera.data.ExplosionData;
import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.AttenuatedRayBlockSelector;
import com.selnera.explosion.vanillant.standard.CellDestruction;
import com.selnera.explosion.vanillant.standard.WeaponExplosionEntityProcessor;
import com.selnera.interfaces.IBomb;
import com.selnera.particle.helper.ExplosionCreator;
import com.selnera.particle.helper.ExplosionSmallCreator;

import dev.golem.core.world.CompatBlock;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A detonation block: redstone, flint and steel, a detonator or another explosion set it off. A
 * charge goes off with a strength-15 blast, a nuke with a nuclear one; det cords and miners build
 * on it.
 */
public class ExplosiveCharge extends CompatBlock implements IBomb {

    /** What goes off. */
    public enum Kind {
        CHARGE, NUKE, MINER, CORD
    }

    private final Kind kind;

    public ExplosiveCharge(BlockBehaviour.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    @Override
    public BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
        // The is(this) check turns a second call at the same position into a no-op once the block
        // is gone, so repeated or chained triggers blast only once; the client always gets
        // UNDEFINED.
        if (level.isClientSide() || !level.getBlockState(pos).is(this)) return BombReturnCode.UNDEFINED;
        // When TntRule.explodes returns false, the block is left in place and nothing happens.
        if (!TntRule.explodes(level)) return BombReturnCode.UNDEFINED;
        // Removed before the blast, so the blast does not find it and set it off a second time.
        level.removeBlock(pos, false);
        blast(level, pos);
        return BombReturnCode.DETONATED;
    }

    /** The blast of this kind, centred on {@code pos}. */
    protected void blast(Level level, BlockPos pos) {
        Vec3 c = Vec3.atCenterOf(pos);
        switch (kind) {
            case CHARGE -> {
                new ComposableExplosion(level, c.x, c.y, c.z, 15.0F)
                        .blockSelector(new AttenuatedRayBlockSelector(64))
                        .blockProcessor(CellDestruction.decay())
                        .entityProcessor(new WeaponExplosionEntityProcessor(1.0, 105.0F))
                        .explode();
                // The effect sits half a block above the blast centre: for a block at y = 10, the
                // blast is at 10.5 and the effect at 11.0.
                ExplosionCreator.composeEffectStandard(level, c.x, pos.getY() + 1.0, c.z);
            }
            case NUKE -> {
                // The radius is read from the config on every detonation, and both spawned
                // entities get the same centre and radius.
                int radius = ExplosionData.MISSILE_RADIUS.get().intValue();
                level.addFreshEntity(NukeExplosionMK5Entity.statFac(level, radius, c.x, c.y, c.z));
                level.addFreshEntity(EntityNukeTorex.statFac(level, c.x, c.y, c.z, radius));
            }
            case MINER -> {
                // Breaks blocks and drops all of them; entities are left alone.
                new ComposableExplosion(level, c.x, c.y, c.z, 4.0F)
                        .blockSelector(new AttenuatedRayBlockSelector())
                        .blockProcessor(CellDestruction.allDrops())
                        .explode();
                ExplosionSmallCreator.composeEffect(level, c.x, c.y, c.z, 10, 2.0F, 1.0F);
            }
            case CORD -> {
                // The cord uses the explosion's standard() setup at strength 1.5, with no custom
                // selector or processors.
                new ComposableExplosion(level, c.x, c.y, c.z, 1.5F).standard().explode();
            }
        }
    }

    /** Sets off the detonation blocks next to {@code pos}. */
    protected static void chain(Level level, BlockPos pos, @Nullable Entity detonator) {
        // A neighbour of any ExplosiveCharge kind, subclasses included, goes off through its own
        // explode, so its own kind picks its blast.
        for (Direction dir : Direction.values()) {
            BlockPos next = pos.relative(dir);
            if (level.getBlockState(next).getBlock() instanceof ExplosiveCharge charge) charge.explode(level, next, detonator);
        }
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // This is skipped when the old state was already this block, so an in-place state change
        // is not a new placement; a fresh placement next to power goes off at once with no
        // detonator.
        if (!oldState.is(this) && level.hasNeighborSignal(pos)) explode(level, pos, null);
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        // This fires on every neighbour change while the block is powered; because explode removes
        // the block first, the repeats do nothing.
        if (level.hasNeighborSignal(pos)) explode(level, pos, null);
    }

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                          ItemStack stack, BlockHitResult hit) {
        // Any other held item passes the click on as an empty-hand use.
        if (!stack.is(Items.FLINT_AND_STEEL) && !stack.is(Items.FIRE_CHARGE)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        explode(level, pos, player);
        // The item is used up only on the server and only outside creative mode: flint and steel
        // loses one durability, and a fire charge stack shrinks by one.
        if (!level.isClientSide() && !player.getAbilities().instabuild) {
            if (stack.is(Items.FLINT_AND_STEEL)) stack.hurtAndBreak(1, player, player.getEquipmentSlotForItem(stack));
            else stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    /** Caught in another blast, it goes off too, so charges chain. */
    @Override
    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion,
                                  BiConsumer<ItemStack, BlockPos> onHit) {
        // The explosion's indirect source entity is passed on as the detonator and may be null.
        explode(level, pos, explosion.getIndirectSourceEntity());
    }
}
