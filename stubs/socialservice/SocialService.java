/*
 * Posts here are accepted whatever their length and even when repeated, unlike Twitter, which
 * refuses over-long and duplicate tweets.
 */
package socialservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Facebook's and Twitter's sign-in and posting services, which are not rebuilt here.
 * A sign-in is granted at once with a fresh token, a sign-out drops that token, and every post made
 * with a live token of the same network is kept in memory, per network.
 */
public class SocialService {

    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";

    // token -> network it was granted for
    private static final Map<String, String> sSessions = new HashMap<String, String>();
    // network -> messages posted there
    private static final Map<String, List<String>> sPosts = new HashMap<String, List<String>>();

    public static synchronized String signIn(String network) {
        String token = UUID.randomUUID().toString();
        sSessions.put(token, network);
        return token;
    }

    public static synchronized void signOut(String token) {
        sSessions.remove(token);
    }

    /**
     * Keeps the message and returns its post id, or returns null (refused) when the token is not a
     * live session of this network.
     */
    public static synchronized String post(String network, String token, String message) {
        if (!network.equals(sSessions.get(token))) {
            return null;
        }
        List<String> posts = sPosts.get(network);
        if (posts == null) {
            posts = new ArrayList<String>();
            sPosts.put(network, posts);
        }
        posts.add(message);
        return network + "/" + posts.size();
    }

    public static synchronized List<String> posts(String network) {
        List<String> posts = sPosts.get(network);
        return posts == null ? new ArrayList<String>() : new ArrayList<String>(posts);
    }

    public static synchronized void reset() {
        sSessions.clear();
        sPosts.clear();
    }
}
