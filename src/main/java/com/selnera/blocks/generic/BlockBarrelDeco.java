/*
 * Abstract decorative barrel; its model is drawn by its TileEntityBarrelDeco block entity. A
 * flammable barrel scans its six neighbours on every neighbour change, and if it finds fire it
 * removes itself and spawns a primed explosive through pop. Explosions of either kind do the same
 * for every barrel, flammable or not. A shot takes a different path: the block is removed and the
 * subclass's detonate runs at once, with no primed entity.
 */
package com.selnera.blocks.generic;

import com.selnera.api.block.IToolable;
import com.selnera.blocks.bomb.BlockDetonatable;
import com.selnera.blocks.bomb.BlockTNTBase;
import com.selnera.entity.explosive.EntityPrimedExplosive;
import com.selnera.explosion.vanillant.ExplosionVNT;
import com.selnera.tileentity.network.TileEntityBarrelDeco;

import dev.golem.core.world.Fires;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Decorative barrel block. The block itself renders invisibly (the barrel is
 * drawn through its block entity) and has a narrower shape than a full block.
 *
 * <ul>
 *   <li>Flammable barrels pop as a primed explosive when fire is next to
 *       them or when shot.</li>
 *   <li>Any explosion removes the barrel and pops it as a primed
 *       explosive.</li>
 *   <li>{@link #detonate} is left to the subclasses.</li>
 * </ul>
 */
public abstract class BlockBarrelDeco extends BlockTNTBase implements EntityBlock, BlockDetonatable {

    /**
     * The box is inset by 0.125 (two sixteenths) on each horizontal side, so the barrel is 0.75
     * wide and deep and a full block tall.
     */
    private static final VoxelShape SHAPE = Shapes.box(0.125, 0.0, 0.125, 0.875, 1.0, 0.875);

    protected final String texture;
    /** Variant id. */
    protected final int kind;
    /**
     * This flag decides both whether fire and shots set the barrel off; non-flammable barrels
     * still pop from explosions.
     */
    protected final boolean flammable;
    /**
     * Base fuse in ticks for pop. The fuse is nextInt(100) + 50, so it ranges from 50 to 149.
     */
    private static final int POP_FUSE = 100;

    protected BlockBarrelDeco(BlockBehaviour.Properties properties, String texture, int kind, boolean flammable) {
        super(properties);
        this.texture = texture;
        this.kind = kind;
        this.flammable = flammable;
        // Non-flammable barrels register zero for both values passed to Fires.setFlammable;
        // flammable ones register 2 and 15.
        Fires.setFlammable(this, flammable ? 2 : 0, flammable ? 15 : 0);
    }

    public String barrelTexture() { return texture; }

    @Override
    public int kindId() { return kind; }
    @Override
    public String textureName() { return texture; }

    @Override
    public float blastStrength() { return 0.0F; }

    public RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityBarrelDeco(pos, state);
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock, boolean movedByPiston) {
        // Any neighbour change, not only fire being placed, starts a full six-side scan.
        checkIgnite(level, pos);
    }

    private void checkIgnite(Level level, BlockPos pos) {
        // The check runs on the server only, so the entity spawns once; non-flammable barrels
        // return before scanning.
        if (level.isClientSide() || !flammable) return;
        for (Direction dir : Direction.values()) {
            BlockState n = level.getBlockState(pos.relative(dir));
            if (n.is(Blocks.FIRE)) {
                // The block is removed before the entity spawns, so the cell is already empty when
                // the primed explosive appears at its centre.
                level.removeBlock(pos, false);
                pop(level, pos);
                // Stopping at the first fire means a barrel touching several fires still spawns
                // only one primed explosive.
                break;
            }
        }
    }

    // Spawns a primed explosive with a random fuse that also goes off on collision.
    private void pop(Level level, BlockPos pos) {
        // The +0.5 offsets centre the entity in the cell, and the barrel's default state is passed
        // as the entity's block state.
        EntityPrimedExplosive primed = new EntityPrimedExplosive(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, null, defaultBlockState());
        // Example: if nextInt(100) returns 30, the fuse is 30 + 50 = 80 ticks.
        primed.setFuse(level.getRandom().nextInt(POP_FUSE) + POP_FUSE / 2);
        primed.detonateOnCollision = true;
        level.addFreshEntity(primed);
    }

    @Override
    protected boolean onExplosion(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion, BiConsumer<ItemStack, BlockPos> onHit) {
        // This path runs for every barrel, flammable or not, unlike checkIgnite and onShot.
        level.removeBlock(pos, false);
        pop(level, pos);
        return true;
    }

    @Override
    public boolean onVNTExploded(ServerLevel level, BlockPos pos, BlockState state, ExplosionVNT explosion) {
        // The mod's own explosion type is handled the same way as vanilla explosions above.
        level.removeBlock(pos, false);
        pop(level, pos);
        return true;
    }

    @Override
    public void onShot(Level level, BlockPos pos) {
        // Non-flammable barrels ignore shots and stay in place.
        if (!flammable || level.isClientSide()) return;
        level.removeBlock(pos, false);
        // Coordinates are the cell centre; null is passed because no primed entity exists on this
        // path.
        detonate(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, null);
    }

    @Override
    public abstract void detonate(Level level, double x, double y, double z, @Nullable EntityPrimedExplosive explosive);

    // The deco barrel ignores breaking by players, right-clicks, projectile
    // hits and screwdriver use.

    @Override
    protected void onPlayerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {}

    @Override
    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        // Passes the interaction on to empty-hand handling instead of consuming it.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    public void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {}

    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit,
                           InteractionHand hand, IToolable.ToolType tool) {
        // Returning false reports that the screwdriver did nothing.
        return false;
    }
}
