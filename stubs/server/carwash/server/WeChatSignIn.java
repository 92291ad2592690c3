/*
 * A plain stand-in, not rebuilt, for WeChat's sign-in server (the OAuth token step at
 * sns/oauth2/access_token), answered by the small replacement of the app's backend so that the
 * app's WeChat login runs past WeChat's answer on this machine.
 */
package carwash.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Codes that WeChat hands the app when a WeChat user approves a sign-in ({@link #code}), each good
 * once for an access token and the user's openid for the app; tokens are kept with their openid.
 */
final class WeChatSignIn {

    private final SecureRandom random = new SecureRandom();
    /** WeChat user by code not yet used. */
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> used = new HashSet<>();
    /** Openid by access token. */
    private final Map<String, String> tokens = new HashMap<>();

    /** A new code for the WeChat user's approval of a sign-in. */
    String code(String weChatUser) {
        String code = hex(16);
        codes.put(code, weChatUser);
        return code;
    }

    /** The openid the access token was issued for, or null. */
    String openid(String accessToken) {
        return tokens.get(accessToken);
    }

    /** The token step: appid, secret, code, grant_type in; a token and openid, or WeChat's error shape, out. */
    String token(Map<String, String> p) {
        String appid = p.getOrDefault("appid", ""), code = p.getOrDefault("code", "");
        if (!"authorization_code".equals(p.get("grant_type"))) {
            return error(40002, "invalid grant_type");
        }
        // Any non-empty secret passes in this stub, unlike WeChat, which checks it against the
        // appid.
        if (appid.isEmpty() || p.getOrDefault("secret", "").isEmpty()) {
            return error(41002, "appid or secret missing");
        }
        if (code.isEmpty()) {
            return error(41008, "missing code");
        }
        String user = codes.remove(code);
        if (user == null) {
            return used.contains(code) ? error(40163, "code been used") : error(40029, "invalid code");
        }
        used.add(code);
        String token = hex(32), openid = "o" + CarWashServer.md5(appid + "\n" + user).substring(0, 27);
        // Tokens here never expire despite expires_in, unlike WeChat's.
        tokens.put(token, openid);
        return Store.o("access_token", token, "expires_in", 7200, "openid", openid, "scope", "snsapi_userinfo").toJSONString();
    }

    private static String error(int code, String msg) {
        return Store.o("errcode", code, "errmsg", msg).toJSONString();
    }

    private String hex(int chars) {
        StringBuilder s = new StringBuilder();
        while (s.length() < chars) {
            s.append(Integer.toHexString(random.nextInt(16)));
        }
        return s.toString();
    }
}
