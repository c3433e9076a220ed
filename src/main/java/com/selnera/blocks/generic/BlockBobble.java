package com.selnera.blocks.generic;

import com.selnera.tileentity.deco.TileEntityBobble;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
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

/**
 * A bobblehead on a socket. Its figure is the {@link BobbleType} stored in its
 * {@link TileEntityBobble}; using it opens the figure's plaque.
 */
public class BlockBobble extends BlockTrinket {

    /** Opens the plaque of a bobblehead; installed on the client. */
    public static Consumer<TileEntityBobble> OPEN_SCREEN = bobble -> {};

    /**
     * The figures, in the order of {@link BobbleFigure#NAMES}; each engraves a label on its socket
     * and breaks down into one kind of plastic scrap.
     */
    public enum BobbleType {
        NONE("null", "BOARD_BLANK"),
        STRENGTH("Strength", "BRIDGE_BIOS"),
        PERCEPTION("Perception", "BRIDGE_NORTH"),
        ENDURANCE("Endurance", "BRIDGE_SOUTH"),
        CHARISMA("Charisma", "BRIDGE_IO"),
        INTELLIGENCE("Intelligence", "BRIDGE_BUS"),
        AGILITY("Agility", "BRIDGE_CHIPSET"),
        LUCK("Luck", "BRIDGE_CMOS"),
        BRAM("Bram", "CPU_SOCKET"),
        QUILLON("Quillon", "CPU_CLOCK"),
        ZEPHYR("Zephyr", "CPU_REGISTER"),
        KESTREL("Kestrel", "CPU_EXT"),
        MARLOW("Marlow", "CPU_CACHE"),
        TINSEL("Tinsel", "MEM_16K_A"),
        ORRIN("Orrin", "MEM_16K_B"),
        FENWICK("Fenwick", "MEM_16K_C"),
        POLLUX("Pollux", "MEM_SOCKET"),
        JUNIPER("Juniper", "MEM_16K_D"),
        HALCYON("Halcyon", "CARD_BOARD"),
        ASHBY("Ashby", "CPU_LOGIC"),
        CIRNO("Cirno", "BOARD_TRANSISTOR"),
        CALLISTO("Callisto", "BOARD_CONVERTER"),
        WREN("Wren", "CARD_PROCESSOR"),
        DUNMORE("Dunmore", "CARD_BOARD"),
        SORREL("Sorrel", "BOARD_TRANSISTOR"),
        BRANTLEY("Brantley", "CPU_LOGIC"),
        OLEANDER("Oleander", "BOARD_CONVERTER"),
        TALLOW("Tallow", "MEM_SOCKET"),
        VESPER("Vesper", "CARD_PROCESSOR"),
        CINDER("Cinder", "CPU_CACHE"),
        HOLLIS("Hollis", "BRIDGE_IO"),
        MARGRAVE("Margrave", "CPU_CLOCK");

        public static final BobbleType[] VALUES = values();
        /** The figure whose label is engraved in red. */
        public static final BobbleType VT = KESTREL;

        /** The name engraved in the socket. */
        public final String label;
        /** The plastic scrap it breaks down into, as the scrap item's suffix in upper case. */
        public final String scrap;
        /**
         * For figures drawn with a player skin, the profile whose skin is used: the offline profile
         * of the label; null for the others.
         */
        public final @Nullable String skinUuid;

        BobbleType(String label, String scrap) {
            this.label = label;
            this.scrap = scrap;
            this.skinUuid = BobbleFigure.body(ordinal()) == BobbleFigure.Body.SKIN
                    ? UUID.nameUUIDFromBytes(("OfflinePlayer:" + label).getBytes(StandardCharsets.UTF_8)).toString()
                    : null;
        }

        /** The figure of a stored index; anything out of range wraps into the list. */
        public static BobbleType of(int index) {
            return VALUES[Math.floorMod(index, VALUES.length)];
        }
    }

    public BlockBobble(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityBobble(pos, state);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof TileEntityBobble bobble)) return InteractionResult.PASS;
        if (level.isClientSide()) OPEN_SCREEN.accept(bobble);
        return InteractionResult.SUCCESS;
    }
}
