/*
 * Keeps a duplicate-free list of engine listeners and notifies each, in the order added, about the
 * wrapped engine.
 */
package app.engine.listeners

import app.engine.Engine

class EngineListeners(private val engine: Engine) {
    private val listeners = mutableListOf<Engine.EngineListener>()

    fun addListener(listener: Engine.EngineListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun dispatchEngine() {
        listeners.forEach { it.onEngineUpdated(engine) }
    }

    fun dispatchEngineWithState() {
        // currentState() is called again for each listener.
        listeners.forEach { it.onEngineStateChanged(engine, engine.currentState()) }
    }
}
