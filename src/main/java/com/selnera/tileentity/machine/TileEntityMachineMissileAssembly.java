/*
 * Assembly station for custom missiles. Every 10th game tick the server rebuilds the drawn parts
 * from slots 1-4 and sends them to clients. Each lamp method reads the part slots on its own.
 * canBuild combines the lamps with an empty product slot. construct builds the missile through
 * ItemCustomMissile.buildMissile, empties slots 0-4 and puts the result in slot 5. Automation only
 * sees the guidance slot.
 */
package com.selnera.tileentity.machine;

import com.selnera.handler.MissileStruct;
import com.selnera.inventory.container.ContainerMachineMissileAssembly;
import com.selnera.items.weapon.ItemCustomMissile;
import com.selnera.items.weapon.ItemCustomMissilePart;
import com.selnera.tileentity.ModCustomMissileBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Missile assembly station: puts a custom missile together from the guidance chip (slot 0),
 * warhead (1), fuselage (2), optional fins (3) and thruster (4) into slot 5. Each part's lamp
 * shows whether it fits: the warhead's bottom must match the fuselage's top and the thruster must
 * lift it, the fins and thruster must match the fuselage's bottom, the thruster its fuel. The parts
 * in place are drawn on the rack.
 */
public class TileEntityMachineMissileAssembly extends TileEntityMachineBase implements MenuProvider {

	public static final int GUIDANCE_SLOT = 0;
	public static final int PAYLOAD_SLOT = 1;
	public static final int BODY_SLOT = 2;
	public static final int STABILIZER_SLOT = 3;
	public static final int PROPULSION_SLOT = 4;
	public static final int PRODUCT_SLOT = 5;
	/**
	 * Every face exposes only the guidance chip slot.
	 */
	private static final int[] AUTOMATION_SLOTS = {GUIDANCE_SLOT};

	/** The parts on the rack, for drawing. */
	public MissileStruct load = MissileStruct.EMPTY;

	public TileEntityMachineMissileAssembly(BlockPos pos, BlockState state) {
		super(ModCustomMissileBlockEntities.MACHINE_MISSILE_ASSEMBLY.get(), pos, state, 6);
	}

	@Override public String getDefaultName() { return "container.missileAssembly"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineMissileAssembly te) {
		// The early return makes refreshing and syncing happen once every 10 ticks, so the rack
		// can trail changes by up to 9 ticks.
		if(level.getGameTime() % 10 != 0) return;
		te.load = te.currentStruct();
		te.networkPackNT(100);
	}

	/**
	 * `is` treats a null result as no match, so the lamp methods never read fields of a missing
	 * part.
	 */
	private ItemCustomMissilePart part(int slot) {
		return ItemCustomMissilePart.part(inventory.getStackInSlot(slot));
	}

	private static boolean is(ItemCustomMissilePart part, ItemCustomMissilePart.PartType type) {
		return part != null && part.type == type;
	}

	public MissileStruct currentStruct() {
		// The guidance chip is not part of this struct, so only the warhead, fuselage, fins and
		// thruster are drawn.
		return new MissileStruct(inventory.getStackInSlot(PAYLOAD_SLOT), inventory.getStackInSlot(BODY_SLOT),
				inventory.getStackInSlot(STABILIZER_SLOT), inventory.getStackInSlot(PROPULSION_SLOT)).sanitised();
	}

	public int chipState() {
		return is(part(GUIDANCE_SLOT), ItemCustomMissilePart.PartType.CHIP) ? 1 : 0;
	}

	public int fuselageState() {
		return is(part(BODY_SLOT), ItemCustomMissilePart.PartType.FUSELAGE) ? 1 : 0;
	}

	public int warheadState() {
		ItemCustomMissilePart warhead = part(PAYLOAD_SLOT);
		ItemCustomMissilePart body = part(BODY_SLOT);
		ItemCustomMissilePart thruster = part(PROPULSION_SLOT);
		if(!is(warhead, ItemCustomMissilePart.PartType.WARHEAD) || !is(body, ItemCustomMissilePart.PartType.FUSELAGE)
				|| !is(thruster, ItemCustomMissilePart.PartType.THRUSTER)) return 0;
		// Attribute 2 of the warhead has to be at most attribute 2 of the thruster, e.g. 3.0
		// against 4.0 passes. Because of this, the warhead lamp also stays off while no thruster
		// is in place.
		float mass = (float) warhead.attributes[2];
		float lift = (float) thruster.attributes[2];
		return warhead.bottom == body.top && mass <= lift ? 1 : 0;
	}

	/** 1 when the fins fit, 0 when they do not, -1 for no fins, which is allowed. */
	public int stabilityState() {
		// Emptiness is checked before looking up the part, so an empty slot gives -1 while a
		// non-fin item gives 0.
		if(inventory.getStackInSlot(STABILIZER_SLOT).isEmpty()) return -1;
		ItemCustomMissilePart fins = part(STABILIZER_SLOT);
		ItemCustomMissilePart body = part(BODY_SLOT);
		if(!is(fins, ItemCustomMissilePart.PartType.FINS) || body == null) return 0;
		return fins.top == body.bottom ? 1 : 0;
	}

	public int thrusterState() {
		ItemCustomMissilePart thruster = part(PROPULSION_SLOT);
		ItemCustomMissilePart body = part(BODY_SLOT);
		if(!is(thruster, ItemCustomMissilePart.PartType.THRUSTER) || !is(body, ItemCustomMissilePart.PartType.FUSELAGE)) return 0;
		// Besides the shapes matching at the fuselage's bottom, attribute 0 of the fuselage and of
		// the thruster must be equal.
		return body.bottom == thruster.top && body.attributes[0] == thruster.attributes[0] ? 1 : 0;
	}

	public boolean canBuild() {
		// `!= 0` lets through both a fitting set of fins (1) and no fins at all (-1).
		return inventory.getStackInSlot(PRODUCT_SLOT).isEmpty() && chipState() == 1 && fuselageState() == 1
				&& warheadState() == 1 && stabilityState() != 0 && thrusterState() == 1;
	}

	/** Builds the missile from the parts in place, used up in the process. */
	public void construct() {
		// Validity is checked again here, so a click on a set of parts that has become invalid
		// does nothing.
		if(!canBuild()) return;
		ItemStack missile = ItemCustomMissile.buildMissile(inventory.getStackInSlot(GUIDANCE_SLOT), inventory.getStackInSlot(PAYLOAD_SLOT),
				inventory.getStackInSlot(BODY_SLOT), inventory.getStackInSlot(STABILIZER_SLOT), inventory.getStackInSlot(PROPULSION_SLOT));
		// Slots 0-4 are cleared, including the fin slot when it was empty.
		for(int i = 0; i < PRODUCT_SLOT; i++) inventory.setStackInSlot(i, ItemStack.EMPTY);
		inventory.setStackInSlot(PRODUCT_SLOT, missile);
		// The rack is refreshed at once instead of waiting for the next 10-tick refresh.
		load = currentStruct();
		setChanged();
	}

	/** The build button of the open menu. */
	public void assembleFromMenu() {
		construct();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Any missile part may go into any of slots 0-4 here, and the lamps then judge whether it
		// fits. Nothing may go into the product slot.
		return slot < PRODUCT_SLOT && ItemCustomMissilePart.part(stack) != null;
	}

	@Override public int[] getSlotsForFace(Direction side) { return AUTOMATION_SLOTS; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineMissileAssembly(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		MissileStruct.STREAM_CODEC.encode(buf, load);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		// The decoded struct is sanitised again on the receiving side.
		load = MissileStruct.STREAM_CODEC.decode(buf).sanitised();
	}
}
