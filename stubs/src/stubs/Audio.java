// Stand-in part: makes the bytes the stand-in server (StubServer.java) sends for chapter audio and
// covers. It stands in for the content provider's chapter audio files (a short PCM WAV tone per
// chapter, which ExoPlayer sniffs whatever the file name) and for their encryption as the audio
// engine reads it back (io/audioengine/mobile/MrCrypto.kt, CryptoFileInputStream.kt,
// KeyMangler.kt): each chunk of chunkSize plain bytes is written as a fresh random 16 byte IV
// followed by that chunk under AES/CFB8/NoPadding (the last chunk may be short), and the key
// travels as the base64 text of 16 random bytes (24 characters, which MrCrypto.stringToKey
// base64-decodes). Also makes a small solid-colour PNG for cover_url.
package stubs;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Audio {
    static final int SAMPLE_RATE = 8000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Audio() {
    }

    /** Size of the WAV that tone() makes for a chapter of durationMs milliseconds. */
    static long wavSize(long durationMs) {
        return 44 + samples(durationMs) * 2L;
    }

    private static int samples(long durationMs) {
        return (int) (durationMs * SAMPLE_RATE / 1000);
    }

    /** A mono 16 bit PCM WAV of durationMs milliseconds: a sine tone of hz at a third of full scale. */
    static byte[] tone(long durationMs, double hz) {
        int n = samples(durationMs);
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n * 2)
            .put("WAVE".getBytes(StandardCharsets.US_ASCII))
            .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
            .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
            .putShort((short) 2).putShort((short) 16)
            .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n * 2);
        for (int k = 0; k < n; k++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * k / SAMPLE_RATE) * 10000));
        }
        return b.array();
    }

    /** A new key as the playlist hands it out: base64 of 16 random bytes. */
    static String newKey() {
        byte[] k = new byte[16];
        RANDOM.nextBytes(k);
        return Base64.getEncoder().encodeToString(k);
    }

    /** Size on disk of plainSize bytes encrypted in chunks of chunkSize: one 16 byte IV per chunk. */
    static long encryptedSize(long plainSize, int chunkSize) {
        return plainSize + 16 * ((plainSize + chunkSize - 1) / chunkSize);
    }

    /** plain, cut into chunks of chunkSize, each written as a random IV then its AES/CFB8 ciphertext. */
    static byte[] encrypt(byte[] plain, String key, int chunkSize) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Base64.getDecoder().decode(key), "AES");
            Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) encryptedSize(plain.length, chunkSize));
            for (int off = 0; off < plain.length; off += chunkSize) {
                byte[] iv = new byte[16];
                RANDOM.nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv));
                out.write(iv);
                out.write(cipher.doFinal(plain, off, Math.min(chunkSize, plain.length - off)));
            }
            return out.toByteArray();
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A size x size PNG of one colour (rgb). */
    static byte[] png(int size, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size)
            .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        png.writeBytes(t);
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
