// Stand-in for the ezy update library's entry: gathers the settings of an update check and starts it.
package ezy.boost.update;

import android.content.Context;

public class UpdateManager {

    private final Context context;
    private String url;
    private boolean wifiOnly;
    private UpdateAgent.InfoParser parser;
    private UpdateAgent.OnFailureListener onFailure;
    private UpdateAgent.OnPromptListener onPrompt;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setUrl(String url) {
        this.url = url;
        return this;
    }

    /** Checks only while on Wi-Fi; elsewhere the check fails. */
    public UpdateManager setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    /** The stand-in checks the same way whether the user asked or not. */
    public UpdateManager setManual(boolean manual) {
        return this;
    }

    /** The stand-in shows no download notification. */
    public UpdateManager setNotifyId(int notifyId) {
        return this;
    }

    public UpdateManager setParser(UpdateAgent.InfoParser parser) {
        this.parser = parser;
        return this;
    }

    public UpdateManager setOnFailure(UpdateAgent.OnFailureListener onFailure) {
        this.onFailure = onFailure;
        return this;
    }

    public UpdateManager setOnPrompt(UpdateAgent.OnPromptListener onPrompt) {
        this.onPrompt = onPrompt;
        return this;
    }

    public void check() {
        new UpdateAgent(context, url, wifiOnly, parser, onFailure, onPrompt).check();
    }
}
