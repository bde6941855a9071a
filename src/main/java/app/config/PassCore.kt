package app.config

import app.api.TagCounterStore

/** Holds the tag counter store handed in by ItemFieldSetters.setItem. */
class PassCore {
    lateinit var tagStore: TagCounterStore
}
