/*
 * Wraps a JCE Cipher built from a transformation string. The key and IV must be set before
 * encrypting or decrypting. Each call re-initialises the shared cipher in the needed mode and
 * processes the whole buffer with one doFinal. The key algorithm is the text before the first '/':
 * for example, "AES/CBC/PKCS5Padding" gives "AES", and a transformation without '/' is used whole.
 */
package app.chart;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SymmetricCipher
{

    public Cipher cipher;
    public byte[] key;
    public byte[] iv;
    public String transformation;

    public SymmetricCipher(String transformation) throws Exception
    {
        this.transformation=transformation;
        cipher = Cipher.getInstance(transformation);
    }
    public void setKey(byte[] value)
    {
        key=value;
    }
    public void setIv(byte[] value)
    {
        iv=value;
    }
    public byte[] decrypt(byte[] buf) throws Exception
    {
        String alg = transformation;
        int index = transformation.indexOf('/');
        if (index >= 0)
        {
            alg = transformation.substring(0, index);
        }

        SecretKeySpec skeySpec = new SecretKeySpec(key, alg);
        // An IV is always supplied, so this only works with transformations whose mode accepts an
        // IvParameterSpec.
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        return cipher.doFinal(buf);
    }
    public byte[] encrypt(byte[] buf) throws Exception
    {

        String alg = transformation;
        int index = transformation.indexOf('/');
        if (index >= 0)
        {
            alg = transformation.substring(0, index);
        }

        SecretKeySpec skeySpec = new SecretKeySpec(key, alg);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        return cipher.doFinal(buf);
    }

}
