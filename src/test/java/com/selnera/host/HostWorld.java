package com.selnera.host;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnera.TestGame;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.creativetabs.ModTabs;
import com.selnera.entity.ModEntities;
import com.selnera.inventory.ModMenus;
import com.selnera.inventory.StoredInventory;
import com.selnera.items.ModItems;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.MachineBatteryPriorityLayout;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.machine.TileEntityMachineBattery;
import com.selnera.tileentity.machine.TileEntityMachineElectricFurnace;
import com.selnera.tileentity.network.RTTYSystem;
import com.selnera.uninos.ConnectionPriority;

import dev.golem.core.dejson.Data;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The host's side of a start's run, shared by the host examples and the tests (run in the game's
 * class loader): a server with its overworld, a chunk and a dropped stack of the mod's first item;
 * which of the mod's classes use them while an event is fired, so a listener is seen to run; and what
 * the start registered.
 */
final class HostWorld {
    /** The radio channel a signal is queued on before a server tick. */
    private static final String CHANNEL = "host";

    /** The mod's classes on the stack each time a host object is used, while an event is fired. */
    private static List<String> users;

    final String loader;
    final Class<?> start;
    final Server server;
    final ServerLevel level;
    final Chunk chunk;
    final ItemStack stack;
    final Drop drop;
    private final Map<String, List<Identifier>> entries = new LinkedHashMap<>();
    private final Map<String, Integer> counts = new LinkedHashMap<>();
    /** Each fired listener with how it was seen to run, or null when it was not. */
    private final Map<String, String> listeners = new LinkedHashMap<>();

    HostWorld(String loader, Class<?> start) throws IOException {
        this.loader = loader;
        this.start = start;
        entries("blocks", BuiltInRegistries.BLOCK);
        entries("items", BuiltInRegistries.ITEM);
        entries("block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE);
        entries("menus", BuiltInRegistries.MENU);
        entries("entities", BuiltInRegistries.ENTITY_TYPE);
        entries("creative tabs", BuiltInRegistries.CREATIVE_MODE_TAB);
        entries("recipe types", BuiltInRegistries.RECIPE_TYPE);
        entries("recipe serializers", BuiltInRegistries.RECIPE_SERIALIZER);
        server = new Server();
        // The server loads its data packs at start: the mod's resources, the library's generated pack.
        server.loadDataPacks(List.of(Data.pack()));
        level = server.overworld();
        chunk = new Chunk(level, new ChunkPos(0, 0));
        Item first = BuiltInRegistries.ITEM.getValue(entries.get("items").getFirst());
        stack = new ItemStack(first);
        drop = new Drop(level, stack);
        level.addFreshEntity(drop);
    }

    private void entries(String what, Registry<?> registry) {
        entries.put(what, registry.listElements().map(holder -> holder.key().identifier())
                .filter(id -> id.getNamespace().equals("hbm")).toList());
    }

    /** Notes a number the report shows, e.g. the payloads handed to the loader. */
    void count(String what, int n) {
        counts.put(what, n);
    }

    /** Fires an event and returns the mod's classes that used a host object meanwhile. */
    Set<String> fire(Runnable event) {
        users = new ArrayList<>();
        try {
            event.run();
            return new LinkedHashSet<>(users);
        } finally {
            users = null;
        }
    }

    /** Called by the host objects as the mod uses them. */
    static void used() {
        if (users == null) return;
        StackWalker.getInstance().forEach(frame -> {
            String name = frame.getClassName();
            if (name.startsWith("com.selnera.") && !name.startsWith("com.selnera.host.")) users.add(name);
        });
    }

    /** Notes {@code listener} as run when one of {@code handlers} used a host object during its event. */
    void ran(String listener, Set<String> users, Class<?>... handlers) {
        String seen = null;
        for (Class<?> handler : handlers) {
            if (seen == null && users.contains(handler.getName())) {
                seen = handler.getSimpleName() + " used the host" + (users.contains(start.getName()) && handler != start
                        ? ", from " + start.getSimpleName() : "");
            }
        }
        listeners.put(listener, seen);
    }

    /** Notes {@code listener} as run when its effect was seen. */
    void ran(String listener, boolean seen, String effect) {
        listeners.put(listener, seen ? effect : null);
    }

    /** Notes a listener whose event was fired but whose handlers leave nothing for the host to see. */
    void fired(String listener, String why) {
        listeners.put(listener, "fired; " + why);
    }

    /** Notes a listener the start adds whose event this loader's stand-ins cannot fire. */
    void unreachable(String listener, String why) {
        listeners.put(listener, "not fired: " + why);
    }

    /** Queues a radio signal, which the start's radio listener sends on the next server tick. */
    void queueRadio() {
        RTTYSystem.broadcast(level, CHANNEL, 7);
    }

    /** Whether the queued radio signal was sent. */
    boolean radioSent() {
        RTTYSystem.RTTYChannel channel = RTTYSystem.listen(level, CHANNEL);
        return channel != null && Integer.valueOf(7).equals(channel.signal);
    }

    /** Whether the level's radio channels were forgotten. */
    boolean radioCleared() {
        return RTTYSystem.listen(level, CHANNEL) == null;
    }

    void print(PrintStream out) {
        out.println(loader + " start " + start.getName() + ", loaded as the loader loads it:");
        entries.forEach((what, ids) -> out.println("  " + what + ": " + ids.size()
                + (ids.isEmpty() ? "" : " (" + ids.stream().limit(3).map(Identifier::toString).collect(Collectors.joining(", "))
                + (ids.size() > 3 ? ", ..." : "") + ")")));
        counts.forEach((what, n) -> out.println("  " + what + ": " + n));
        out.println("  recipes loaded by the server: " + server.recipes().getRecipes().size());
        out.println("  tags bound by the server: " + server.registryAccess().registries()
                .mapToLong(registry -> registry.value().getTags().filter(tag -> tag.size() > 0).count()).sum());
        out.println("  loot tables loaded by the server: " + server.reloadableRegistries().lootTables().size());
        out.println("  block loot tables loaded by the server: " + server.reloadableRegistries().lootTables().keySet().stream()
                .filter(key -> key.identifier().getPath().startsWith("blocks/")).count());
        out.println("listeners the start added, each fired once:");
        listeners.forEach((listener, seen) -> out.println("  " + listener + ": " + (seen == null ? "NOT SEEN TO RUN" : seen)));
    }

    /**
     * Fails when an entry the start's registers declare was not created (never handed to the loader, not
     * resolving, or missing from its registry), when a category holds none of the mod's entries, or when
     * one of {@code required} listeners was not seen to run.
     */
    void assertComplete(String... required) throws IllegalAccessException {
        for (DeferredRegister<?> register : DeferredRegister.declared()) {
            if (!register.namespace().equals("hbm")) continue;
            assertEquals(List.of(), register.unregistered().stream().map(DeferredRegister.Entry::id).toList(),
                    "entries of " + register.registryKey() + " never handed to the loader");
        }
        for (Class<?> holder : List.of(ModBlocks.class, ModItems.class, ModBlockEntities.class, ModMenus.class, ModEntities.class)) {
            for (Field field : holder.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || !RegistryObject.class.isAssignableFrom(field.getType())) continue;
                field.setAccessible(true);
                RegistryObject<?> entry = (RegistryObject<?>) field.get(null);
                assertDoesNotThrow(entry::get, entry + " was not created");
                assertTrue(BuiltInRegistries.REGISTRY.getValue(entry.getKey().registry()).containsKey(entry.getId()),
                        entry + " is not in its registry");
            }
        }
        for (ResourceKey<CreativeModeTab> tab : ModTabs.CONTENTS.keySet()) {
            assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(tab), tab + " is not registered");
        }
        entries.forEach((what, ids) -> {
            if (!what.startsWith("recipe")) assertFalse(ids.isEmpty(), "the start registered no " + what);
        });
        for (String listener : required) {
            assertTrue(listeners.containsKey(listener), listener + " was not fired");
            assertNotNull(listeners.get(listener), "the " + listener + " listener was not seen to run");
            assertFalse(listeners.get(listener).startsWith("not fired"), "the " + listener + " listener could not be fired");
        }
    }

    /** The host's server, noting the mod's use of its levels and recipes. */
    static final class Server extends MinecraftServer {
        Server() throws IOException {
            super(withDataRegistries(), Files.createTempDirectory("hbm-host"));
        }

        /** The built-in registries and, empty as no data pack is loaded, those that data packs fill. */
        private static RegistryAccess.Frozen withDataRegistries() {
            List<Registry<?>> registries = TestGame.registries();
            return new RegistryAccess.ImmutableRegistryAccess(registries).freeze();
        }

        @Override
        public Iterable<ServerLevel> getAllLevels() {
            used();
            return super.getAllLevels();
        }

        @Override
        public RecipeManager getRecipeManager() {
            used();
            return super.getRecipeManager();
        }

        /** The recipes, read without noting a use. */
        RecipeManager recipes() {
            return super.getRecipeManager();
        }
    }

    /** A chunk of the overworld, noting the mod's use of its position. */
    static final class Chunk extends LevelChunk {
        Chunk(Level level, ChunkPos pos) {
            super(level, pos);
        }

        @Override
        public ChunkPos getPos() {
            used();
            return super.getPos();
        }
    }

    /** A dropped stack, noting the mod's use of it. */
    static final class Drop extends ItemEntity {
        Drop(Level level, ItemStack stack) {
            super(level, 0.5, 64.0, 0.5, stack);
        }

        @Override
        public ItemStack getItem() {
            used();
            return super.getItem();
        }
    }

    /** Tooltip lines, noting the mod's use of them. */
    static final class Lines extends ArrayList<Component> {
        Lines(ItemStack stack) {
            super.add(stack.getHoverName());
        }

        @Override
        public int size() {
            used();
            return super.size();
        }

        @Override
        public Component get(int index) {
            used();
            return super.get(index);
        }

        @Override
        public boolean add(Component line) {
            used();
            return super.add(line);
        }
    }

    /** A connecting client in its configuration phase, noting the mod's use of it. */
    static final class Configuring implements ServerConfigurationPacketListener {
        private final Connection connection = new Connection(PacketFlow.SERVERBOUND);

        @Override
        public Connection getConnection() {
            used();
            return connection;
        }

        @Override
        public boolean hasChannel(CustomPacketPayload.Type<?> type) {
            used();
            return true;
        }

        @Override
        public boolean isAcceptingMessages() {
            return true;
        }
    }

    // A player on the server: its join, the battery screen's priority button and a generator's power over cables.

    /** Places a player on the server over a connection, as the server does before the loader reports the login. */
    ServerPlayer join() {
        ServerPlayer player = new ServerPlayer(server, level, "engineer");
        server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
        return player;
    }

    /** Whether the player's inventory is tracked for the hazards it carries, as from its join. */
    boolean tracksInventory(ServerPlayer player) {
        return player.getInventory().getNonEquipmentItems() instanceof StoredInventory;
    }

    /**
     * The player opens a battery and presses its priority button: the payload the battery screen sends, sent
     * by the client over a wire to the player's connection on the server. Whether the battery's priority changed.
     */
    boolean pressBatteryPriority(ServerPlayer player) {
        BlockPos pos = new BlockPos(8, 64, 0);
        level.setBlockAndUpdate(pos, ModMachineBlocks.machine_battery.get().defaultBlockState());
        TileEntityMachineBattery battery = (TileEntityMachineBattery) level.getBlockEntity(pos);
        player.snapTo(10.5, 64, 0.5);
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        ConnectionPriority before = battery.priority;
        Minecraft.getInstance().connection = new Wire(player);
        PacketWire.sendToServer(MachineBatteryPriorityLayout.encode(player.containerMenu.containerId));
        return battery.priority != before;
    }

    /** A mini RTG and an electric furnace three cables apart; the furnace's charge after {@code ticks} server ticks. */
    long powerOverCables(Runnable tick, int ticks) {
        BlockPos generator = new BlockPos(0, 64, 8), machine = new BlockPos(4, 64, 8);
        level.setBlockAndUpdate(generator, ModMachineBlocks.machine_minirtg.get().defaultBlockState());
        level.setBlockAndUpdate(machine, ModMachineBlocks.machine_electric_furnace_off.get().defaultBlockState());
        for (int x = 1; x <= 3; x++) level.setBlockAndUpdate(new BlockPos(x, 64, 8), ModMachineBlocks.red_cable.get().defaultBlockState());
        for (int i = 0; i < ticks; i++) tick.run();
        return ((TileEntityMachineElectricFurnace) level.getBlockEntity(machine)).power;
    }

    /** The client's connection: the wire carries each packet to its player's connection on the server. */
    static final class Wire extends ClientPacketListener {
        private final ServerPlayer player;

        Wire(ServerPlayer player) {
            super(Minecraft.getInstance());
            this.player = player;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void send(Packet<?> packet) {
            player.connection.getConnection().receive((Packet<ServerGamePacketListener>) packet);
        }
    }
}
