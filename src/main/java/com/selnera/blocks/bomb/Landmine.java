package com.selnera.blocks.bomb;

import com.selnera.api.block.IToolable;
import com.selnera.data.ExplosionData;
import com.selnera.explosion.BlastDebris;
import com.selnera.explosion.MiniNukeAftermath;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.AttenuatedRayBlockSelector;
import com.selnera.explosion.vanillant.standard.CellDestruction;
import com.selnera.explosion.vanillant.standard.SmallExplosionEffect;
import com.selnera.explosion.vanillant.standard.WeaponExplosionEntityProcessor;
import com.selnera.interfaces.IBomb;
import com.selnera.tileentity.bomb.TileEntityLandmine;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A landmine. Its {@link TileEntityLandmine} arms it once nothing living is near and sets it off
 * when something steps within {@link #range} (and {@link #height}); redstone, losing the ground
 * below, breaking it or another explosion set it off as well. A defuser takes it up safely.
 */
public class Landmine extends CompatBlock implements TickingBlock, IBomb, IToolable {

    public enum Type {
        /** Anti-personnel: a small blast that hurts and barely scratches the ground. */
        AP,
        /** High explosive: a blast that digs a crater. */
        HE,
        /** A small blast followed by a shower of shrapnel. */
        SHRAP,
        /** A mini-nuke with its fallout. */
        FAT,
        /** A sea mine: a large blast. */
        NAVAL
    }

    private static final SmallExplosionEffect SMALL_MINE_EFFECT = new SmallExplosionEffect(5, 1.0f, 0.5f);

    public final Type type;
    /** How far sideways, in blocks, something must come to set the mine off. */
    public final double range;
    /** How far up and down, in blocks, something must come to set the mine off. */
    public final double height;

    public Landmine(BlockBehaviour.Properties properties, Type type, double range, double height) {
        super(properties);
        this.type = type;
        this.range = range;
        this.height = height;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityLandmine(pos, state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (type) {
            case HE -> Block.box(4, 0, 4, 12, 2, 12);
            case FAT -> Block.box(5, 0, 4, 11, 6, 12);
            case NAVAL -> Block.box(0, 0, 0, 16, 16, 16);
            default -> Block.box(5, 0, 5, 11, 1, 11);
        };
    }

    @Override
    public BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
        if (level.isClientSide() || !level.getBlockState(pos).is(this)) return BombReturnCode.UNDEFINED;
        // Removed first, so the blast does not reach the mine and set it off again.
        level.removeBlock(pos, false);
        blast(level, pos);
        return BombReturnCode.DETONATED;
    }

    private void blast(Level level, BlockPos pos) {
        Vec3 c = Vec3.atCenterOf(pos);
        switch (type) {
            case AP -> new ComposableExplosion(level, c.x, c.y, c.z, 2.5F)
                    .entityProcessor(new WeaponExplosionEntityProcessor(1.0, 10.0F))
                    .effects(SMALL_MINE_EFFECT)
                    .explode();
            case HE -> new ComposableExplosion(level, c.x, c.y, c.z, 4.0F)
                    .blockSelector(new AttenuatedRayBlockSelector())
                    .blockProcessor(CellDestruction.decay())
                    .entityProcessor(new WeaponExplosionEntityProcessor(1.0, 25.0F))
                    .effects(SMALL_MINE_EFFECT)
                    .explode();
            case SHRAP -> {
                float damage = ExplosionData.MINE_SHRAP_DAMAGE.get().floatValue();
                new ComposableExplosion(level, c.x, c.y, c.z, 3.0F)
                        .entityProcessor(new WeaponExplosionEntityProcessor(0.5, damage))
                        .effects(SMALL_MINE_EFFECT)
                        .explode();
                BlastDebris.shower(level, c.x, c.y, c.z, 0.0, 1.0, 0.0, 45, 0.2);
                BlastDebris.shrapnel(level, c.x, c.y, c.z, 5);
            }
            case FAT -> {
                float damage = ExplosionData.MINE_NUKE_DAMAGE.get().floatValue();
                new ComposableExplosion(level, c.x, c.y, c.z, 10.0F)
                        .blockSelector(new AttenuatedRayBlockSelector(64))
                        .blockProcessor(CellDestruction.decay())
                        .entityProcessor(new WeaponExplosionEntityProcessor(2.0, damage).range(1.5F))
                        .explode();
                MiniNukeAftermath.fallout(level, c, 1.5F);
                MiniNukeAftermath.rollCloud(level, c, 0.0);
                MiniNukeAftermath.report(level, c);
                MiniNukeAftermath.soundWithoutVibration(level, c, 25.0F, 0.9F);
            }
            case NAVAL -> new ComposableExplosion(level, c.x, c.y, c.z, 8.0F).standard().explode();
        }
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(this) && level.hasNeighborSignal(pos)) explode(level, pos, null);
    }

    /** Redstone, or losing the sturdy ground the mine sits on, sets it off. */
    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        if (level.isClientSide() || type == Type.NAVAL && !level.hasNeighborSignal(pos)) return;
        if (level.hasNeighborSignal(pos) || !level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) {
            explode(level, pos, null);
        }
    }

    /** A defuser takes the mine up and drops it. */
    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, IToolable.ToolType tool) {
        if (tool != IToolable.ToolType.DEFUSER) return false;
        if (!level.isClientSide()) {
            level.removeBlock(pos, false);
            Block.popResource(level, pos, new ItemStack(this));
        }
        return true;
    }

    @Override
    protected void onPlayerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!player.isCreative()) explode(level, pos, player);
    }

    @Override
    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion,
                                  BiConsumer<ItemStack, BlockPos> onHit) {
        explode(level, pos, explosion.getIndirectSourceEntity());
    }
}
