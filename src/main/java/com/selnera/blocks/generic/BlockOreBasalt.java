/*
 * Defines basalt ore blocks, one per enum constant, each dropping one fixed item unless mined with
 * silk touch. Only the asbestos variant has side effects, all on the server. Stepping on it sprays
 * particles and sometimes fills the air above with asbestos gas, and breaking it leaves gas where
 * it stood.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModNuclearBlocks;
import com.selnera.items.ModItems;

import dev.golem.core.world.CompatBlock;

import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

/**
 * Basalt ore variants; the asbestos variant releases asbestos gas when stepped on or removed.
 */
public class BlockOreBasalt extends CompatBlock {

	public enum Type {
		SULFUR(() -> ModItems.sulfur.get()),
		FLUORITE(() -> ModItems.fluorite.get()),
		ASBESTOS(() -> ModItems.ingot_asbestos.get()),
		GEM(() -> ModItems.gem_volcanic.get()),
		MOLYSITE(() -> ModItems.powder_molysite.get());

		/**
		 * Held as a supplier so the registered item is looked up only when a drop is made, not
		 * when the enum is initialised.
		 */
		public final Supplier<Item> drop;
		Type(Supplier<Item> drop) {
			this.drop = drop;
		}

		public String id() {
			// For example SULFUR gives ore_basalt_sulfur; Locale.ROOT keeps the lower-casing the
			// same whatever the system locale.
			return "ore_basalt_" + name().toLowerCase(Locale.ROOT);
		}

		public String texture() {
			return "hbm:blocks/ore_basalt_" + name().toLowerCase(Locale.ROOT);
		}
	}

	public final Type type;

	public BlockOreBasalt(BlockBehaviour.Properties properties, Type type) {
		super(properties);
		this.type = type;
	}

	@Override
	public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
		if (OreDrops.silkTouch(params)) return List.of(new ItemStack(this));
		// Always exactly one item, with no fortune bonus.
		return List.of(new ItemStack(type.drop.get()));
	}

	@Override
	public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
		super.stepOn(level, pos, state, entity);
		if (type != Type.ASBESTOS) return;
		BlockPos above = pos.above();
		if (!level.getBlockState(above).isAir()) return;
		if (level instanceof ServerLevel server) {
			// 1 in 10 chance to release a gas cloud above the ore
			if (server.getRandom().nextInt(10) == 0) {
				server.setBlockAndUpdate(above, ModNuclearBlocks.gas_asbestos.get().defaultBlockState());
			}
			// Five particles appear on every server-side step whether or not the gas roll
			// succeeded, at random x and z within the block, just above its top face.
			for (int i = 0; i < 5; i++) {
				server.sendParticles(ParticleTypes.MYCELIUM, pos.getX() + server.getRandom().nextFloat(),
						pos.getY() + 1.1, pos.getZ() + server.getRandom().nextFloat(), 1, 0.0, 0.0, 0.0, 0.0);
			}
		}
	}

	@Override
	protected void onBlockRemoved(BlockState state, Level level, BlockPos pos, boolean movedByPiston) {
		// The air check means gas fills the spot only if nothing else has replaced the ore; piston
		// moves and client calls are ignored.
		if (type == Type.ASBESTOS && !movedByPiston && !level.isClientSide() && level.getBlockState(pos).isAir()) {
			level.setBlockAndUpdate(pos, ModNuclearBlocks.gas_asbestos.get().defaultBlockState());
		}
	}

}
