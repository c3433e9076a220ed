package com.selnera.inventory.material;

/**
 * Declares a {@link Material} for every {@link Mats} material, under the same id and name, with
 * the shape items named after the material ({@code ingot_steel}, {@code plate_steel}, ...).
 */
public final class Materials {

	private Materials() {}

	public static final Material IRON;
	public static final Material STEEL;
	public static final Material TITANIUM;
	public static final Material ALUMINUM;
	public static final Material URANIUM;
	public static final Material URANIUM_238;
	public static final Material PLUTONIUM;
	public static final Material PLUTONIUM_240;
	public static final Material NEPTUNIUM_237;

	static {
		Mats.init();
		for (NTMMaterial mat : Mats.orderedList) declare(mat);
		IRON = MaterialRegistry.byName(Mats.MAT_IRON.name);
		STEEL = MaterialRegistry.byName(Mats.MAT_STEEL.name);
		TITANIUM = MaterialRegistry.byName(Mats.MAT_TITANIUM.name);
		ALUMINUM = MaterialRegistry.byName(Mats.MAT_ALUMINIUM.name);
		URANIUM = MaterialRegistry.byName(Mats.MAT_URANIUM.name);
		URANIUM_238 = MaterialRegistry.byName(Mats.MAT_U238.name);
		PLUTONIUM = MaterialRegistry.byName(Mats.MAT_PLUTONIUM.name);
		PLUTONIUM_240 = MaterialRegistry.byName(Mats.MAT_PU240.name);
		NEPTUNIUM_237 = MaterialRegistry.byName(Mats.MAT_NP237.name);
	}

	/** Loads the class and with it every material; {@link MaterialRegistry} calls it as it loads. */
	public static void load() {}

	/** The material declared for {@code mat}, under its name. */
	public static Material of(NTMMaterial mat) {
		Material material = MaterialRegistry.byName(mat.name);
		if (material == null) throw new IllegalArgumentException("No material declared for " + mat.name);
		return material;
	}

	private static void declare(NTMMaterial mat) {
		SmeltingBehavior behaviour = switch (mat.smeltable) {
			case SMELTABLE -> SmeltingBehavior.SMELTABLE;
			case ADDITIVE -> SmeltingBehavior.ADDITIVE;
			default -> SmeltingBehavior.NOT_SMELTABLE;
		};
		Material.define(mat.id, MaterialTags.of(mat.name), behaviour, mat.solidColorLight, mat.solidColorDark, mat.moltenColor)
				.namedId(MaterialShape.INGOT, "ingot_" + mat.name)
				.namedId(MaterialShape.NUGGET, "nugget_" + mat.name)
				.namedId(MaterialShape.PLATE, "plate_" + mat.name)
				.namedId(MaterialShape.DUST, "powder_" + mat.name)
				.register();
	}
}
