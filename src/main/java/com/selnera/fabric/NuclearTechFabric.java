/*
 * Boots the mod on Fabric by running shared setup in a fixed order and then registering Fabric
 * event callbacks that forward to the mod's handlers. Addon entrypoints run after NuclearTech.init
 * and before shared entries are settled and the registrar is frozen. Config is loaded before
 * capabilities are declared and flushed. Packets are registered before the network is flushed. The
 * remaining calls hook attacks, block use and breaking, deaths, loot, tags, reloads, server
 * lifecycle, sleeping and commands, plus Create compatibility when that mod is present.
 */
package com.selnera.fabric;

import com.selnera.NuclearTech;
import com.selnera.blocks.generic.DoorControls;
import com.selnera.capability.NtmCapabilities;
import com.selnera.client.UpdateChecker;
import com.selnera.command.ModCommands;
import com.selnera.config.ForeignModChange;
import com.selnera.config.HbmConfig;
import com.selnera.config.ModeStatus;
import com.selnera.explosion.BlockConversionTable;
import com.selnera.fabric.compat.CreateGoggles;
import com.selnera.fabric.compat.CreateMountedCrates;
import com.selnera.handler.ArmorModHandler;
import com.selnera.handler.BobmazonSignHandler;
import com.selnera.handler.CoalGasHandler;
import com.selnera.handler.ExplosiveEnergisticsHandler;
import com.selnera.handler.FuelHandler;
import com.selnera.handler.pollution.GlyphidSpawning;
import com.selnera.handler.pollution.PollutionEffects;
import com.selnera.hazard.HazardSystem;
import com.selnera.inventory.fluid.FluidPropertyReloadListener;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.recipes.ingredient.HbmAnyIngredient;
import com.selnera.inventory.recipes.ingredient.HbmFluidContentIngredient;
import com.selnera.inventory.recipes.ingredient.HbmMatchersIngredient;
import com.selnera.inventory.recipes.ingredient.HbmNarrowedIngredient;
import com.selnera.inventory.recipes.ingredient.HbmRecipeIngredient;
import com.selnera.items.armor.ModTwoKickItem;
import com.selnera.items.tool.BoltgunItem;
import com.selnera.items.tool.SettingsToolItem;
import com.selnera.packet.PacketDispatcher;
import com.selnera.platform.Caps;
import com.selnera.platform.Network;
import com.selnera.platform.ServerEvents;
import com.selnera.qmaw.QMAWLoader;
import com.selnera.registration.Addon;
import com.selnera.registration.Registrar;
import com.selnera.registration.Shared;
import com.selnera.util.ContagionUtil;
import com.selnera.util.RegistryUtil;
import com.selnera.world.ore.OreGeneration;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.FakePlayer;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.recipe.v1.ingredient.CustomIngredientSerializer;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;
import net.fabricmc.fabric.api.resource.v1.DataResourceLoader;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Named as the Fabric ModInitializer; onInitialize runs once when the loader starts the mod.
 */
public final class NuclearTechFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        ServerEvents.install();
        // Mode status is broadcast only after a data pack reload that succeeded; a failed reload
        // sends nothing.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> {
            if (success) ModeStatus.broadcast(server);
        });

        NuclearTech.init();
        // Calls register on every Addon that any mod declares under the "hbm:addon" entrypoint
        // key, so addons run after NuclearTech.init but before Shared.settle.
        FabricLoader.getInstance().invokeEntrypoints("hbm:addon", Addon.class, Addon::register);
        
        // addons have registered; settle shared entries and lock the registrar
        Shared.settle();
        Registrar.frozen = true;

        HbmConfig.load();
        // The update checker starts only in a client environment; dedicated servers skip it.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) UpdateChecker.start();
        // The flag is true unless the fabric-api.datagen system property is set, so a data
        // generation run passes false; Caps.flush then follows the declarations.
        NtmCapabilities.declareAll(System.getProperty("fabric-api.datagen") == null);
        Caps.flush();

        NuclearTech.commonSetup();
        NuclearTech.registerFlammability();
        ArmorModChestLootFabric.init();
        PacketDispatcher.register();
        // Runs after PacketDispatcher.register so the flush sees every packet registered just
        // before it.
        Network.flush();

        AttackEntityCallback.EVENT.register((player, level, hand, entity, hitResult) -> {
            // onPunch runs for every attack, before the boltgun check.
            ModTwoKickItem.onPunch(player);
            // FAIL cancels the attack when the boltgun handles it; PASS lets other handlers and
            // vanilla proceed.
            return BoltgunItem.handleAttack(player, entity) ? InteractionResult.FAIL : InteractionResult.PASS;
        });

        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            // Spectators never trigger detonation, the settings tool or sign handling.
            if (player.isSpectator()) return InteractionResult.PASS;
            // A detonation at the clicked block consumes the click and skips every later check.
            if (ExplosiveEnergisticsHandler.detonate(level, hit.getBlockPos()))
                return InteractionResult.CONSUME;
            ItemStack held = player.getItemInHand(hand);
            if (held.getItem() instanceof SettingsToolItem) {
                InteractionResult useFirst = SettingsToolItem.useFirst(held, new UseOnContext(player, hand, hit));
                // The settings tool gets first say: any result other than PASS is returned as is;
                // PASS falls through to the sign handler.
                if (useFirst != InteractionResult.PASS) return useFirst;
            }
            // A handled sign reports SUCCESS; otherwise PASS leaves the click to normal block use.
            return BobmazonSignHandler.onSignUsed(level, hit.getBlockPos(), player)
                    ? InteractionResult.SUCCESS : InteractionResult.PASS;
        });

        // Runs after the block is gone, so coal gas and pollution both react to each completed
        // break.
        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            CoalGasHandler.onBlockBroken(level, pos, state);
            PollutionEffects.onBlockBroken(player, pos);
        });

        // only positive damage is let through
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> amount > 0);

        // Fluid properties reload with server data packs under their own listener id.
        ResourceLoader.get(PackType.SERVER_DATA).registerReloadListener(
                FluidPropertyReloadListener.ID, new FluidPropertyReloadListener());
        // The QMAW loader is passed as a constructor reference, so the resource loader builds the
        // instance.
        DataResourceLoader.get().registerReloadListener(QMAWLoader.ID, QMAWLoader::new);

        for (ForeignModChange mod : ForeignModChange.values()) {
            // Entries marked neoForge, or whose mod is not loaded, are skipped; e.g. an entry for
            // an absent mod never reaches the enabled check.
            if (mod.neoForge || !FabricLoader.getInstance().isModLoaded(mod.modId)) continue;
            if (!mod.enabled()) continue;
            // Each remaining enabled entry adds an always-enabled builtin pack from the "hbm"
            // container; if registration returns false, startup aborts with IllegalStateException
            // naming the pack.
            if (!ResourceLoader.registerBuiltinPack(RegistryUtil.id(mod.pack),
                    FabricLoader.getInstance().getModContainer("hbm").orElseThrow(),
                    Component.translatable(mod.titleKey()), PackActivationType.ALWAYS_ENABLED))
                throw new IllegalStateException("Missing builtin pack: " + mod.pack);
        }

        // Create compat hooks register only when Create is loaded, so its goggles and crate
        // support stay inactive otherwise.
        if (FabricLoader.getInstance().isModLoaded("create")) {
            CreateMountedCrates.register();
            CreateGoggles.register();
        }

        CommonLifecycleEvents.TAGS_LOADED.register((registries, client) -> {
            // Tag-based caches are cleared and rebound on every tag load; door controls bind only
            // when the load is not client-side.
            HazardSystem.clearCaches();
            BlockConversionTable.forgetTags();
            NTMFluidProperties.bindEquivalents();
            if (!client) DoorControls.tagsBound();
        });

        ServerLivingEntityEvents.ALLOW_DEATH.register(
                (entity, source, amount) -> !ArmorModHandler.tryRevive(entity));
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            Entity attacker = source.getEntity();
            // Kill credit goes only to real server players; FakePlayer attackers and non-player
            // sources are ignored, while ContagionUtil.onDeath runs for every death.
            if (attacker instanceof ServerPlayer killer && !(killer instanceof FakePlayer))
                ArmorModHandler.onKilledByPlayer(entity);
            ContagionUtil.onDeath(entity);
        });
        LootTableEvents.MODIFY_DROPS.register((table, context, drops) -> {
            // Drops are tainted only when the looted entity is contagious; each drop stack is then
            // tainted in place.
            if (!ContagionUtil.isContagious(context.getOptional(LootContextParams.THIS_ENTITY))) return;
            for (ItemStack drop : drops) ContagionUtil.taint(drop);
        });

        // Every uniform fuel item gets a default COOKING_FUEL component built by
        // FuelHandler.cookingFuel.
        DefaultItemComponentEvents.MODIFY.register(context ->
                FuelHandler.forEachUniformFuel((item, ticks) -> context.modify(item.asItem(),
                        builder -> builder.set(DataComponents.COOKING_FUEL, FuelHandler.cookingFuel(item)))));

        // The resource condition and the five custom ingredient serializers are registered so data
        // packs can decode them.
        ResourceConditions.register(FlagResourceCondition.TYPE);
        CustomIngredientSerializer.register(HbmMatchersIngredient.SERIALIZER);
        CustomIngredientSerializer.register(HbmFluidContentIngredient.SERIALIZER);
        CustomIngredientSerializer.register(HbmNarrowedIngredient.SERIALIZER);
        CustomIngredientSerializer.register(HbmRecipeIngredient.SERIALIZER);
        CustomIngredientSerializer.register(HbmAnyIngredient.SERIALIZER);

        // Server start, stop and started hooks forward to shared code; ore generation reacts once
        // the server is fully started.
        ServerLifecycleEvents.SERVER_STARTING.register(NuclearTech::serverAboutToStart);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> NuclearTech.serverStopped());
        ServerLifecycleEvents.SERVER_STARTED.register(server -> OreGeneration.serverStarted(server));

        EntitySleepEvents.ALLOW_SLEEPING.register((player, pos) -> {
            GlyphidSpawning.onSleepAttempt(pos);
            // Returning null leaves sleeping allowed; the attempt only informs glyphid spawning of
            // the bed position.
            return null;
        });

        // Commands are registered in every command environment, ignoring registry access.
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, access, environment) -> ModCommands.register(dispatcher));
    }
}
