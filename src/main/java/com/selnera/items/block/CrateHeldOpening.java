package com.selnera.items.block;

import com.selnera.blocks.ModDecoCrateBlocks;
import com.selnera.config.ServerConfig;
import com.selnera.inventory.ModHeldCrateMenus;
import com.selnera.inventory.container.ContainerCrateTungsten;
import com.selnera.inventory.container.ContainerSafe;
import com.selnera.inventory.container.MenuCrate;
import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityLockableBase;
import com.selnera.tileentity.machine.storage.CrateType;

import dev.golem.core.gui.CompatContainerMenu;
import dev.golem.core.gui.Menus;
import dev.golem.core.registry.Entities;
import dev.golem.core.world.Compat;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.spider.CaveSpider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Opening a crate directly from the hand instead of placing it first.
 * <p>
 * The contents and the lock of a picked-up crate live on the item stack; the menu edits
 * that stack in place, and a key in the player's inventory unlocks it.
 */
public final class CrateHeldOpening {

    private CrateHeldOpening() {
    }

    public enum Kind {IRON, STEEL, DESH, TUNGSTEN, SAFE}

    /** The crate variant a stack carries, or null when it is not an openable crate. */
    public static @Nullable Kind kindOf(ItemStack stack) {
        if (stack.getItem() instanceof ItemBlockStorageCrate crate) {
            return switch (crate.crateType()) {
                case IRON -> Kind.IRON;
                case STEEL -> Kind.STEEL;
                case DESH -> Kind.DESH;
            };
        }
        if (stack.is(ModDecoCrateBlocks.crate_tungsten.get().asItem())) return Kind.TUNGSTEN;
        if (stack.is(ModDecoCrateBlocks.safe.get().asItem())) return Kind.SAFE;
        return null;
    }

    public static int slots(Kind kind) {
        return switch (kind) {
            case IRON -> CrateType.IRON.slots;
            case STEEL -> CrateType.STEEL.slots;
            case DESH -> CrateType.DESH.slots;
            // Tungsten and safe sizes are fixed here, not taken from a crate type, and must match
            // their menus' slot layouts.
            case TUNGSTEN -> 27;
            case SAFE -> 15;
        };
    }

    public static CrateType crateType(Kind kind) {
        return switch (kind) {
            case IRON -> CrateType.IRON;
            case STEEL -> CrateType.STEEL;
            case DESH -> CrateType.DESH;
            // Tungsten and safe crates have no crate type of their own; iron is returned only so a
            // value is always given.
            default -> CrateType.IRON;
        };
    }

    /**
     * Stops a held crate being placed in the world, leaving the item free to be opened
     * instead. Only un-sneaking right-clicks are intercepted: sneaking places it.
     */
    public static @Nullable InteractionResult beforePlace(UseOnContext context) {
        Player player = context.getPlayer();
        // Returning null lets normal placement go ahead; that happens when the option is off, when
        // there is no player (as for a dispenser), or when sneaking.
        if (!ServerConfig.CRATE_OPEN_HELD.get() || player == null || player.isShiftKeyDown()) return null;
        // Passing the click on sends it to the item's use, which opens the crate instead of
        // placing it.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    public static InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!ServerConfig.CRATE_OPEN_HELD.get()) return InteractionResult.TRY_WITH_EMPTY_HAND;

        ItemStack stack = player.getItemInHand(hand);
        Kind kind = kindOf(stack);
        // Only the main hand opens a crate, since the menu is opened with, and checked against,
        // the main hand.
        if (kind == null || hand != InteractionHand.MAIN_HAND) return InteractionResult.TRY_WITH_EMPTY_HAND;

        // Only a single, unstacked crate opens, because the menu writes its contents back into
        // this one stack; the client just reports success.
        if (!level.isClientSide() && stack.getCount() == 1 && player instanceof ServerPlayer sp) {
            int lock = ItemStacks.carriedInt(stack, "lock");
            // A lock value of zero means unlocked.
            if (lock != 0) {
                // Any key in the main inventory whose pins match the lock opens the crate.
                for (int i = 0; i < 36; i++) {
                    ItemStack key = player.getInventory().getItem(i);
                    if (key.getItem() instanceof TileEntityLockableBase.KeyPins kp && kp.getPins(key) == lock) {
                        // Spiders come out before the menu opens and only once a key matched, so a
                        // failed attempt keeps the flag.
                        spawnSpiders(player, level, stack);
                        open(sp, stack, kind);
                        break;
                    }
                }
                // Locked: the click is consumed whether or not a key matched.
                return InteractionResult.SUCCESS;
            } else {
                spawnSpiders(player, level, stack);
                open(sp, stack, kind);
            }
        }
        return InteractionResult.SUCCESS;
    }

    private static void open(ServerPlayer player, ItemStack stack, Kind kind) {
        // The held slot is taken before the menu opens so the menu can refuse clicks that would
        // move the open crate.
        int heldSlot = Compat.selectedSlot(player);
        // A renamed crate shows its custom name as the menu title.
        Component title = ItemStacks.customName(stack) != null
                ? stack.getHoverName()
                : stack.getItem().getName(stack);
        Menus.openWithHand(player, new SimpleMenuProvider((id, inv, p) -> {
            // The container is built inside the provider, so it reads the stack's contents at the
            // moment the menu opens.
            CrateHeldOpening.HeldCrate container = new CrateHeldOpening.HeldCrate(p, stack,
                    slots(kind));
            return switch (kind) {
                case TUNGSTEN -> new ContainerCrateTungsten(id, inv, container, heldSlot);
                case SAFE -> new ContainerSafe(id, inv, container, heldSlot);
                // Iron, steel and desh share one menu type, told apart by the crate type.
                default -> new MenuCrate(ModHeldCrateMenus.CRATE_HELD.get(), id, inv, crateType(kind), container, heldSlot);
            };
        }, title), InteractionHand.MAIN_HAND);
    }

    /**
     * A crate carrying the "spiders" flag releases three cave spiders around the player
     * when opened, then clears the flag.
     */
    public static void spawnSpiders(Player player, Level level, ItemStack crate) {
        if (!ItemStacks.carriedBoolean(crate, "spiders") || !(level instanceof ServerLevel serverLevel)) return;
        // Each spider lands at a Gaussian offset with deviation 2 blocks, so most fall within
        // about 4 blocks, raised 1 block to avoid spawning inside the floor.
        Random random = new Random();
        for (int i = 0; i < 3; i++) {
            CaveSpider spider = Entities.createTriggered(EntityType.CAVE_SPIDER, serverLevel);
            if (spider != null) {
                spider.snapTo(player.getX() + random.nextGaussian() * 2D,
                        player.getY() + 1D,
                        player.getZ() + random.nextGaussian() * 2D,
                        random.nextFloat(), 0F);
                spider.setTarget(player);
                level.addFreshEntity(spider);
            }
        }
        // The flag is cleared even if no spider could be created, so a crate releases spiders at
        // most once.
        ItemStacks.setCarriedBoolean(crate, "spiders", false);
    }

    /**
     * True when the click would move the opened crate out of its hand slot: a number-key
     * swap onto the held slot, or any click on the player inventory slot holding it.
     */
    public static boolean blocksClick(AbstractContainerMenu menu, int heldSlot, int slotId, int button, CompatContainerMenu.ClickAction clickType) {
        // A negative held slot means no hand slot is protected.
        if (heldSlot < 0) return false;
        // For a number-key swap the button is the hotbar index, so it is compared directly with
        // the held slot.
        if (clickType == CompatContainerMenu.ClickAction.SWAP && button == heldSlot) return true;
        // Clicks outside the slot list, such as on the area outside the window, are never blocked.
        if (slotId < 0 || slotId >= menu.slots.size()) return false;
        Slot slot = menu.slots.get(slotId);
        return slot.container instanceof Inventory && slot.getContainerSlot() == heldSlot;
    }

    /**
     * The contents of a held crate while it is open: read out of the stack when the menu
     * opens and written back into it on every change.
     */
    public static final class HeldCrate extends SimpleContainer {

        private final Player player;
        public final ItemStack target;
        private final boolean loaded;

        public HeldCrate(Player player, ItemStack stack, int size) {
            super(size);
            this.player = player;
            this.target = stack;
            var items = ItemStacks.carriedItems(stack, "inventory", size);
            // super.setItem is used so filling the contents does not trigger the write-back in
            // setChanged.
            for (int i = 0; i < size; i++) super.setItem(i, items.get(i));
            this.loaded = true;
            playSound(ModSounds.CRATE_OPEN.get());
        }

        @Override
        public void setChanged() {
            super.setChanged();
            // {@code loaded} skips the writes made while the constructor is still filling the contents.
            if (loaded && !player.level().isClientSide()) {
                var items = new ArrayList<ItemStack>(getContainerSize());
                // Copies are stored so later changes to the live slots do not alter the saved
                // stack contents.
                for (int i = 0; i < getContainerSize(); i++) items.add(getItem(i).copy());
                ItemStacks.setCarriedItems(target, "inventory", items);
            }
        }

        @Override
        public boolean stillValid(Player player) {
            // Reference equality with the held stack closes the menu once the crate is moved,
            // swapped or split out of the main hand.
            return player == this.player && player.getMainHandItem() == target;
        }

        /** Called when the menu closes; plays the closing sound. */
        public void closed() {
            playSound(ModSounds.CRATE_CLOSE.get());
        }

        private void playSound(SoundEvent sound) {
            if (player.level().isClientSide()) return;
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound,
                    SoundSource.PLAYERS, 1F, 0.8F);
        }
    }
}
