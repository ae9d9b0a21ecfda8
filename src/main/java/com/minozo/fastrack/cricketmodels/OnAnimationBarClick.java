package com.minozo.fastrack.cricketmodels;

import org.json.JSONObject;

/**
 * Sticker-bar commands a web page sends through the JS bridge ("init", "flyStickers",
 * "setVisibility"), each with the page's whole message.
 */
public interface OnAnimationBarClick {

    void onAnimationInit(JSONObject message);

    void onAnimationFly(JSONObject message);

    void onAnimationVisibility(JSONObject message);
}
