package app.chart.crypto.random;

import java.security.SecureRandom;

/** Random bytes for salts and initialisation vectors. */
public class RandomSource {
    private final SecureRandom random = new SecureRandom();

    public void nextBytes(byte[] bytes) {
        random.nextBytes(bytes);
    }
}
