// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.CompatBoat, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * A boat that drops {@code dropItem} when broken and steers through {@link #controlBoat}, which
 * reads the rider's keys through {@link #inputUp} and its siblings.
 */
public abstract class CompatBoat extends Boat {

    protected CompatBoat(EntityType<? extends Boat> type, Level level, Supplier<Item> dropItem) {
        super(type, level, dropItem);
    }

    protected boolean inputUp() { return inputUp; }

    protected boolean inputDown() { return inputDown; }

    protected boolean inputLeft() { return inputLeft; }

    protected boolean inputRight() { return inputRight; }

    /** Steers from the rider's keys, before the boat moves this tick. */
    protected void controlBoat() {}

    @Override
    public void tick() {
        controlBoat();
        boolean left = inputLeft, right = inputRight, up = inputUp, down = inputDown;
        // The keys were spent by controlBoat, so the plain boat's own steering sees none.
        setInput(false, false, false, false);
        super.tick();
        setInput(left, right, up, down);
    }
}
