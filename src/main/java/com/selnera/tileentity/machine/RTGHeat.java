package com.selnera.tileentity.machine;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.config.MachineConfig;
import com.selnera.inventory.NTMItemHandler;
import com.selnera.items.machine.ItemRTGPellet;

import dev.golem.core.Ids;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Heat from RTG pellets held in a machine's slots; pellets decay while they give it, if the config says so. */
public final class RTGHeat {

	private RTGHeat() {}

	/** The summed heat of the pellets in {@code slots}, wearing each down by one tick. */
	public static int update(NTMItemHandler inventory, int... slots) {
		int heat = 0;
		for(int slot : slots) {
			ItemStack stack = inventory.getStackInSlot(slot);
			if(!(stack.getItem() instanceof ItemRTGPellet pellet)) continue;
			ReactorDataMaps.RTGPellet stats = pellet.stats();
			heat += stats.effectiveHeat();
			if(!MachineConfig.rtgDecay()) continue;
			long depletion = ItemRTGPellet.getDepletion(stack) + 1;
			if(stats.lifespan() > 0 && depletion >= stats.lifespan()) {
				Item spent = BuiltInRegistries.ITEM.getOptional(Ids.parse(stats.decaysTo())).orElse(Items.AIR);
				inventory.setStackInSlot(slot, spent == Items.AIR ? ItemStack.EMPTY : new ItemStack(spent));
			} else {
				ItemRTGPellet.setDepletion(stack, depletion);
			}
		}
		return heat;
	}

	/** Whether the stack is a pellet that gives heat. */
	public static boolean isPellet(ItemStack stack) {
		return stack.getItem() instanceof ItemRTGPellet;
	}

	public static int[] range(int from, int count) {
		int[] slots = new int[count];
		for(int i = 0; i < count; i++) slots[i] = from + i;
		return slots;
	}
}
