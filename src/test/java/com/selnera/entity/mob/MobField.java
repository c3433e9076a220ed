package com.selnera.entity.mob;

import com.selnera.TestGame;
import com.selnera.lib.ModDamageTypes;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

/** Where the mob tests play, inside the launch's class loader. */
public final class MobField {
    private MobField() {}

    /** The mod loaded, a server whose registries hold every damage type, and its overworld with a stone floor at y 63. */
    public static ServerLevel create(String folder) throws Exception {
        ModLoader.load();
        List<Registry<?>> registries = TestGame.registries();
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        for (Class<?> holder : List.of(DamageTypes.class, ModDamageTypes.class)) {
            for (Field field : holder.getFields()) {
                if (field.get(null) instanceof ResourceKey<?> key && !damageTypes.containsKey(key.identifier())) {
                    damageTypes.register(key.cast(Registries.DAMAGE_TYPE).orElseThrow(), new DamageType(key.identifier().toString()));
                }
            }
        }
        registries.add(damageTypes);
        ServerLevel level = new MinecraftServer(new RegistryAccess.ImmutableRegistryAccess(registries).freeze(), Files.createTempDirectory(folder)).overworld();
        for (int x = -16; x <= 16; x++) for (int z = -16; z <= 16; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        return level;
    }

    /** A survival player standing on the floor. */
    public static ServerPlayer player(ServerLevel level, double x, double z) {
        ServerPlayer player = new ServerPlayer(level.getServer(), level, "prey");
        player.setPos(x, 64, z);
        level.addFreshEntity(player);
        return player;
    }
}
