/*
 * Converts RSA keys between Base64 strings and Key objects, encrypts and decrypts strings with
 * either key, and generates 2048-bit key pairs. Each encrypt method builds a Cipher from the
 * decoded key and hands it to doEncode, which encrypts in 100-byte chunks and turns the joined
 * blocks into hex or Base64; each decrypt method does the reverse through doDecode. Strings from
 * generateStrKeyPair or getKeyString feed straight back into the key-parsing methods. Data
 * encrypted with a public key is read with decodeByPrivateKey, and data encrypted with a private
 * key is read with decodeByPublicKey.
 */
package com.selsalio.common.encode;

import com.selsalio.common.util.Base64Util;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.ArrayUtils;

public class RSAUtil {
	
	//编码方式
	/**以Base64编码*/
	public static final int ENCODE_BASE64 = 1;
	/**以Hex编码*/
	public static final int ENCODE_HEX = 2;
	
	//加密算法
	/** 加密算法RSA */
    public static final String ALGORITHM = "RSA";
	
	/**
	 * 将base64格式的X509的公钥字符串生成PublicKey类
	 * @param key base64过后的编码
	 * @param encodeType 编码类型
	 * @return
	 * @throws Exception
	 */
    public static PublicKey getPublicKeyFromX509(String key,int encodeType) throws Exception {
    	// The key text is always decoded as Base64; encodeType plays no part in key parsing and
    	// only chooses the ciphertext encoding in doEncode and doDecode.
    	byte[] keyBytes = Base64Util.decodeBase64(key);
    	
        // Expects the X.509 SubjectPublicKeyInfo bytes that PublicKey.getEncoded yields for RSA,
        // which is what getKeyString writes.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
	 * 将base64格式的PKCS8的私钥字符串生成PrivateKey类
	 * @param key base64过后的编码
	 * @param encodeType 编码类型
	 * @return
	 * @throws Exception
	 */
    public static PrivateKey getPrivateKeyFromPKCS8(String key,int encodeType) throws Exception {
    	byte[] keyBytes = Base64Util.decodeBase64(key);
    	
        // Expects PKCS#8 bytes, the format PrivateKey.getEncoded yields for an RSA private key.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }
    
    /**
     * 将公钥或私钥的编码字节以Base64编码为字符串
     * @param key 公钥或私钥
     * @return
     * @throws Exception
     */
    public static String getKeyString(Key key) throws Exception {
        byte[] keyBytes = key.getEncoded();
        return Base64Util.encodeBase64(keyBytes);
    }
	
    /**
     * 加密
     * @param str 需要加密的字符串
     * @param publicKey RSA算法的公钥串
     * @return
     * @throws Exception
     */
    public static String encode(String str,String publicKey,int encodeType) throws Exception {
        // Uses the platform default charset, as doDecode does when rebuilding the text, so both
        // sides must run with the same default.
        return encodeByPublicKey(str.getBytes(),publicKey,encodeType);
    }
    
    /**
     * 公钥加密
     * @param data 需要加密的数据
     * @param publicKey RSA算法的公钥
     * @return
     * @throws Exception
     */
    public static String encodeByPublicKey(byte[] data, String publicKey,int encodeType) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKeyFromX509(publicKey, encodeType));
        return doEncode(data, cipher, encodeType);
    }
    
    /**
     * 公钥解密
     * @param src 需要解密的数据
     * @param publicKey RSA算法的公钥
     * @return
     * @throws Exception
     */
    public static String decodeByPublicKey(String src, String publicKey,int encodeType) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, getPublicKeyFromX509(publicKey, encodeType));
        return doDecode(src,cipher,encodeType);
    }
    
    /**
     * 私钥解密
     * @param src 需要解密的数据
     * @param privateKey RSA算法的私钥
     * @return
     * @throws Exception
     */
    public static String decodeByPrivateKey(String src, String privateKey,int encodeType) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, getPrivateKeyFromPKCS8(privateKey, encodeType));
        return doDecode(src,cipher,encodeType);

    }
    
    /**
     * 私钥加密
     * @param data 需要加密的数据
     * @param privateKey RSA算法的私钥
     * @return
     * @throws Exception
     */
    public static String encodeByPrivateKey(byte[] data, String privateKey,int encodeType) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, getPrivateKeyFromPKCS8(privateKey, encodeType));
        return doEncode(data, cipher, encodeType);
    }
    
    /**执行加密方法*/
	public static String doEncode(byte[] data, Cipher cipher,int encodeType) throws Exception{
		//加密时超过密钥允许的长度（1024位为117字节）就报错。为此采用分段加密的办法来加密
        int MAX_ENCRYPT_BLOCK = 100;
        byte[] dataReturn = null;
        // Example: 250 bytes become slices 0 to 100, 100 to 200 and 200 to 250, since subarray
        // stops at the array end; with a 2048-bit key each slice encrypts to a 256-byte block,
        // giving 768 bytes. Each slice is encrypted on its own with doFinal, which resets the
        // cipher for the next slice.
        for (int i = 0; i < data.length; i += MAX_ENCRYPT_BLOCK) {
        	byte[] doFinal = cipher.doFinal(ArrayUtils.subarray(data, i, i + MAX_ENCRYPT_BLOCK));
            // addAll accepts the null start on the first pass and returns a new array with each
            // block appended.
            dataReturn = ArrayUtils.addAll(dataReturn, doFinal);
        }
        
        //编码
    	if(encodeType == ENCODE_HEX){
    		// Hex gives two lowercase characters per byte, so 768 bytes become 1536 characters.
    		return new String(Hex.encodeHex(dataReturn));
    	}else if(encodeType == ENCODE_BASE64){
    		return Base64Util.encodeBase64(dataReturn);
    	}else{
        	throw new RuntimeException("编码类型错误,编码类型只能是Base64或Hex!");
        }
	}

    /**执行解密方法*/
	public static String doDecode(String src,Cipher cipher,int encodeType) throws Exception{
		//密文块大小即密钥模长的字节数（1024位为128，2048位为256）
		int MAX_DECRYPT_BLOCK = cipher.getOutputSize(0);
		byte[] encryptedData;
        // src must use the same encodeType it was produced with, or the bytes fed to the cipher
        // are wrong.
        if(encodeType == ENCODE_HEX){
        	encryptedData = Hex.decodeHex(src.toCharArray());
        }else if(encodeType == ENCODE_BASE64) {
        	encryptedData = Base64Util.decodeBase64(src);
        }else{
        	throw new RuntimeException("编码类型错误,编码类型只能是Base64或Hex!");
        }
        
        int inputLen = encryptedData.length;
        
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        int offSet = 0;
        byte[] cache;
        int i = 0;

        // 按密文块大小分段解密
        while (inputLen - offSet > 0) {
            // Slices are taken at multiples of the block size, and the last slice gets whatever
            // remains. With a block of 256, the 768 bytes from the doEncode example are decrypted
            // at offsets 0, 256 and 512. Each slice must be exactly one ciphertext block, which
            // holds when the input came from doEncode with the same key size.
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
            }

            out.write(cache, 0, cache.length);

            i++;
            offSet = i * MAX_DECRYPT_BLOCK;
        }

        byte[] decryptedData = out.toByteArray();
        
        out.close();
        
        return new String(decryptedData);
	}
	
    /** 
     * randomly generate key.
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static Map<String, Key> generateKeyPair() throws NoSuchAlgorithmException{
    	Map<String, Key> map = new HashMap<String, Key>();
    	
    	KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM);
    	SecureRandom random = new SecureRandom();
    	// 2048-bit keys with a fresh SecureRandom; this size gives the 256-byte blocks used in the
    	// examples above.
    	keyPairGen.initialize(2048, random);
    	KeyPair keyPair = keyPairGen.generateKeyPair();
    	
        map.put("public", keyPair.getPublic());
        map.put("private", keyPair.getPrivate());
        
        return map;
    }

    /**
     * randomly generate key
     * @return
     * @throws Exception
     */
    public static Map<String, String> generateStrKeyPair() throws Exception{
    	Map<String, String> map = new HashMap<String,String>();
        Map<String, Key> keyMap = generateKeyPair();
        // Each key becomes a Base64 string that getPublicKeyFromX509 or getPrivateKeyFromPKCS8
        // accepts.
        map.put("public", getKeyString(keyMap.get("public")));
        map.put("private", getKeyString(keyMap.get("private")));
        return map;
    }
	
}
