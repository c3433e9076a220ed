/*
 * Gives access to foreign bridges, with calls to sever and rearm them.
 */
package com.selnera.interfaces.injected;

import com.selnera.capability.ForeignBridges;

public interface ForeignBridgeHost {
    ForeignBridges hbm$bridges();
    void hbm$sever();
    void hbm$rearm();
}
