/*
 * Builds and signs an Alipay app-payment order on the device. buildOrderParamMapWithIds fills in
 * the fixed request parameters. buildOrderParam turns any parameter map into the URL-encoded order
 * string. getSign signs the same map with a Base64 PKCS#8 RSA private key. Both string builders
 * walk the keys through sortedKeys, so the order string and the signed content list the parameters
 * in the same order.
 */
package com.altato.jinniunote.pay;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An Alipay order made and signed on the device: its parameters, the order string, and its sign
 * with the app's private key (RSA2 or RSA).
 */
public class OrderUtil {

    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2) {
        // Passes an empty order id and subject, so biz_content carries empty out_trade_no and
        // subject values.
        return buildOrderParamMapWithIds("", appId, "", rsa2);
    }

    public static Map<String, String> buildOrderParamMapWithIds(String orderId, String appId, String subject, boolean rsa2) {
        // The insertion order already matches the sorted key order (app_id, biz_content, charset,
        // method, sign_type, timestamp, version), but both string builders sort anyway, so callers
        // may pass any map.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", appId);
        params.put("biz_content", "{\"out_trade_no\":\"" + orderId + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /** The parameters in key order, values URL-encoded, joined by "&". */
    public static String buildOrderParam(Map<String, String> params) {
        StringBuilder out = new StringBuilder();
        for (String key : sortedKeys(params)) {
            // Example: {"charset": "utf-8", "app_id": "A B"} gives "app_id=A+B&charset=utf-8",
            // because URLEncoder turns the space into "+" and the keys are sorted.
            out.append(out.length() == 0 ? "" : "&").append(key).append('=').append(encode(params.get(key)));
        }
        return out.toString();
    }

    /** "sign=" and the signature of the parameters in key order, URL-encoded. */
    public static String getSign(Map<String, String> params, String privateKey, boolean rsa2) {
        StringBuilder content = new StringBuilder();
        for (String key : sortedKeys(params)) {
            // The signed content joins the raw values without URL-encoding them; only the final
            // Base64 signature is encoded.
            content.append(content.length() == 0 ? "" : "&").append(key).append('=').append(params.get(key));
        }
        try {
            // rsa2 picks SHA256WithRSA and otherwise SHA1WithRSA, matching the sign_type that the
            // map builder writes for the same flag.
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(content.toString().getBytes("UTF-8"));
            return "sign=" + encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        } catch (Exception e) {
            // Any failure is rethrown unchecked with its cause attached: bad Base64, a key that is
            // not PKCS#8 RSA, or an unknown algorithm.
            throw new IllegalStateException("cannot sign the order", e);
        }
    }

    private static List<String> sortedKeys(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        return keys;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Java guarantees UTF-8 on every platform, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
