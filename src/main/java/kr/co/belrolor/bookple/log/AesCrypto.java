/*
 * Encrypts and decrypts strings with AES and carries the ciphertext as an uppercase hex string.
 * encrypt and decrypt both derive the key by seeding a SHA1PRNG generator from the Crypto provider
 * with the password bytes and drawing a 128-bit AES key from it. Decryption therefore depends on
 * regenerating the identical key from the same password.
 */
package kr.co.belrolor.bookple.log;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto
{
	private static void appendHexByte(StringBuffer sb, byte b) {
	    // Writes the high nibble, then the low one. Byte 0xA5 gives (b>>4)&0xf = 10 and b&0xf = 5,
	    // so "A5". The masks drop the sign-extended bits of negative bytes.
	    sb.append("0123456789ABCDEF".charAt((b>>4)&0xf)).append(
	                "0123456789ABCDEF".charAt(b&0xf));
	}

	/**
	 * AES 방식으로 복호화를 수행한다. 
	 */
	public static String decrypt(String pass, String encryptionText) throws Exception
	{
	    // The password bytes and the decrypted text both use the platform default charset, through
	    // getBytes and new String.
	    byte[] keyBytes = pass.getBytes();
	    byte[] key = generateKey(keyBytes);
	    byte[] encrypted = hexToBytes(encryptionText);
	    byte[] decrypted = aesDecrypt(key, encrypted);
	    return new String(decrypted);
	}
	
	private static byte[] aesDecrypt( byte[] key, byte[] encrypted ) throws Exception {
	    SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
	    Cipher cipher = Cipher.getInstance("AES");
	    cipher.init(Cipher.DECRYPT_MODE, skeySpec);
	    return cipher.doFinal(encrypted);
	}

	
	/**
	 * 키를 이용해서 암호화를 진행 
	 */
	public static String encrypt(String pass, String plainText) throws Exception
	{
	    byte[] keyBytes = pass.getBytes();
	    byte[] key = generateKey(keyBytes);
	    byte[] encrypted = aesEncrypt(key, plainText.getBytes());
		return bytesToHex(encrypted);
	}
	
	
	
	private static byte[] aesEncrypt( byte[] key, byte[] cleartext ) throws Exception {
	    SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
	    Cipher cipher = Cipher.getInstance("AES");
	    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
	    return cipher.doFinal(cleartext);
	}

	
	   
	    
	/**
	 * seed 값을 사용해서 키를 생성하기 
	 */
	private static byte[] generateKey(byte[] seed) throws Exception
	{ 
	    KeyGenerator keygen = KeyGenerator.getInstance("AES");
	    SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
	    random.setSeed(seed);
	    keygen.init(128, random);
	    
	    byte[] raw = keygen.generateKey().getEncoded();
	    return raw;
	} 
	
	public static byte[] hexToBytes( String str )
	{
	    // Reads two characters per byte, so a trailing odd character is ignored and a non-hex pair
	    // throws NumberFormatException. For example, "0aFF" gives bytes 10 and -1.
	    int len = str.length() / 2;
	    byte[] buffer = new byte[len];
	    for (int i=0; i<len; i++) 
	    {
	        buffer[i] = (byte)Integer.valueOf(str.substring(i*2,i*2+2),16).intValue();
	    }
	    return buffer;
	}
	
	/**
	* byte 배열을 16진수 문자열로 변환
	*/
	public static String bytesToHex(byte[] data) {
	    // A null array yields an empty string rather than an exception.
	    if (data == null) {
	        return "";
	    }
	    int len = data.length;
	    StringBuffer str = new StringBuffer(len*2);
	    for (int i = 0; i < data.length; i++) {
	        appendHexByte(str, data[i]);
	    }
	    return str.toString();
	}
}
