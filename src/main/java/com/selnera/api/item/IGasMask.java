package com.selnera.api.item;

import com.selnera.util.ArmorRegistry;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Implement on gas mask items to allow for filter functionality
 */
public interface IGasMask {
	
	/** Returns a list of all hazards that the mask will actually block */
	public List<ArmorRegistry.HazardClass> getBlacklist(ItemStack stack);
	
	/** Returns the filter item socketed into the gas mask */
	public ItemStack getFilter(ItemStack stack);
	
	/** Tests whether the given filter can be installed into the gas mask item */
	public boolean isFilterApplicable(ItemStack stack, ItemStack filter);
	
	/** Installs a new filter, potentially overwriting the old one */
	public void installFilter(ItemStack stack, ItemStack filter);
	
	/** Used to damage a filter based on the filter definitions. Directly damages the filter item stored in the mask */
	public void damageFilter(ItemStack stack, int quantity);
}
