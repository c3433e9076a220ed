// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.linkedstorage.LinkedStorageEndpointStackState, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.linkedstorage;

/** Whether a stack is a linked storage's endpoint. */
public enum LinkedStorageEndpointStackState {
    NONE,
    ENDPOINT
}
