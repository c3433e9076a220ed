// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.AttackInput, which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;

/** Swallows attack clicks at the start of each client tick while a condition holds. */
public final class AttackInput {
    private static final List<BooleanSupplier> CONDITIONS = new CopyOnWriteArrayList<>();
    private static int consumed;

    static {
        ClientTicks.onStartTick(AttackInput::tick);
    }

    private AttackInput() {}

    public static void consumeWhile(BooleanSupplier condition) {
        CONDITIONS.add(condition);
    }

    /** The attack clicks swallowed so far. */
    public static synchronized int consumedClicks() {
        return consumed;
    }

    private static synchronized void tick() {
        boolean consume = false;
        for (BooleanSupplier condition : CONDITIONS) consume |= condition.getAsBoolean();
        if (!consume) return;
        var attack = Minecraft.getInstance().options.keyAttack;
        while (attack.consumeClick()) consumed++;
    }
}
