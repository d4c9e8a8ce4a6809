/*
 * Queries a device-lookup HTTP service. packHttpGetReq builds the query "MAC=…&ServKey=…&Time=…",
 * encrypts it through AESCrypt and Base64-encodes it. httpGet then sends that text as a GET
 * parameter, joins the reply lines and decrypts them back to a UTF-8 string. Null arguments, I/O
 * failures and empty replies yield null instead of throwing, so callers must check the result.
 */
package com.aldatix.humidifier.aplink.v1;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class ApLinkServFind {

    public static final String strUrl  = "http://find.device.iotworkshop.com:8028/web";
    /**
     * Name of the query parameter that carries the encrypted request text.
     */
    public static final String paraKey = "aplink";

    public static final String aesKey  = "AES_KEY_16_BYTES";

    // http 加密
    public static String encrypt(final String str) {
        String strRet=null;
        final byte[] sorceBuf = str.getBytes();
        if(sorceBuf == null) return null;

        final byte []cryptByte = AESCrypt.HFEncrypt(sorceBuf);
        if(cryptByte == null) return null;

        // Flag 0 is Base64.DEFAULT, which wraps output with line breaks; httpGet URL-encodes them
        // along with '+', '/' and '='.
        strRet = Base64.encodeToString(cryptByte, 0);
        return strRet;
    }

    // http 解密
    public static String decrypt(final String str) {
        String strRet=null;
        // The reply body is expected in the same Base64 form that encrypt produces.
        final byte[] sorceBuf = Base64.decode(str, Base64.DEFAULT);
        if(sorceBuf == null) return null;

        final byte[] uncryptBuf = AESCrypt.HFDecrypt(sorceBuf);
        if(uncryptBuf == null) return null;

        // Strips the padding left after decryption before the bytes are turned into a UTF-8
        // string.
        final byte[] unpadBuf = AESCrypt.unPadding(uncryptBuf);
        try {strRet = new String(unpadBuf, "utf-8");}catch(UnsupportedEncodingException e){e.printStackTrace();}
        return strRet;
    }

    // http 请求发送
    public static String httpGet(String str)
    {
        URL url;
        try {
            String retult=null;
            // URL-encoding keeps Base64 characters and line breaks intact inside the query string.
            str = paraKey + "=" + URLEncoder.encode(str, "utf-8");
            str = strUrl + '?' + str;
            url = new URL(str);
            URLConnection htp = url.openConnection();
            htp.setRequestProperty("accept", "text/plain;charset=utf-8");
            htp.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

            htp.connect();
            BufferedReader br = new BufferedReader(new InputStreamReader(htp.getInputStream(), "utf-8"));
            StringBuffer sb = new StringBuffer();
            // readLine drops line terminators, so a wrapped Base64 reply is rejoined into one
            // string before decoding.
            while ((str = br.readLine()) != null)
                sb.append(str);

            br.close();
            str = sb.toString();
            // An empty body returns null without attempting decryption.
            if( (str == null) || (str.equals("")) )
                return null;
            retult = decrypt(str);
            return retult;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 生成设备serv 的http请求包
    public static String packHttpGetReq(final String mac, final String servKey, final String timeStamp)
    {
        // Any null argument returns null before anything is encrypted.
        if( (mac == null) || (servKey == null) || (timeStamp == null) )
            return null;
        // Values are inserted as they are, without escaping; for example, mac "A1", servKey "k"
        // and time "9" give "MAC=A1&ServKey=k&Time=9".
        String str = "MAC=%MAC%&ServKey=%ServKey%&Time=%Time%";
        str = str.replace("%MAC%", mac);
        str = str.replace("%ServKey%", servKey);
        str = str.replace("%Time%", timeStamp);
        return encrypt(str);
    }

}
