// Stand-in for Fabric API's main entry point interface.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
