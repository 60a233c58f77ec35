/*
 * Client entry point; onInitializeClient is empty, so client startup registers nothing here.
 */
package ru.zalsavex.anticrasher;

import net.fabricmc.api.ClientModInitializer;

public class AnticrasherClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Handled by mixins
    }
}
