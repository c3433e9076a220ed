package com.selnera.handler.ability;

import com.selnera.data.DataGroups;
import com.selnera.data.ItemData;
import com.selnera.explosion.vanillant.ComposableExplosion;
import com.selnera.explosion.vanillant.standard.AttenuatedRayBlockSelector;
import com.selnera.explosion.vanillant.standard.CellDestruction;
import com.selnera.items.tool.ItemToolAbility;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jspecify.annotations.Nullable;

/**
 * What a use does with the area around the block it hit.
 *
 * <p>Extra blocks are broken through {@code ItemToolAbility.breakExtraBlock}.
 */
public final class ToolAreaAbility extends BaseAbility {

    /**
     * Each array is indexed by ability level, so its length must match the level count its text
     * was built from.
     */
    private static final int[] VEIN_RADII = { 3, 4, 5, 6, 7, 9, 10 };
    private static final int[] AOE_RANGES = { 1, 2, 3, 4 };
    private static final float[] BLAST_STRENGTHS = { 2.5f, 5f, 10f, 15f };

    /**
     * Power of the harmless vanilla explosion fired alongside the blast.
     */
    private static final float PUFF_POWER = 0.1f;

    // The ids are persisted by CODEC.
    public static final ToolAreaAbility NONE = new ToolAreaAbility(0, "none", "",
            BaseAbility.oneLevel(), null, true, (d, l) -> false);

    /** Recursion. */
    public static final ToolAreaAbility VEIN_MINER = new ToolAreaAbility(1, "recursion", "tool.ability.recursion",
            BaseAbility.levelText(VEIN_RADII), ItemData.TOOL_ABILITY_VEIN, true,
            (d, l) -> VeinMining.run(d, VEIN_RADII[l]));

    public static final ToolAreaAbility AOE = new ToolAreaAbility(2, "hammer", "tool.ability.hammer",
            BaseAbility.levelText(AOE_RANGES), ItemData.TOOL_ABILITY_HAMMER, true,
            (d, l) -> box(d, AOE_RANGES[l], AOE_RANGES[l], AOE_RANGES[l]));

    /**
     * The flat variant: a square facing the player, zero deep along the hit
     * face's axis.
     */
    public static final ToolAreaAbility FLAT_AOE = new ToolAreaAbility(3, "hammer_flat", "tool.ability.hammer_flat",
            BaseAbility.levelText(AOE_RANGES), ItemData.TOOL_ABILITY_HAMMER, true,
            (d, l) -> facingSquare(d, AOE_RANGES[l]));

    public static final ToolAreaAbility EXPLOSION = new ToolAreaAbility(4, "explosion", "tool.ability.explosion",
            BaseAbility.levelText(BLAST_STRENGTHS), ItemData.TOOL_ABILITY_EXPLOSION, false,
            (d, l) -> blast(d, BLAST_STRENGTHS[l]));

    /**
     * Order must match each member's sort order, since the stream codec sends that number as the
     * array index: NONE is 0, EXPLOSION is 4.
     */
    private static final ToolAreaAbility[] MEMBERS = { NONE, VEIN_MINER, AOE, FLAT_AOE, EXPLOSION };

    public static final Codec<ToolAreaAbility> CODEC = AbilityCodecs.byId(MEMBERS, ToolAreaAbility::id);
    public static final StreamCodec<ByteBuf, ToolAreaAbility> STREAM_CODEC = AbilityCodecs.byIndex(MEMBERS);

    private final String id;
    private final boolean permitsHarvest;
    private final Reach reach;

    private ToolAreaAbility(
            final int index,
            final String id,
            final String translationKey,
            final String[] levelText,
            final DataGroups.@Nullable Param<Boolean> gate,
            final boolean permitsHarvest,
            final Reach reach
    ) {
        super(translationKey, index, levelText, gate);
        this.id = id;
        this.permitsHarvest = permitsHarvest;
        this.reach = reach;
    }

    /** What the persisted codec writes. */
    public String id() { return this.id; }

    /**
     * The sort order doubles as the network index, so changing a sort order breaks the stream
     * codec unless MEMBERS is reordered to match.
     */
    @Override int index() { return this.sortOrder(); }

    /**
     * Whether the block a use lands on is itself harvested. Only the explosion
     * says no.
     */
    public boolean permitsHarvest() { return this.permitsHarvest; }

    /**
     * Applies this ability at the given level to a single use.
     */
    public boolean dig(final ToolDig dig, final int level) {
        // The level indexes straight into the arrays above; an out-of-range level throws.
        return this.reach.take(dig, level);
    }

    /**
     * Breaks every block in the box around the reference block, except the
     * reference block itself.
     */
    private static boolean box(final ToolDig dig, final int rx, final int ry, final int rz) {
        BlockPos c = dig.reference();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Covers (2r+1)^3 - 1 blocks; range 4 gives 9*9*9 - 1 = 728.
        for (int x = -rx; x <= rx; x++)
        for (int y = -ry; y <= ry; y++)
        for (int z = -rz; z <= rz; z++) {
            // The OR of the offsets is zero only when all three are zero, which skips the
            // reference block itself.
            if ((x | y | z) == 0) continue;
            // The mutable position is reused for every offset, so breakExtraBlock gets the same
            // object each time with a new value.
            ItemToolAbility.breakExtraBlock(dig, pos.setWithOffset(c, x, y, z));
        }
        // False here and true from blast; what the caller does with the result is set by the
        // caller.
        return false;
    }

    /**
     * A box flattened along the axis of the face the player is looking at.
     */
    private static boolean facingSquare(final ToolDig dig, final int r) {
        ServerPlayer player = dig.player();
        // Picks again from the player's eyes, because the dig does not carry which face was hit.
        HitResult hit = player.pick(player.blockInteractionRange(), 1f, false);
        // Without a block hit the axis is unknown, so nothing extra is broken and true is
        // returned.
        if (hit.getType() != HitResult.Type.BLOCK) return true;
        Direction.Axis axis = ((BlockHitResult) hit).getDirection().getAxis();
        // The radius along the hit face's axis becomes zero, so range 2 gives a 5 by 5 square, 24
        // extra blocks.
        return box(
                dig,
                axis == Direction.Axis.X ? 0 : r,
                axis == Direction.Axis.Y ? 0 : r,
                axis == Direction.Axis.Z ? 0 : r
        );
    }

    /**
     * Blows up the area around the reference block, dropping everything it
     * destroys.
     */
    private static boolean blast(final ToolDig dig, final float power) {
        ServerLevel level = dig.level();
        ServerPlayer player = dig.player();
        BlockPos c = dig.reference();
        // Aims at the block's center, not its corner.
        double x = c.getX() + 0.5;
        double y = c.getY() + 0.5;
        double z = c.getZ() + 0.5;

        // The ray selector limits which blocks are destroyed; all drops from those blocks are
        // kept.
        new ComposableExplosion(level, x, y, z, power, player)
                .blockSelector(new AttenuatedRayBlockSelector(16))
                .blockProcessor(CellDestruction.allDrops())
                .effects((e, l, bx, by, bz, r) -> {
                    RandomSource rand = l.getRandom();
                    l.playSound(
                            null, bx, by, bz, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS,
                            4f, (1f + (rand.nextFloat() - rand.nextFloat()) * 0.2F) * 0.7F
                    );
                })
                .explode();

        // The vanilla explosion uses interaction NONE, so it breaks no blocks and adds only the
        // effect; the block destruction comes from the explosion above.
        level.explode(player, x, y, z, PUFF_POWER, Level.ExplosionInteraction.NONE);
        // True is returned even though the blast has already destroyed the blocks.
        return true;
    }

    /**
     * How far a use reaches, and what is done to each thing it reaches.
     */
    @FunctionalInterface
    private interface Reach {
        boolean take(ToolDig dig, int level);
    }
}
