package com.selnera;

import com.selnera.lib.ModDamageSources;
import com.selnera.lib.ModDamageTypes;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** The game as the tests start it, inside the launch's class loader. */
public final class TestGame {
    private TestGame() {}

    /** The events the mod's loading posted. */
    private static List<Event> loading;

    /** The built-in registries and the empty data registries a data pack would fill (biomes, dimensions, biome modifiers). */
    public static List<Registry<?>> registries() {
        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRY.stream().toList());
        registries.add(new MappedRegistry<>(Registries.BIOME));
        registries.add(new MappedRegistry<>(Registries.LEVEL_STEM));
        registries.add(new MappedRegistry<>(ForgeRegistries.Keys.BIOME_MODIFIERS));
        return registries;
    }

    /** Loads the mod as its loader does, then builds a server over those registries in a fresh folder. */
    public static MinecraftServer start(String folder) throws Exception {
        loading = ModLoader.load();
        return new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries()).freeze(), Files.createTempDirectory(folder));
    }

    /** As {@link #start}, the registries also holding every damage type the game and the mod name (the bullet classes' among them), as a data pack would load them. */
    public static MinecraftServer withDamageTypes(String folder) throws Exception {
        loading = ModLoader.load();
        List<Registry<?>> registries = registries();
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        List<Object> keys = new ArrayList<>();
        for (Class<?> holder : List.of(DamageTypes.class, ModDamageTypes.class, ModDamageSources.class)) {
            for (Field field : holder.getFields()) keys.add(field.get(null));
        }
        for (ModDamageSources.DamageClass bullet : ModDamageSources.DamageClass.values()) keys.add(bullet.type());
        for (Object value : keys) {
            if (value instanceof ResourceKey<?> key && !damageTypes.containsKey(key.identifier())) {
                damageTypes.register(key.cast(Registries.DAMAGE_TYPE).orElseThrow(), new DamageType(key.identifier().toString()));
            }
        }
        registries.add(damageTypes);
        return new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(), Files.createTempDirectory(folder));
    }

    /** A server over those registries whose world folder is the data pack a test wrote, read as the server's resources. */
    public static MinecraftServer withPack(Path pack) {
        MinecraftServer server = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries()).freeze(), pack);
        server.setResourceManager(new MultiPackResourceManager(PackType.SERVER_DATA, List.of(new PathPackResources("test", pack))));
        return server;
    }

    /** The mod's server-bound controls payload ({@code hbm:c}) as its loading handed it to the loader. */
    @SuppressWarnings("unchecked")
    private static PayloadRegistrar.Registration<EncodedPayload> controls() {
        PayloadRegistrar registrar = loading.stream().filter(RegisterPayloadHandlersEvent.class::isInstance)
                .map(RegisterPayloadHandlersEvent.class::cast).findFirst().orElseThrow().getRegistrars().get("hbm");
        for (PayloadRegistrar.Registration<?> r : registrar.getRegistrations()) {
            if (r.type().id().toString().equals("hbm:c") && r.flow() == PayloadRegistrar.Flow.TO_SERVER)
                return (PayloadRegistrar.Registration<EncodedPayload>) r;
        }
        throw new AssertionError("the server-bound controls payload was not handed to the loader");
    }

    /** A client's controls payload, written to the wire by the registered codec; the client then lets go of it. */
    public static void send(ServerPlayer player, EncodedPayload payload) {
        ByteBuf wire = Unpooled.buffer();
        codec().encode(wire, payload);
        payload.release();
        receive(player, wire);
    }

    /** The server reads the frame with the registered codec and runs the registered handler on its thread. */
    public static void receive(ServerPlayer player, ByteBuf wire) {
        EncodedPayload received = codec().decode(wire);
        controls().handler().handle(received, new IPayloadContext() {
            @Override public ICommonPacketListener listener() { return player.connection; }
            @Override public Player player() { return player; }
            @Override public void enqueueWork(Runnable task) { player.connection.getPacketProcessor().scheduleIfPossible(task); }
        });
        player.connection.getPacketProcessor().processQueuedPackets();
    }

    @SuppressWarnings("unchecked")
    private static StreamCodec<ByteBuf, EncodedPayload> codec() {
        return (StreamCodec<ByteBuf, EncodedPayload>) controls().codec();
    }

    /** A player uses the item on the top of a stone floor at {@code floor}, as one places a block; gives the block above the floor. */
    public static BlockPos placeOnFloor(ServerPlayer player, ItemStack item, BlockPos floor) {
        player.level().setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, item);
        item.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
        return floor.above();
    }
}
