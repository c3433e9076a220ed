package com.selnera;

import java.util.BitSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class HbmRbmkMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;
    /**
     * The position as six 16-bit words, low half then high half for each of X, Y and Z.
     */
    private final int[] sourceWords = new int[6];
    /**
     * Nonzero once the words hold a real position; the client learns it only from data index 1673.
     */
    private int sourceReady;
    /**
     * Console map cells chosen in this menu instance, indexed 0 to 224; an empty set makes several
     * buttons act on the console's own selection instead.
     */
    private final BitSet consoleSelection = new BitSet(225);

    /**
     * Client-side constructor: the container is not a block entity, so sourceReady stays 0 until
     * the server's value arrives.
     */
    public HbmRbmkMenu(int id, Inventory inv) { this(id, inv, new SimpleContainer(2), new SimpleContainerData(1667)); }

    HbmRbmkMenu(int id, Inventory inv, Container container, ContainerData data) {
        // The menu type is registered once and used for every RBMK part, so the controls depend on
        // the data values, not the type.
        super((MenuType) HbmMenus.RBMK.get(), id);
        this.container = container;
        if (container instanceof BlockEntity be) {
            int[] xyz = {be.getBlockPos().getX(), be.getBlockPos().getY(), be.getBlockPos().getZ()};
            for (int i = 0; i < 3; i++) {
                // Splitting keeps every synced value within 16 bits; for example X = -5
                // (0xfffffffb) is stored as low 0xfffb and high 0xffff.
                sourceWords[i * 2] = xyz[i] & 0xffff;
                sourceWords[i * 2 + 1] = xyz[i] >>> 16 & 0xffff;
            }
            sourceReady = 1;
        }
        // Appends the source position as six 16-bit words plus a ready flag after the block's own data.
        this.data = new ContainerData() {
            // Layout: indices 0 to 1666 go to the block's data, 1667 to 1672 to the position
            // words, and 1673 to the ready flag.
            @Override public int get(int index) { return index < 1667 ? data.get(index) : index < 1673 ? sourceWords[index - 1667] : sourceReady; }
            @Override public void set(int index, int value) {
                if (index < 1667) data.set(index, value);
                else if (index < 1673) sourceWords[index - 1667] = value;
                else sourceReady = value;
            }
            @Override public int getCount() { return 1674; }
        };
        // Inside these slot classes, data is the constructor argument, not the wrapper; reads
        // still work because the wrapper's set writes indices below 1667 through to it.
        addSlot(new Slot(container, 0, 80, 45) {
            @Override public boolean mayPlace(ItemStack stack) {
                if (data.get(7) == 32) return HbmRbmkOutgasserBlockEntity.hasRecipe(stack);
                String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
                return HbmRbmkFuelData.get(id) != null;
            }
            @Override public boolean mayPickup(Player player) {
                // Taking the item is allowed in creative, when index 7 is 32, when the slot is
                // empty, or when data index 10 is at most 200.
                return player.getAbilities().instabuild || data.get(7) == 32 || !hasItem() || data.get(10) <= 200;
            }
            public boolean isActive() {
                int m = data.get(7);
                return m == 32 || m == 0 || m >= 20 && m <= 22;
            }
        });
        addSlot(new Slot(container, 1, 127, 72) {
            // Slot 1 is output only and is shown only when index 7 is 32.
            @Override public boolean mayPlace(ItemStack stack) { return false; }
            public boolean isActive() { return data.get(7) == 32; }
        });
        // The two machine slots are added first, so they are indices 0 and 1; quickMoveStack
        // depends on that.
        addDataSlots(this.data);
        // Main inventory rows (inventory indices 9 to 35) become menu slots 2 to 28 and are hidden
        // while index 7 is 34 to 42.
        for (int y = 0; y < 3; y++) for (int x = 0; x < 9; x++) addSlot(new Slot(inv, x + y * 9 + 9, 8 + x * 18, 104 + y * 18) { public boolean isActive() { return data.get(7) != 34 && data.get(7) != 35 && data.get(7) != 36 && data.get(7) != 37 && data.get(7) != 38 && data.get(7) != 39 && data.get(7) != 40 && data.get(7) != 41 && data.get(7) != 42; } });
        // Hotbar (inventory indices 0 to 8) becomes menu slots 29 to 37, with the same hiding
        // rule.
        for (int x = 0; x < 9; x++) addSlot(new Slot(inv, x, 8 + x * 18, 162) { public boolean isActive() { return data.get(7) != 34 && data.get(7) != 35 && data.get(7) != 36 && data.get(7) != 37 && data.get(7) != 38 && data.get(7) != 39 && data.get(7) != 40 && data.get(7) != 41 && data.get(7) != 42; } });
    }

    public int value(int index) { return data.get(index); }
    public boolean hasSourcePos() { return sourceReady != 0; }
    /**
     * The low word is masked so that a sign-extended value cannot spill into the high half; for
     * example 0xfffb | 0xffff << 16 gives back -5.
     */
    public BlockPos sourcePos() { return new BlockPos(sourceWords[0] & 0xffff | sourceWords[1] << 16, sourceWords[2] & 0xffff | sourceWords[3] << 16, sourceWords[4] & 0xffff | sourceWords[5] << 16); }

    public void submitAutomaticSettings(int levelUpper, int levelLower, int heatUpper, int heatLower) {
        // Does nothing when the menu is not backed by an automatic control block.
        if (container instanceof HbmRbmkAutomaticControlBlockEntity auto) auto.setSettings(levelUpper, levelLower, heatUpper, heatLower);
    }

    public void submitTerminalCommand(String command) {
        // Only the first matching block type gets the command; any other container ignores it.
        if (container instanceof HbmRbmkTerminalBlockEntity terminal) terminal.evaluate(command);
        else if (container instanceof HbmRbmkKeyPadBlockEntity keypad) keypad.configure(command);
        else if (container instanceof HbmRbmkLeverBlockEntity lever) lever.configure(command);
        else if (container instanceof HbmRbmkGaugeBlockEntity gauge) gauge.configure(command);
        else if (container instanceof HbmRbmkNumitronBlockEntity numitron) numitron.configure(command);
        else if (container instanceof HbmRbmkIndicatorBlockEntity indicator) indicator.configure(command);
        else if (container instanceof HbmRbmkGraphBlockEntity graph) graph.configure(command);
    }

    @Override
    public boolean clickMenuButton(Player player, int button) {
        if (container instanceof HbmRbmkComponentBlockEntity component) {
            // Mode 2 is tested first, so button 0 there never reaches the other branches.
            if (button == 0 && data.get(7) == 2) { component.cycleSteamType(); broadcastChanges(); return true; }
            if (data.get(7) == 34 && component instanceof HbmRbmkConsoleBlockEntity console) {
                if (button >= 100 && button < 325) {
                    int index = button - 100;
                    // Presses on indices the console lacks clear the bit, so the selection holds
                    // only existing cells.
                    if (console.mapIndexExists(index)) consoleSelection.flip(index);
                    else consoleSelection.clear(index);
                }
                else if (button == 1) { if (consoleSelection.isEmpty()) console.adjustSelectedControlRods(0.1D); else console.adjustMapControlRods(consoleSelection, 0.1D); }
                else if (button == 2) { if (consoleSelection.isEmpty()) console.adjustSelectedControlRods(-0.1D); else console.adjustMapControlRods(consoleSelection, -0.1D); }
                else if (button == 3) { if (consoleSelection.isEmpty()) console.scram(); else console.scramMapControlRods(consoleSelection); }
                else if (button == 9) { if (consoleSelection.isEmpty()) console.cycleControlGroup(); else console.cycleMapRodColors(consoleSelection); }
                else if (button == 10) { console.rotateMap(); consoleSelection.clear(); }
                else if (button == 11) { if (!consoleSelection.isEmpty()) console.cycleMapBoilers(consoleSelection); }
                else if (button == 12) { consoleSelection.clear(); for (int index = 0; index < 225; index++) { if (console.mapIndexIsManualControl(index)) consoleSelection.set(index); } }
                else if (button == 13) consoleSelection.clear();
                else if (button == 14) console.scram();
                else if (button >= 20 && button < 26) console.cycleScreen(button - 20);
                else if (button >= 26 && button < 32) console.assignScreen(button - 26, consoleSelection);
                else if (button >= 330 && button < 335) {
                    // Selects all cells of types 1, 23 or 24 whose stored color is wanted + 1; for
                    // example button 332 gives wanted 2 and matches color 3.
                    consoleSelection.clear();
                    int wanted = button - 330;
                    for (int index = 0; index < 225; index++) {
                        int color = data.get(1442 + index);
                        // The cell type is the low six bits of data 20 + index, minus one, so 0
                        // means no type.
                        int type = (data.get(20 + index) & 63) - 1;
                        if ((type == 1 || type == 23 || type == 24) && color == wanted + 1) consoleSelection.set(index);
                    }
                }
                else if (button >= 340 && button < 345) {
                    int wanted = button - 340;
                    // Only manually controlled cells are recolored, each through its own one-cell
                    // set, so other selected cells keep their color.
                    for (int index = consoleSelection.nextSetBit(0); index >= 0 && index < 225; index = consoleSelection.nextSetBit(index + 1)) if (console.mapIndexIsManualControl(index)) { BitSet one = new BitSet(225); one.set(index); console.setMapRodColor(one, wanted); }
                }
                else if (button >= 400 && button <= 500) { double target = (button - 400) / 100.0D; if (consoleSelection.isEmpty()) console.setSelectedControlRods(target); else console.setMapControlRods(consoleSelection, target); }
                else return false;
                // Every handled console button falls through to one broadcast so the screen sees
                // the new state.
                broadcastChanges(); return true;
            }
            if (data.get(7) == 41 && component instanceof HbmRbmkLeverBlockEntity lever) {
                // Buttons 50 and 51 become lever inputs 0 and 1.
                if (button == 50 || button == 51) { lever.click(button - 50); broadcastChanges(); return true; }
                return false;
            }
            if (data.get(7) == 39 && component instanceof HbmRbmkKeyPadBlockEntity keypad) {
                // Buttons 40 to 43 become keypad keys 0 to 3.
                if (button >= 40 && button <= 43) { keypad.press(button - 40); broadcastChanges(); return true; }
                return false;
            }
            if (data.get(7) == 1 || data.get(7) == 23 || data.get(7) == 24) {
                // Buttons 30 to 34 set targets 0, 0.25, 0.5, 0.75 and 1.0; buttons 60 to 64 set
                // colors 0 to 4.
                if (button >= 30 && button <= 34) component.setRodTarget((button - 30) * 0.25D);
                else if (button == 35) component.cycleRodColor();
                else if (button >= 60 && button <= 64) component.setRodColor(button - 60);
                else return false;
                broadcastChanges(); return true;
            }
            if ((data.get(7) == 25 || data.get(7) == 26) && component instanceof HbmRbmkAutomaticControlBlockEntity auto) {
                if (button == 20) auto.cycleFunction();
                else if (button >= 70 && button <= 72) auto.setFunction(button - 70);
                else if (button >= 21 && button <= 28) { int pair = button - 21; int setting = pair / 2; double step = setting < 2 ? 5.0D : 50.0D; auto.adjustSetting(setting, pair % 2 == 0 ? -step : step); }
                else return false;
                broadcastChanges(); return true;
            }
            if (data.get(7) == 35 && component instanceof HbmRbmkCraneConsoleBlockEntity crane) {
                // Buttons 4 to 7 move the crane one step along either axis, and button 8 cycles
                // it.
                if (button == 4) crane.move(1, 0);
                else if (button == 5) crane.move(-1, 0);
                else if (button == 6) crane.move(0, 1);
                else if (button == 7) crane.move(0, -1);
                else if (button == 8) crane.cycle();
                else return false;
                broadcastChanges(); return true;
            }
        }
        // Reached when the container is not a component or no mode branch claimed the button.
        return false;
    }

    @Override public boolean stillValid(Player player) { return container.stillValid(player); }
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        // Checking mayPickup here makes shift-click obey the same pickup limit as slot 0.
        if (!slot.hasItem() || !slot.mayPickup(player)) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // Items from the machine slots go to the player slots, searching from the hotbar end.
        if (index < 2) { if (!moveItemStackTo(stack, 2, slots.size(), true)) return ItemStack.EMPTY; }
        else {
            int mode = data.get(7);
            String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
            // Shift-click into slot 0 requires one of the slot's active modes, while mayPlace
            // itself only tests the item.
            boolean fuelMode = mode == 0 || mode >= 20 && mode <= 22;
            boolean accepted = (fuelMode && HbmRbmkFuelData.get(itemId) != null) || (mode == 32 && HbmRbmkOutgasserBlockEntity.hasRecipe(stack));
            // moveItemStackTo shrinks stack in place; returning EMPTY ends the vanilla shift-click
            // loop.
            if (!accepted || !moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
        }
        // An emptied stack is written back so the slot registers the removal; otherwise the slot
        // is marked changed.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        return copy;
    }
}
