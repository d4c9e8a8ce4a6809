// Stand-in for the Facebook SDK's profile (not served): id, name and picture of the signed-in user.
package com.facebook;

import android.net.Uri;

public class Profile {
    private static Profile current;
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The .example host serves no picture, unlike Facebook's Graph picture URL.
     */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.example/" + id + "/picture?width=" + width + "&height=" + height);
    }
}
