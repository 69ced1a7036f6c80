/*
 * Runs RC4 over a CipherState whose settings hold algorithm, direction and mode and whose keyState
 * holds the 256-entry permutation with its i and j indices. createCipher builds a state only for
 * ARCFOUR in stream mode, with the direction left invalid. processWithDirection or
 * decryptWithDirection must come next: they store a valid direction and build the permutation with
 * keyScheduleFixed or keyScheduleRepeat. Only then do processStream and decryptStream pass their
 * checks and XOR data with the keystream in xorKeystream, whose i, j and permutation persist in
 * keyState so consecutive calls continue one stream.
 */
package app.chart;

import app.common.debug.DebugLog;

/**
 * RC4 (ARCFOUR) stream cipher routines.
 */
public class Rc4Cipher2
{
    /**
     * Any algorithm other than ARCFOUR trips DebugLog.check(false) and yields null; ARCFOUR with a
     * non-stream mode also yields null through createCipherState.
     */
    public static CipherState createCipher(CipherAlgorithm algorithm, CipherMode mode)
    {
        CipherState state;
        if (algorithm == CipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR)
        {
            state = createCipherState(mode);
        }
        else
        {
            DebugLog.check(false);
            state = null;
        }
        return state;
    }

    public static CipherState createCipherState(CipherMode mode)
    {
        CipherState state;
        if (mode == CipherMode.rtl_Cipher_ModeStream)
        {
            state = new CipherState();
            state.settings.algorithm = CipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR;
            // An invalid starting direction makes the stream methods return rtl_Cipher_E_Direction
            // until a key has been scheduled through one of the direction setters.
            state.settings.direction = CipherDirection.rtl_Cipher_DirectionInvalid;
            state.settings.mode = CipherMode.rtl_Cipher_ModeStream;
        }
        else
        {
            state = null;
        }
        return state;
    }

    /**
     * A null state gives rtl_Cipher_E_Argument; otherwise setDirectionAndProcess runs its checks
     * and the fixed 16-byte key schedule.
     */
    public static CipherStatus processWithDirection(CipherState state, CipherDirection dir, byte[] inputBytes, int s, byte[] resBytes, int r)
    {
        CipherStatus status;
        if (state == null)
        {
            status = CipherStatus.rtl_Cipher_E_Argument;
        }
        else
        {
            status = setDirectionAndProcess(state, dir, inputBytes, s, resBytes, r);
        }
        return status;
    }
    
    public static CipherStatus processStream(CipherState cipher, byte[] inputBytes, int s, int resultLen, byte[] resBytes, int r, int capacity)
    {
        CipherStatus status;
        if (cipher == null)
        {
            status = CipherStatus.rtl_Cipher_E_Argument;
        }
        else
        {
            status = processStreamChecked(cipher, inputBytes, s, resultLen, resBytes, r, capacity);
        }
        return status;
    }

    /**
     * Mixes key bytes into the identity permutation with j starting at 0 and each key byte read
     * unsigned via & 0xFF; key byte k pairs with entry baseIdx+k in each of the 16 blocks, so
     * keyBytes must hold at least 16 bytes. Both indices end at 0, so the first keystream byte
     * uses box[1].
     */
    public static CipherStatus keyScheduleFixed(Rc4KeyState context, byte[] keyBytes, int keyLen, byte[] salt, int saltLen)
    {
        int i = 0;
        int j = 0;
        int[] box = context.box;
        for (int k = 0; k < 256; k++)
        {
            box[k] = k;
        }
        // The key is always consumed as 16 bytes, repeated over the box
        for (int baseIdx = 0; baseIdx < 256; baseIdx += 16)
        {
            for (int k = 0; k < 16; k++)
            {
                j = (j + box[k + baseIdx] + (keyBytes[k] & 0xFF)) % 256;
                int temp = box[k + baseIdx];
                box[k + baseIdx] = box[j];
                box[j] = temp;
            }
        }
        context.i = i;
        context.j = 0;
        return CipherStatus.rtl_Cipher_E_None;
    }
    
    /**
     * The RC4 output loop: i advances before use, j adds box[i], the two entries swap, and
     * box[(box[i]+box[j]) % 256] is XORed with the input byte. inputLen must be 1..resultCapacity,
     * otherwise rtl_Cipher_E_BufferSize is returned and nothing is written. As i, j and box are
     * written back to context, 10 bytes then 6 bytes give the same output as 16 bytes at once, and
     * XOR makes the same call encrypt and decrypt.
     */
    public static CipherStatus xorKeystream(Rc4KeyState context, byte[] input, int inputOffset, int inputLen, byte[] result, int resultOffset, int resultCapacity)
    {
        CipherStatus status;
        if (input == null || result == null)
        {
            status = CipherStatus.rtl_Cipher_E_Argument;
        }
        else
        {
            if (inputLen <= 0 || inputLen > resultCapacity)
            {
                status = CipherStatus.rtl_Cipher_E_BufferSize;
            }
            else
            {
                int[] box = context.box;
                for (int k = 0; k < inputLen; k++)
                {
                    context.i = (1 + context.i) % 256;
                    context.j = (box[context.i] + context.j) % 256;
                    int temp = box[context.i];
                    box[context.i] = box[context.j];
                    box[context.j] = temp;
                    byte keyByte = (byte) (box[(box[context.i] + box[context.j]) % 256] & 0xFF);
                    byte inputByte = input[k + inputOffset];
                    result[k + resultOffset] = (byte) (keyByte ^ inputByte);
                }
                status = CipherStatus.rtl_Cipher_E_None;
            }
        }
        return status;
    }

    /**
     * A null state gives rtl_Cipher_E_Argument; otherwise setDirectionAndDecrypt runs its checks
     * and the repeating key schedule.
     */
    public static CipherStatus decryptWithDirection(CipherState cipher, CipherDirection dir, byte[] inputData, int s, byte[] resBytes, int r)
    {
        CipherStatus status;
        if (cipher == null)
        {
            status = CipherStatus.rtl_Cipher_E_Argument;
        }
        else
        {
            status = setDirectionAndDecrypt(cipher, dir, inputData, s, resBytes, r);
        }
        return status;
    }

    /**
     * A null state gives rtl_Cipher_E_Argument; otherwise decryptStreamChecked does the remaining
     * checks before the XOR.
     */
    public static CipherStatus decryptStream(CipherState cipher, byte[] input, int s, int resultLen, byte[] resBytes, int r, int capacity)
    {
        CipherStatus status;
        if (cipher == null)
        {
            status = CipherStatus.rtl_Cipher_E_Argument;
        }
        else
        {
            status = decryptStreamChecked(cipher, input, s, resultLen, resBytes, r, capacity);
        }
        return status;
    }

    /**
     * Builds a 256-entry key by repeating keyBytes, then runs one RC4 mixing pass over it; keyLen
     * must be positive for the repeat loop to advance.
     */
    public static CipherStatus keyScheduleRepeat(Rc4KeyState context, byte[] keyBytes, int keyLen, byte[] salt, int saltLen)
    {
        int remaining = 256;
        int[] expanded = new int[256];
        int i = 0;
        int j = 0;
        int offset = 0;
        int[] box = context.box;
        for (int k = 0; k < 256; k++)
        {
            box[k] = k;
        }
        // Repeat the key until it fills 256 entries
        while (remaining > keyLen)
        {
            for (int k = 0; k < keyLen; k++)
            {
                expanded[k + offset] = keyBytes[k];
            }
            offset += keyLen;
            remaining -= keyLen;
        }
        // The tail copies the last run: with keyLen 5 the loop stops after 51 copies (255 entries)
        // at remaining 1, so only keyBytes[0] goes to expanded[255]; with keyLen 16 it stops at
        // remaining 16 and the tail copies the whole 16th run.
        for (int k = 0; k < remaining; k++)
        {
            expanded[k + offset] = keyBytes[k];
        }
        for (int k = 0; k < 256; k++)
        {
            // Expanded bytes were stored signed, so masking makes a key byte of -1 add 255 to j.
            j = (j + (box[k] & 0xFF) + (expanded[k] & 0xFF)) % 256;
            int temp = box[k];
            box[k] = box[j];
            box[j] = temp;
        }
        context.i = i;
        context.j = 0;
        return CipherStatus.rtl_Cipher_E_None;
    }
    
    /**
     * Checks run in order: null state, wrong algorithm, then an unset direction, each with its own
     * status; only a state that went through a direction setter reaches xorKeystream.
     */
    public static CipherStatus processStreamChecked(CipherState cipher, byte[] inputBytes, int s, int resultLen, byte[] resBytes, int r, int capacity)
    {
        CipherStatus status;
        if (cipher == null)
        {
            status = CipherStatus.rtl_Cipher_E_Argument;
        }
        else if (cipher.settings.algorithm != CipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR)
        {
            status = CipherStatus.rtl_Cipher_E_Algorithm;
        }
        else if (cipher.settings.direction == CipherDirection.rtl_Cipher_DirectionInvalid)
        {
            status = CipherStatus.rtl_Cipher_E_Direction;
        }
        else
        {
            status = xorKeystream(cipher.keyState, inputBytes, s, resultLen, resBytes, r, capacity);
        }
        return status;
    }

    /**
     * Storing dir before scheduling lets a later processStream pass its direction check. The input
     * buffer is passed as the key and s as its length, with resBytes and r in the salt positions,
     * and the fixed schedule reads 16 bytes from input.
     */
    public static CipherStatus setDirectionAndProcess(CipherState cipher, CipherDirection dir, byte[] input, int s, byte[] resBytes, int r)
    {
        CipherStatus status;
        if (cipher == null || input == null)
        {
            status = CipherStatus.rtl_Cipher_E_Argument;
        }
        else if (cipher.settings.algorithm != CipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR)
        {
            status = CipherStatus.rtl_Cipher_E_Algorithm;
        }
        else if (dir == CipherDirection.rtl_Cipher_DirectionInvalid)
        {
            status = CipherStatus.rtl_Cipher_E_Direction;
        }
        else
        {
            cipher.settings.direction = dir;
            status = keyScheduleFixed(cipher.keyState, input, s, resBytes, r);
        }
        return status;
    }

    /**
     * Same checks and direction update as setDirectionAndProcess, but the key is expanded with
     * keyScheduleRepeat, with s as the key length.
     */
    public static CipherStatus setDirectionAndDecrypt(CipherState cipher, CipherDirection direction, byte[] input, int s, byte[] resBytes, int r)
    {
        CipherStatus status;
        if (cipher == null || input == null)
        {
            status = CipherStatus.rtl_Cipher_E_Argument;
        }
        else if (cipher.settings.algorithm != CipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR)
        {
            status = CipherStatus.rtl_Cipher_E_Algorithm;
        }
        else if (direction == CipherDirection.rtl_Cipher_DirectionInvalid)
        {
            status = CipherStatus.rtl_Cipher_E_Direction;
        }
        else
        {
            cipher.settings.direction = direction;
            status = keyScheduleRepeat(cipher.keyState, input, s, resBytes, r);
        }
        return status;
    }

    /**
     * Same checks and XOR as processStreamChecked, so both stream paths produce identical output
     * for the same key state.
     */
    public static CipherStatus decryptStreamChecked(CipherState cipher, byte[] input, int s, int resultLen, byte[] resBytes, int r, int capacity)
    {
        CipherStatus status;
        if (cipher == null)
        {
            status = CipherStatus.rtl_Cipher_E_Argument;
        }
        else if (cipher.settings.algorithm != CipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR)
        {
            status = CipherStatus.rtl_Cipher_E_Algorithm;
        }
        else if (cipher.settings.direction == CipherDirection.rtl_Cipher_DirectionInvalid)
        {
            status = CipherStatus.rtl_Cipher_E_Direction;
        }
        else
        {
            status = xorKeystream(cipher.keyState, input, s, resultLen, resBytes, r, capacity);
        }
        return status;
    }
}
