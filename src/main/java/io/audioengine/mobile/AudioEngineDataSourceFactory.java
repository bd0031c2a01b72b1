package io.audioengine.mobile;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Hands ExoPlayer a {@link MrCryptoFileDataSource} for each downloaded chapter it opens, so the
 * encrypted file is decrypted while it is read.
 */
class AudioEngineDataSourceFactory implements DataSource.Factory {
  private final Context context;
  private final PersistenceEngine persistenceEngine;

  AudioEngineDataSourceFactory(Context context, PersistenceEngine persistenceEngine) {
    this.context = context;
    this.persistenceEngine = persistenceEngine;
  }

  @Override
  public DataSource createDataSource() {
    // A DataSource is opened and closed per read and is not shared, so each call builds a fresh
    // one.
    return new MrCryptoFileDataSource(context, persistenceEngine);
  }
}
