/*
 * Radar block entity that buffers energy and, once every 20 ticks, pays CONSUMPTION to scan for
 * entities within RANGE blocks of its centre. An energy cell in its one slot feeds that buffer on
 * each server tick. A scan resets and recomputes three values: the target count, the whole-block
 * distance to the nearest target, and a redstone strength that the block reads through signal().
 * The menu reads those fields live through data() and flips the six scan options through toggle().
 * Power, the slot and the options are saved to NBT; the scan results are not saved and come back
 * with the next scan.
 */
package com.selnera;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class HbmRadarBlockEntity extends BlockEntity implements Container, MenuProvider, HbmEnergyReceiver {
    public static final long MAX_POWER = 100_000L;
    public static final int CONSUMPTION = 500;
    public static final int RANGE = 1_000;

    private final NonNullList<ItemStack> items = NonNullList.withSize(1, ItemStack.EMPTY);
    /**
     * Stored energy, kept in 0..MAX_POWER by receiveEnergy and by the clamp on load.
     */
    private long power;
    private boolean scanMissiles = true;
    private boolean scanShells = true;
    private boolean scanPlayers = true;
    private boolean smartMode = true;
    private boolean redMode = true;
    private boolean showMap = false;
    /**
     * Scan results: targets found by the last scan, nearest distance in whole blocks or -1 when
     * none, and the output strength 0..15.
     */
    private int targets;
    private int nearest = -1;
    private int redstone;

    public HbmRadarBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.RADAR.get(), pos, state);
    }

    @Override
    public long receiveEnergy(long amount) {
        // Negative offers count as zero and the rest is capped by free room; e.g. with 30 000
        // stored, an offer of 90 000 accepts 70 000. The return tells the caller how much was
        // taken.
        long accepted = Math.min(Math.max(0L, amount), MAX_POWER - power);
        power += accepted;
        if (accepted > 0L) setChanged();
        return accepted;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, HbmRadarBlockEntity entity) {
        ItemStack stack = entity.items.get(0);
        // The cell is asked for at most 10 000 per tick and never more than the free room, so a
        // full radar asks for zero.
        if (stack.getItem() instanceof HbmEnergyCellItem cell)
            entity.receiveEnergy(cell.discharge(stack, Math.min(10_000L, MAX_POWER - entity.power)));
        // Everything below runs only on ticks that are multiples of 20.
        if (level.getGameTime() % 20L != 0L) return;

        // The previous strength is kept so neighbours are notified only when it changes.
        int old = entity.redstone;
        // Results are cleared first, so a radar short of CONSUMPTION reports 0 targets, -1 and
        // strength 0.
        entity.targets = 0;
        entity.nearest = -1;
        entity.redstone = 0;
        if (entity.power >= CONSUMPTION) {
            entity.power -= CONSUMPTION;
            // The box is a cube reaching RANGE blocks each way; the squared-distance test below
            // trims it to a sphere around the block centre.
            AABB box = new AABB(pos).inflate(RANGE);
            double best = Double.MAX_VALUE;
            for (Entity target : level.getEntities((Entity) null, box, entity::detects)) {
                double distance = target.distanceToSqr(pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5);
                // RANGE * RANGE is computed in double; 1 000 squared is 1 000 000.
                if (distance > (double) RANGE * RANGE) continue;
                entity.targets++;
                if (distance < best) {
                    best = distance;
                    // nearest is rewritten only for a closer target, so it ends as the floored
                    // distance to the closest one.
                    entity.nearest = (int) Math.sqrt(distance);
                }
            }
            if (entity.redMode && entity.targets > 0)
                entity.redstone = Math.clamp(15 - (int) (Math.sqrt(best) / RANGE * 15), 1, 15);
        }
        if (old != entity.redstone) level.updateNeighborsAt(pos, state.getBlock());
        // The entity is marked dirty and synced to clients (flag 2) after every scan, even an
        // unpowered one.
        entity.setChanged();
        level.sendBlockUpdated(pos, state, state, 2);
    }

    private boolean detects(Entity target) {
        // Players count only with player scanning on and when not spectating; smart mode also
        // skips players with instabuild abilities.
        if (target instanceof Player player)
            return scanPlayers && !player.isSpectator() && (!smartMode || !player.getAbilities().instabuild);
        // Grenades from this mod count as shells.
        if (target instanceof HbmGrenadeEntity) return scanShells;
        String name = target.getType().toString().toLowerCase(Locale.ROOT);
        // Other entities are matched by substrings of their type's lowercased text. && binds
        // tighter than ||, so this reads (missiles on and name has missile) or (shells on and name
        // has shell or projectile).
        return scanMissiles && name.contains("missile") || scanShells && (name.contains("shell") || name.contains("projectile"));
    }

    public int signal() {
        return redstone;
    }

    /**
     * Index order is read by the screen through HbmRadarMenu.value: 0 and 10 the low and high 16-bit
     * halves of power, 7 targets, 8 nearest. getCount must equal the 11 slots the client menu
     * allocates.
     */
    public ContainerData data() {
        // A fresh view over this entity's fields; get reads them live on each call, so the menu
        // syncs whatever the latest scan left.
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    // The long is cast first and then masked to 16 bits; with power at 100 000
                    // this yields 34 464, and index 10 yields 1.
                    case 0 -> (int) power & 0xffff;
                    case 1 -> scanMissiles ? 1 : 0;
                    case 2 -> scanShells ? 1 : 0;
                    case 3 -> scanPlayers ? 1 : 0;
                    case 4 -> smartMode ? 1 : 0;
                    case 5 -> redMode ? 1 : 0;
                    case 6 -> showMap ? 1 : 0;
                    case 7 -> targets;
                    // -1 when there is no target or the radar lacked power.
                    case 8 -> nearest;
                    case 9 -> redstone;
                    case 10 -> (int) (power >>> 16) & 0xffff;
                    default -> 0;
                };
            }

            // Writes are ignored; options change only through toggle on the server.
            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return 11;
            }
        };
    }

    /**
     * Ids 0..5 follow the order of the menu buttons; other ids change nothing but still mark the
     * entity dirty.
     */
    public void toggle(int id) {
        switch (id) {
            case 0 -> scanMissiles = !scanMissiles;
            case 1 -> scanShells = !scanShells;
            case 2 -> scanPlayers = !scanPlayers;
            case 3 -> smartMode = !smartMode;
            case 4 -> redMode = !redMode;
            case 5 -> showMap = !showMap;
            default -> {
            }
        }
        setChanged();
    }

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return items.get(0).isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return ContainerHelper.removeItem(items, slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Only energy cells may go in the slot, the same rule the menu slot applies.
        return stack.getItem() instanceof HbmEnergyCellItem;
    }

    @Override
    public boolean stillValid(Player player) {
        // Usable only within 8 blocks of the block centre, since 64 is 8 squared.
        return level != null && player.distanceToSqr(worldPosition.getCenter()) <= 64.0D;
    }

    @Override
    public void clearContent() {
        items.clear();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.hbm.radar");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        // The menu gets this entity as its container and a data view over it.
        return new HbmRadarMenu(id, inventory, this, data());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
        // Power is clamped to 0..MAX_POWER, so a tag holding an out-of-range value can't push the
        // buffer past its cap.
        power = Math.clamp(tag.getLong("Power"), 0L, MAX_POWER);
        scanMissiles = tag.getBoolean("Missiles");
        scanShells = tag.getBoolean("Shells");
        scanPlayers = tag.getBoolean("Players");
        smartMode = tag.getBoolean("Smart");
        redMode = tag.getBoolean("Red");
        showMap = tag.getBoolean("Map");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putLong("Power", power);
        tag.putBoolean("Missiles", scanMissiles);
        tag.putBoolean("Shells", scanShells);
        tag.putBoolean("Players", scanPlayers);
        tag.putBoolean("Smart", smartMode);
        tag.putBoolean("Red", redMode);
        tag.putBoolean("Map", showMap);
    }
}
