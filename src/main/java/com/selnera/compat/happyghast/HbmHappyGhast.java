package com.selnera.compat.happyghast;

import com.selnera.Constants;
import com.selnera.blocks.bomb.NukeMan;
import com.selnera.tileentity.bomb.TileEntityNukeMan;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The loader-shared happy-ghast rigging core: the rigged-device entity type and the use-block
 * interaction that turns a ready Fat Man block into a leashed rigged device. Loader modules call
 * {@link #init} and {@link #tryRig} from their use-block hook.
 */
public final class HbmHappyGhast {

	private HbmHappyGhast() {}

	/**
	 * Entity ids are registered under the "hbm" namespace.
	 */
	private static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
			DeferredRegister.createEntityTypes("hbm");

	/** The loaded Fat Man taken off its block for carrying. */
	public static final RegistryObject<EntityType<EntityRiggedFatMan>> RIGGED_FAT_MAN =
			ENTITY_TYPES.register("rigged_fat_man", key -> EntityType.Builder
					.<EntityRiggedFatMan>of(EntityRiggedFatMan::new, MobCategory.MISC)
					.noLootTable()
					.sized(1.6f, 1.6f)
					.clientTrackingRange(12)
					.build(key));

	private static boolean initialised;

	/** Logs once that rigging is available; safe to call more than once. */
	public static synchronized void init() {
		if (initialised) return;
		initialised = true;
		Constants.LOG.info("Happy ghasts present: a ready Fat Man can be rigged for carrying");
	}

	/**
	 * Rigs a ready Fat Man when a sneaking player uses a lead on it: the block becomes a rigged device
	 * leashed to the player. Returns {@code null} when the click is not a rig interaction (including
	 * on the client), so the loader hook falls through to normal block use.
	 */
	@Nullable
	public static InteractionResult tryRig(Player player, Level level, InteractionHand hand, BlockPos pos) {
		// Returning null on the client and for non-sneaking or spectator players leaves normal
		// block use untouched.
		if (level.isClientSide() || !player.isSecondaryUseActive() || player.isSpectator()) return null;

		ItemStack lead = player.getItemInHand(hand);
		if (!lead.is(Items.LEAD)) return null;

		BlockState state = level.getBlockState(pos);
		if (!(state.getBlock() instanceof NukeMan)) return null;
		// Both the block and its tile must be a Fat Man. Otherwise the click falls through.
		if (!(level.getBlockEntity(pos) instanceof TileEntityNukeMan nuke)) return null;
		// respect spawn protection and other interaction restrictions
		if (!level.mayInteract(player, pos)) return null;

		// An unready bomb consumes the click with a message instead of falling through to normal
		// use.
		if (!nuke.isReady()) {
			player.sendOverlayMessage(Component.translatable("hbm.rigged_fat_man.not_ready"));
			return InteractionResult.FAIL;
		}

		EntityRiggedFatMan bomb = rig(level, pos, state, nuke);
		// rig has already added the entity, so the leash attaches to a live entity.
		bomb.setLeashedTo(player, true);
		level.playSound(null, pos, SoundEvents.LEAD_TIED, SoundSource.NEUTRAL, 1, 1);
		// Creative players keep their lead.
		if (!player.hasInfiniteMaterials()) lead.shrink(1);
		return InteractionResult.SUCCESS_SERVER;
	}

	/**
	 * Replaces the Fat Man block with a rigged device carrying all its slots and its placer. The tile
	 * is emptied before the block is removed so the parts are not dropped as well.
	 */
	static EntityRiggedFatMan rig(Level level, BlockPos pos, BlockState state, TileEntityNukeMan nuke) {
		List<ItemStack> parts = new ArrayList<>(EntityRiggedFatMan.SLOTS);
		// Copies are taken before clearSlots, so emptying the tile cannot touch them.
		for (int i = 0; i < EntityRiggedFatMan.SLOTS; i++) parts.add(nuke.getItem(i).copy());
		UUID placer = nuke.placerID;
		float yaw = EntityRiggedFatMan.yawForFacing(state.getValue(NukeMan.FACING));
		nuke.clearSlots();

		level.removeBlock(pos, false);

		EntityRiggedFatMan bomb = new EntityRiggedFatMan(level, parts, placer, yaw);
		// The device is centred on the block's x and z, at its base height.
		bomb.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
		level.addFreshEntity(bomb);
		level.playSound(null, pos, SoundEvents.ARMOR_EQUIP_IRON.value(), SoundSource.BLOCKS, 1, 1);
		return bomb;
	}
}
