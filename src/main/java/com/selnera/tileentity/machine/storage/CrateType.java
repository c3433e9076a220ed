/*
 * Describes three crate tiers by slot count and screen layout. Each constant builds its texture id
 * once when the enum loads. Its block entity type is looked up through a supplier that must be set
 * before blockEntityType() is called.
 */
package com.selnera.tileentity.machine.storage;

import dev.golem.core.Ids;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The three block crate tiers: slot count, window size and look of their screen. */
public enum CrateType {

	IRON(36, 176, 186, "gui_crate_iron", 0x404040, 8, 0x404040),
	STEEL(54, 176, 222, "gui_crate_steel", 0x404040, 8, 0x404040),
	/**
	 * DESH has a larger window, light text colours and its inventory label at x 44 instead of 8.
	 */
	DESH(104, 248, 256, "gui_crate_desh", 0xE0E0E0, 44, 0xE0E0E0);

	public final int slots;
	public final int guiWidth;
	public final int guiHeight;
	public final Identifier texture;
	public final int titleColor;
	public final int inventoryLabelX;
	public final int inventoryLabelColor;
	private Supplier<BlockEntityType<TileEntityCrate>> typeSupplier;

	CrateType(int slots, int guiWidth, int guiHeight, String texture, int titleColor, int inventoryLabelX, int inventoryLabelColor) {
		this.slots = slots;
		this.guiWidth = guiWidth;
		this.guiHeight = guiHeight;
		// The name is placed under textures/gui/storage/ with .png added, so IRON uses
		// textures/gui/storage/gui_crate_iron.png.
		this.texture = Ids.of("hbm", "textures/gui/storage/" + texture + ".png");
		this.titleColor = titleColor;
		this.inventoryLabelX = inventoryLabelX;
		this.inventoryLabelColor = inventoryLabelColor;
	}

	/** Handed in by the block entity registry once the types are declared. */
	public void setTypeSupplier(Supplier<BlockEntityType<TileEntityCrate>> supplier) {
		this.typeSupplier = supplier;
	}

	public BlockEntityType<TileEntityCrate> blockEntityType() {
		// Before setTypeSupplier has run, typeSupplier is null and this call throws
		// NullPointerException.
		return typeSupplier.get();
	}
}
