// Stand-in for Traveler's Backpack: com.tiviacz.travelersbackpack.attachment.AttachmentUtils, which no registry serves. Only what the mod calls.
package com.tiviacz.travelersbackpack.attachment;

public class AttachmentUtils {}
