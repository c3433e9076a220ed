// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.Compat, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import dev.golem.core.dejson.Data;
import dev.golem.core.registry.Fuels;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jspecify.annotations.Nullable;

/** Host calls whose form differs between hosts and versions. */
public final class Compat {
    /** The host's rules, by their ids. */
    private static final GameRule<Boolean> ENTITY_DROPS = new GameRule<>("entity_drops", true);
    private static final GameRule<Boolean> MOB_DROPS = new GameRule<>("mob_drops", true);

    private Compat() {}

    /** The player's 27 inventory slots in three rows from (x, y), and the hotbar 58 pixels below. */
    public static void addPlayerInventory(Consumer<Slot> addSlot, Inventory inventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) addSlot.accept(new Slot(inventory, col + row * 9 + 9, x + col * 18, y + row * 18));
        }
        for (int col = 0; col < 9; col++) addSlot.accept(new Slot(inventory, col, x + col * 18, y + 58));
    }

    /** Item properties of a block item; the host's block items already name themselves after their block. */
    public static Item.Properties blockDescription(Item.Properties properties) { return properties; }

    public static boolean hurt(Entity entity, ServerLevel level, DamageSource source, float amount) { return entity.hurtServer(level, source, amount); }

    public static boolean isSolidRender(BlockState state) { return state.isSolidRender(); }

    public static boolean isSolidRender(BlockState state, BlockGetter level, BlockPos pos) { return state.isSolidRender(); }

    public static int selectedSlot(Player player) { return player.getInventory().getSelectedSlot(); }

    public static void setSelectedSlot(Player player, int slot) { player.getInventory().setSelectedSlot(slot); }

    /** Tells the player's client its selected slot; the stand-in has no wire, so there is nothing to send. */
    public static void syncSelectedSlot(ServerPlayer player) {}

    public static BlockHitResult clip(Level level, Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid) {
        return level.clip(new ClipContext(from, to, block, fluid, CollisionContext.empty()));
    }

    public static boolean entityDrops(ServerLevel level) { return level.getGameRules().get(ENTITY_DROPS); }

    public static boolean mobLoot(ServerLevel level) { return level.getGameRules().get(MOB_DROPS); }

    public static int chunkX(ChunkPos pos) { return pos.x(); }

    public static int chunkZ(ChunkPos pos) { return pos.z(); }

    public static @Nullable ItemEntity spawnAtLocation(Entity entity, ServerLevel level, ItemStack stack) { return entity.spawnAtLocation(level, stack); }

    /** Drops the stack at the entity, raised by yOffset. */
    public static @Nullable ItemEntity spawnAtLocation(Entity entity, ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty()) return null;
        ItemEntity drop = new ItemEntity(level, entity.getX(), entity.getY() + yOffset, entity.getZ(), stack.copy());
        drop.setDefaultPickUpDelay();
        level.addFreshEntity(drop);
        return drop;
    }

    /** Sets the state with the given update flags; the old block's removal runs as for any set. */
    public static boolean setBlockWithRemoval(ServerLevel level, BlockPos pos, BlockState state, int flags) { return level.setBlock(pos, state, flags); }

    /** Runs the removal hook of a library block whose state was replaced without it. */
    public static void blockRemoved(ServerLevel level, BlockPos pos, BlockState old) {
        if (old.getBlock() instanceof CompatBlock block) block.onBlockRemoved(old, level, pos, false);
    }

    public static void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, BlockState old) { old.affectNeighborsAfterRemoval(level, pos, false); }

    public static void updateNeighborsAt(Level level, BlockPos pos, Block block) { level.updateNeighborsAt(pos, block); }

    public static void markUnsaved(LevelChunk chunk) { chunk.markUnsaved(); }

    /** Tells the light engine a chunk section became empty or not; the stand-in host keeps no light data. */
    public static void onSectionEmptinessChanged(ServerLevel level, int x, int y, int z, boolean empty) {}

    public static ItemStack craftingRemainder(ItemStack stack) { return stack.getCraftingRemainder(); }

    /** Sends the entity's position to the clients; the stand-in has no wire. */
    public static void syncPosition(Entity entity) {}

    /** Sends the packet to every player tracking the entity; the stand-in has no wire. */
    public static void sendToTrackingPlayers(Entity entity, Packet<?> packet) {}

    public static List<ItemStack> itemsInTag(TagKey<Item> tag) {
        List<ItemStack> out = new ArrayList<>();
        for (Holder<Item> item : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) out.add(new ItemStack(item));
        return out;
    }

    public static ParticleOptions dust(int rgb, float scale) { return new DustParticleOptions(rgb, scale); }

    /**
     * Ticks the stack burns in a furnace, 0 for no fuel: the burn time a loader's fuel table gives, else the furnace_fuels
     * data map the mod generates (NeoForge's fuels), else the host's own fuels (an oak log, coal).
     */
    public static int burnDuration(Level level, ItemStack stack) {
        int ticks = Fuels.burnTime(stack);
        JsonElement map = ticks > 0 ? null : Data.files().get("data/neoforge/data_maps/item/furnace_fuels.json");
        JsonElement entry = map == null ? null : map.getAsJsonObject().getAsJsonObject("values").get(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        if (entry != null) return entry.getAsJsonObject().get("burn_time").getAsInt();
        return ticks > 0 ? ticks : level.fuelValues().burnDuration(stack);
    }
}
