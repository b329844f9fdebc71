// Stand-in for GSYVideoPlayer's player callback: a player's events, each doing nothing unless overridden.
package player;

public class VideoCallback {

    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onClickStartError(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onClickBlankFullscreen(String url, Object... objects) {
    }
}
