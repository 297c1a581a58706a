/*
 * Wraps the list of game resources Gson parses from "Resources" and can flatten it into a list of
 * their URIs.
 */
package com.zaltanor.androidnative.model.api.game;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameResources {

    @Expose
    @SerializedName("Resources")
    private List<GameResource> resources;

    public List<GameResource> getResources() {
        return resources;
    }

    public List<String> getUrls() {
        // Stays null when no resources were parsed, so callers get null rather than an empty list;
        // otherwise it is sized to the resource count and kept in order.
        List<String> urls = null;
        if (resources != null) {
            urls = new ArrayList<>(resources.size());
            for (GameResource resource : resources) {
                urls.add(resource.getUri());
            }
        }
        return urls;
    }

    public static class GameResource {

        @SerializedName("Uri")
        private String uri;

        public String getUri() {
            return uri;
        }
    }
}
