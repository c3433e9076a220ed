package com.selnera.blocks.generic;

import com.selnera.tileentity.deco.TileEntitySnowglobe;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** A snowglobe with a little scene; using it opens a view of the scene. */
public class BlockSnowglobe extends BlockTrinket {

    /** Opens the view of a snowglobe; installed on the client. */
    public static Consumer<TileEntitySnowglobe> OPEN_SCREEN = globe -> {};

    /** The scenes, in the order of their models; NONE is an empty globe. */
    public enum SnowglobeType {
        NONE("Empty"),
        RIVETCITY("Rivet City"),
        TENPENNYTOWER("Tenpenny Tower"),
        LUCKY38("Lucky 38"),
        SIERRAMADRE("Sierra Madre"),
        PRYDWEN("Prydwen");

        public static final SnowglobeType[] VALUES = values();

        public final String label;

        SnowglobeType(String label) {
            this.label = label;
        }

        /** The scene of a stored index; anything out of range wraps into the list. */
        public static SnowglobeType of(int index) {
            return VALUES[Math.floorMod(index, VALUES.length)];
        }
    }

    public BlockSnowglobe(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntitySnowglobe(pos, state);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof TileEntitySnowglobe globe)) return InteractionResult.PASS;
        if (level.isClientSide()) OPEN_SCREEN.accept(globe);
        return InteractionResult.SUCCESS;
    }
}
