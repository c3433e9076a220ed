// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.viewer.TransferAction, which no registry serves. Only what the mod calls.
package dev.golem.core.viewer;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;

/** What a viewer's transfer button does for a menu that moves no items itself. */
public interface TransferAction<M, R> {

    /** Why the recipe cannot be used in this menu, or null when it can. */
    Component unavailable(M menu, R recipe);

    void run(AbstractContainerScreen<?> screen, M menu, R recipe);
}
