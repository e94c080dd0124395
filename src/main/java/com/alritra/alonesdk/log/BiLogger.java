package com.alritra.alonesdk.log;

/**
 * The BI logger of the alone SDK, reached through AloneSdk.getBiLogger().
 */
public interface BiLogger {
}
