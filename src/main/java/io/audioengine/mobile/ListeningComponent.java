package io.audioengine.mobile;

/**
 * Injects the listening database into a {@link ListeningTracker}; built by {@link DaggerListeningComponent}.
 */
interface ListeningComponent {

    /**
     * Fills the tracker's injected fields; call it before the tracker uses its database.
     */
    void inject(ListeningTracker mListeningTracker);
}
