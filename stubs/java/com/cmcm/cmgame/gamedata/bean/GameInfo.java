// Stand-in for the cmgame mini-game platform SDK (not served by any registry): one game of the
// platform's list. The stand-in's built-in games have no icons and no per-game ad ids (h5Extend is
// null, so the game screen uses AdIdConfig's ids).
package com.cmcm.cmgame.gamedata.bean;

import org.json.JSONObject;

import java.io.Serializable;

public class GameInfo implements Serializable {
    private final String gameId;
    private final String name;
    private final String iconUrl = "";
    private final String iconUrlSquare = "";
    private H5Extend h5Extend;

    public GameInfo(String gameId, String name) {
        this.gameId = gameId;
        this.name = name;
    }

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlSquare() {
        return iconUrlSquare;
    }

    public H5Extend getH5Extend() {
        return h5Extend;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("gameId", gameId);
            json.put("name", name);
            json.put("iconUrl", iconUrl);
            json.put("iconUrlSquare", iconUrlSquare);
        } catch (Exception e) {
            // JSONObject.put only throws for non-finite numbers
        }
        return json.toString();
    }

    public static class H5Extend implements Serializable {
        private String rewardVideoID;
        private String fullVideoID;
        private String expressInteractionID;

        public String getRewardVideoID() {
            return rewardVideoID;
        }

        public String getFullVideoID() {
            return fullVideoID;
        }

        public String getExpressInteractionID() {
            return expressInteractionID;
        }
    }
}
