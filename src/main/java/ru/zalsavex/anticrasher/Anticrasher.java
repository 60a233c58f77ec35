/*
 * Common mod entry point; its initializer registers nothing at startup.
 */
package ru.zalsavex.anticrasher;

import net.fabricmc.api.ModInitializer;

public class Anticrasher implements ModInitializer {
    @Override
    public void onInitialize() {
        // Handled by mixins
    }
}
