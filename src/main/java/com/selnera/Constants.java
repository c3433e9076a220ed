/*
 * Holds the mod id "hbm", which is also used as the mod name and the logger name.
 */
package com.selnera;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {

    public static final String MOD_ID = "hbm";
    public static final String MOD_NAME = MOD_ID;
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
}
