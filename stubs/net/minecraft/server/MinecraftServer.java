// Stand-in for Minecraft: net.minecraft.server.MinecraftServer, which no registry serves. Only what the mod calls.
package net.minecraft.server;

import com.mojang.logging.LogUtils;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.slf4j.Logger;

/** The game server: its levels, players, commands and data, ticked on its own thread; tasks from other threads wait for the next tick. */
public class MinecraftServer implements Executor, CommandSource, com.selnera.interfaces.injected.UnstableFuseSchedule, com.selnera.interfaces.injected.FalloutWriteHost {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Thread serverThread;
    private final RegistryAccess.Frozen registries;
    private final Path serverDirectory;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Queue<TickTask> pendingTasks = new ConcurrentLinkedQueue<>();
    private final RecipeManager recipeManager = new RecipeManager();
    private final Commands commands = new Commands();
    private ResourceManager resourceManager = ResourceManager.Empty.INSTANCE;
    private ReloadableServerRegistries.Holder reloadableRegistries;
    private int tickCount;
    private boolean running = true;

    /** A server whose thread is the one creating it, with an overworld. */
    public MinecraftServer(RegistryAccess.Frozen registries, Path serverDirectory) {
        this.serverThread = Thread.currentThread();
        this.registries = registries;
        this.serverDirectory = serverDirectory;
        this.reloadableRegistries = new ReloadableServerRegistries.Holder(registries);
        createLevel(Level.OVERWORLD);
    }

    /**
     * Loads the data packs as the host does at start: the game's own pack, then the given ones (the mods' packs), become
     * the server's resources; their tags are bound in the registries, their recipes and loot tables loaded.
     */
    public void loadDataPacks(List<PackResources> packs) {
        List<PackResources> all = new ArrayList<>();
        all.add(VanillaPackResources.DATA);
        all.addAll(packs);
        resourceManager = new MultiPackResourceManager(PackType.SERVER_DATA, all);
        TagLoader.loadAndBind(resourceManager, registries);
        recipeManager.replaceRecipes(RecipeManager.read(resourceManager));
        reloadableRegistries = ReloadableServerRegistries.Holder.load(registries, resourceManager);
    }

    /** The level of a dimension, made if there is none yet. */
    public ServerLevel createLevel(ResourceKey<Level> dimension) { return levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key)); }

    public RegistryAccess.Frozen registryAccess() { return registries; }

    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public Set<ResourceKey<Level>> levelKeys() { return levels.keySet(); }

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public PlayerList getPlayerList() { return playerList; }

    public int getPlayerCount() { return playerList.getPlayerCount(); }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public ResourceManager getResourceManager() { return resourceManager; }

    public void setResourceManager(ResourceManager resourceManager) { this.resourceManager = resourceManager; }

    public Commands getCommands() { return commands; }

    public Path getServerDirectory() { return serverDirectory; }

    public int getTickCount() { return tickCount; }

    /**
     * Fixed here: the stub always reports an integrated single-player server, while Minecraft's
     * answers depend on the kind of server and on whether a single-player profile is set.
     */
    public boolean isDedicatedServer() { return false; }

    public boolean isSingleplayer() { return true; }

    public boolean isRunning() { return running; }

    public boolean isStopped() { return !running; }

    /**
     * The argument is ignored here and the flag just drops, while Minecraft, when asked to wait,
     * also joins the server thread until it ends.
     */
    public void halt(boolean waitForShutdown) { running = false; }

    public Thread getRunningThread() { return serverThread; }

    public boolean isSameThread() { return Thread.currentThread() == serverThread; }

    /** One tick: queued tasks run, then every level ticks. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        // Queued tasks all run within the tick here, before and after the levels tick; Minecraft
        // runs them in its main loop between ticks, as time allows.
        runAllTasks();
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
        runAllTasks();
    }

    public TickTask wrapRunnable(Runnable runnable) { return new TickTask(tickCount, runnable); }

    public void schedule(TickTask task) { pendingTasks.add(task); }

    /** Runs at once on the server thread, else queued for it. */
    @Override
    public void execute(Runnable task) {
        if (isSameThread()) task.run(); else schedule(wrapRunnable(task));
    }

    public CompletableFuture<Void> submit(Runnable task) { return CompletableFuture.runAsync(task, this); }

    public <V> CompletableFuture<V> submit(Supplier<V> task) { return CompletableFuture.supplyAsync(task, this); }

    public void executeBlocking(Runnable task) {
        if (isSameThread()) task.run(); else submit(task).join();
    }

    public void runAllTasks() {
        TickTask task;
        while ((task = pendingTasks.poll()) != null) task.run();
    }

    public boolean pollTask() {
        // The head task runs at once here; Minecraft may hold a task back until there is time or a
        // few ticks have passed since it was queued.
        TickTask task = pendingTasks.poll();
        if (task == null) return false;
        task.run();
        return true;
    }

    /** A player's permission level: 4 for an operator, else 0. */
    public int getProfilePermissions(net.minecraft.server.level.ServerPlayer player) { return playerList.isOp(player.getUUID()) ? 4 : 0; }

    public CommandSourceStack createCommandSourceStack() {
        // Placed at the origin here; Minecraft places the server's source at the overworld's spawn
        // point.
        return new CommandSourceStack(this, Vec3.ZERO, overworld(), 4, "Server", Component.literal("Server"), this, null);
    }

    @Override
    public void sendSystemMessage(Component message) { LOGGER.info(message.getString()); }

    @Override
    public boolean acceptsSuccess() { return true; }

    @Override
    public boolean acceptsFailure() { return true; }

    @Override
    public boolean shouldInformAdmins() { return false; }

    // The loaders' compile-time interface injection (UnstableFuseSchedule, FalloutWriteHost); the mod's mixin replaces these at run time.
    public com.selnera.handler.UnstableFuseQueue hbm$unstableFuses() { throw new AbstractMethodError("MinecraftServer.hbm$unstableFuses: supplied by the mod's mixin"); }
    public java.util.concurrent.ConcurrentHashMap<net.minecraft.world.level.chunk.storage.RegionStorageInfo, com.selnera.explosion.FalloutJournal.Runtime> hbm$falloutWrites() { throw new AbstractMethodError("MinecraftServer.hbm$falloutWrites: supplied by the mod's mixin"); }
}
