package com.selnera.blocks.bomb;

import com.selnera.api.block.IToolable;
import com.selnera.entity.explosive.EntityPrimedExplosive;
import com.selnera.explosion.vanillant.ExplosionVNT;
import com.selnera.explosion.vanillant.IBlockExplodedVNT;

import dev.golem.core.world.CompatBlock;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A block that, once lit, turns into an {@link EntityPrimedExplosive} which calls {@link #detonate}
 * when its fuse runs out. Redstone, fire next to it, flint and steel, a burning projectile or
 * another explosion light it; {@link #ARMED} makes breaking it light it too.
 */
public abstract class BlockTNTBase extends CompatBlock implements IToolable, BlockDetonatable {

    /** Lights the explosive when it is broken; toggled with a screwdriver. */
    public static final BooleanProperty ARMED = BooleanProperty.create("armed");
    /** Fuse in ticks when lit by hand, redstone or fire. */
    private static final int FUSE = 80;

    protected BlockTNTBase(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(ARMED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ARMED);
    }

    /** The id a primed explosive stores to rebuild this block. */
    public abstract int kindId();

    /** The texture the primed explosive is drawn with. */
    public abstract String textureName();

    /** The strength of the blast. */
    public abstract float blastStrength();

    /** Sets the explosive off at (x, y, z); {@code explosive} is the primed entity, if any. */
    public abstract void detonate(Level level, double x, double y, double z, @Nullable EntityPrimedExplosive explosive);

    /** Replaces the block with a primed explosive burning for {@code fuse} ticks. */
    public void prime(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity igniter, int fuse) {
        if (level.isClientSide() || !level.getBlockState(pos).is(this)) return;
        level.removeBlock(pos, false);
        EntityPrimedExplosive primed = new EntityPrimedExplosive(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, igniter, state);
        primed.setFuse(fuse);
        level.addFreshEntity(primed);
        level.playSound(null, pos, SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    private static boolean lit(Level level, BlockPos pos) {
        if (level.hasNeighborSignal(pos)) return true;
        for (Direction dir : Direction.values()) {
            if (level.getBlockState(pos.relative(dir)).is(Blocks.FIRE)) return true;
        }
        return false;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(state.getBlock()) && lit(level, pos)) prime(level, pos, state, null, FUSE);
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        if (lit(level, pos)) prime(level, pos, state, null, FUSE);
    }

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                          ItemStack stack, BlockHitResult hit) {
        if (!stack.is(Items.FLINT_AND_STEEL) && !stack.is(Items.FIRE_CHARGE)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        prime(level, pos, state, player, FUSE);
        if (!player.getAbilities().instabuild) {
            if (stack.is(Items.FLINT_AND_STEEL)) stack.hurtAndBreak(1, player, player.getEquipmentSlotForItem(stack));
            else stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    /** A screwdriver toggles {@link #ARMED}. */
    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, IToolable.ToolType tool) {
        if (tool != IToolable.ToolType.SCREWDRIVER) return false;
        if (!level.isClientSide()) {
            BlockState state = level.getBlockState(pos);
            boolean armed = !state.getValue(ARMED);
            level.setBlock(pos, state.setValue(ARMED, armed), Block.UPDATE_ALL);
            player.displayClientMessage(Component.translatable(armed ? "desc.armed.on" : "desc.armed.off"), true);
        }
        return true;
    }

    @Override
    protected void onPlayerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // An armed explosive broken in survival lights instead of dropping.
        if (state.getValue(ARMED) && !player.isCreative()) prime(level, pos, state, player, FUSE);
    }

    /** Another explosion lights it on a short fuse; it drops nothing. */
    protected boolean onExplosion(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion,
                                  BiConsumer<ItemStack, BlockPos> onHit) {
        prime(level, pos, state, null, 10 + level.getRandom().nextInt(20));
        return true;
    }

    @Override
    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion,
                                  BiConsumer<ItemStack, BlockPos> onHit) {
        if (!onExplosion(state, level, pos, explosion, onHit)) super.onExplosionHit(state, level, pos, explosion, onHit);
    }

    @Override
    public boolean onVNTExploded(ServerLevel level, BlockPos pos, BlockState state, ExplosionVNT explosion) {
        prime(level, pos, state, IBlockExplodedVNT.igniter(explosion), 10 + level.getRandom().nextInt(20));
        return true;
    }

    @Override
    public void onShot(Level level, BlockPos pos) {
        prime(level, pos, level.getBlockState(pos), null, FUSE);
    }

    @Override
    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (projectile.isOnFire()) prime(level, hit.getBlockPos(), state, null, FUSE);
    }
}
