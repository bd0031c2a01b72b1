/*
 * ExoPlayer data source for encrypted chapter files. open derives a content id, part and chapter
 * from the requested file name, looks up that chapter's stored location and key, and opens a
 * decrypting stream at the requested byte. read then hands out decrypted bytes, never past the
 * computed remaining length, and returns -1 once it is used up. The same object is passed to
 * MrCrypto as its EncryptionConfig, supplying AES/CFB8 without padding and 20 KiB chunks.
 */
package io.audioengine.mobile;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

class MrCryptoFileDataSource implements DataSource, EncryptionConfig {
  private Uri uri;
  private long bytesRemaining;
  private CryptoFileInputStream cryptoGrowingFileInputStream;
  private final Context context;
  private PersistenceEngine persistenceEngine;

  public MrCryptoFileDataSource(Context context, PersistenceEngine persistenceEngine) {
    this.context = context;
    this.persistenceEngine = persistenceEngine;
  }

  @Override public void addTransferListener(TransferListener transferListener) {

  }

  @Override public int chunckSize() {
    // 20480 bytes.
    return 1024 * 20;
  }

  /**
   * Returns null, after printing the stack trace, when the platform lacks this transformation.
   */
  @Override public Cipher cipher() {
    Cipher cipher = null;
    try {
      cipher = Cipher.getInstance("AES/CFB8/NoPadding");
    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
      e.printStackTrace();
    }
    return cipher;
  }

  @Override
  public void close() throws IOException {
    // The stream is closed, but its reference is kept until the next open replaces it.
    uri = null;
    if (cryptoGrowingFileInputStream != null) {
      cryptoGrowingFileInputStream.close();
    }
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    return Collections.emptyMap();
  }

  @Override
  public Uri getUri() {
    return uri;
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    // File names have the form <contentId>-<part>-<chapter>.<extension>
    String path = dataSpec.uri.toString();
    // Example: ".../abc-2-7.mp3" gives "abc-2-7", which splits into ["abc", "2", "7"]. This
    // requires the content id itself to contain no hyphen.
    String chapterPath = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
    String[] chapterString = chapterPath.split("-");
    try {
      // Blocks for the first chapter the persistence engine emits.
      Chapter chapter = persistenceEngine.getChapter(chapterString[0], Integer.parseInt(chapterString[1]), Integer.parseInt(chapterString[2])).toBlocking().first();
      // From here, getUri reports the chapter's stored location rather than the requested URI.
      uri = Uri.parse(chapter.getUrl());

      File file = new File(uri.getPath());
      MrCrypto mrCrypto = new MrCrypto(context, this);
      cryptoGrowingFileInputStream = new CryptoFileInputStream(file, mrCrypto, chapter.getKey());
      cryptoGrowingFileInputStream.seekTo(dataSpec.position);
      // Plaintext size minus the start offset; for example, an original size of 1000 and a
      // position of 200 leave 800. dataSpec.length is not consulted.
      bytesRemaining = mrCrypto.originalSize(file.length()) - dataSpec.position;

      return bytesRemaining;

    } catch (AudioEngineException e) {
      timber.log.Timber.e(e, "Audio Engine Exception! Message: %s", e.getMessage());
      throw new IOException(e.getMessage());
    } catch (Exception e) {
      timber.log.Timber.e(e, "Exception! Message: %s", e.getMessage());
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws IOException {
    if (bytesRemaining == 0) {
      // -1 is the DataSource end-of-input signal.
      return -1;
    }
    // The minimum never exceeds readLength, so the cast to int keeps its value.
    int bytesRead = cryptoGrowingFileInputStream.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
    // Zero or negative stream results leave the counter unchanged and are passed back as they are.
    if (bytesRead > 0) {
      bytesRemaining -= bytesRead;
    }
    return bytesRead;
  }
}
