/*
 * A dud bomb block whose kind, fixed at construction, decides what explode does. The conventional
 * kind gives a standard strength-20 explosion. The three nuclear kinds spawn a nuke explosion
 * entity sized by a BlastInfo radius. Explode runs only on the server, only while the block is
 * still present, and removes the block before any blast. Its ticking block entity is a
 * TileEntityCrashedBomb and the block model renders nothing. A defuser removes it and drops it as
 * its own item.
 */
package com.selnera.blocks.bomb;

import com.selnera.api.block.IToolable;
import com.selnera.entity.logic.NukeExplosionMK5Entity;
import com.selnera.explosion.BlastInfo;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.interfaces.IBomb;
import com.selnera.tileentity.bomb.TileEntityCrashedBomb;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A bomb that fell without going off. Its {@link TileEntityCrashedBomb} irradiates the area around
 * the nuclear kinds; a detonator still sets it off, a defuser takes it apart.
 */
public class BlockCrashedBomb extends CompatBlock implements TickingBlock, IBomb, IToolable {

    public enum EnumDudType {
        BALEFIRE, CONVENTIONAL, NUKE, SALTED
    }

    /**
     * Set once in the constructor; explode switches on it.
     */
    public final EnumDudType type;

    public BlockCrashedBomb(BlockBehaviour.Properties properties, EnumDudType type) {
        super(properties);
        this.type = type;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityCrashedBomb(pos, state);
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BombReturnCode explode(Level level, BlockPos pos, @Nullable Entity detonator) {
        // Returns UNDEFINED on the client or once the position holds another block, so a second
        // call after removal does nothing.
        if (level.isClientSide() || !level.getBlockState(pos).is(this)) return BombReturnCode.UNDEFINED;
        // Removed before the blast, so the position is already empty when the explosion runs.
        level.removeBlock(pos, false);
        double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;
        // The conventional case passes the detonator as the source; the nuclear cases take no
        // source.
        switch (type) {
            case CONVENTIONAL -> new ComposableExplosion(level, x, y, z, 20.0F, detonator).standard().explode();
            // The nuclear kinds differ only in the radius read from their BlastInfo entry.
            case NUKE -> nuke(level, x, y, z, BlastInfo.DUD_NUKE.radius());
            case SALTED -> nuke(level, x, y, z, BlastInfo.DUD_SALTED.radius());
            case BALEFIRE -> nuke(level, x, y, z, BlastInfo.DUD_BALEFIRE.radius());
        }
        return BombReturnCode.DETONATED;
    }

    private static void nuke(Level level, double x, double y, double z, int radius) {
        NukeExplosionMK5Entity blast = NukeExplosionMK5Entity.statFac(level, radius, x, y, z);
        // Chunk loading starts only if the level accepted the new entity.
        if (level.addFreshEntity(blast)) blast.startChunkLoading();
    }

    /** A defuser makes the dud safe: it comes off as its item. */
    @Override
    public boolean onScrew(Level level, Player player, BlockPos pos, Direction side, Vec3 hit, InteractionHand hand, IToolable.ToolType tool) {
        // Any other tool returns false and leaves the dud untouched.
        if (tool != IToolable.ToolType.DEFUSER) return false;
        if (!level.isClientSide()) {
            level.removeBlock(pos, false);
            // The dropped stack is the block's own item, so a defused dud can be picked up.
            Block.popResource(level, pos, new ItemStack(this));
        }
        return true;
    }
}
