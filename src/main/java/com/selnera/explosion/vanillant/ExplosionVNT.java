package com.selnera.explosion.vanillant;

import com.selnera.explosion.vanillant.interfaces.IBlockAllocator;
import com.selnera.explosion.vanillant.interfaces.IBlockProcessor;
import com.selnera.explosion.vanillant.interfaces.IEntityProcessor;
import com.selnera.explosion.vanillant.interfaces.IExplosionSFX;
import com.selnera.explosion.vanillant.interfaces.IPlayerProcessor;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * An explosion assembled from the older stage interfaces: an allocator picks the blocks, the
 * entity processor hurts entities and reports the players it pushed, the player processor sends
 * their knockback, the block processor strips the blocks and the SFX run last. A stage left unset
 * is skipped.
 */
public class ExplosionVNT extends ComposableExplosion {

    public final Level level;
    public final double posX;
    public final double posY;
    public final double posZ;
    public final float size;
    public final @Nullable Entity exploder;

    private @Nullable IBlockAllocator blockAllocator;
    private @Nullable IEntityProcessor entityProcessor;
    private @Nullable IBlockProcessor blockProcessor;
    private @Nullable IPlayerProcessor playerProcessor;
    private IExplosionSFX[] sfx = new IExplosionSFX[0];

    public ExplosionVNT(Level level, double x, double y, double z, float size) {
        this(level, x, y, z, size, null);
    }

    public ExplosionVNT(Level level, double x, double y, double z, float size, @Nullable Entity exploder) {
        super(level, x, y, z, size, exploder);
        this.level = level;
        this.posX = x;
        this.posY = y;
        this.posZ = z;
        this.size = size;
        this.exploder = exploder;
    }

    public ExplosionVNT setBlockAllocator(@Nullable IBlockAllocator allocator) {
        this.blockAllocator = allocator;
        return this;
    }

    public ExplosionVNT setEntityProcessor(@Nullable IEntityProcessor processor) {
        this.entityProcessor = processor;
        return this;
    }

    public ExplosionVNT setBlockProcessor(@Nullable IBlockProcessor processor) {
        this.blockProcessor = processor;
        return this;
    }

    public ExplosionVNT setPlayerProcessor(@Nullable IPlayerProcessor processor) {
        this.playerProcessor = processor;
        return this;
    }

    public ExplosionVNT setSFX(IExplosionSFX... sfx) {
        this.sfx = sfx == null ? new IExplosionSFX[0] : sfx;
        return this;
    }

    /** Runs the stages in order; returns how many blocks the allocator picked. */
    @Override
    public int explode() {
        ObjectOpenHashSet<BlockPos> blocks = null;
        // Blocks are only picked when something will process them.
        if (blockAllocator != null && blockProcessor != null) {
            blocks = blockAllocator.allocate(this, level, posX, posY, posZ, size);
            adopt(blocks);
        }
        if (entityProcessor != null) {
            HashMap<Player, Vec3> players = entityProcessor.process(this, level, posX, posY, posZ, size);
            if (playerProcessor != null && players != null) playerProcessor.process(this, level, posX, posY, posZ, players);
        }
        if (blocks != null) blockProcessor.process(this, level, posX, posY, posZ, blocks);
        for (IExplosionSFX fx : sfx) fx.doEffect(this, level, posX, posY, posZ, size);
        return blocks == null ? 0 : snapshot.size();
    }
}
