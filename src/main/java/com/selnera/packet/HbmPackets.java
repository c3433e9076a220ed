/*
 * Wires up the network traffic: declare() registers the server-bound handlers and declares the
 * client-bound codecs, and registerClientHandlers() later gives each of those client-bound codecs
 * its client handler. Server code sends through the static helpers, which choose recipients
 * directly or by squared distance from a point. Server-bound control, anvil and crane-key requests
 * pass through guard checks on player, recipe, menu, index, size and range before they change game
 * state. declare() also hooks casing ejection and player join, so casings, a render notice and
 * machine settings reach clients.
 */
package com.selnera.packet;

import com.selnera.Constants;
import com.selnera.capability.HbmLivingProps;
import com.selnera.client.AbilityToolClientRegistrations;
import com.selnera.client.DroneClientRegistrations;
import com.selnera.client.GunEffectState;
import com.selnera.client.PneumaticClientRegistrations;
import com.selnera.client.PowerGenClientRegistrations;
import com.selnera.client.RenderInputClientRegistrations;
import com.selnera.client.SmogFog;
import com.selnera.client.anim.GunAnimationHandler;
import com.selnera.client.crucible.SlicedMobs;
import com.selnera.client.effect.DetailEffects;
import com.selnera.client.particle.GluonParticles;
import com.selnera.client.particle.PlasmaBlastClient;
import com.selnera.client.render.armor.ModelMan;
import com.selnera.config.ClientConfig;
import com.selnera.config.MachineDynConfig;
import com.selnera.extprop.HbmPlayerProps;
import com.selnera.handler.EnumCraneKey;
import com.selnera.handler.HbmKeybinds;
import com.selnera.handler.HbmKeybindsServer;
import com.selnera.handler.ImpactWorldHandler;
import com.selnera.handler.JetpackHandler;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.inventory.container.ContainerAnvil;
import com.selnera.inventory.recipes.anvil.AnvilRecipes;
import com.selnera.items.weapon.sedna.GunAnimation;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.layout.PacketLayoutRegistry;
import com.selnera.particle.helper.CasingCreator;
import com.selnera.particle.helper.HbmEffectNT;
import com.selnera.tileentity.IBufPacketReceiver;
import com.selnera.util.AchievementHandler;
import com.selnera.util.InventoryUtil;

import dev.golem.core.data.Tags;
import dev.golem.core.net.GolemBuffers;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.net.GolemSync;
import dev.golem.core.platform.Lifecycle;
import dev.golem.core.render.Instancing;
import dev.golem.core.world.Interactions;

import io.netty.buffer.Unpooled;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Holds static members only; the private constructor below keeps it from being instantiated.
 */
public final class HbmPackets {
	private HbmPackets() {}

	/**
	 * Runs the sync install and layout registration first, then declares each client-bound codec
	 * and registers each server-bound handler; any codec declared here as play-to-client must also
	 * be given a handler in registerClientHandlers().
	 */
	public static void declare() {
		GolemSync.install();
		// The encoded payload families go to platform.Network, which hands them to the loader.
		PacketLayoutRegistry.registerAll();
		// The sender only acts on a ServerLevel, so casing events raised on any other level are
		// dropped. The event's gun flag picks the gun-casing payload, which also carries the
		// legacy flag, over the plain casing payload; both go to players within 50 blocks of the
		// event position.
		CasingCreator.setSender((level, event) -> {
			if (level instanceof ServerLevel server) {
				if (event.gun()) {
					sendGunCasing(server, new GunCasingEjectPayload(event.x(), event.y(), event.z(), event.mX(),
						event.mY(), event.mZ(), event.yaw(), event.pitch(), event.mPitch(), event.mYaw(),
						event.casing(), event.smoking(), event.smokeLife(), event.smokeLift(), event.nodeLife(),
						event.legacy()));
				} else {
					sendCasing(server, new CasingEjectPayload(event.x(), event.y(), event.z(), event.mX(),
						event.mY(), event.mZ(), event.yaw(), event.pitch(), event.mPitch(), event.mYaw(),
						event.casing(), event.smoking(), event.smokeLife(), event.smokeLift(), event.nodeLife()));
				}
			}
		});
		GolemNetwork.declarePlayToClient(BlockEntitySyncPayload.CODEC);
		GolemNetwork.declarePlayToClient(EntityPropsSyncPayload.CODEC);
		GolemNetwork.declarePlayToClient(ImpactSyncPayload.CODEC);
		GolemNetwork.declarePlayToClient(GemRenderNoticePayload.CODEC);
		// Two join hooks are registered: this one sends the render notice only when firstTime is
		// true, while the machine-settings hook further down sends on every join.
		Lifecycle.onPlayerJoin((player, firstTime) -> {
			if (firstTime) {
				GolemNetwork.sendToPlayer(player, GemRenderNoticePayload.CODEC, new GemRenderNoticePayload());
			}
		});
		GolemNetwork.declarePlayToClient(PollutionSyncPayload.CODEC);
		// Server-bound handlers receive the decoded payload together with the sending player,
		// which the handlers below use for permission, range and inventory checks.
		GolemNetwork.registerPlayToServer(ControlEventPayload.CODEC,
			(payload, player) -> handleControl(player, payload));
		GolemNetwork.registerPlayToServer(AnvilCraftPayload.CODEC,
			(payload, player) -> handleAnvilCraft(player, payload));
		GolemNetwork.registerPlayToServer(ManualDesignatorPayload.CODEC,
			(payload, player) -> ManualDesignatorPayload.handle(player, payload));
		GolemNetwork.declarePlayToClient(GunAnimationPayload.CODEC);
		GolemNetwork.declarePlayToClient(PlasmaBlastPayload.CODEC);
		GolemNetwork.declarePlayToClient(MuzzleFlashPayload.CODEC);
		GolemNetwork.declarePlayToClient(GunSoundPayload.CODEC);
		GolemNetwork.declarePlayToClient(CasingEjectPayload.CODEC);
		GolemNetwork.declarePlayToClient(GunCasingEjectPayload.CODEC);
		GolemNetwork.declarePlayToClient(ParticlePayload.CODEC);
		GolemNetwork.declarePlayToClient(JetpackSyncPayload.CODEC);
		GolemNetwork.declarePlayToClient(JetpackExhaustPayload.CODEC);
		GolemNetwork.declarePlayToClient(ProjectileStatePayload.CODEC);
		GolemNetwork.declarePlayToClient(SpecialDeathPayload.CODEC);
		GolemNetwork.declarePlayToClient(FallingMultiblockPayload.CODEC);
		GolemNetwork.declarePlayToClient(ExplosionBlocksPayload.CODEC);
		GolemNetwork.declarePlayToClient(ManlySyncPayload.CODEC);
		GolemNetwork.declarePlayToClient(MachineConfigPayload.CODEC);
		// A joining player's client takes over the server's machine settings.
		Lifecycle.onPlayerJoin((player, firstTime) ->
			GolemNetwork.sendToPlayer(player, MachineConfigPayload.CODEC, new MachineConfigPayload(MachineDynConfig.json())));
		GolemNetwork.registerPlayToServer(JetpackInputPayload.CODEC,
			(payload, player) -> JetpackHandler.handleInput(player, payload));
		GolemNetwork.registerPlayToServer(KeybindPayload.CODEC, (payload, player) -> {
			// The keybind arrives as an ordinal; an ordinal with no constant gives null and is
			// ignored rather than dispatched.
			HbmKeybinds.EnumKeybind keybind = HbmKeybinds.EnumKeybind.byOrdinal(payload.keybind());
			if (keybind != null) HbmKeybindsServer.onPressedServer(player, keybind, payload.state());
		});
		GolemNetwork.registerPlayToServer(CraneKeyPayload.CODEC, (payload, player) -> handleCraneKey(player, payload));
		// This payload alone is registered through the off-thread variant, with
		// NetworkProbePayload::received as its handler.
		GolemNetwork.registerPlayToServerOffThread(NetworkProbePayload.CODEC, NetworkProbePayload::received);
	}

	/**
	 * Shortest overload: assumes the main hand and receiver 0.
	 */
	public static void sendGunAnimation(ServerPlayer player, ItemStack stack, GunAnimation animation, int configIndex) {
		sendGunAnimation(player, stack, animation, InteractionHand.MAIN_HAND, 0, configIndex);
    }

	public static void sendGunAnimation(ServerPlayer player, ItemStack stack, GunAnimation animation, int receiver, int configIndex) {
		// Derives the hand from where this exact stack object sits.
		sendGunAnimation(player, stack, animation, handOf(player, stack), receiver, configIndex);
	}

	public static void sendGunAnimation(ServerPlayer player, ItemStack stack, GunAnimation animation, InteractionHand hand, int receiver, int configIndex) {
		// The animation travels as its enum ordinal and the item as its registry key string, so
		// reordering the GunAnimation constants changes which animation a given ordinal names on
		// the client.
		GolemNetwork.sendToPlayer(player, GunAnimationPayload.CODEC, new GunAnimationPayload(animation.ordinal(),
			receiver, configIndex, hand, BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
	}

	private static InteractionHand handOf(ServerPlayer player, ItemStack stack) {
		// Compares by reference, not by item equality: only the very stack object held in the off
		// hand counts, and anything else, including an equal copy, falls back to MAIN_HAND.
		if (player.getItemInHand(InteractionHand.OFF_HAND) == stack) return InteractionHand.OFF_HAND;
		return InteractionHand.MAIN_HAND;
	}

	public static void sendGunSound(ServerLevel level, boolean legacy, SoundEvent sound, SoundSource source, double x, double y, double z,
            float volume, float pitch, long seed) {
		GunSoundPayload.send(level, legacy, sound, source, x, y, z, volume, pitch, seed);
    }

	public static void sendMuzzleFlash(LivingEntity entity) {
		// Nothing is sent when the entity sits in a client-side level.
		if (!(entity.level() instanceof ServerLevel level)) return;
		MuzzleFlashPayload payload = new MuzzleFlashPayload(entity.getId());
		// Compares squared distances: 100 blocks becomes 10,000, so a player 99 blocks away
		// (9,801) gets the flash and one 101 blocks away (10,201) does not.
		double maxSq = 100.0 * 100;
		// Only players in the entity's own level are checked.
		for (ServerPlayer player : level.players()) if (player.distanceToSqr(entity) <= maxSq)
			GolemNetwork.sendToPlayer(player, MuzzleFlashPayload.CODEC, payload);
	}

	public static void sendCasing(ServerLevel level, CasingEjectPayload payload) {
		// Radius 50 gives a squared bound of 2,500 around the casing's spawn point.
		sendToRadius(level, payload.x(), payload.y(), payload.z(), 50, CasingEjectPayload.CODEC, payload);
	}

	public static void sendGunCasing(ServerLevel level, GunCasingEjectPayload payload) {
		sendToRadius(level, payload.x(), payload.y(), payload.z(), 50, GunCasingEjectPayload.CODEC, payload);
	}

	private static <P extends GolemPayload> void sendToRadius(ServerLevel level, double x, double y, double z, double radius, GolemCodec<P> codec, P payload) {
		// Squares the radius once so each player test is a squared-distance comparison; the bound
		// is inclusive, so a player exactly at the radius still receives the payload.
		double maxSq = radius * radius;
		for (ServerPlayer player : level.players()) if (player.distanceToSqr(x, y, z) <= maxSq)
			GolemNetwork.sendToPlayer(player, codec, payload);
	}

	/**
	 * Client counterpart of declare(): registers handlers for the client-bound codecs declared
	 * there, then lets each feature's client registrations add their own packet handlers.
	 */
	public static void registerClientHandlers() {
        GolemNetwork.registerPlayToClient(BlockEntitySyncPayload.CODEC,
			(payload, context) -> handleSync(context.level(), payload));
        GolemNetwork.registerPlayToClient(EntityPropsSyncPayload.CODEC,
			(payload, context) -> handlePropsSync(context.player(), payload));
		GolemNetwork.registerPlayToClient(GemRenderNoticePayload.CODEC, (payload, context) -> {
			// The gold translated warning is shown only when instanced rendering is unavailable;
			// otherwise the notice does nothing.
			if (!Instancing.isAvailable()) context.player().sendSystemMessage(Component.translatable("hbm.gemrender.missing").withStyle(ChatFormatting.GOLD));
		});
        GolemNetwork.registerPlayToClient(ImpactSyncPayload.CODEC, (payload, context) -> {
			// The level is stored along with the three values, so ImpactWorldHandler can tell
			// which level the fire, dust and impact values were synced for.
			ImpactWorldHandler.lastSyncWorld = context.level();
			ImpactWorldHandler.fire = payload.fire();
			ImpactWorldHandler.dust = payload.dust();
			ImpactWorldHandler.impact = payload.impact();
		});
        GolemNetwork.registerPlayToClient(PollutionSyncPayload.CODEC, (payload, context) -> {
            // Fixed slot order in the pollution array: 0 soot, 1 poison, 2 heavy metal, 3 fallout;
            // readers of SmogFog.pollution rely on this mapping.
            SmogFog.pollution[0] = payload.soot();
            SmogFog.pollution[1] = payload.poison();
            SmogFog.pollution[2] = payload.heavyMetal();
            SmogFog.pollution[3] = payload.fallout();
        });
        GolemNetwork.registerPlayToClient(GunAnimationPayload.CODEC,
			(payload, context) -> GunAnimationHandler.handle(payload));
        GolemNetwork.registerPlayToClient(PlasmaBlastPayload.CODEC,
			(payload, context) -> handlePlasmaBlast(context.level(), payload));
        GolemNetwork.registerPlayToClient(MuzzleFlashPayload.CODEC,
			(payload, context) -> GunEffectState.markMuzzleFlash(payload));
        GolemNetwork.registerPlayToClient(GunSoundPayload.CODEC, GunSoundPayload::handleClient);
        GolemNetwork.registerPlayToClient(CasingEjectPayload.CODEC,
			(payload, context) -> GunEffectState.handleCasing(payload));
		GolemNetwork.registerPlayToClient(GunCasingEjectPayload.CODEC, (payload, context) -> {
			// A gun casing is shown only when its legacy flag equals the client's GUN_ANIMS_LEGACY
			// setting, so each client renders just the casings for its chosen animation style.
			if (payload.legacy() == ClientConfig.GUN_ANIMS_LEGACY) GunEffectState.handleGunCasing(payload);
		});
        GolemNetwork.registerPlayToClient(ParticlePayload.CODEC,
			(payload, context) -> handleParticle(context.level(), payload));
        GolemNetwork.registerPlayToClient(JetpackSyncPayload.CODEC,
			(payload, context) -> JetpackHandler.dispatchClientSync(context.level(), payload));
        GolemNetwork.registerPlayToClient(JetpackExhaustPayload.CODEC,
			(payload, context) -> JetpackHandler.dispatchClientExhaust(context.level(), payload));
        GolemNetwork.registerPlayToClient(ProjectileStatePayload.CODEC,
			(payload, context) -> payload.apply(context.level()));
        GolemNetwork.registerPlayToClient(SpecialDeathPayload.CODEC, (payload, context) -> {
        	// Effect id 3 goes to the sliced-mob handler; every other id, including any unknown
        	// one, falls to the gluon particles.
        	if (payload.effectId() == 3) SlicedMobs.handle(payload);
        	else GluonParticles.handle(payload);
		});
        GolemNetwork.registerPlayToClient(FallingMultiblockPayload.CODEC,
			(payload, context) -> FallingMultiblockPayload.handleClient(context.level(), payload));
        GolemNetwork.registerPlayToClient(ExplosionBlocksPayload.CODEC, (payload, context) -> {
			// The blocks are handed on packed, as the explosion layout hands them.
			long[] blocks = payload.blocks().stream().mapToLong(BlockPos::asLong).toArray();
			// The centre is narrowed from double to float, and blocks.length is passed as the
			// count, so an empty block list reaches the effect with a count of 0.
			DetailEffects.explosionStandard((float) payload.x(), (float) payload.y(), (float) payload.z(), payload.size(),
				blocks, UnsafeHolder.JA_BASE, blocks.length);
		});
        GolemNetwork.registerPlayToClient(ManlySyncPayload.CODEC, (payload, context) -> ModelMan.setPlayers(payload.ids()));
        // Replaces the client's machine settings with the JSON the server sends on each join.
        GolemNetwork.registerPlayToClient(MachineConfigPayload.CODEC, (payload, context) -> MachineDynConfig.read(payload.json()));
        PneumaticClientRegistrations.registerPacketHandlers();
        DroneClientRegistrations.registerPacketHandlers();
        PowerGenClientRegistrations.registerPacketHandlers();
        RenderInputClientRegistrations.registerPacketHandlers();
        AbilityToolClientRegistrations.registerPacketHandlers();
    }

	/**
	 * Unwraps the payload into position and raw bytes for the overload below.
	 */
	public static void handleSync(Level level, BlockEntitySyncPayload payload) {
        handleSync(level, payload.pos(), payload.data());
    }

	public static void handleSync(Level level, BlockPos pos, byte[] data) {
        // A null level returns without touching anything.
        if (level == null) return;
        BlockEntity be = level.getBlockEntity(pos);
        // Only block entities implementing IBufPacketReceiver are updated; a missing block entity,
        // or any other kind, drops the data silently.
        if (be instanceof IBufPacketReceiver receiver) {
            // Unpooled.wrappedBuffer wraps the byte array without copying it before it is handed
            // to GolemBuffers.wrap with the level.
            RegistryFriendlyByteBuf buf = GolemBuffers.wrap(Unpooled.wrappedBuffer(data), level);
            try {
                receiver.deserialize(buf);
            } catch (Exception e) {
                Constants.LOG.warn("Failed to apply BlockEntitySyncPayload at {}: {}", pos, e.toString());
            }
        }
    }

	public static void handleParticle(Level level, ParticlePayload payload) {
        if (level == null) return;
        // An unknown effect name resolves to null and is dropped without logging.
        HbmEffectNT effect = HbmEffectNT.byName(payload.effect());
        if (effect == null) return;
        try {
            // Any exception from the effect is caught below and logged with the effect name, not
            // rethrown.
            effect.summonParticle(level, payload.x(), payload.y(), payload.z(), payload.data());
        } catch (Exception e) {
            Constants.LOG.warn("Failed to play particle effect {}: {}", payload.effect(), e.toString());
        }
    }

	public static void handlePlasmaBlast(Level level, PlasmaBlastPayload payload) {
        PlasmaBlastClient.handle(level, payload);
    }

	public static void handlePropsSync(Player player, EntityPropsSyncPayload payload) {
        handlePropsSync(player, payload.data());
    }

	public static void handlePropsSync(Player player, byte[] data) {
        // A null player returns quietly; otherwise the bytes go to that player's HbmLivingProps,
        // and any deserialize failure is logged and swallowed.
        if (player == null) return;
        try {
            HbmLivingProps.getData(player).deserialize(Unpooled.wrappedBuffer(data));
        } catch (Exception e) {
            Constants.LOG.warn("Failed to apply EntityPropsSyncPayload: {}", e.toString());
        }
    }

	public static void handleAnvilCraft(ServerPlayer player, AnvilCraftPayload payload) {
        handleAnvilCraft(player, payload.recipeId(), payload.mode());
    }

	/**
	 * Mode 1 crafts in bulk: with several outputs it tries 64 runs; with one output it fills one
	 * stack, e.g. output count 4 and max stack 64 gives 64 / 4 = 16 runs, and count 3 gives 21 by
	 * integer division. Any other mode gives 1 run.
	 */
	public static int anvilCraftCount(AnvilRecipes.AnvilConstructionRecipe recipe, int mode) {
        if (mode != 1) return 1;
        ItemStack first = recipe.output.get(0).stack;
        return recipe.output.size() > 1 ? 64 : first.getMaxStackSize() / first.getCount();
    }

	public static void handleAnvilCraft(ServerPlayer player, String recipeId, int mode) {
        // Each guard returns quietly, with no message to the player: null arguments, an unknown
        // recipe id, a player not in an anvil menu, or an anvil tier the recipe rejects.
        if (player == null || recipeId == null) return;
        AnvilRecipes.AnvilConstructionRecipe recipe = AnvilRecipes.constructionById(recipeId);
        if (recipe == null) return;
        if (!(player.containerMenu instanceof ContainerAnvil anvil)) return;
        if (!recipe.isTierValid(anvil.tier)) return;
        int runs = anvilCraftCount(recipe, mode);

        // The loop stops at the first run for which the input check returns false, so a bulk
        // request can end with fewer runs than the count allows.
        for (int i = 0; i < runs; i++) {
            if (InventoryUtil.doesPlayerHaveAStacks(player, recipe.input, true)) {
                InventoryUtil.giveChanceStacksToPlayer(player, recipe.output);
                // The achievement hook is given the first output stack once per successful run.
                AchievementHandler.fire(player, recipe.output.get(0).stack);
            } else break;
        }

        // Both menus broadcast, so the player's inventory and the open anvil menu each push their
        // changes to the client.
        player.inventoryMenu.broadcastChanges();
        player.containerMenu.broadcastChanges();
    }

	public static void handleControl(ServerPlayer player, ControlEventPayload payload) {
        handleControl(player, payload.pos(), payload.data());
    }

	public static void handleCraneKey(ServerPlayer player, CraneKeyPayload payload) {
        // Rejects a key index outside EnumCraneKey.VALUES, such as -1 or VALUES.length, before
        // indexing, so a bad client value returns instead of throwing.
        if (player == null || payload.key() < 0 || payload.key() >= EnumCraneKey.VALUES.length) return;
        HbmPlayerProps.getData(player).setCraneKeyPressed(EnumCraneKey.VALUES[payload.key()], payload.pressed());
    }

	public static void handleControl(ServerPlayer player, BlockPos pos, CompoundTag data) {
        if (player == null || pos == null || data == null) return;
        // reject oversized or nested payloads and requests from more than 24 blocks away
        if (data.sizeInBytes() > 16_384 || containsNestedCompound(data)) return;
        // Distance is taken to the block's centre and compared squared, so 24 blocks becomes 576.
        if (player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 24.0 * 24.0) return;
        Level level = player.level();
        BlockEntity be = level.getBlockEntity(pos);
        // The receiver's own permission check runs first, then the interaction check; only when
        // both pass is the control applied and setChanged called. A failing receiveControl is
        // logged, not rethrown.
        if (be instanceof IControlReceiver receiver && receiver.hasPermission(player)) {
            if (!Interactions.allowsUse(player, pos)) return;
            try {
                receiver.receiveControl(player, data);
                be.setChanged();
            } catch (Exception e) {
                Constants.LOG.warn("Failed to apply ControlEventPayload at {}: {}", pos, e.toString());
            }
        }
    }

	// true if any top-level entry is a compound or a list
	private static boolean containsNestedCompound(CompoundTag data) {
        // Only top-level entries are inspected, which suffices because any deeper nesting requires
        // a compound or list at the top level.
        for (String key : Tags.keys(data)) {
            if (data.get(key) instanceof CompoundTag || data.get(key) instanceof ListTag) return true;
        }
        return false;
    }
}
