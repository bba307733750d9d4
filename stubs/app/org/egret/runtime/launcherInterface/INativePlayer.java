// STAND-IN (stubs/, named in README.md), not part of this app: the Egret runtime's player interface.
package org.egret.runtime.launcherInterface;

/**
 * The Egret runtime's player interface (an engine, not rebuilt
 * here), reduced to the callback type that native code registers for the game's JS.
 */
public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
