package net.galravex.genesis;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entry point of the Genesis mod.
 */
public class Genesis {

    /**
     * The constant MOD_ID.
     */
    public static final String MOD_ID = "genesis";

    /**
     * The constant LOGGER.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Init.
     */
    public static void init() {
        // Logs on every call, so a second call writes a second "loaded" line.
        LOGGER.info("{} loaded.", MOD_ID);
    }
}
